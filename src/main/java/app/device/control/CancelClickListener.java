/*
 * Handler for the delete dialog's negative button; its onClick does nothing, so choosing it simply
 * closes the dialog.
 */
package app.device.control;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final CustomCodeDeleteMenuListener owner;

    CancelClickListener(CustomCodeDeleteMenuListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
