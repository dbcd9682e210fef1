/*
 * Dialog button listener whose click does nothing, so the button only closes the dialog as
 * AlertDialog buttons do.
 */
package app.device.control;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ItemMenuListener owner;
    DialogDismissListener(ItemMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
