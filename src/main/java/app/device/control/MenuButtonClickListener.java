/*
 * Opens a music row's popup menu when its menu button is tapped. It passes itself to
 * MusicDeleteMenuListener, so the delete path can reach the adapter and the row position captured
 * at bind time.
 */
package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class MenuButtonClickListener implements View.OnClickListener {

    final int position;

    final MusicAdapter adapter;

    MenuButtonClickListener(MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, view);
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.setOnMenuItemClickListener(new MusicDeleteMenuListener(this));
        popupMenu.show();
    }
}
