/*
 * Shows the shared popup menu for a SecurityAdapter row when its button is clicked, handing itself
 * to SecurityMenuListener so menu choices can reach the adapter and this row's position.
 */
package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class MenuButtonListener implements View.OnClickListener {
    final SecurityAdapter adapter;
    final int position;
    MenuButtonListener(SecurityAdapter a, int i) {
        adapter = a;
        position = i;
    }
    @Override
    public void onClick(final View view) {
        // The clicked view is the anchor, so the popup opens beside the pressed button.
        PopupMenu popup = new PopupMenu(adapter.context, view);

        popup.inflate(R.menu.popup_menu);
        popup.setOnMenuItemClickListener(new SecurityMenuListener(this));
        popup.show();

    }
}
