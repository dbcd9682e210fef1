/*
 * Handles the popup menu of a security row. Only the delete entry does anything: it opens a
 * confirm dialog whose Yes and No buttons are handled by SecurityDeleteListener and
 * SecurityDialogCancelListener.
 */
package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class SecurityMenuListener implements PopupMenu.OnMenuItemClickListener {
    final MenuButtonListener itemRef;

    SecurityMenuListener(MenuButtonListener itemRef) {
        this.itemRef = itemRef;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        //handle menu item clicks here

        //check which menu option has been selected by id
        switch (menuItem.getItemId()) {
            case R.id.deleteItem:

                // The dialog is built on the adapter's context, and this listener is passed on so
                // the delete handler can reach the row position through itemRef.
                AlertDialog.Builder alert = new AlertDialog.Builder(itemRef.adapter.context);
                alert.setMessage(itemRef.adapter.context.getString(R.string.are_you_sure_delete))
                        .setPositiveButton(itemRef.adapter.context.getString(R.string.yes), new SecurityDeleteListener(this))
                        .setNegativeButton(itemRef.adapter.context.getString(R.string.no), new SecurityDialogCancelListener(this))
                        .show();
                break;

        }

        // Returns false even after the delete entry has been handled; any other entry falls
        // through with no action.
        return false;
    }
}
