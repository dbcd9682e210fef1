/*
 * Lets the user enter an IP address and port for two targets, plus a phone number, and saves them
 * through PrefsHelper. The IP is checked against a dotted-quad regex and the port by numeric
 * range. Each failed check shows a toast and flashes the field that failed. onCreate sets the
 * layout, status bar and toolbar, then bindViews creates prefs and sends every click to onClick,
 * which either saves values or opens showCurrentValue for a help icon.
 */
package com.example.ramin.royal.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen that stores two IP and port pairs in PrefsHelper, under "ip"/"port" and
 * "ip_modem"/"port_modem", and the device's phone number under "phone_number". The help icons show
 * the value stored for each field.
 */
public class ActivityAdd extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bound in bindViews, so they are null until onCreate has run it.
     */
    EditText ipEdit, modemIpEdit, portEdit, modemPortEdit, phoneEdit;
    Button addIpButton, addIpModemButton, addPhoneButton;
    PrefsHelper prefs;
    ImageView helpIpIcon, helpIpModemIcon, helpPortIcon, helpPortModemIcon, helpPhoneIcon;

    private Boolean validateIp(String ip, EditText field) {
        Pattern pattern;
        Matcher matcher;
        String IPADDRESS_PATTERN =
                "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
                        "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
        // Empty text gets its own message before the regex is tried.
        if (ip.isEmpty()) {
            Toast.makeText(this, getString(R.string.Please_Insert_Ip_Value), Toast.LENGTH_SHORT).show();
            // Both failure branches flash the field for 2000 ms so the user can see which input
            // was rejected.
            YoYo.with(Techniques.Flash)
                    .duration(2000)
                    .playOn(field);
            return false;
        } else {
            pattern = Pattern.compile(IPADDRESS_PATTERN);
            matcher = pattern.matcher(ip);
            if (!matcher.matches()) {
                Toast.makeText(this, getString(R.string.Please_Insert_Correct_Value_In_Ip_Address), Toast.LENGTH_SHORT).show();
                YoYo.with(Techniques.Flash)
                        .duration(2000)
                        .playOn(field);
            }
            // Evaluates the same pattern against the same text as the check above, so it gives the
            // same result.
            return matcher.matches();
        }
    }

    /**
     * Accepts only ports from 1025 to 65535 inclusive. For example, "1024" and "70000" are
     * rejected and "8080" is accepted. Text that is not a decimal integer, or too long for an int,
     * is rejected too.
     */
    private boolean validatePort(String port, EditText field) {
        if (port == null || port.isEmpty()) {
            Toast.makeText(this, getString(R.string.Please_Insert_Port_Value), Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Flash)
                    .duration(2000)
                    .playOn(field);
            return false;
        } else {
            int value;
            try {
                value = Integer.parseInt(port);
            } catch (NumberFormatException e) {
                // Text that cannot be parsed becomes 0, which the range check below rejects with
                // the "correct value" message.
                value = 0;
            }
            if (value < 1025 || value > 65535) {
                Toast.makeText(this, getString(R.string.Please_Insert_Correct_Value_For_Port), Toast.LENGTH_SHORT).show();
                YoYo.with(Techniques.Flash)
                        .duration(2000)
                        .playOn(field);
                return false;
            }
        }
        return true;
    }

    /**
     * The message is the "not yet set" string when the stored value is empty, otherwise a label
     * followed by the stored value. An empty stored string is treated like a missing one because
     * "" is also the default. A key matching no branch leaves the builder without a message, and
     * the dialog still opens.
     */
    private void showCurrentValue(String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (key.equals("ip_modem")) {
            if (prefs.getString(key, "").isEmpty()) {
                builder.setMessage(getString(R.string.ip_modem_not_yet_set));
            } else {
                builder.setMessage(getString(R.string.Current_Ip_Is) + prefs.getString(key, ""));
            }
        } else if (key.equals("port_modem")) {
            if (prefs.getString(key, "").isEmpty()) {
                builder.setMessage(getString(R.string.port_modem_not_yet_set));
            } else {
                builder.setMessage(getString(R.string.Current_Port_Is) + prefs.getString(key, ""));
            }
        } else if (key.equals("ip")) {
            if (prefs.getString(key, "").isEmpty()) {
                builder.setMessage(getString(R.string.Ip_not_yet_set));
            } else {
                builder.setMessage(getString(R.string.Current_Ip_Is) + prefs.getString(key, ""));
            }
        } else if (key.equals("port")) {
            if (prefs.getString(key, "").isEmpty()) {
                builder.setMessage(getString(R.string.Port_not_yet_set));
            } else {
                builder.setMessage(getString(R.string.Current_Port_Is) + prefs.getString(key, ""));
            }
        } else if (key.equals("phone")) {
            // The "phone" key is read from the "phone_number" preference that the SMS settings use.
            if (prefs.getString("phone_number", "").isEmpty()) {
                builder.setMessage(getString(R.string.Phone_not_yet_set));
            } else {
                builder.setMessage(getString(R.string.Current_Phone_Is) + prefs.getString("phone_number", ""));
            }
        }
        // Lets back or an outside tap dismiss the dialog; it has no buttons.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns the field's text, or "" when the field is empty.
     */
    private String getIpText() {
        if (!ipEdit.getText().toString().isEmpty()) {
            return ipEdit.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Raw text with no checks; validateIp handles empty and malformed input.
     */
    private String getModemIpText() {
        return modemIpEdit.getText().toString();
    }

    /**
     * Returns the text only when it has at least 4 characters, otherwise toasts and returns "".
     * For example, "80" shows this toast, and then validatePort receives "" and shows its own
     * empty-value toast as well. onClick calls this again when saving, so the checks run a second
     * time.
     */
    private String getModemPortText() {
        if (modemPortEdit.getText().toString().isEmpty()) {
            Toast.makeText(this, R.string.The_modem_port_can_not_be_empty, Toast.LENGTH_LONG).show();
            return "";
        } else {
            if (modemPortEdit.getText().toString().length() >= 4) {
                return modemPortEdit.getText().toString();
            } else {
                Toast.makeText(this, R.string.Modem_port_value_is_not_correct, Toast.LENGTH_LONG).show();
                return "";
            }
        }
    }

    private String getPortText() {
        if (!portEdit.getText().toString().isEmpty()) {
            return portEdit.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * setSupportActionBar must come first so that getSupportActionBar returns this toolbar. The
     * title is cleared and only the up arrow is shown.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("");
    }

    /**
     * Must run after setContentView, because findViewById searches that layout. It also creates
     * prefs, which onClick and showCurrentValue both use.
     */
    private void bindViews() {
        modemPortEdit = (EditText) findViewById(R.id.et_port_modem);
        modemIpEdit = (EditText) findViewById(R.id.et_ip_address_modem);
        portEdit = (EditText) findViewById(R.id.et_port);
        ipEdit = (EditText) findViewById(R.id.et_ip_address);
        addIpModemButton = (Button) findViewById(R.id.btn_add_ip_modem);
        addIpButton = (Button) findViewById(R.id.btn_add_ip);
        prefs = new PrefsHelper(this);
        helpIpModemIcon = (ImageView) findViewById(R.id.iv_help_ip_address_modem);
        helpPortModemIcon = (ImageView) findViewById(R.id.iv_help_port_modem);
        helpIpIcon = (ImageView) findViewById(R.id.iv_help_ip_address);
        helpPortIcon = (ImageView) findViewById(R.id.iv_help_port);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        addPhoneButton = (Button) findViewById(R.id.btn_add_phone);
        helpPhoneIcon = (ImageView) findViewById(R.id.iv_help_phone);
        addPhoneButton.setOnClickListener(this);
        helpPhoneIcon.setOnClickListener(this);
        helpPortIcon.setOnClickListener(this);
        helpPortModemIcon.setOnClickListener(this);
        helpIpModemIcon.setOnClickListener(this);
        helpIpIcon.setOnClickListener(this);
        addIpButton.setOnClickListener(this);
        addIpModemButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; an id not listed does nothing.
        switch (view.getId()) {
            case R.id.btn_add_ip_modem:
                // && short-circuits, so when the IP fails, the port is not checked and no port
                // message appears.
                if (validateIp(getModemIpText(), modemIpEdit) && validatePort(getModemPortText(), modemPortEdit)) {
                    Toast.makeText(this, getString(R.string.Ip_And_Port_Value_Is_Saved), Toast.LENGTH_SHORT).show();
                    // The values saved are read again from the fields at this point rather than
                    // reused from the check.
                    prefs.putString("ip_modem", getModemIpText());
                    prefs.putString("port_modem", getModemPortText());
                }
                break;
            case R.id.btn_add_ip:
                if (validateIp(getIpText(), ipEdit) && validatePort(getPortText(), portEdit)) {
                    Toast.makeText(this, getString(R.string.Ip_And_Port_Value_Is_Saved), Toast.LENGTH_SHORT).show();
                    prefs.putString("ip", getIpText());
                    prefs.putString("port", getPortText());
                }
                break;
            case R.id.iv_help_ip_address_modem:
                showCurrentValue("ip_modem");
                break;
            case R.id.iv_help_port_modem:
                showCurrentValue("port_modem");
                break;
            case R.id.iv_help_ip_address:
                showCurrentValue("ip");
                break;
            case R.id.iv_help_port:
                showCurrentValue("port");
                break;
            case R.id.btn_add_phone:
                // The phone number is stored without any check, and empty text is stored as "".
                prefs.putString("phone_number", phoneEdit.getText().toString());
                Toast.makeText(this, getString(R.string.Current_Phone_Is) + phoneEdit.getText().toString(), Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_help_phone:
                showCurrentValue("phone");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                /* Set Content View */
        setContentView(R.layout.activity_add);
        // setStatusBarColor exists from API 21. It needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucent status cleared to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blue));
        }
        setupToolbar();
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up goes explicitly to MainSettingActivity with extra "id" = "5". finish removes this
            // screen so back does not return to it.
            Intent intent = new Intent(ActivityAdd.this, MainSettingActivity.class);
            intent.putExtra("id", "5");
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
