/*
 * Opens a popup menu anchored to the tapped card's menu icon and passes this object, which holds
 * the bound position, to DeleteMenuItemListener, which reads the position back from it.
 */
package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class PopupMenuClickListener implements View.OnClickListener {
    final FloorHeatingAdapter adapter;
    final int position;

    PopupMenuClickListener(FloorHeatingAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(this.adapter.context, view);
        popup.inflate(R.menu.popup_menu);
        popup.setOnMenuItemClickListener(new DeleteMenuItemListener(this));
        popup.show();
    }
}
