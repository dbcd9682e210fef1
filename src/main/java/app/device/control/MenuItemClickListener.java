/*
 * Handles a pick from the item popup menu. Picking the delete item opens a confirmation dialog
 * whose texts come from the adapter's context. Its yes button runs DeleteConfirmListener and its
 * no button runs DismissClickListener, and each gets this listener as its parent.
 */
package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final ItemMenuOpenListener parent;

    MenuItemClickListener(ItemMenuOpenListener itemMenuOpenListener) {
        this.parent = itemMenuOpenListener;
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.deleteItem) {

            new AlertDialog.Builder(parent.adapter.context).
                    setMessage(parent.adapter.context.getString(R.string.are_you_sure_delete)).
                    setPositiveButton(parent.adapter.context.getString(R.string.yes), new DeleteConfirmListener(this)).
                    setNegativeButton(parent.adapter.context.getString(R.string.no), new DismissClickListener(this)).show();


        }
        // Returns false for every item, delete included, so the click is reported as not consumed.
        return false;
    }
}
