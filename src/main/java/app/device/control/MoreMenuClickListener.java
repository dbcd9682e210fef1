/*
 * Opens the popup menu anchored on the tapped view for one row and hands it a delete-menu
 * listener; it carries the adapter and row position that the later delete steps read.
 */
package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class MoreMenuClickListener implements View.OnClickListener {

    final int position;
    final LightAdapter adapter;

    MoreMenuClickListener(LightAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(adapter.context, view);
        popup.inflate(R.menu.popup_menu);
        popup.setOnMenuItemClickListener(new LightDeleteMenuListener(this));
        popup.show();
    }
}
