package app.device.control;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

/**
 * Popup handler for a CurtainAdapter row. The only item it acts on is delete, which asks the user
 * to confirm first. The two dialog listeners get this object back.
 */
class CurtainDeleteMenuListener  implements PopupMenu.OnMenuItemClickListener {
    final RowMenuButtonListener holder;
    CurtainDeleteMenuListener(RowMenuButtonListener h) {
        holder  =h;
    }
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {


        switch (menuItem.getItemId()) {


            case R.id.deleteItem : {


                new AlertDialog.Builder(holder.row.context)
                        .setMessage(holder.row.context.getString(R.string.are_you_sure_delete))
                        .setPositiveButton(holder.row.context.getString(R.string.yes),new CurtainDeleteListener(this))
                        .setNegativeButton(holder.row.context.getString(R.string.no),new CurtainDialogCancelListener(this))
                        .show();



                break;

            }


        }

        // Returns false for every item, including delete, so the click is never reported as
        // consumed.
        return false;
    }
}
