/*
 * Shows and adds monitor devices kept as a JSON DeviceList under the "monitor_list" preference.
 * onCreate loads the stored list into a two-column grid, wires the add button and, if the starting
 * intent asks for it, reopens the add dialog with its earlier texts. addMonitor appends a device
 * to the stored list and restarts the screen, and onPause writes the in-memory monitorList back
 * only when it holds items. The adapter lives in a public static field that is replaced on each
 * load or add and cleared in onDestroy.
 */
package com.example.ramin.royal.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import app.dialog.AddMonitorAcDialog;
import app.model.DeviceItem;
import app.model.DeviceList;
import app.device.control.MonitorAdapter;
import com.google.gson.Gson;

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class MonitorActivity extends AppCompatActivity
        implements View.OnClickListener {

    List<DeviceItem> monitorList;
    /**
     * Static, so a restarted screen sees the adapter its previous instance left here until it
     * builds its own.
     */
    public static MonitorAdapter monitorAdapter;


    RecyclerView monitorRecyclerView;
    ImageView addButton;
    private PrefsHelper appPrefs;
    /**
     * Read from "wifi_state" with an empty default, where MainActivity uses "wifi", and handed to
     * every adapter this screen builds.
     */
    String wifiState;

    /**
     * Texts restored into the add dialog when the screen is started in order to reopen it.
     */
    String address = "", name = "", command = "";
    int picIndex = 0;

    /**
     * When started with "dialog_is_open", the add dialog is reopened in restore mode, with
     * picIndex from the "id" extra (default 0) and the texts from "address", "command" and "name".
     */
    private void readIntentExtras() {
        picIndex = getIntent().getIntExtra("id",0);
        if (getIntent().getBooleanExtra("dialog_is_open", false)) {
            address = getIntent().getStringExtra("address");
            command = getIntent().getStringExtra("command");
            name = getIntent().getStringExtra("name");
            AddMonitorAcDialog addMonitorAcDialog = new AddMonitorAcDialog();
            addMonitorAcDialog.address = address;
            addMonitorAcDialog.command = command;
            addMonitorAcDialog.name = name;
            addMonitorAcDialog.picIndex = picIndex;
            addMonitorAcDialog.restoreState = true;
            addMonitorAcDialog.show(getFragmentManager(), "Add Channel");
        }
    }

    private void initAddButton() {
        addButton = (ImageView) findViewById(R.id.iv_add_monitor_activity);
        addButton.setOnClickListener(this);
    }

    /**
     * On the first call from loadMonitorList, monitorList is still null, so no adapter is built
     * here. The grid gets its layout and whatever adapter the static field holds, which may be
     * null.
     */
    private void initRecyclerView() {
        if (monitorList != null)
            monitorAdapter = new MonitorAdapter(this, monitorList,wifiState);
        monitorRecyclerView = (RecyclerView) findViewById(R.id.rv_monitor);
        monitorRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        monitorRecyclerView.setAdapter(monitorAdapter);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new MonitorBackListener(this));
    }

    /**
     * Stored items are copied into a fresh list, and the adapter is replaced only when there is at
     * least one. An empty or missing list leaves the adapter that initRecyclerView set.
     */
    private void loadMonitorList() {
        initRecyclerView();

        appPrefs = new PrefsHelper(MonitorActivity.this);

        Gson gson = new Gson();
        wifiState = appPrefs.getString("wifi_state", "");
        String jsonList = appPrefs.getString("monitor_list", "");

        DeviceList gottenList = gson.fromJson(jsonList, DeviceList.class);
        List<DeviceItem> deviceItems = new ArrayList<>();

        if (gottenList != null) {

            for (int i = 0; i < gottenList.getItems().size(); i++) {
                deviceItems.add(gottenList.getItems().get(i));
            }

            if (deviceItems.size() > 0) {
                monitorAdapter = new MonitorAdapter(this, deviceItems,wifiState);
                monitorRecyclerView.setAdapter(monitorAdapter);
            }
        }

        // Reset after loading, because the stored items live only in the adapter; onPause writes
        // nothing until addMonitor fills this list.
        monitorList = new ArrayList<>();

        initToolbar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appPrefs = new PrefsHelper(this);

        DeviceList deviceList = new DeviceList();

        // An empty monitorList leaves the stored JSON as it is. For example, after addMonitor with
        // two stored devices plus one new device, all three are written.
        if (monitorList.size() > 0) {
            deviceList.setItems(monitorList);
            Gson gson = new Gson();
            String jsonList = gson.toJson(deviceList);

            appPrefs.putString("monitor_list", jsonList);
        }
    }



    /**
     * Rebuilds the list from preferences, not from the adapter. With two stored devices,
     * deviceItems ends with three and becomes monitorList; with none stored, the device is added
     * to monitorList on its own. The screen then restarts itself: this instance's onPause saves
     * monitorList before the new instance's onCreate reads the key, so the new grid shows the
     * added device.
     */
    public void addMonitor(DeviceItem device) {
        if (monitorList == null)
            monitorList = new ArrayList<DeviceItem>();

        appPrefs = new PrefsHelper(MonitorActivity.this);

        Gson gson = new Gson();

        String jsonList = appPrefs.getString("monitor_list", "");

        DeviceList gottenList = gson.fromJson(jsonList, DeviceList.class);
        List<DeviceItem> deviceItems = new ArrayList<>();

        if (gottenList != null && gottenList.getItems().size() > 0) {

            for (int i = 0; i < gottenList.getItems().size(); i++) {
                deviceItems.add(gottenList.getItems().get(i));
            }

            deviceItems.add(device);

            monitorAdapter = new MonitorAdapter(this, deviceItems,wifiState);

            monitorRecyclerView.setAdapter(monitorAdapter);

            monitorList = deviceItems;
        }

        if(deviceItems.size()<=0){
            monitorList.add(device);

            monitorAdapter = new MonitorAdapter(this, monitorList,wifiState);

            monitorRecyclerView.setAdapter(monitorAdapter);
        }

        Intent intent = new Intent(this, MonitorActivity.class);
        startActivity(intent);
        finish();
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_monitor_activity) {
            AddMonitorAcDialog addMonitorAcDialog = new AddMonitorAcDialog();
            addMonitorAcDialog.show(getFragmentManager(), "Add Channel");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);

        loadMonitorList();
        initAddButton();
        // Runs last so the reopened dialog appears over a fully built screen.
        readIntentExtras();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task leaves a fresh MainActivity as the task's only screen, and its
        // onCreate recounts the home tiles from the stored lists.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The static adapter keeps this screen as its context, so it is let go with the screen, unless
     * a newer screen has already put its own adapter there.
     */
    @Override
    protected void onDestroy() {
        if (monitorRecyclerView != null && monitorRecyclerView.getAdapter() == monitorAdapter) {
            monitorAdapter = null;
        }
        super.onDestroy();
    }
}
