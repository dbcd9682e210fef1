/*
 * Opens ActivityAdd on top of MainActivity when clicked. No flags are set and MainActivity stays
 * open, so pressing back returns to it.
 */
package com.example.ramin.royal.Activity;

import android.content.Intent;
import android.view.View;

class MainAddListener implements View.OnClickListener {
    final MainActivity activity;

    MainAddListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ActivityAdd.class);
        activity.startActivity(intent);
    }
}
