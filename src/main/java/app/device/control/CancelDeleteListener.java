/*
 * Negative-button handler for the delete confirmation dialog; it does nothing, so the light list
 * stays as it was.
 */
package app.device.control;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final LightDeleteMenuListener parent;

    CancelDeleteListener(LightDeleteMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
