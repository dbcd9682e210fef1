/*
 * Returns from FloorHeatingActivity to MainActivity. The NEW_TASK and CLEAR_TASK flags wipe the
 * back stack so MainActivity starts as the sole screen, and the floor heating screen then finishes
 * itself.
 */
package com.example.ramin.royal.Activity;

import android.content.Intent;
import android.view.View;

class FloorHeatingBackListener implements View.OnClickListener {
    final FloorHeatingActivity activity;

    FloorHeatingBackListener(FloorHeatingActivity activity) {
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
