/*
 * Shows security devices in a two-column grid and adds new ones through AddSecurityAcDialog. The
 * devices are stored in preferences as Gson JSON under "security_list". onCreate builds the
 * screen, binds the add button, and can reopen the dialog with fields carried in the intent.
 * addSecurity merges the new item with the stored list, keeps the result in securityList and
 * relaunches the screen. onPause persists securityList, and the new instance reads it back in
 * init. The adapter is a static field shared by every instance of this screen.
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

import app.device.control.SecurityAdapter;
import app.dialog.AddSecurityAcDialog;
import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SecurityActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * name, address, command and picIndex hold values from the launching intent, which
     * openDialogFromIntent copies into a restored dialog.
     */
    String name = "";
    String address = "";
    String command = "";
    int picIndex = 0;
    PrefsHelper prefs;
    String wifiState;
    ImageView addButton;
    /**
     * This is the list onPause saves. init resets it to empty, so it only gains items through
     * addSecurity in this instance.
     */
    List<DeviceItem> securityList;
    RecyclerView securityRecycler;
    public static SecurityAdapter securityAdapter;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_add_security_activity) {
            AddSecurityAcDialog dialog = new AddSecurityAcDialog();
            dialog.show(getFragmentManager(), "Add Channel");
        }
    }

    /**
     * picIndex is read every time. The remaining extras are read only when "dialog_is_open" is
     * true, and restoring=true marks the dialog's fields as pre-filled.
     */
    private void openDialogFromIntent() {
        picIndex = getIntent().getIntExtra("id", 0);
        boolean is_open = getIntent().getBooleanExtra("dialog_is_open", false);
        if (is_open) {
            address = getIntent().getStringExtra("address");
            command = getIntent().getStringExtra("command");
            name = getIntent().getStringExtra("name");
            AddSecurityAcDialog dialog = new AddSecurityAcDialog();

            dialog.name = name;
            dialog.address = address;
            dialog.command = command;
            dialog.picIndex = picIndex;
            dialog.restoring = true;

            dialog.show(getFragmentManager(), "Add Channel");
        }
    }

    private void bindAddButton() {
        addButton = (ImageView) findViewById(R.id.iv_add_security_activity);
        addButton.setOnClickListener(this);
    }

    /**
     * When init calls this, securityList is still null and wifiState is not yet read. The grid
     * therefore gets whatever the static adapter currently holds, possibly one from an earlier
     * instance or null.
     */
    private void setupRecycler() {
        if (securityList != null)
            securityAdapter = new SecurityAdapter(this, securityList, wifiState);
        securityRecycler = (RecyclerView) findViewById(R.id.rv_security);
        // Two columns.
        securityRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        securityRecycler.setAdapter(securityAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new SecurityBackListener(this));
    }

    /**
     * setupRecycler runs first so securityRecycler exists before a loaded adapter is attached to
     * it. If the stored JSON parses to null, nothing is loaded and the existing adapter stays.
     */
    private void init() {
        setupRecycler();
        prefs = new PrefsHelper(this);
        Gson converter = new Gson();

        wifiState = prefs.getString("wifi_state", "");
        DeviceList deviceList = converter.fromJson(prefs.getString("security_list",""), DeviceList.class);
        List<DeviceItem> deviceItemList = new ArrayList<>();
        if (deviceList != null) {
            for (int i = 0; i < deviceList.getItems().size(); i++) {
                deviceItemList.add(deviceList.getItems().get(i));
            }
            // An empty stored list creates no new adapter, so the grid stays as setupRecycler left
            // it.
            if (deviceItemList.size() > 0) {
                securityAdapter = new SecurityAdapter(this, deviceItemList, wifiState);
                securityRecycler.setAdapter(securityAdapter);
            }
        }
        securityList = new ArrayList<>();
        setupToolbar();
    }

    /**
     * Example: with two stored devices, both are copied and the item is appended, giving three;
     * the adapter is rebuilt on that list and securityList points to it. If nothing is stored, or
     * the stored list is empty, deviceItemList stays empty and the item goes into securityList.
     * The relaunch depends on this instance's onPause writing "security_list" before the new
     * instance reads it in onCreate.
     */
    public void addSecurity(DeviceItem item) {
        if (securityList == null) {
            securityList = new ArrayList<>();
        }
        prefs = new PrefsHelper(this);
        Gson converter = new Gson();
        DeviceList deviceList = converter.fromJson(prefs.getString("security_list",""), DeviceList.class);
        List<DeviceItem> deviceItemList = new ArrayList<>();
        if (deviceList != null) {
            if (deviceList.getItems().size() > 0) {
                for (int i = 0; i < deviceList.getItems().size(); i++) {
                    deviceItemList.add(deviceList.getItems().get(i));
                }
                deviceItemList.add(item);
                securityAdapter = new SecurityAdapter(this, deviceItemList, wifiState);
                securityRecycler.setAdapter(securityAdapter);
                securityList = deviceItemList;
            }
        }
        // A null parse result also lands here, since deviceItemList has received no items.
        if (deviceItemList.size() <= 0) {
            securityList.add(item);
            securityAdapter = new SecurityAdapter(this, securityList, wifiState);
            securityRecycler.setAdapter(securityAdapter);
        }

        // Reload the screen so the saved list is shown
        startActivity(new Intent(this, SecurityActivity.class));
        finish();
    }

    /**
     * super.onBackPressed finishes this screen. MainActivity is then started with a cleared task,
     * so it becomes the only screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * init looks up views and so must follow setContentView. The dialog is restored only after the
     * list and add button are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        init();
        bindAddButton();
        openDialogFromIntent();
    }

    /**
     * An empty list is never written, so pausing without any addSecurity call keeps the previously
     * stored "security_list".
     */
    @Override
    protected void onPause() {
        super.onPause();
        prefs = new PrefsHelper(this);
        DeviceList security = new DeviceList();
        if (securityList.size() > 0) {
            security.setItems(securityList);
            Gson converter = new Gson();
            String jsonScene = converter.toJson(security);
            prefs.putString("security_list", jsonScene);
        }
    }

    /**
     * The static adapter keeps this screen as its context, so it is let go with the screen, unless
     * a newer screen has already put its own adapter there.
     */
    @Override
    protected void onDestroy() {
        if (securityRecycler != null && securityRecycler.getAdapter() == securityAdapter) {
            securityAdapter = null;
        }
        super.onDestroy();
    }
}
