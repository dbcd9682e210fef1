/*
 * Receives SMS broadcasts on behalf of ActivitySetting and handles only replies from the number
 * stored under "phone_number". The lower-cased first word of each reply selects one of three
 * outcomes: "changed", "model:" or "reset". Each outcome writes preference flags and then updates
 * the activity's views and shows a notification. The receiver works through the activity's own
 * prefs field, which it replaces on every broadcast.
 */
package com.example.ramin.royal.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.View;

import com.example.ramin.royal.custom.PrefsHelper;

class SmsReceiver extends BroadcastReceiver {
    final ActivitySetting activity;

    SmsReceiver(ActivitySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh helper is assigned before any lookup, so every check below uses it.
        activity.prefs= new PrefsHelper(activity);
        Bundle mBundle = intent.getExtras();
        SmsMessage[] mSMS = null;
        if ( mBundle != null ) {
            // Retrieve the SMS Messages received
            Object[] pdus = (Object[]) mBundle.get("pdus");
            // One SmsMessage is built per PDU. A long text split across several PDUs is therefore
            // checked part by part, and a keyword must open a part to be matched.
            mSMS = new SmsMessage[pdus.length] ;
            // For every SMS message received
            for (int i=0; i < mSMS.length; i++) {
                // Build the message from its PDU
                mSMS[i] = SmsMessage.createFromPdu( (byte[]) pdus[i] ) ;
                // Only replies from the configured device number are handled
                if (mSMS[i].getOriginatingAddress().equals(activity.prefs.getString("phone_number", "+989"))) {
                    // Lower-casing makes the keywords case-insensitive, so "Changed OK" yields
                    // arr[0] "changed". Splitting is on single spaces, so a body that begins with
                    // a space gives an empty first token and matches none of the branches.
                    String body = mSMS[i].getMessageBody().toString().toLowerCase();
                    String arr[] = body.split(" ");
                    // The branches are separate ifs, but arr[0] can equal only one keyword, so at
                    // most one branch runs per message. This branch clears both password flags and
                    // refills the old-password field from the stored "password".
                    if (arr[0].equals("changed")) {
                        activity.prefs.putBoolean("change_password", false);
                        activity.prefs.putBoolean("pb_change_password", false);
                        // The flags are written before this try block, so a failure while touching
                        // the activity's views is only printed and the stored result is kept.
                        try {
                            activity.changePasswordStatus.setVisibility(View.INVISIBLE);
                            activity.oldPassEdit.setText(activity.prefs.getString("password", "1234"));
                            activity.newPassEdit.setText("");
                            activity.confirmPassEdit.setText("");
                            activity.showNotification(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The colon is part of the keyword because the split happens only on spaces.
                    // This branch sets "version" true and clears its pb_ flag.
                    if (arr[0].equals("model:")) {
                        activity.prefs.putBoolean("version", true);
                        activity.prefs.putBoolean("pb_version", false);
                        try {
                            activity.stateViewTwo.setVisibility(View.INVISIBLE);
                            activity.showNotification(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Like the "model:" branch, this sets its result flag "reset_system" true,
                    // clears "pb_reset_system", then hides stateViewOne inside a guarded block.
                    if (arr[0].equals("reset")) {
                        activity.prefs.putBoolean("reset_system", true);
                        activity.prefs.putBoolean("pb_reset_system", false);
                        try {
                            activity.stateViewOne.setVisibility(View.INVISIBLE);
                            activity.showNotification(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
