/*
 * Shows a three-column grid for picking a picture. The command, device name, address and calling
 * activity name are taken from the launching intent and handed to PicSelectAdapter, which is left
 * to act on the choice.
 */
package com.example.ramin.royal.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.device.control.PicSelectAdapter;

import com.example.ramin.royal.R;

public class SetPicActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    PicSelectAdapter adapter;
    String activityName;
    String address;
    String command;
    String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pic);
        initView();
    }

    private void initView() {
        setupAdapter();
    }

    /**
     * Each extra is null if the launching intent did not supply it. The values are passed to the
     * adapter unchanged, so whatever screen started this one decides what they contain.
     */
    private void setupAdapter() {
        command = getIntent().getStringExtra("command");
        deviceName = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        activityName = getIntent().getStringExtra("activity_name");
        recyclerView = (RecyclerView) findViewById(R.id.rv_set_pic_activity);
        adapter = new PicSelectAdapter(this, activityName, address, command, deviceName);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }
}
