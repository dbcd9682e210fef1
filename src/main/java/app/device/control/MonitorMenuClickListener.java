/*
 * Opens popup_menu anchored at the tapped view of a monitor row and hands the choice to
 * DeleteMenuListener, which reaches the adapter and row position stored here.
 */
package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class MonitorMenuClickListener implements View.OnClickListener {
    final MonitorAdapter adapter;
    final int position;
    MonitorMenuClickListener(MonitorAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, view);
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.setOnMenuItemClickListener(new DeleteMenuListener(this));
        popupMenu.show();
    }
}
