/*
 * Handles the row's popup menu. Choosing the delete entry opens a yes/no confirmation dialog whose
 * buttons get ConfirmDeleteListener and CancelDeleteListener, each given this listener so it can
 * reach the row's adapter and position.
 */
package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class LightDeleteMenuListener implements PopupMenu.OnMenuItemClickListener {

    final MoreMenuClickListener holder;

    LightDeleteMenuListener(MoreMenuClickListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.deleteItem) {
            new AlertDialog.Builder(holder.adapter.context)
                    .setMessage(holder.adapter.context.getString(R.string.are_you_sure_delete))
                    .setPositiveButton(holder.adapter.context.getString(R.string.yes), new ConfirmDeleteListener(this))
                    .setNegativeButton(holder.adapter.context.getString(R.string.no), new CancelDeleteListener(this)).show();
        }
        // Returning false reports the click as not consumed, for every menu item.
        return false;
    }
}
