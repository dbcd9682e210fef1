/*
 * Handles the monitor row's popup menu: choosing deleteItem shows a yes/no confirmation whose
 * buttons go to RemoveDialogListener and DismissDialogListener, with texts taken from the
 * adapter's context.
 */
package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class DeleteMenuListener implements PopupMenu.OnMenuItemClickListener {
    final MonitorMenuClickListener owner;
    DeleteMenuListener(MonitorMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.deleteItem:
                new AlertDialog.Builder(owner.adapter.context)
                        .setMessage(owner.adapter.context.getString(R.string.are_you_sure_delete))
                        .setPositiveButton(owner.adapter.context.getString(R.string.yes), new RemoveDialogListener(this))
                    .setNegativeButton(owner.adapter.context.getString(R.string.no), new DismissDialogListener(this))
                    .show();
                break;
        }
        // Returning false reports the menu click as not consumed, for every item.
        return false;
    }
}
