/*
 * On click, asks the held ActivitySetting to send relay command 2.
 */
package com.example.ramin.royal.Activity;

import android.view.View;

class SettingTwoClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    SettingTwoClickListener(ActivitySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendRelayCommand(2);
    }
}
