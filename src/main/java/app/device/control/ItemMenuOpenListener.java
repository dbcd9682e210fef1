/*
 * Opens the popup menu anchored to the clicked view and passes itself to MenuItemClickListener, so
 * later handlers can read the adapter and item position stored here.
 */
package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class ItemMenuOpenListener implements View.OnClickListener {
    final FanAdapter adapter;
    /**
     * The position is fixed when the listener is created and is not looked up again at click time.
     */
    final int position;

    ItemMenuOpenListener(FanAdapter floorHeatingAdapter, int position) {
        this.adapter = floorHeatingAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, view);
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));

        popupMenu.show();
    }
}
