/*
 * Sends the user from MonitorActivity back to MainActivity. NEW_TASK plus CLEAR_TASK empties the
 * existing task so MainActivity starts alone, and the monitor screen then finishes itself.
 */
package com.example.ramin.royal.Activity;

import android.content.Intent;
import android.view.View;

class MonitorBackListener implements View.OnClickListener {
    final MonitorActivity activity;

    MonitorBackListener(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
