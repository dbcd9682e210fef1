/*
 * Dialog button handler that does nothing, so choosing the button only closes its dialog.
 */
package app.device.control;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MenuItemClickListener owner;

    DismissClickListener(MenuItemClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
