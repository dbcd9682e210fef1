/*
 * Reacts to the card's popup menu: the delete item opens a yes/no confirmation whose buttons get
 * DeleteClickListener and CancelClickListener, each given this listener so they reach the adapter
 * and position through owner.
 */
package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class CustomCodeDeleteMenuListener implements PopupMenu.OnMenuItemClickListener {
    final CustomCodeMenuClickListener owner;

    CustomCodeDeleteMenuListener(CustomCodeMenuClickListener owner) {
        this.owner = owner;
    }

    public boolean onMenuItemClick(MenuItem item) {
        // Other menu items do nothing.
        if (item.getItemId() == R.id.deleteItem)
            new AlertDialog.Builder(owner.adapter.context)
                    .setMessage(owner.adapter.context.getString(R.string.are_you_sure_delete))
                    .setPositiveButton(owner.adapter.context.getString(R.string.yes), new DeleteClickListener(this))
                    .setNegativeButton(owner.adapter.context.getString(R.string.no), new CancelClickListener(this)).show();

        // False is returned for every item, delete included, so the click is reported as not
        // consumed.
        return false;
    }
}
