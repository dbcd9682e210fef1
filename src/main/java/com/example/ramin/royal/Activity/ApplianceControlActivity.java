/*
 * Shows saved appliances in a two-column staggered grid. The list is read from the
 * "appliance_list" preference as Gson JSON of a DeviceList. addAppliance appends an item to the
 * stored list and restarts the screen. onPause writes the appliances list back as JSON when it is
 * not empty, so the restarted screen loads the new item. The public static adapter is replaced
 * whenever the list is rebuilt and cleared in onDestroy.
 */
package com.example.ramin.royal.Activity;

import com.google.gson.Gson;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import app.device.control.ApplianceControlAdapter;
import app.dialog.AddApplianceControlDialog;
import app.model.DeviceItem;
import app.model.DeviceList;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class ApplianceControlActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so other classes can reach the current adapter; it holds this activity as its
     * context.
     */
    public static ApplianceControlAdapter adapter;
    List<DeviceItem> appliances;
    ImageView addButton;
    RecyclerView recyclerView;
    private PrefsHelper prefs;
    /**
     * address, name and command carry the restored dialog's texts. wifiState is read from prefs
     * and passed to every adapter built here.
     */
    String address = "", name = "", command = "", wifiState;
    int picIndex = 0;

    /**
     * When the "dialog_is_open" extra is true, the add dialog is reopened with restore set, with
     * the texts and picIndex taken from the intent.
     */
    private void openAddDialogFromExtras() {
        // Read on every start, even when the dialog is not reopened; the default is 0.
        picIndex = getIntent().getIntExtra("id", 0);
        Boolean isDialogOpen = getIntent().getBooleanExtra("dialog_is_open", false);
        if (isDialogOpen) {
            address = getIntent().getStringExtra("address");
            command = getIntent().getStringExtra("command");
            name = getIntent().getStringExtra("name");
            AddApplianceControlDialog addApplianceControlDialog = new AddApplianceControlDialog();
            addApplianceControlDialog.name = name;
            addApplianceControlDialog.command = command;
            addApplianceControlDialog.address = address;
            addApplianceControlDialog.restore = true;
            addApplianceControlDialog.picIndex = picIndex;
            addApplianceControlDialog.show(getFragmentManager(), "Add Channel");
        }
    }

    private void bindAddButton() {
        addButton = (ImageView) findViewById(R.id.iv_add_ac_activity);
        addButton.setOnClickListener(this);
    }

    /**
     * On the call from loadAppliances, appliances is still null, so the recycler gets whatever the
     * static adapter already holds: one from an earlier screen, or null.
     */
    private void setupRecyclerView() {
        if (appliances != null) {
            adapter = new ApplianceControlAdapter(ApplianceControlActivity.this, appliances, wifiState);
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_ac);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new ApplianceControlBackListener(ApplianceControlActivity.this));
    }

    /**
     * The recycler is set up first so that recyclerView exists for setAdapter below. Gson returns
     * null for an empty string, so with nothing stored the list stays as set by setupRecyclerView.
     */
    private void loadAppliances() {
        setupRecyclerView();
        prefs = new PrefsHelper(this);
        Gson jsonConverter = new Gson();
        wifiState = prefs.getString("wifi_state", "");
        String json = prefs.getString("appliance_list", "");
        DeviceList deviceList = jsonConverter.fromJson(json, DeviceList.class);
        List<DeviceItem> list = new ArrayList<>();
        if (deviceList != null) {
            // Copies the stored items into a fresh list for the new adapter.
            for (int i = 0; i < deviceList.getItems().size(); i++) {
                list.add(deviceList.getItems().get(i));
            }
            if (list.size() > 0) {
                adapter = new ApplianceControlAdapter(ApplianceControlActivity.this, list, wifiState);
                recyclerView.setAdapter(adapter);
            }
        }
        // appliances is reset to empty after loading, so onPause saves nothing unless addAppliance
        // runs.
        appliances = new ArrayList<>();
        setupToolbar();
    }

    /**
     * Builds the list as stored items plus the new one. For example, 3 stored items give
     * appliances 4. With nothing stored, the item is added to appliances alone. The screen is then
     * restarted; this instance's onPause runs before the new one is created, so the JSON is saved
     * first.
     */
    public void addAppliance(DeviceItem newAppliance) {
        if (appliances == null) {
            appliances = new ArrayList<DeviceItem>();
        }
        prefs = new PrefsHelper(this);
        Gson jsonConverter = new Gson();
        String json = prefs.getString("appliance_list", "");
        DeviceList deviceList = jsonConverter.fromJson(json, DeviceList.class);
        List<DeviceItem> listItems = new ArrayList<>();
        if (deviceList != null && deviceList.getItems().size() > 0) {
            for (int i = 0; i < deviceList.getItems().size(); i++) {
                listItems.add(deviceList.getItems().get(i));
            }
            listItems.add(newAppliance);
            adapter = new ApplianceControlAdapter(ApplianceControlActivity.this, listItems, wifiState);
            recyclerView.setAdapter(adapter);
            appliances = listItems;
        }
        // Only true when the stored list was absent or empty, because the branch above otherwise
        // filled listItems.
        if (listItems.size() <= 0) {
            appliances.add(newAppliance);
            adapter = new ApplianceControlAdapter(ApplianceControlActivity.this, appliances, wifiState);
            recyclerView.setAdapter(adapter);
        }
        Intent intent = new Intent(ApplianceControlActivity.this, ApplianceControlActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_ac_activity:
                // Opened with no preset fields, unlike the restored dialog in
                // openAddDialogFromExtras.
                AddApplianceControlDialog addApplianceControlDialog = new AddApplianceControlDialog();
                addApplianceControlDialog.show(getFragmentManager(), "Add Channel");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliance_control);

        // Loading comes before openAddDialogFromExtras so the grid exists when the dialog opens.
        loadAppliances();
        bindAddButton();
        openAddDialogFromExtras();
    }

    @Override
    protected void onPause() {
        super.onPause();
        prefs = new PrefsHelper(this);
        DeviceList deviceList = new DeviceList();
        // An empty list leaves the previously stored JSON unchanged.
        if (appliances.size() > 0) {
            deviceList.setItems(appliances);
            Gson converter = new Gson();
            String json = converter.toJson(deviceList);
            prefs.putString("appliance_list", json);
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
