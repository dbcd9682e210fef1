/*
 * Handles the No button of the delete confirmation by doing nothing, so the item stays;
 * AlertDialog closes itself after any button click.
 */
package app.device.control;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final DeleteMenuItemListener menuListener;

    CancelDialogListener(DeleteMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
