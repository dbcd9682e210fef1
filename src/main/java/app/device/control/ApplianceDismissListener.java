package app.device.control;

import android.content.DialogInterface;

/**
 * Handles the "no" button and does nothing. AlertDialog closes itself.
 */
class ApplianceDismissListener implements DialogInterface.OnClickListener {
    final DeleteMenuListener2 owner;

    ApplianceDismissListener(DeleteMenuListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
