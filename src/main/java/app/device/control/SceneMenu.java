/*
 * Handles the scene card's popup menu. Choosing deleteItem opens a yes/no AlertDialog whose yes
 * button runs SceneDeleteConfirmListener and no button SceneDismissListener. Other items do
 * nothing.
 */
package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class SceneMenu implements PopupMenu.OnMenuItemClickListener {
    final MenuOpenListener target;

    SceneMenu(MenuOpenListener target) {
        this.target = target;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.deleteItem:
                new AlertDialog.Builder(target.owner.context).setMessage(target.owner.context.getString(R.string.
                        are_you_sure_delete))
                        .setPositiveButton(target.owner.context.getString(R.string.yes),new SceneDeleteConfirmListener(this)
                        ).setNegativeButton(target.
                        owner.context.
                        getString(R.string.no),new SceneDismissListener(this)).show();
                break;


            default:
                break;
        }
        // Returns false for every item, so the click is reported as not consumed.
        return false;
    }
}
