/*
 * Exercises the SMS settings screen in both directions. Buttons send command texts to the device
 * number kept in preferences, and incoming texts from that number update flags, hide progress bars
 * and post notifications. Outgoing texts are read back through Robolectric's SmsManager shadow
 * with lastSms. receiveSms encodes a reply as a GSM SMS-DELIVER PDU with deliverPdu and broadcasts
 * it as a received SMS. The @Before method stores the device number and clears the last sent
 * message before building the screen.
 */
package com.example.ramin.royal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.example.ramin.royal.Activity.ActivitySetting;
import com.example.ramin.royal.custom.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static com.example.ramin.royal.CategoryTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS device settings; Robolectric's SMS and notification shadows stand for the phone network. */
@RunWith(RobolectricTestRunner.class)
public class SmsSettingsTest {
    static final String DEVICE = "+989123456789";
    PrefsHelper prefs;
    ActivitySetting screen;

    @Before
    public void storeTheDeviceNumber() {
        // The number is stored through the application context before the screen is built.
        // Clearing the shadow's last message makes assertNull(lastSms()) reflect only this test's
        // sends.
        prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        prefs.putString("phone_number", DEVICE);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        screen = Robolectric.buildActivity(ActivitySetting.class).setup().get();
    }

    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void changePasswordMarksEmptyFieldsChecksOldAndConfirmationThenSendsAndStores() {
        // With only the old password filled, the empty new-password field is flagged through its
        // hint and nothing is sent.
        type(R.id.et_old_pass, "1234");
        screen.findViewById(R.id.btn_save_new_password).performClick();
        assertEquals("Please Fill Me !", ((EditText) screen.findViewById(R.id.et_new_pass)).getHint().toString());
        assertNull(lastSms());

        // Two attempts that must both fail: a wrong old password, then a confirmation that differs
        // from the new one. One null check covers both, since any send would leave a last message.
        type(R.id.et_old_pass, "9999");
        type(R.id.et_new_pass, "5678");
        type(R.id.et_confirm_pass, "5678");
        screen.findViewById(R.id.btn_save_new_password).performClick();
        type(R.id.et_old_pass, "1234");
        type(R.id.et_confirm_pass, "5679");
        screen.findViewById(R.id.btn_save_new_password).performClick();
        assertNull(lastSms());

        // Once the old password "1234", the new one and the confirmation agree, the command goes
        // to DEVICE. The progress bar shows while waiting for the reply, and the new password is
        // stored right away.
        type(R.id.et_confirm_pass, "5678");
        screen.findViewById(R.id.btn_save_new_password).performClick();
        assertEquals(DEVICE, lastSms().getDestinationAddress());
        assertEquals("Xy,1234,cp5678", lastSms().getText());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pb_change_password).getVisibility());
        assertEquals("5678", prefs.getString("password", ""));
    }

    @Test
    public void acOutputButtonsSendOnAndOff() {
        // The command text is built with the stored password, so each button's message is checked
        // with "4321" in it.
        prefs.putString("password", "4321");
        screen.findViewById(R.id.btn_air_condition_output_on).performClick();
        assertEquals("Xy,4321,acon", lastSms().getText());
        screen.findViewById(R.id.btn_air_condition_output_off).performClick();
        assertEquals("Xy,4321,acop", lastSms().getText());
    }

    @Test
    public void aMissingOrMalformedNumberSendsNothing() {
        // A number with too few digits and one without a leading "+" must both be rejected with
        // the global-format toast.
        for (String number : new String[]{"+989", "0912345678"}) {
            prefs.putString("phone_number", number);
            screen.findViewById(R.id.btn_air_condition_output_on).performClick();
            assertEquals(screen.getString(R.string.Remote_Number_Global_Format), ShadowToast.getTextOfLatestToast());
        }
        assertNull(lastSms());
    }

    /** A GSM SMS-DELIVER PDU from an international number, with a 7-bit body. */
    static byte[] deliverPdu(String from, String body) {
        // Writes the PDU header: no service centre address, first octet 0x04, the sender's length
        // in digits, then type 0x91 for an international number.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.substring(1);
        pdu.write(0);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        // Digits go in swapped pairs, with F padding an odd count. DEVICE's "989123456789" has
        // twelve digits, so no padding is needed and "98" is written as 0x89.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        // Writes protocol identifier 0 and data coding scheme 0 (the GSM 7-bit default alphabet),
        // then a seven-octet timestamp filled with 0x11.
        pdu.write(0);
        pdu.write(0);
        for (int i = 0; i < 7; i++) {
            pdu.write(0x11);
        }
        // User data length counts septets, so it equals the character count. Each character's low
        // seven bits are used as-is, which matches the GSM alphabet for the letters, digits,
        // spaces and colons sent here.
        pdu.write(body.length());
        // Septets are packed least significant bit first. For example, "Changed ok" is 10
        // characters, or 70 bits: the loop writes eight full octets and the final step one more
        // for the last 6 bits.
        int bits = 0, carry = 0;
        for (char c : body.toCharArray()) {
            carry |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(carry & 0xff);
                carry >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(carry & 0xff);
        }
        return pdu.toByteArray();
    }

    static void receiveSms(String from, String body) {
        // The PDU is delivered as the "pdus" extra of an SMS_RECEIVED broadcast, the form the
        // platform uses to hand received texts to receivers.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{deliverPdu(from, body)});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        idle();
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void repliesFromTheDeviceUpdateTheFlagsHideTheStatusAndNotify() {
        // The bars are made visible first so that hiding them can be observed.
        screen.findViewById(R.id.pb_change_password).setVisibility(View.VISIBLE);
        screen.findViewById(R.id.pb_version).setVisibility(View.VISIBLE);
        receiveSms(DEVICE, "Changed ok");
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.pb_change_password).getVisibility());
        // "change_password" is read with a default of true, so false shows a value was written.
        // Notification id 10 must carry the reply text in lower case.
        assertEquals(Boolean.FALSE, prefs.getBoolean("change_password", true));
        Notification posted = shadowOf(notifications()).getNotification(10);
        assertEquals("changed ok", shadowOf(posted).getContentText().toString());

        // "Model: 2" must hide the version bar and set "version"; "reset done" must set
        // "reset_system".
        receiveSms(DEVICE, "Model: 2");
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.pb_version).getVisibility());
        assertTrue(prefs.getBoolean("version", false));
        receiveSms(DEVICE, "reset done");
        assertTrue(prefs.getBoolean("reset_system", false));
    }

    @Test
    public void aReplyFromAnotherNumberChangesNothing() {
        // A reply from another number must leave the visible bar alone and post no notification.
        screen.findViewById(R.id.pb_change_password).setVisibility(View.VISIBLE);
        receiveSms("+989000000000", "changed");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pb_change_password).getVisibility());
        assertEquals(0, shadowOf(notifications()).size());
    }
}
