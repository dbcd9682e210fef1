/*
 * Drives each category screen through its real views under Robolectric, with a local Gateway whose
 * recorded commands the tests read back. Setup saves that gateway's address in the preferences
 * before any screen is built; follow builds each newly started screen and tracks it in the static
 * current; stored reads the saved JSON list and awaitCommand waits for a send. Most tests feed
 * addToggleDelete their own preference key, view ids and expected command string.
 */
package com.example.ramin.royal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.ramin.royal.Activity.AcActivity;
import com.example.ramin.royal.Activity.MainActivity;
import com.example.ramin.royal.custom.PrefsHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.model.DeviceList;
import gateway.Gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each category, from the home screen: add, toggle through the gateway stand-in, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class CategoryTest {
    Gateway gateway;
    PrefsHelper prefs;

    @Before
    public void pointAtGatewayStandIn() throws Exception {
        // Gateway is given port 0 and port() is read back, so the saved port is whichever one it
        // listens on; screens read these preferences, so they must be written before openTile.
        gateway = new Gateway(0).start();
        prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        prefs.putString("wifi_state", "wifi");
        prefs.putString("ip", "127.0.0.1");
        prefs.putString("port", String.valueOf(gateway.port()));
    }

    @After
    public void stopGateway() throws Exception {
        gateway.stop();
    }

    static void idle() {
        // Runs everything queued on the main looper, so work posted by click handlers is done
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Static, so it outlives a single call: each follow replaces it, and
     * aClosedListLetsGoOfItsAdapter destroys the screen it holds.
     */
    static ActivityController<? extends Activity> current;

    /** The next screen an activity started, built and shown; a screen that finished is paused first, as the system does. */
    static Activity follow(Activity from) {
        // Only the screen current holds can be torn down here; it goes through pause, stop and
        // destroy so its teardown runs before the next screen is built.
        if (from.isFinishing() && current != null && current.get() == from) {
            current.pause().stop().destroy();
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        current = Robolectric.buildActivity(AppLauncher.activityClass(next), next).setup();
        return current.get();
    }

    static Activity openTile(int tile) {
        // A fresh home screen is built on each call; tile is a child index of its RecyclerView, 0
        // to 9 in the tests below.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rv_main_page);
        tiles.getChildAt(tile).performClick();
        return follow(home);
    }

    static DialogFragment openAddDialog(Activity screen, int addIcon) {
        ((ImageView) screen.findViewById(addIcon)).performClick();
        // The dialog arrives as a fragment transaction, which must be executed before
        // findFragmentByTag sees it; with no such tag the result is null.
        screen.getFragmentManager().executePendingTransactions();
        idle();
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag("Add Channel");
    }

    static void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.getView().findViewById(id)).setText(text);
    }

    DeviceList stored(String key) {
        // With nothing saved, the empty default reaches Gson, which returns null, and the
        // assertions read null as nothing stored.
        return new Gson().fromJson(prefs.getString(key, ""), DeviceList.class);
    }

    String awaitCommand() throws InterruptedException {
        // Waits in real time, up to 200 polls of 20 ms (about four seconds), then returns only the
        // first recorded command.
        for (int i = 0; i < 200 && gateway.commands.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertFalse("the gateway got no command", gateway.commands.isEmpty());
        return gateway.commands.get(0);
    }

    /**
     * Adds "Lamp" at address 7, command 3 (an address too long for an int is refused first); with
     * the gateway away, a tap fails and lets go of the screen; with the gateway back, a tap reaches
     * it (the gateway gets the command and the state flips); deletes it after a "no" that keeps it.
     */
    void addToggleDelete(Activity screen, String key, int addIcon, int list, String dialogIds, String expectedCommand) throws Exception {
        DialogFragment dialog = openAddDialog(screen, addIcon);
        assertNotNull(dialog);
        // Ids are resolved by name, such as et_command_ac_dialog for dialogIds "ac", so several
        // categories can share one set of dialog ids.
        type(dialog, id("et_command_" + dialogIds + "_dialog"), "3");
        type(dialog, id("et_name_" + dialogIds + "_dialog"), "Lamp");
        // 99999999999 exceeds the int range, so it must be refused with the address toast and
        // nothing saved; custom_code skips this check.
        if (!dialogIds.equals("custom_code")) {
            type(dialog, id("et_address_" + dialogIds + "_dialog"), "99999999999");
            dialog.getView().findViewById(id("btn_add_" + dialogIds + "_dialog")).performClick();
            assertEquals(screen.getString(R.string.Please_Insert_Correct_Address), ShadowToast.getTextOfLatestToast());
            assertEquals(null, stored(key));
        }
        type(dialog, id("et_address_" + dialogIds + "_dialog"), "7");
        // The port is kept so a later Gateway can listen on the same one already saved in the
        // preferences.
        int port = gateway.port();
        gateway.stop();
        dialog.getView().findViewById(id("btn_add_" + dialogIds + "_dialog")).performClick();
        idle();
        // The add starts a screen, which follow builds; the item must be saved even though no
        // gateway was listening.
        screen = follow(screen);
        assertEquals(1, stored(key).getItems().size());
        RecyclerView rows = screen.findViewById(list);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Lamp", ((TextView) row.findViewById(R.id.tv_name_ac_adapter)).getText().toString());
        // 0xFF303030 is the expected background of an item that is off; an item stored as on
        // expects 0xFF992233 in a later test.
        assertEquals(0xFF303030, ((ColorDrawable) row.getBackground()).getColor());

        row.findViewById(R.id.cv_ac_adapter).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // With nothing listening the send fails; the looper is idled for up to about four seconds
        // until the loading dialog closes.
        for (int i = 0; i < 200 && loading.isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse("the loading dialog stays after a failed send", loading.isShowing());
        gateway = new Gateway(port).start();
        row.findViewById(R.id.cv_ac_adapter).performClick();
        // Address 7 must appear as 007 and command 3 as 03 in the sent string.
        assertEquals(expectedCommand, awaitCommand());
        assertTrue(stored(key).getItems().get(0).isOn());

        row.findViewById(R.id.iv_menu_ac_adapter).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.deleteItem));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button must leave the stored item in place before the positive button of
        // the same dialog deletes it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, stored(key).getItems().size());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DeviceList left = stored(key);
        // Deleting may clear the key or leave an empty list; both pass.
        assertTrue(left == null || left.getItems().isEmpty());
    }

    static int id(String name) {
        // getIdentifier returns 0 when the package has no id with that name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.example.ramin.royal");
    }

    @Test
    public void light() throws Exception {
        addToggleDelete(openTile(0), "light_list", R.id.iv_add_light_activity, R.id.rv_light, "light", "Xy.1234.007.03p!");
    }

    @Test
    public void ac() throws Exception {
        addToggleDelete(openTile(1), "ac_list", R.id.iv_add_ac_activity, R.id.rv_ac, "ac", "Xy.1234.007.03p!");
    }

    @Test
    public void floorHeating() throws Exception {
        // From here on the tests reuse the ac dialog ids; curtain and appliance control also use
        // the AC screen's add icon and list.
        addToggleDelete(openTile(2), "floor_list", R.id.iv_add_floor_activity, R.id.rv_floor, "ac", "Xy.1234.007.03p!");
    }

    @Test
    public void fan() throws Exception {
        addToggleDelete(openTile(3), "fan_list", R.id.iv_add_fan_activity, R.id.rv_fan, "ac", "Xy.1234.007.03p!");
    }

    @Test
    public void curtain() throws Exception {
        addToggleDelete(openTile(4), "curtain_list", R.id.iv_add_ac_activity, R.id.rv_ac, "ac", "Xy.1234.007.03p!");
    }

    @Test
    public void security() throws Exception {
        addToggleDelete(openTile(5), "security_list", R.id.iv_add_security_activity, R.id.rv_security, "ac", "Xy.1234.007.03p!");
    }

    @Test
    public void music() throws Exception {
        addToggleDelete(openTile(6), "music_list", R.id.iv_add_music_activity, R.id.rv_music, "ac", "Xy.1234.007.03p!");
    }

    @Test
    public void scene() throws Exception {
        addToggleDelete(openTile(7), "scene_list", R.id.iv_add_scene_activity, R.id.rv_scene, "ac", "Xy.1234.007.03p!");
    }

    @Test
    public void monitor() throws Exception {
        addToggleDelete(openTile(8), "monitor_list", R.id.iv_add_monitor_activity, R.id.rv_monitor, "ac", "Xy.1234.007.03p!");
    }

    @Test
    public void applianceControl() throws Exception {
        addToggleDelete(openTile(9), "appliance_list", R.id.iv_add_ac_activity, R.id.rv_ac, "ac", "Xy.1234.007.03p!");
    }

    @Test
    public void customCodeFromTheDrawer() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_custom_code));
        // Custom code opens from the drawer, not a tile, and its expected command has no p before
        // the final !.
        addToggleDelete(follow(home), "custom_code_list", R.id.iv_add_custom_code_activity, R.id.rv_custom_code, "custom_code", "Xy.1234.007.03!");
    }

    @Test
    public void addDialogRejectsBadAddressEmptyCommandAndEmptyName() {
        Activity screen = openTile(0);
        DialogFragment dialog = openAddDialog(screen, R.id.iv_add_light_activity);
        // Each case is address, command, name and the string resource of the expected toast;
        // address 256 is refused like an empty one.
        String[][] cases = {{"", "3", "Lamp", "Please_Insert_Correct_Address"}, {"256", "3", "Lamp", "Please_Insert_Correct_Address"},
                {"7", "", "Lamp", "Please_Insert_Correct_Command"}, {"7", "3", "", "Please_Insert_Correct_Name"}};
        for (String[] c : cases) {
            // All three fields are retyped every round so nothing carries over; after each refusal
            // nothing is stored and the dialog stays open.
            type(dialog, R.id.et_address_light_dialog, c[0]);
            type(dialog, R.id.et_command_light_dialog, c[1]);
            type(dialog, R.id.et_name_light_dialog, c[2]);
            dialog.getView().findViewById(R.id.btn_add_light_dialog).performClick();
            int message = screen.getResources().getIdentifier(c[3], "string", screen.getPackageName());
            assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
            assertEquals(null, stored("light_list"));
            assertTrue(dialog.isVisible());
        }
    }

    @Test
    public void commandPadsAddressAndCommandAndSendsNForAnItemThatIsOn() throws Exception {
        prefs.putString("password", "5678");
        prefs.putString("light_list", "{\"items\":[{\"name\":\"Lamp\",\"address\":\"42\",\"command\":\"12\",\"on\":true,\"picIndex\":3}]}");
        Activity screen = openTile(0);
        View row = ((RecyclerView) screen.findViewById(R.id.rv_light)).getChildAt(0);
        assertEquals(0xFF992233, ((ColorDrawable) row.getBackground()).getColor());
        row.findViewById(R.id.cv_ac_adapter).performClick();
        // With password 5678 saved and the item on, the string carries 5678, address 42 widened to
        // 042, command 12, and n where an added off item gets p; the tap then stores it as off.
        assertEquals("Xy.5678.042.12n!", awaitCommand());
        assertFalse(stored("light_list").getItems().get(0).isOn());
    }

    static final String ONE_LAMP = "{\"items\":[{\"name\":\"Lamp\",\"address\":\"7\",\"command\":\"3\"}]}";

    @Test
    public void wifiWithoutASavedPortStillOpensEveryList() {
        // An empty saved port in Wi-Fi mode must still let every list open and show its one stored
        // item.
        prefs.putString("port", "");
        String[] keys = {"light_list", "ac_list", "floor_list", "fan_list", "curtain_list", "security_list", "music_list", "scene_list", "monitor_list", "appliance_list"};
        // keys and lists are indexed by tile; tiles 1, 4 and 9 all show rv_ac.
        int[] lists = {R.id.rv_light, R.id.rv_ac, R.id.rv_floor, R.id.rv_fan, R.id.rv_ac, R.id.rv_security, R.id.rv_music, R.id.rv_scene, R.id.rv_monitor, R.id.rv_ac};
        for (int tile = 0; tile < lists.length; tile++) {
            prefs.putString(keys[tile], ONE_LAMP);
            assertEquals(1, ((RecyclerView) openTile(tile).findViewById(lists[tile])).getChildCount());
        }
        prefs.putString("custom_code_list", ONE_LAMP);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_custom_code));
        assertEquals(1, ((RecyclerView) follow(home).findViewById(R.id.rv_custom_code)).getChildCount());
    }

    @Test
    public void aClosedListLetsGoOfItsAdapter() {
        prefs.putString("ac_list", ONE_LAMP);
        openTile(1);
        // AcActivity's static adapter must be set while the screen is open and cleared once
        // current, the screen openTile built, is destroyed.
        assertNotNull(AcActivity.adapter);
        current.pause().stop().destroy();
        assertNull(AcActivity.adapter);
    }

    @Test
    public void modemModeSendsToTheModemAddress() throws Exception {
        prefs.putString("wifi_state", "modem");
        // The Wi-Fi port is 1 while the modem settings point at the gateway, so a command arrives
        // only through the modem address.
        prefs.putString("port", "1");
        prefs.putString("ip_modem", "127.0.0.1");
        prefs.putString("port_modem", String.valueOf(gateway.port()));
        addToggleDelete(openTile(1), "ac_list", R.id.iv_add_ac_activity, R.id.rv_ac, "ac", "Xy.1234.007.03p!");
    }
}
