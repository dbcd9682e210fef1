/*
 * Follows the same flow as MonitorActivity, but for music devices stored under the "music_list"
 * preference. onCreate shows the stored list in a two-column grid, wires the add button and may
 * reopen the add dialog from intent extras. addMusic appends a device to the stored list and
 * restarts the screen, and onPause writes musicList back only when it is non-empty. The public
 * static musicAdapter is replaced on each load or add, and onDestroy clears it if this screen
 * still shows it.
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

import app.dialog.AddMusicAcDialog;
import app.model.DeviceItem;
import app.model.DeviceList;
import app.device.control.MusicAdapter;
import com.google.gson.Gson;

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends AppCompatActivity
        implements View.OnClickListener {

    List<DeviceItem> musicList;
    /**
     * Static, so it outlives one screen; a restarted MusicActivity finds the previous instance's
     * adapter here until it builds its own.
     */
    public static MusicAdapter musicAdapter;


    RecyclerView musicRecyclerView;
    ImageView addButton;
    private PrefsHelper appPrefs;
    /**
     * Set from "wifi_state", with an empty default, in loadMusicList and passed to every
     * MusicAdapter built here.
     */
    String wifiState;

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
            AddMusicAcDialog addMusicAcDialog = new AddMusicAcDialog();
            addMusicAcDialog.address = address;
            addMusicAcDialog.command = command;
            addMusicAcDialog.name = name;
            addMusicAcDialog.picIndex = picIndex;
            addMusicAcDialog.restoreState = true;
            addMusicAcDialog.show(getFragmentManager(), "Add Channel");
        }
    }

    private void initAddButton() {
        addButton = (ImageView) findViewById(R.id.iv_add_music_activity);
        addButton.setOnClickListener(this);
    }

    /**
     * Called before musicList or wifiState is assigned, so the first call builds no adapter and
     * attaches whatever the static field holds.
     */
    private void initRecyclerView() {
        if (musicList != null)
            musicAdapter = new MusicAdapter(this, musicList,wifiState);
        musicRecyclerView = (RecyclerView) findViewById(R.id.rv_music);
        musicRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        musicRecyclerView.setAdapter(musicAdapter);

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new MusicBackListener(this));
    }

    /**
     * Only a stored list with at least one item replaces the adapter. The copy loop gives the
     * adapter its own list rather than the parsed one.
     */
    private void loadMusicList() {
        initRecyclerView();

        appPrefs = new PrefsHelper(MusicActivity.this);

        Gson gson = new Gson();
        wifiState = appPrefs.getString("wifi_state", "");
        String jsonList = appPrefs.getString("music_list", "");

        DeviceList gottenList = gson.fromJson(jsonList, DeviceList.class);
        List<DeviceItem> deviceItems = new ArrayList<>();

        if (gottenList != null) {

            for (int i = 0; i < gottenList.getItems().size(); i++) {
                deviceItems.add(gottenList.getItems().get(i));
            }

            if (deviceItems.size() > 0) {
                musicAdapter = new MusicAdapter(this, deviceItems,wifiState);
                musicRecyclerView.setAdapter(musicAdapter);
            }
        }

        // Starts empty after each load, so onPause can save only what addMusic put here, never the
        // items just loaded.
        musicList = new ArrayList<>();

        initToolbar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appPrefs = new PrefsHelper(this);

        DeviceList musicList1 = new DeviceList();

        // Skipping the write for an empty list keeps the stored music list intact when nothing was
        // added.
        if (musicList.size() > 0) {
            musicList1.setItems(musicList);
            Gson gson = new Gson();
            String jsonMusicList = gson.toJson(musicList1);

            appPrefs.putString("music_list", jsonMusicList);
        }
    }



    /**
     * Reads "music_list" again and appends the device; for example, one stored item yields a
     * two-item list that becomes musicList. If nothing is stored, the device goes into musicList
     * on its own. startActivity and finish then replace this screen with a new one, which loads
     * the list this screen's onPause has saved.
     */
    public void addMusic(DeviceItem device) {
        if (musicList == null)
            musicList = new ArrayList<DeviceItem>();

        appPrefs = new PrefsHelper(MusicActivity.this);

        Gson gson = new Gson();

        String jsonList = appPrefs.getString("music_list", "");

        DeviceList gottenList = gson.fromJson(jsonList, DeviceList.class);
        List<DeviceItem> deviceItems = new ArrayList<>();

        if (gottenList != null && gottenList.getItems().size() > 0) {

            for (int i = 0; i < gottenList.getItems().size(); i++) {
                deviceItems.add(gottenList.getItems().get(i));
            }

            deviceItems.add(device);

            musicAdapter = new MusicAdapter(this, deviceItems,wifiState);

            musicRecyclerView.setAdapter(musicAdapter);

            musicList = deviceItems;
        }

        if(deviceItems.size()<=0){
            musicList.add(device);

            musicAdapter = new MusicAdapter(this, musicList,wifiState);

            musicRecyclerView.setAdapter(musicAdapter);
        }

        Intent intent = new Intent(this, MusicActivity.class);
        startActivity(intent);
        finish();
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add_music_activity) {
            AddMusicAcDialog addMusicAcDialog = new AddMusicAcDialog();
            addMusicAcDialog.show(getFragmentManager(), "Add Channel");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        loadMusicList();
        initAddButton();
        // Runs last, so the reopened dialog sits on top of the finished layout.
        readIntentExtras();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        // Besides ending this screen, the flags clear the task and start MainActivity afresh, so
        // the home counts are rebuilt.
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
        if (musicRecyclerView != null && musicRecyclerView.getAdapter() == musicAdapter) {
            musicAdapter = null;
        }
        super.onDestroy();
    }
}
