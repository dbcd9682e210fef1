/*
 * Handles the No button of the security delete dialog by doing nothing, so the list stays
 * unchanged and AlertDialog closes itself.
 */
package app.device.control;

import android.content.DialogInterface;

class SecurityDialogCancelListener implements DialogInterface.OnClickListener {
    final SecurityMenuListener menuListener;

    SecurityDialogCancelListener(SecurityMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }


}
