/*
 * Handles a card's popup menu. Choosing the delete item opens a Yes/No confirmation dialog built
 * from the adapter's context. FloorHeatingDeleteConfirmListener does the removal on Yes, and
 * CancelDialogListener does nothing on No.
 */
package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class DeleteMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PopupMenuClickListener clickListener;

    DeleteMenuItemListener(PopupMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.deleteItem) {
            new AlertDialog.Builder(this.clickListener.adapter.context).setMessage(this.clickListener.adapter.context.getString(R.string.are_you_sure_delete)).
                    setPositiveButton(this.clickListener.adapter.context.getString(R.string.yes), new FloorHeatingDeleteConfirmListener(this)).setNegativeButton(this.clickListener.adapter.context.getString(R.string.no), new CancelDialogListener(this)).show();
        }
        // Returns false even after showing the dialog, so the click is reported as not consumed;
        // any other menu id falls through with no action.
        return false;
    }
}
