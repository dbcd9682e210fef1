/*
 * Sends SMS commands to the number stored under "phone_number" and manages the password stored
 * under "password", which defaults to "1234". changePassword checks the form, sends a "cp" command
 * signed with the old password, then stores the new one. sendRelayCommand sends "acop" or "acon"
 * and records "ll_chanell8". Both refuse to send unless the stored number is 13 characters and not
 * the "+989" default. showNotification posts a notification that reopens this screen, and back or
 * up returns to MainActivity.
 */
package com.example.ramin.royal.Activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.ramin.royal.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.example.ramin.royal.custom.PrefsHelper;

/**
 * Sends SMS commands to a remote number in the form "Xy,<password>,<command>" and changes the
 * stored password. smsReceiver is registered in onCreate and unregistered in onDestroy, so a reply
 * that comes while the screen is paused is still handled, once.
 */
public class ActivitySetting extends AppCompatActivity implements View.OnClickListener {
    Button saveButton, airOnButton, airOffButton;
    /**
     * Loading indicators bound in bindViews; changePasswordStatus is made visible after the
     * password SMS is sent.
     */
    AVLoadingIndicatorView changePasswordStatus, stateViewOne, stateViewTwo;
    EditText oldPassEdit, newPassEdit, confirmPassEdit;
    PrefsHelper prefs;

    /**
     * Built with this activity when the field is initialized. The same instance must be passed to
     * unregisterReceiver.
     */
    private BroadcastReceiver smsReceiver = new SmsReceiver(ActivitySetting.this);

    /**
     * Matches the system broadcast for incoming SMS.
     */
    IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

    /**
     * State 1 sends "acop" and stores true; state 2 sends "acon" and stores false. Any other state
     * sends nothing. For example, with password "1234" and state 1, the text is "Xy,1234,acop".
     */
    final void sendRelayCommand(int state) {
        prefs = new PrefsHelper(this);
        String currentPassword = prefs.getString("password", "1234");
        String phoneNumber = prefs.getString("phone_number", "+989");
        // "+989" is the default, so it means no number is stored. 13 characters fits "+98"
        // followed by ten digits.
        if (phoneNumber.equals("+989") || phoneNumber.length() != 13) {
            Toast.makeText(ActivitySetting.this, getString(R.string.Remote_Number_Global_Format), Toast.LENGTH_LONG).show();
        } else {
            // The null sent and delivery intents mean the app gets no report of sending or
            // delivery.
            SmsManager smsManager = SmsManager.getDefault();
            // SMS command format: Xy,<password>,<command>
            switch (state) {
                case 1:
                    smsManager.sendTextMessage(phoneNumber, null, "Xy" + "," + currentPassword + "," + "acop", null, null);
                    prefs.putBoolean("ll_chanell8", true);
                    break;
                case 2:
                    smsManager.sendTextMessage(phoneNumber, null, "Xy" + "," + currentPassword + "," + "acon", null, null);
                    prefs.putBoolean("ll_chanell8", false);
                    break;
            }
        }
    }

    /**
     * An empty field stops the method early, after marking every empty field with a red hint. For
     * example, if only the old password is filled, both the new and confirm fields turn red.
     */
    private void changePassword() {
        prefs = new PrefsHelper(this);
        String storedPassword = prefs.getString("password", "1234");
        if (oldPassEdit.length() == 0 || newPassEdit.length() == 0 || confirmPassEdit.length() == 0) {
            if (oldPassEdit.length() == 0) {
                oldPassEdit.setHintTextColor(Color.RED);
                oldPassEdit.setHint("Please Fill Me !");
            }
            if (newPassEdit.length() == 0) {
                newPassEdit.setHintTextColor(Color.RED);
                newPassEdit.setHint("Please Fill Me !");
            }
            if (confirmPassEdit.length() == 0) {
                confirmPassEdit.setHintTextColor(Color.RED);
                confirmPassEdit.setHint("Please Fill Me !");
            }
            return;
        }
        // If the old password is wrong or the new and confirm values differ, the method ends with
        // nothing shown.
        if (storedPassword.equals(oldPassEdit.getText().toString()) && newPassEdit.getText().toString().equals(confirmPassEdit.getText().toString())) {
            // This equals storedPassword. The command is signed with the old password, for
            // example "Xy,1234,cp5678".
            String currentPassword = prefs.getString("password", "1234");
            String phoneNumber = prefs.getString("phone_number", "+989");
            if (!phoneNumber.equals("+989") && phoneNumber.length() == 13) {
                SmsManager smsManager = SmsManager.getDefault();
                // Uses the confirm text, which equals the new password at this point.
                String smsCommand = "cp" + confirmPassEdit.getText().toString();
                smsManager.sendTextMessage(phoneNumber, null, "Xy" + "," + currentPassword + "," + smsCommand, null, null);
                prefs.putBoolean("pb_change_password", true);
                prefs.putBoolean("change_password", true);
                changePasswordStatus.setVisibility(View.VISIBLE);
                // The new password is stored as soon as the SMS is handed off, without waiting for
                // a reply, so later commands are signed with it.
                prefs.putString("password", confirmPassEdit.getText().toString());
            } else {
                Toast.makeText(ActivitySetting.this, getString(R.string.Remote_Number_Global_Format), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("");
    }

    private void bindViews() {
        oldPassEdit = (EditText) findViewById(R.id.et_old_pass);
        newPassEdit = (EditText) findViewById(R.id.et_new_pass);
        saveButton = (Button) findViewById(R.id.btn_save_new_password);
        confirmPassEdit = (EditText) findViewById(R.id.et_confirm_pass);
        changePasswordStatus = (AVLoadingIndicatorView) findViewById(R.id.pb_change_password);
        stateViewOne = (AVLoadingIndicatorView) findViewById(R.id.pb_reset_system);
        stateViewTwo = (AVLoadingIndicatorView) findViewById(R.id.pb_version);
        saveButton.setOnClickListener(this);
        airOffButton = (Button) findViewById(R.id.btn_air_condition_output_off);
        airOnButton = (Button) findViewById(R.id.btn_air_condition_output_on);
        // Each listener is given this activity; the "on" button gets SettingTwoClickListener and
        // the "off" button gets SettingOneClickListener.
        airOnButton.setOnClickListener(new SettingTwoClickListener(ActivitySetting.this));
        airOffButton.setOnClickListener(new SettingOneClickListener(ActivitySetting.this));
    }

    /**
     * The PendingIntent reopens this activity, and FLAG_UPDATE_CURRENT reuses any matching one,
     * replacing its extras. The fixed id 10 makes each call replace the previous notification
     * rather than add another.
     */
    public void showNotification(String confirmMessage) {
        Intent notificationIntent = new Intent(this, ActivitySetting.class);
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentText(confirmMessage);
        builder.setContentTitle("SDR");
        builder.setSmallIcon(R.drawable.splash);
        builder.setSound(Uri.parse("android.resource://com.example.appmaker.sdrmcms/raw/happyjump"));
        builder.setTicker(confirmMessage);
        builder.setContentIntent(intent);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(10, notification);
    }

    protected void returnToMain() {
        Intent intent = new Intent(ActivitySetting.this, MainActivity.class);
        intent.putExtra("id", "5");
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_new_password:
                changePassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews; the receiver is registered last, once the views
        // exist.
        setContentView(R.layout.activity_setting);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blue));
        }
        setupToolbar();
        bindViews();
        registerReceiver(smsReceiver, smsFilter);

    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to MainActivity instead of the previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Same destination and extra as returnToMain.
            Intent intent = new Intent(ActivitySetting.this, MainActivity.class);
            intent.putExtra("id", "5");
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
