/*
 * Runs the app under Robolectric from a plain main method: main hands this class to JUnit, whose
 * one test starts the manifest's launcher, waits for the screen it opens, and prints that screen's
 * Wi-Fi switch, drawer entries and tiles. startApp and activityClass are static so other tests can
 * also build screens from intents.
 */
package com.example.ramin.royal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (Robolectric): opens the manifest's launcher, follows it to the home
 * screen and prints what that screen shows. Run with: mvn -q test-compile exec:exec@run
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        // Each failure's stack trace goes to standard error, and the exit status is 0 only when
        // the whole run succeeded.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the launcher and returns the screen it opens once the splash has timed out. */
    public static Activity startApp() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next = null;
        // The splash starts its successor from a timer thread, so this waits in real time: up to
        // 100 polls of 50 ms, about five seconds against the two-second splash delay. If nothing
        // was started by then, next stays null and activityClass fails on it.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the class named by the intent's explicit component, so the intent must carry
            // one.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void run() throws Exception {
        Activity home = startApp();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        SwitchCompat wifi = home.findViewById(R.id.switchWifiState);
        System.out.println("Wi-Fi switch: " + (wifi.isChecked() ? "on (wifi)" : "off (modem)"));
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < drawer.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(drawer.getItem(i).getTitle());
        }
        System.out.println("Drawer: " + items);
        RecyclerView tiles = home.findViewById(R.id.rv_main_page);
        System.out.println("Tiles:");
        // getChildCount counts only the tiles the RecyclerView has laid out, so the tall screen
        // set in @Config decides how many are printed.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            System.out.println("  " + ((TextView) tile.findViewById(R.id.tv_name_adapter_main_page)).getText()
                    + ": " + ((TextView) tile.findViewById(R.id.tv_number_adapter_main_page)).getText());
        }
    }
}
