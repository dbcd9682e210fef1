/*
 * Handles the No button of the curtain delete dialog by doing nothing, so the list stays unchanged
 * and AlertDialog closes itself.
 */
package app.device.control;

import android.content.DialogInterface;

class CurtainDialogCancelListener implements DialogInterface.OnClickListener {
    final CurtainDeleteMenuListener menuListener;

    CurtainDialogCancelListener(CurtainDeleteMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }


}
