/*
 * Negative-button handler of the appliance delete dialog; it does nothing, and the dialog closes
 * itself.
 */
package app.device.control;

import android.content.DialogInterface;

class ApplianceDismissListener implements DialogInterface.OnClickListener {
    final ApplianceDeleteMenuListener owner;

    ApplianceDismissListener(ApplianceDeleteMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
