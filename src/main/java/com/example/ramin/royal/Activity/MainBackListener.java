/*
 * Closes the held MainActivity when clicked. The back stack then decides what is shown next.
 */
package com.example.ramin.royal.Activity;

import android.view.View;

class MainBackListener implements View.OnClickListener {
    final MainActivity activity;

    MainBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
