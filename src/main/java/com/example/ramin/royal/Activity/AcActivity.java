/*
 * Shows saved AC device items, kept as JSON under ac_list in PrefsHelper, in a two-column
 * staggered grid, and adds new ones through AddAcDialog. onCreate sets the layout, loads the list,
 * wires the add button and, when the intent asks for it, reopens the dialog with the values the
 * intent carries. addChannel merges a new item with the stored list and restarts the screen, and
 * onPause writes channels back. The adapter sits in a static field shared by every instance of
 * this screen.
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

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import app.device.control.AcAdapter;
import app.dialog.AddAcDialog;
import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AcActivity
        extends AppCompatActivity
        implements View.OnClickListener
{
    public static AcAdapter adapter;

    ImageView addButton;

    /**
     * This is the list onPause saves; loadChannels resets it to empty, so it holds items only
     * after addChannel has run.
     */
    List<DeviceItem> channels;

    int picIndex = 0;

    String command = "";

    String name = "";

    String address = "";

    private PrefsHelper preferences;

    RecyclerView recyclerView;

    String wifiState;

    private void openAddDialogIfRequested()
    {
        // Read even when no dialog is restored, and defaults to 0 when the intent has no id.
        this.picIndex = getIntent().getIntExtra("id", 0);
        if (getIntent().getBooleanExtra("dialog_is_open", false))
        {
            this.address = getIntent().getStringExtra("address");
            this.command = getIntent().getStringExtra("command");
            this.name = getIntent().getStringExtra("name");
            AddAcDialog addAcDialog = new AddAcDialog();
            addAcDialog.address = this.address;
            addAcDialog.command = this.command;
            addAcDialog.name = this.name;
            addAcDialog.picIndex = this.picIndex;
            // Marks the dialog as rebuilt from the intent values above, rather than opened blank
            // as onClick does.
            addAcDialog.restore = true;
            addAcDialog.show(getFragmentManager(), "Add Channel");
        }
    }

    private void initAddButton()
    {
        this.addButton = ((ImageView)findViewById(R.id.iv_add_ac_activity));
        this.addButton.setOnClickListener(this);
    }

    private void initRecyclerView()
    {
        // On a fresh instance channels is still null here, so no adapter is built and the grid
        // gets whatever the static field holds, which may be null or an adapter left by an earlier
        // instance.
        if (this.channels != null) {
            adapter = new AcAdapter(this, this.channels, this.wifiState);
        }
        this.recyclerView = ((RecyclerView)findViewById(R.id.rv_ac));
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.recyclerView.setAdapter(adapter);
    }

    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new AcToMainListener(this));
    }

    private void loadChannels()
    {
        initRecyclerView();
        this.preferences = new PrefsHelper(this);
        Gson converter = new Gson();
        this.wifiState = this.preferences.getString("wifi_state", "");
        // Gson returns null for the empty default string, which is why the result is null-checked
        // before use.
        DeviceList deviceList = converter.fromJson(preferences.getString("ac_list", ""), DeviceList.class);
        List items = new ArrayList();
        if (deviceList != null)
        {
            for (int i = 0; i < deviceList.getItems().size(); i++) {
                items.add(deviceList.getItems().get(i));
            }
            if (items.size() > 0)
            {
                adapter = new AcAdapter(this, items, this.wifiState);
                this.recyclerView.setAdapter(adapter);
            }
        }
        // Reset after the grid is filled, so the loaded items live only in the adapter until
        // addChannel rebuilds the list.
        this.channels = new ArrayList();
        initToolbar();
    }

    public void addChannel(DeviceItem deviceItem)
    {
        if (this.channels == null) {
            this.channels = new ArrayList();
        }
        this.preferences = new PrefsHelper(this);
        DeviceList deviceList = new Gson().fromJson(this.preferences
                .getString("ac_list", ""), DeviceList.class);
        List items = new ArrayList();
        // Example: two saved items give a list of three with the new item last, and channels takes
        // that list.
        if ((deviceList != null) && (deviceList.getItems().size() > 0))
        {
            for (int i = 0; i < deviceList.getItems().size(); i++) {
                items.add(deviceList.getItems().get(i));
            }
            items.add(deviceItem);
            adapter = new AcAdapter(this, items, this.wifiState);
            this.recyclerView.setAdapter(adapter);
            this.channels = items;
        }
        // Reached when nothing was saved; channels is then the empty list from loadChannels, so it
        // becomes just the new item.
        if (items.size() <= 0)
        {
            this.channels.add(deviceItem);
            adapter = new AcAdapter(this, this.channels, this.wifiState);
            this.recyclerView.setAdapter(adapter);
        }
        // Finishing runs onPause, which stores channels before the new instance's onCreate reads
        // ac_list again.
        startActivity(new Intent(this, AcActivity.class));
        finish();
    }

    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        // Clears the task so the main screen is left as its only activity instead of stacking on
        // top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_add_ac_activity:
                new AddAcDialog().show(getFragmentManager(), "Add Channel");
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac);
        loadChannels();
        initAddButton();
        openAddDialogIfRequested();
    }

    protected void onPause()
    {
        super.onPause();
        this.preferences = new PrefsHelper(this);
        final DeviceList deviceList = new DeviceList();
        // Skipped when the list is empty, so leaving the screen without adding anything keeps the
        // stored list instead of erasing it.
        if (this.channels.size() > 0)
        {
            deviceList.setItems(this.channels);
            String json = new Gson().toJson(deviceList);
            this.preferences.putString("ac_list", json);
        }
    }

    /**
     * The static adapter keeps this screen as its context, so it is let go with the screen, unless
     * a newer screen has already put its own adapter there.
     */
    @Override
    protected void onDestroy()
    {
        if (recyclerView != null && recyclerView.getAdapter() == adapter)
        {
            adapter = null;
        }
        super.onDestroy();
    }
}
