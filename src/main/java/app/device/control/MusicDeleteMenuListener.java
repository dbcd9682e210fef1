/*
 * Handles the music row's popup menu. Choosing delete shows a yes/no dialog built from the
 * adapter's context, with MusicDeleteListener on yes and DismissConfirmListener on no. Both
 * receive this listener so they can reach the row. Other items do nothing.
 */
package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class MusicDeleteMenuListener implements PopupMenu.OnMenuItemClickListener {

    final MenuButtonClickListener parent;

    MusicDeleteMenuListener(MenuButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.deleteItem) {
            new AlertDialog.Builder(parent.adapter.context).setMessage(parent.adapter.context.getString(R.string.are_you_sure_delete))
                    .setPositiveButton(parent.adapter.context.getString(R.string.yes),
                            new MusicDeleteListener(this)).setNegativeButton
                    (parent.adapter.context.getString(R.string.no), new DismissConfirmListener(this)).show();
        }
        // Returns false on every path, so the click is reported as not consumed.
        return false;
    }
}
