/*
 * Tests the gateway settings, settings hub, language and about screens by typing into fields and
 * clicking buttons and icons. Results are then read from preferences, toasts, help dialogs and
 * started intents. The gateway tests pair the typing helper with helpText, which opens a help
 * icon's dialog and returns its message. Each stored value is therefore checked both in
 * preferences and in what the screen reports back. string turns a string-resource name into its
 * text, so a table of invalid inputs can name its expected error message as plain data.
 */
package com.example.ramin.royal;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ramin.royal.Activity.AboutUsActivity;
import com.example.ramin.royal.Activity.ActivityAdd;
import com.example.ramin.royal.Activity.ActivityLanguage;
import com.example.ramin.royal.Activity.ActivitySetting;
import com.example.ramin.royal.Activity.MainActivity;
import com.example.ramin.royal.Activity.MainSettingActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.example.ramin.royal.CategoryTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gateway settings, the settings hub, language and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks a help icon and returns the text of the message view in the dialog shown most
     * recently. android.R.id.message is the id AlertDialog uses for its message body.
     */
    static String helpText(Activity screen, int icon) {
        screen.findViewById(icon).performClick();
        idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void gatewaySettingsSaveOnlyValidAddressesAndShowWhatIsStored() {
        ActivityAdd screen = Robolectric.buildActivity(ActivityAdd.class).setup().get();
        PrefsHelper prefs = new PrefsHelper(screen);
        // Each row holds an IP, a port and the name of the string resource expected as the toast.
        // The rows cover an empty IP, an octet above 255, an empty port, ports 1024 and 65536, and
        // an eleven-digit port too large for an int.
        String[][] wifiCases = {{"", "8888", "Please_Insert_Ip_Value"}, {"256.1.1.1", "8888", "Please_Insert_Correct_Value_In_Ip_Address"},
                {"127.0.0.1", "", "Please_Insert_Port_Value"}, {"127.0.0.1", "1024", "Please_Insert_Correct_Value_For_Port"},
                {"127.0.0.1", "65536", "Please_Insert_Correct_Value_For_Port"}, {"127.0.0.1", "99999999999", "Please_Insert_Correct_Value_For_Port"}};
        for (String[] c : wifiCases) {
            type(screen, R.id.et_ip_address, c[0]);
            type(screen, R.id.et_port, c[1]);
            screen.findViewById(R.id.btn_add_ip).performClick();
            // The resource name is passed as the assertion message, so a failing row identifies
            // itself. After every row, nothing may have been saved under "ip".
            assertEquals(c[2], string(screen, c[2]), ShadowToast.getTextOfLatestToast());
            assertEquals("", prefs.getString("ip", ""));
        }
        // While no IP is saved, the help dialog must show Ip_not_yet_set.
        assertEquals(screen.getString(R.string.Ip_not_yet_set), helpText(screen, R.id.iv_help_ip_address));

        // Port 80 must be refused for the modem. The toast record is cleared first, so showedToast
        // can only match a toast from this click.
        type(screen, R.id.et_ip_address_modem, "10.0.0.2");
        type(screen, R.id.et_port_modem, "80");
        ShadowToast.reset();
        screen.findViewById(R.id.btn_add_ip_modem).performClick();
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.Modem_port_value_is_not_correct)));
        assertEquals("", prefs.getString("port_modem", ""));

        // A valid IP and port are saved, and the help dialog then reports the stored IP after the
        // Current_Ip_Is prefix.
        type(screen, R.id.et_ip_address, "127.0.0.1");
        type(screen, R.id.et_port, "8888");
        screen.findViewById(R.id.btn_add_ip).performClick();
        assertEquals(screen.getString(R.string.Ip_And_Port_Value_Is_Saved), ShadowToast.getTextOfLatestToast());
        assertEquals("8888", prefs.getString("port", ""));
        assertEquals(screen.getString(R.string.Current_Ip_Is) + "127.0.0.1", helpText(screen, R.id.iv_help_ip_address));
        // The modem IP typed earlier is still in its field, so only the port changes. With 9000,
        // both values are stored, and the modem help reports the new port.
        type(screen, R.id.et_port_modem, "9000");
        screen.findViewById(R.id.btn_add_ip_modem).performClick();
        assertEquals("10.0.0.2", prefs.getString("ip_modem", ""));
        assertEquals(screen.getString(R.string.Current_Port_Is) + "9000", helpText(screen, R.id.iv_help_port_modem));
    }

    /**
     * Looks a string up by resource name in the app's package. For example,
     * "Please_Insert_Ip_Value" becomes the text of R.string.Please_Insert_Ip_Value.
     */
    static String string(Activity screen, String name) {
        return screen.getString(screen.getResources().getIdentifier(name, "string", screen.getPackageName()));
    }

    @Test
    public void gatewaySettingsKeepTheDevicePhoneNumberForTheSmsSettings() {
        ActivityAdd screen = Robolectric.buildActivity(ActivityAdd.class).setup().get();
        // Help reports Phone_not_yet_set until a number is saved, then the saved number after
        // Current_Phone_Is. The number is stored under "phone_number", the key SmsSettingsTest
        // uses for the device.
        assertEquals(screen.getString(R.string.Phone_not_yet_set), helpText(screen, R.id.iv_help_phone));
        type(screen, R.id.et_phone_number, "+989123456789");
        screen.findViewById(R.id.btn_add_phone).performClick();
        assertEquals("+989123456789", new PrefsHelper(screen).getString("phone_number", ""));
        assertEquals(screen.getString(R.string.Current_Phone_Is) + "+989123456789", helpText(screen, R.id.iv_help_phone));
    }

    @Test
    public void settingsHubOpensGatewaySmsAndLanguageSettings() {
        MainSettingActivity hub = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        // Parallel arrays: icon i must start screens[i], and getNextStartedActivity consumes each
        // intent, so every pass checks only its own click.
        int[] icons = {R.id.iv_add, R.id.iv_setting, R.id.iv_language};
        Class<?>[] screens = {ActivityAdd.class, ActivitySetting.class, ActivityLanguage.class};
        for (int i = 0; i < icons.length; i++) {
            hub.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void languageSetsTheLocaleSwapsTheFlagsStoresTheChoiceAndReopensHome() {
        ActivityLanguage screen = Robolectric.buildActivity(ActivityLanguage.class).setup().get();
        PrefsHelper prefs = new PrefsHelper(screen);
        // Choosing English must set the default locale and show the en flag. It must also switch
        // the fa flag to fadisable, store "language_en" and restart home.
        screen.findViewById(R.id.iv_en).performClick();
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals(R.drawable.en, shadowOf(((ImageView) screen.findViewById(R.id.iv_en)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.fadisable, shadowOf(((ImageView) screen.findViewById(R.id.iv_fa)).getDrawable()).getCreatedFromResId());
        assertTrue(prefs.getBoolean("language_en", false));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Choosing Persian must set the locale to fa, restore the fa flag and store "language_fa".
        screen.findViewById(R.id.iv_fa).performClick();
        assertEquals("fa", Locale.getDefault().getLanguage());
        assertEquals(R.drawable.fa, shadowOf(((ImageView) screen.findViewById(R.id.iv_fa)).getDrawable()).getCreatedFromResId());
        assertTrue(prefs.getBoolean("language_fa", false));
    }

    @Test
    public void aboutIconsOpenTheirLinks() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        int[] icons = {R.id.iv_instagram, R.id.iv_telegram, R.id.iv_website};
        // Each icon must fire ACTION_VIEW. startsWith("http") accepts both the http and https
        // schemes.
        for (int icon : icons) {
            about.findViewById(icon).performClick();
            Intent opened = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertTrue(opened.getData().getScheme().startsWith("http"));
        }
    }
}
