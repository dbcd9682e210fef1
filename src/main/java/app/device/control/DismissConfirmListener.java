/*
 * Empty dialog click listener tied to a MusicDeleteMenuListener; pressing its button only lets the
 * dialog close.
 */
package app.device.control;

import android.content.DialogInterface;

class DismissConfirmListener implements DialogInterface.OnClickListener {
    final MusicDeleteMenuListener owner;
    DismissConfirmListener(MusicDeleteMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
