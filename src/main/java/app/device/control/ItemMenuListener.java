package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

/**
 * Popup menu handler for a device row. Choosing "yes" hands off to AcDeleteConfirmListener, which
 * reads the row position through parent.
 */
class ItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    final RowMenuClickListener parent;

    ItemMenuListener(RowMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.deleteItem) {
            new AlertDialog.Builder(parent.holder.context).setMessage(parent.holder.context.getString(R.string.are_you_sure_delete))
                    .setPositiveButton(parent.holder.context.getString(R.string.yes),
                            new AcDeleteConfirmListener(this)).setNegativeButton
                    (parent.holder.context.getString(R.string.no), new DialogDismissListener(this)).show();
        }
        return false;
    }
}
