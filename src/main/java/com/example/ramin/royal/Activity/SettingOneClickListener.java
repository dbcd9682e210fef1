/*
 * On click, asks the held ActivitySetting to send relay command 1.
 */
package com.example.ramin.royal.Activity;

import android.view.View;

class SettingOneClickListener implements View.OnClickListener {
    final ActivitySetting activity;

    SettingOneClickListener(ActivitySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.sendRelayCommand(1);
    }
}
