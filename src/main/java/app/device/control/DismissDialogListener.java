/*
 * Dialog click handler whose onClick takes no action; it only stores the DeleteMenuListener passed
 * in.
 */
package app.device.control;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DeleteMenuListener owner;

    DismissDialogListener(DeleteMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
