/*
 * Runs when a dialog shown from MainActivity is dismissed. If the stored "exit" flag is true,
 * finishAffinity closes MainActivity and the activities below it that share its affinity, and
 * "went_date" is then reset to an empty string.
 */
package com.example.ramin.royal.Activity;

import android.content.DialogInterface;

class MainExitListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    MainExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        boolean is_connected = activity.prefs.getBoolean("exit", false);
        if (is_connected) {
            activity.finishAffinity();
            activity.prefs.putString("went_date", "");
        }
    }
}
