package app.device.control;

import android.content.DialogInterface;

/**
 * Cancel handler that does nothing. The AlertDialog closes itself after the button is pressed.
 */
class DismissConfirmListener implements DialogInterface.OnClickListener {
    final DeleteMenuItemListener3 owner;
    DismissConfirmListener(DeleteMenuItemListener3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
