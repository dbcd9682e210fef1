/*
 * Shows scenes in a two-column grid and adds new ones through AddSceneAcDialog. Scenes are stored
 * in preferences as Gson JSON under "scene_list". onCreate builds the screen, binds the add
 * button, and can reopen the dialog with fields carried in the intent. addScene merges the new
 * item with the stored list, keeps the result in sceneList and relaunches the screen. onPause
 * writes sceneList back to preferences, and the relaunched screen reads it in init. The adapter
 * lives in a static field that every instance of this screen shares.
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

import app.device.control.SceneListAdapter;
import app.dialog.AddSceneAcDialog;
import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SceneActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * name, address, command and picIndex hold values taken from the launching intent, which
     * openDialogFromIntent copies into a restored dialog.
     */
    String name = "";
    String address = "";
    String command = "";
    int picIndex = 0;
    PrefsHelper prefs;
    String wifiState;
    ImageView addButton;
    RecyclerView sceneRecycler;
    /**
     * This is the list onPause saves. init resets it to empty, so it only holds items once
     * addScene has run in this instance.
     */
    List<DeviceItem> sceneList;
    public static SceneListAdapter sceneAdapter;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_add_scene_activity) {
            AddSceneAcDialog dialog = new AddSceneAcDialog();
            dialog.show(getFragmentManager(), "Add Channel");
        }
    }

    /**
     * picIndex is read from the intent every time. The other fields are read only when
     * "dialog_is_open" is true, and restoring=true tells the dialog its fields come pre-filled.
     */
    private void openDialogFromIntent() {
        picIndex = getIntent().getIntExtra("id", 0);
        boolean is_open = getIntent().getBooleanExtra("dialog_is_open", false);
        if (is_open) {
            address = getIntent().getStringExtra("address");
            command = getIntent().getStringExtra("command");
            name = getIntent().getStringExtra("name");
            AddSceneAcDialog dialog = new AddSceneAcDialog();

            dialog.name = name;
            dialog.address = address;
            dialog.command = command;
            dialog.picIndex = picIndex;
            dialog.restoring = true;

            dialog.show(getFragmentManager(), "Add Channel");
        }
    }

    private void bindAddButton() {
        addButton = (ImageView) findViewById(R.id.iv_add_scene_activity);
        addButton.setOnClickListener(this);
    }

    /**
     * On the first call from init, sceneList is still null and wifiState is not yet loaded. The
     * grid therefore receives whatever the static adapter already holds, which may be one left by
     * an earlier instance or null.
     */
    private void setupRecycler() {
        if (sceneList != null) {
            sceneAdapter = new SceneListAdapter(this, sceneList, wifiState);
        }
        sceneRecycler = (RecyclerView) findViewById(R.id.rv_scene);
        // Two columns.
        sceneRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        sceneRecycler.setAdapter(sceneAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new SceneBackListener(this));
    }

    /**
     * The recycler is set up first so that sceneRecycler exists before a loaded adapter is
     * attached to it. If parsing the stored JSON yields null, nothing is loaded and the adapter
     * from setupRecycler stays in place.
     */
    private void init() {
        setupRecycler();
        prefs = new PrefsHelper(this);
        Gson converter = new Gson();

        wifiState = prefs.getString("wifi_state", "");
        DeviceList deviceList = converter.fromJson(prefs.getString("scene_list",""), DeviceList.class);
        List<DeviceItem> deviceItemList = new ArrayList<>();
        if (deviceList != null) {
            for (int i = 0; i < deviceList.getItems().size(); i++) {
                deviceItemList.add(deviceList.getItems().get(i));
            }
            // A new adapter is built only for a non-empty stored list, so an empty stored list
            // leaves the grid as setupRecycler left it.
            if (deviceItemList.size() > 0) {
                sceneAdapter = new SceneListAdapter(this, deviceItemList, wifiState);
                sceneRecycler.setAdapter(sceneAdapter);
            }
        }
        sceneList = new ArrayList<>();
        setupToolbar();
    }

    /**
     * Example: if three scenes are stored, the loop copies all three and appends the item, giving
     * four; the adapter is rebuilt and sceneList becomes that four-item list. If nothing is
     * stored, or the stored list is empty, deviceItemList stays empty and the item is added to
     * sceneList instead. The relaunch that follows works because this instance's onPause saves
     * sceneList before the new instance's onCreate reads "scene_list".
     */
    public void addScene(DeviceItem item) {
        if (sceneList == null) {
            sceneList = new ArrayList<>();
        }
        prefs = new PrefsHelper(this);
        Gson converter = new Gson();
        DeviceList deviceList = converter.fromJson(prefs.getString("scene_list",""), DeviceList.class);
        List<DeviceItem> deviceItemList = new ArrayList<>();
        if (deviceList != null) {
            if (deviceList.getItems().size() > 0) {
                for (int i = 0; i < deviceList.getItems().size(); i++) {
                    deviceItemList.add(deviceList.getItems().get(i));
                }
                deviceItemList.add(item);
                sceneAdapter = new SceneListAdapter(this, deviceItemList, wifiState);
                sceneRecycler.setAdapter(sceneAdapter);
                sceneList = deviceItemList;
            }
        }
        // This branch also covers a null parse result, because deviceItemList is still empty at
        // this point.
        if (deviceItemList.size() <= 0) {
            sceneList.add(item);
            sceneAdapter = new SceneListAdapter(this, sceneList, wifiState);
            sceneRecycler.setAdapter(sceneAdapter);
        }

        // Reload the screen so the saved list is shown
        startActivity(new Intent(this, SceneActivity.class));
        finish();
    }

    /**
     * super.onBackPressed finishes this screen. MainActivity is then started with a cleared task,
     * so it becomes the only screen left.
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
     * init must run after setContentView because it looks up views. The restored dialog is shown
     * last, once the list and button are ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        init();
        bindAddButton();
        openDialogFromIntent();
    }

    /**
     * Saving only a non-empty list means that pausing without any addScene call leaves the stored
     * "scene_list" unchanged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        prefs = new PrefsHelper(this);
        DeviceList scene = new DeviceList();
        if (sceneList.size() > 0) {
            scene.setItems(sceneList);
            Gson converter = new Gson();
            String jsonScene = converter.toJson(scene);
            prefs.putString("scene_list", jsonScene);
        }
    }

    /**
     * The static adapter keeps this screen as its context, so it is let go with the screen, unless
     * a newer screen has already put its own adapter there.
     */
    @Override
    protected void onDestroy() {
        if (sceneRecycler != null && sceneRecycler.getAdapter() == sceneAdapter) {
            sceneAdapter = null;
        }
        super.onDestroy();
    }
}
