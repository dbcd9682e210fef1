/*
 * Reacts to the connection switch on MainActivity. Checked stores "wifi" and requires the "ip" and
 * "port" settings; unchecked stores "modem" and requires "ip_modem" and "port_modem". The mode is
 * saved before the check, so it stays saved even when a setting is missing.
 */
package com.example.ramin.royal.Activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.example.ramin.royal.R;

class WifiToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    WifiToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Toast toast;
        // IP is tested before port, so if both are missing only the IP toast appears. When both
        // are set, setChecked receives the switch's current state, so the listener does not fire
        // again, and the method returns early.
        if (isChecked) {
            activity.prefs.putString("wifi_state", "wifi");
            if (!activity.prefs.getString("ip","").isEmpty()) {
                if (!activity.prefs.getString("port","").isEmpty()) {
                    activity.wifiSwitch.setChecked(true);
                    return;
                } else {
                    toast = Toast.makeText(activity,R.string.The_port_value_has_not_been_set, Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                toast = Toast.makeText(activity,R.string.The_IP_value_has_not_been_set, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            activity.prefs.putString("wifi_state", "modem");
            if (!activity.prefs.getString("ip_modem","").isEmpty()) {
                if (!activity.prefs.getString("port_modem","").isEmpty()) {
                    activity.wifiSwitch.setChecked(false);
                    return;
                } else {
                    toast = Toast.makeText(activity,R.string.The_port_value_has_not_been_set, Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                toast = Toast.makeText(activity,R.string.The_IP_value_has_not_been_set, Toast.LENGTH_LONG);
                toast.show();
            }
        }
        // Reached only when the IP or port is missing
        activity.showWifiSettingSnackbar();
    }
}
