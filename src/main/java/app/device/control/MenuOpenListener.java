/*
 * Opens the popup_menu popup anchored on the tapped view and hands item clicks to a SceneMenu
 * built from this listener, which gives it the adapter and the row position.
 */
package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class MenuOpenListener implements View.OnClickListener{
    final SceneListAdapter owner;
    final int position;

    MenuOpenListener(SceneListAdapter sla, int pos) {
        this.owner = sla;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(owner.context, v);
        popup.inflate(R.menu.popup_menu);
        popup.setOnMenuItemClickListener(new SceneMenu(this));
        popup.show();
    }

}
