/*
 * Negative-button handler of the scene delete dialog; it does nothing, and the dialog closes
 * itself.
 */
package app.device.control;

import android.content.DialogInterface;

class SceneDismissListener implements DialogInterface.OnClickListener {
    final SceneMenu owner;

    SceneDismissListener(SceneMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
