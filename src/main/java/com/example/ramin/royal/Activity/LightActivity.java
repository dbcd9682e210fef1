/*
 * Lists the saved light entries in a two-column grid and adds new ones through AddLightDialog.
 * onCreate loads the JSON kept under "light_list" in PrefsHelper into the grid, connects the add
 * button, and brings back the dialog with earlier input when the intent carries it. addChannel
 * joins a new entry to the stored list and restarts the screen. onPause saves the in-memory list
 * under the same key, where the next instance finds it. The adapter is one static field shared by
 * every instance.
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

import app.device.control.LightAdapter;
import app.dialog.AddLightDialog;

import app.model.DeviceItem;
import app.model.DeviceList;

import com.google.gson.Gson;

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class LightActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * A new adapter replaces it on each load or add; onDestroy clears it only while the closing
     * screen's grid still points to it.
     */
    public static LightAdapter adapter;
    ImageView addButton;
    /**
     * Holds entries added in this session only: it is empty after loading, so onPause writes
     * nothing and stored entries stay unless addChannel has run.
     */
    List<DeviceItem> channels;
    String command = "";
    String name = "";
    String address = "";
    int picIndex = 0;
    RecyclerView recyclerView;
    private PrefsHelper prefs;
    /**
     * Taken from the "wifi_state" preference during loading and given to every adapter built
     * afterwards; null when setupRecyclerView runs.
     */
    String wifiState;

    /**
     * Runs after the grid is ready. With "dialog_is_open" true, the dialog's addressText,
     * commandText and nameText are set from the intent, along with the "id" picture index, and
     * restoreFlag marks it as restored; missing strings are null.
     */
    private void handleIntentExtras() {
        this.picIndex = getIntent().getIntExtra("id", 0);
        if (getIntent().getBooleanExtra("dialog_is_open", false)) {
            this.address = getIntent().getStringExtra("address");
            this.command = getIntent().getStringExtra("command");
            this.name = getIntent().getStringExtra("name");
            final AddLightDialog addLightDialog = new AddLightDialog();
            addLightDialog.addressText = this.address;
            addLightDialog.commandText = this.command;
            addLightDialog.nameText = this.name;
            addLightDialog.picIndex = this.picIndex;
            addLightDialog.restoreFlag = true;
            addLightDialog.show(getFragmentManager(), "Add Channel");
        }
    }

    private void bindAddButton() {
        this.addButton = (ImageView) findViewById(R.id.iv_add_light_activity);
        this.addButton.setOnClickListener(this);
    }

    /**
     * channels is unset when this runs, so the adapter branch is skipped and the grid begins with
     * the current static adapter until loading sets a new one.
     */
    private void setupRecyclerView() {
        if (this.channels != null) {
            this.adapter = new LightAdapter(this, this.channels, this.wifiState);
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_light);
        // Two spans, vertical.
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.recyclerView.setAdapter(this.adapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new LightBackListener(this));

    }

    /**
     * The grid must exist before the loaded adapter is attached, so it is built first. Stored
     * items are copied into a new list, and an adapter is created only when that list is
     * non-empty.
     */
    private void loadSavedChannels() {
        setupRecyclerView();
        prefs = new PrefsHelper(this);
        Gson jsonConverter = new Gson();
        this.wifiState = this.prefs.getString("wifi_state", "");
        DeviceList deviceList = jsonConverter.fromJson(
                this.prefs.getString("light_list", ""),
                DeviceList.class
        );
        List list = new ArrayList();
        if (deviceList != null) {
            for (int i = 0; i < deviceList.getItems().size(); i++) {
                list.add(deviceList.getItems().get(i));
            }
            if (list.size() > 0) {
                this.adapter = new LightAdapter(this, list, this.wifiState);
                this.recyclerView.setAdapter(this.adapter);
            }
        }
        this.channels = new ArrayList();
        setupToolbar();
    }

    /**
     * Gives the stored items plus the new one, e.g. 1 stored gives 2, which becomes channels; with
     * nothing stored, channels receives only the item. On restart, onPause runs on this screen
     * before the new one is created and saves channels, so the new screen loads the merged list.
     */
    public void addChannel(DeviceItem item) {
        if (this.channels == null) {
            this.channels = new ArrayList();
        }
        this.prefs = new PrefsHelper(this);
        DeviceList deviceList = new Gson().fromJson(
                this.prefs.getString("light_list", ""),
                DeviceList.class
        );
        List list = new ArrayList();
        int i;
        if (deviceList != null && deviceList.getItems().size() > 0) {
            for (i = 0; i < deviceList.getItems().size(); i++) {
                list.add(deviceList.getItems().get(i));
            }
            list.add(item);
            this.adapter = new LightAdapter(this, list, this.wifiState);
            this.recyclerView.setAdapter(this.adapter);
            this.channels = list;
        }
        // True only when nothing was stored, since the branch above always adds the item.
        if (list.size() <= 0) {
            this.channels.add(item);
            this.adapter = new LightAdapter(this, this.channels, this.wifiState);
            this.recyclerView.setAdapter(this.adapter);
        }
        startActivity(new Intent(this, LightActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back opens a fresh main screen and clears this task's stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_light_activity) {
            new AddLightDialog().show(getFragmentManager(), "Add Channel");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light);
        loadSavedChannels();
        bindAddButton();
        handleIntentExtras();
    }

    /**
     * Skips saving while channels is empty, so stored entries are never replaced by an empty list.
     */
    @Override
    protected void onPause() {
        super.onPause();
        prefs = new PrefsHelper(this);
        DeviceList deviceList = new DeviceList();
        if (channels.size() > 0) {
            deviceList.setItems(channels);
            String json = new Gson().toJson(deviceList);
            prefs.putString("light_list", json);
        }
    }

    /**
     * The static adapter keeps this screen as its context, so it is let go with the screen, unless
     * a newer screen has already put its own adapter there.
     */
    @Override
    protected void onDestroy() {
        if (recyclerView != null && recyclerView.getAdapter() == adapter) {
            adapter = null;
        }
        super.onDestroy();
    }
}
