package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

/**
 * Popup handler for an ApplianceControlAdapter row. Only the delete item reacts, by asking for a yes/no
 * confirmation before anything is removed.
 */
class ApplianceDeleteMenuListener implements PopupMenu.OnMenuItemClickListener {
     final ApplianceMenuClickListener holder;

    ApplianceDeleteMenuListener(ApplianceMenuClickListener mcl) {
        this.holder = mcl;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.deleteItem) {

            new AlertDialog.Builder(holder.owner.context).setMessage(holder.owner.context.getString(R.string.are_you_sure_delete))
                    .setPositiveButton(holder.owner.context.getString(R.string.yes), new ApplianceDeleteConfirmListener(this)).setNegativeButton(holder.owner.context.getString(R.string.no), new ApplianceDismissListener(this)).show();
        }

        // Reports the click as not handled for every item, including delete, whose dialog is
        // already showing by this point.
        return false;
    }



}
