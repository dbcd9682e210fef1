/*
 * Drives the home screen through Robolectric to check three behaviours: the Wi-Fi switch writing
 * the connection mode to preferences and prompting for gateway settings, the navigation drawer
 * starting one screen per entry, and the back button's confirm-exit dialog. Each test builds a
 * fresh MainActivity and reads its results from shared preferences, the latest toast, the next
 * started intent or the latest dialog. pressBack is package-visible, so other tests can open the
 * exit dialog the same way.
 */
package com.example.ramin.royal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;

import com.example.ramin.royal.Activity.AboutUsActivity;
import com.example.ramin.royal.Activity.ActivityAdd;
import com.example.ramin.royal.Activity.ActivityLanguage;
import com.example.ramin.royal.Activity.CustomCodeActivity;
import com.example.ramin.royal.Activity.MainActivity;
import com.example.ramin.royal.Activity.MainSettingActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.ramin.royal.CategoryTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's own controls: the Wi-Fi switch, the drawer and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class HomeTest {

    @Test
    public void wifiSwitchStoresTheModeAndLeadsToGatewaySettingsWhenItsAddressIsMissing() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrefsHelper prefs = new PrefsHelper(home);
        ((SwitchCompat) home.findViewById(R.id.switchWifiState)).setChecked(false);
        idle();
        assertEquals("modem", prefs.getString("wifi_state", ""));
        assertEquals(home.getString(R.string.The_IP_value_has_not_been_set), ShadowToast.getTextOfLatestToast());
        // The snackbar action must start ActivityAdd, the screen where the missing gateway address
        // is entered.
        home.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(ActivityAdd.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With an address and port stored first, switching back to Wi-Fi must store "wifi" and
        // show no warning. Resetting the toast record makes the zero count refer to this toggle
        // alone.
        prefs.putString("ip", "127.0.0.1");
        prefs.putString("port", "8888");
        ShadowToast.reset();
        ((SwitchCompat) home.findViewById(R.id.switchWifiState)).setChecked(true);
        assertEquals("wifi", prefs.getString("wifi_state", ""));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.nav_setting, R.id.nav_about, R.id.nav_add, R.id.nav_language, R.id.nav_custom_code};
        Class<?>[] screens = {MainSettingActivity.class, AboutUsActivity.class, ActivityAdd.class, ActivityLanguage.class, CustomCodeActivity.class};
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // entries and screens are parallel arrays, so entry i must open screens[i].
        // getNextStartedActivity removes the intent it returns, so each pass sees only the screen
        // its own entry started.
        for (int i = 0; i < entries.length; i++) {
            home.onNavigationItemSelected(drawer.getMenu().findItem(entries[i]));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    /**
     * Presses back and returns the dialog shown most recently, which is expected to be the exit
     * confirmation.
     */
    static Dialog pressBack(Activity home) {
        home.onBackPressed();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksBeforeExitingAndOnlyYesEndsTheApp() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "No" must leave the activity running. Back is then pressed again so that "Yes" can be
        // tried, and only that answer may mark the activity as finishing.
        pressBack(home).findViewById(R.id.btn_no_exit_dialog).performClick();
        idle();
        assertFalse(home.isFinishing());
        pressBack(home).findViewById(R.id.btn_yes_exit_dialog).performClick();
        idle();
        assertTrue(home.isFinishing());
    }
}
