/*
 * Opens the card's popup menu anchored to the tapped view, and passes the adapter and the card's
 * bound position on to the delete flow through CustomCodeDeleteMenuListener.
 */
package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class CustomCodeMenuClickListener implements View.OnClickListener {
    final CustomCodeAdapter adapter;
    final int position;

    CustomCodeMenuClickListener(CustomCodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.context, v);
        popup.inflate(R.menu.popup_menu);
        popup.setOnMenuItemClickListener(new CustomCodeDeleteMenuListener(this));
        popup.show();
    }
}
