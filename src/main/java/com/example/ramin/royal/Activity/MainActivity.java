/*
 * Builds the home screen of a device-control app. onCreate requests the network-state permissions,
 * then initWifiSwitch creates the preferences helper, sets up the toolbar and navigation drawer,
 * fills a two-column grid with ten category tiles and sets the Wi-Fi switch. Each tile's count is
 * the size of a device list stored as JSON under its own preference key, so the counts follow
 * whatever the category screens last saved. Drawer items start other screens and always close the
 * drawer, while back opens an exit dialog.
 */
package com.example.ramin.royal.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.dialog.ExitDialog;
import app.model.DeviceList;
import app.model.HomeItem;
import app.device.control.MainMenuAdapter;
import com.google.gson.Gson;

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.BasePermissionActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drawer's item listener itself; initToolbar registers this activity with the
 * NavigationView, so drawer clicks land in onNavigationItemSelected.
 */
public class MainActivity extends BasePermissionActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    //Home Page
    RecyclerView mainRecyclerView;
    MainMenuAdapter mainAdapter;

    /**
     * Created in initWifiSwitch before initRecyclerView runs, because buildMenuItems reads every
     * tile count through it.
     */
    PrefsHelper prefs;

    ExitDialog exitDialog;

    /**
     * Also the anchor view for the snackbar in showWifiSettingSnackbar, so that method needs
     * initWifiSwitch to have run first.
     */
    SwitchCompat wifiSwitch;


    /**
     * Returns the ten tiles in a fixed order: light, AC, floor heating, fan, curtain, security,
     * music, scene, monitor and appliance control. Every tile repeats the same steps: read its
     * list key with an empty default, parse it with Gson into a DeviceList and store the item
     * count as text. For example, a "fan_list" holding three items gives the fan tile the count
     * "3". When the parse yields null or a list with no items, the count is "0".
     */
    private List<HomeItem> buildMenuItems() {
        List homeItems = new ArrayList<>();
        HomeItem item1 = new HomeItem();
        HomeItem item2 = new HomeItem();
        HomeItem item3 = new HomeItem();
        HomeItem item4 = new HomeItem();
        HomeItem item5 = new HomeItem();
        HomeItem item6 = new HomeItem();
        HomeItem item7 = new HomeItem();
        HomeItem item8 = new HomeItem();
        HomeItem item9 = new HomeItem();
        HomeItem item10 = new HomeItem();

        DeviceList gottenList;

        item1.setTitle(getString(R.string.light));
        item1.setIcon(R.mipmap.ic_light);
        // One Gson instance serves all ten parses, and gottenList is overwritten for each key in
        // turn.
        Gson gson = new Gson();
        String jsonLightList = prefs.getString("light_list", "");
        gottenList = gson.fromJson(jsonLightList, DeviceList.class);
        // The null test comes before getItems() so that a value that parsed to null does not
        // throw; the else branch covers both that case and an empty list.
        if (gottenList != null && gottenList.getItems().size() > 0) {
            item1.setCount(gottenList.getItems().size() + "");
        } else {
            item1.setCount("0");
        }

        item1.setDrawable(R.drawable.light);
        homeItems.add(item1);

        item2.setTitle(getString(R.string.ac));
        item2.setIcon(R.mipmap.ic_ac);
        String jsonAcList = prefs.getString("ac_list", "");
        gottenList = gson.fromJson(jsonAcList, DeviceList.class);
        if (gottenList != null && gottenList.getItems().size() > 0) {
            item2.setCount(gottenList.getItems().size() + "");
        } else {
            item2.setCount("0");
        }

        item2.setDrawable(R.drawable.ac);
        homeItems.add(item2);

        item3.setTitle(getString(R.string.floor_heating));
        item3.setIcon(R.mipmap.ic_floor_heating);
        String jsonFloorList = prefs.getString("floor_list", "");
        gottenList = gson.fromJson(jsonFloorList, DeviceList.class);
        if (gottenList != null && gottenList.getItems().size() > 0) {
            item3.setCount(gottenList.getItems().size() + "");
        } else {
            item3.setCount("0");
        }

        item3.setDrawable(R.drawable.floorheating);
        homeItems.add(item3);

        item4.setTitle(getString(R.string.fan));
        item4.setIcon(R.mipmap.ic_fan);
        String jsonFanList = prefs.getString("fan_list", "");
        gottenList = gson.fromJson(jsonFanList, DeviceList.class);
        if (gottenList != null && gottenList.getItems().size() > 0) {
            item4.setCount(gottenList.getItems().size() + "");
        } else {
            item4.setCount("0");
        }

        item4.setDrawable(R.drawable.fan);
        homeItems.add(item4);

        item5.setTitle(getString(R.string.curtain));
        item5.setIcon(R.mipmap.ic_curtain);
        String jsonCurtainList = prefs.getString("curtain_list", "");
        gottenList = gson.fromJson(jsonCurtainList, DeviceList.class);
        if (gottenList != null && gottenList.getItems().size() > 0) {
            item5.setCount(gottenList.getItems().size() + "");
        } else {
            item5.setCount("0");
        }

        item5.setDrawable(R.drawable.curtain);
        homeItems.add(item5);

        item6.setTitle(getString(R.string.Security));
        item6.setIcon(R.mipmap.ic_security);
        item6.setDrawable(R.drawable.security);
        String jsonSecurityList = prefs.getString("security_list", "");
        gottenList = gson.fromJson(jsonSecurityList, DeviceList.class);
        if (gottenList != null && gottenList.getItems().size() > 0) {
            item6.setCount(gottenList.getItems().size() + "");
        } else {
            item6.setCount("0");
        }

        homeItems.add(item6);

        item7.setTitle(getString(R.string.music));
        item7.setIcon(R.mipmap.ic_music);
        String jsonMusicList = prefs.getString("music_list", "");
        gottenList = gson.fromJson(jsonMusicList, DeviceList.class);
        if (gottenList != null && gottenList.getItems().size() > 0) {
            item7.setCount(gottenList.getItems().size() + "");
        } else {
            item7.setCount("0");
        }

        item7.setDrawable(R.drawable.music);
        homeItems.add(item7);

        item8.setTitle(getString(R.string.scene));
        item8.setIcon(R.mipmap.ic_scene);
        String jsonSceneList = prefs.getString("scene_list", "");
        gottenList = gson.fromJson(jsonSceneList, DeviceList.class);
        if (gottenList != null && gottenList.getItems().size() > 0) {
            item8.setCount(gottenList.getItems().size() + "");
        } else {
            item8.setCount("0");
        }

        item8.setDrawable(R.drawable.security);
        homeItems.add(item8);

        item9.setTitle(getString(R.string.monitor));
        item9.setIcon(R.mipmap.ic_monitor);
        String jsonMonitorList = prefs.getString("monitor_list", "");
        gottenList = gson.fromJson(jsonMonitorList, DeviceList.class);
        if (gottenList != null && gottenList.getItems().size() > 0) {
            item9.setCount(gottenList.getItems().size() + "");
        } else {
            item9.setCount("0");
        }

        item9.setDrawable(R.drawable.monitor);
        homeItems.add(item9);

        item10.setTitle(getString(R.string.Appliance_control));
        item10.setIcon(R.mipmap.ic_other_control);
        String jsonApplianceList = prefs.getString("appliance_list", "");
        gottenList = gson.fromJson(jsonApplianceList, DeviceList.class);
        if (gottenList != null && gottenList.getItems().size() > 0) {
            item10.setCount(gottenList.getItems().size() + "");
        } else {
            item10.setCount("0");
        }

        item10.setDrawable(R.drawable.othercontrol);
        homeItems.add(item10);

        return homeItems;
    }

    /**
     * requesting the network permissions
     */
    private void requestNetworkPermissions() {
        // Asks for both network-state permissions in one call with request code 102.
        // onPermissionGranted and onPermissionDenied are empty, so the answer changes nothing on
        // this screen.
        String[] permissions = {
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.ACCESS_WIFI_STATE
        };

        super.checkAndRequestPermissions(permissions, 102);
    }

    /**
     * Runs the whole screen setup in order: preferences, toolbar, grid, then the switch. prefs
     * must come first because initRecyclerView builds the tiles from it.
     */
    private void initWifiSwitch() {
        prefs = new PrefsHelper(this);

        initToolbar();
        initRecyclerView();

        wifiSwitch = findViewById(R.id.switchWifiState);

        // An unset "wifi_state" defaults to "wifi", so the switch starts checked on a first run;
        // any other stored value leaves it unchecked. The state is set before the listener is
        // attached, so this initial setChecked does not reach WifiToggleListener.
        if (prefs.getString("wifi_state", "wifi").equals("wifi"))
            wifiSwitch.setChecked(true);
        else
            wifiSwitch.setChecked(false);

        wifiSwitch.setOnCheckedChangeListener(new WifiToggleListener(this));


    }


    /**
     * Rebuilds the tile list from preferences on each call and lays it out in two vertical
     * staggered columns.
     */
    private void initRecyclerView() {
        mainRecyclerView = findViewById(R.id.rv_main_page);
        List<HomeItem> homeItems = buildMenuItems();
        mainAdapter = new MainMenuAdapter(this, homeItems);
        mainRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mainRecyclerView.setAdapter(mainAdapter);
    }

    /**
     * Hides the action bar title and ties the drawer to the toolbar's toggle button. syncState
     * makes the button's icon match whether the drawer is open.
     */
    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * No action follows a grant for any request code, including the 102 used for the network
     * permissions.
     */
    @Override
    public void onPermissionGranted(int requestCode) {

    }

    /**
     * A denial is ignored as well; the setup in onCreate goes ahead without waiting for either
     * answer.
     */
    @Override
    public void onPermissionDenied(int requestCode) {

    }

    final void showWifiSettingSnackbar() {
        Snackbar snackbar = Snackbar.make(wifiSwitch, R.string.go_to_setting, Snackbar.LENGTH_LONG);


        // A Snackbar keeps one action, the last one set: "yes" opens the gateway settings.
        snackbar.setAction(R.string.no, new MainBackListener(this));

        snackbar.setAction(R.string.yes, new MainAddListener(this));

        snackbar.show();
    }

    /**
     * A new ExitDialog is built on every back press, replacing the one held in exitDialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // the exit dialog handles back; the drawer is only used if the dialog fails
        try {
            exitDialog = new ExitDialog(this);
            exitDialog.show();
            // Made non-cancelable, so back presses and outside touches do not close it; when it is
            // dismissed, MainExitListener gets the event along with this activity.
            exitDialog.setCancelable(false);
            exitDialog.setOnDismissListener(new MainExitListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Reached only if the dialog threw: an open drawer is closed first, otherwise the
            // default back action runs.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * Each of the five known menu ids starts its screen, and any other id starts nothing. In every
     * case the drawer closes and true is returned, which marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent intent;

        if (id == R.id.nav_setting) {
            intent = new Intent(MainActivity.this, MainSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_about) {
            intent = new Intent(MainActivity.this, AboutUsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_add) {
            // Started without the "context" extra that MainSettingActivity adds when it opens the
            // same screen.
            intent = new Intent(MainActivity.this, ActivityAdd.class);
            startActivity(intent);
        } else if (id == R.id.nav_language) {
            intent = new Intent(MainActivity.this, ActivityLanguage.class);
            startActivity(intent);
        } else if (id == R.id.nav_custom_code) {
            intent = new Intent(MainActivity.this, CustomCodeActivity.class);
            startActivity(intent);

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * setContentView must come before the init calls, since each of them looks up views by id. The
     * zero arguments turn off the animation of the transition into this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        overridePendingTransition(0, 0);
        // The permission request does not block, and initWifiSwitch runs straight after it.
        requestNetworkPermissions();
        initWifiSwitch();

    }
}
