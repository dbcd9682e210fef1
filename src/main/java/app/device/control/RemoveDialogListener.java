/*
 * Dialog click handler that deletes a monitor entry. It removes the item at the chosen position
 * from both the saved "monitor_list" JSON and the adapter's in-memory items, then refreshes
 * MonitorActivity's adapter. The adapter and position are reached through the owner of the
 * DeleteMenuListener that created this handler.
 */
package app.device.control;

import com.google.gson.Gson;
import android.content.DialogInterface;

import com.example.ramin.royal.Activity.MonitorActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import app.model.DeviceItem;
import app.model.DeviceList;

import java.util.ArrayList;
import java.util.List;

class RemoveDialogListener implements DialogInterface.OnClickListener {
    final DeleteMenuListener owner;

    RemoveDialogListener(DeleteMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MonitorAdapter adapter = owner.owner.adapter;
        // Replaces the adapter's settings helper before reading, so the read below goes through a
        // fresh PrefsHelper.
        adapter.settings = new PrefsHelper(adapter.context);
        Gson jsonConverter = new Gson();
        String savedJson = owner.owner.adapter.settings.getString("monitor_list", "");
        DeviceList savedList = jsonConverter.fromJson(savedJson, DeviceList.class);
        List<DeviceItem> deviceItems = new ArrayList<>();
        // With no saved list, the handler returns before the in-memory list is touched, so neither
        // list changes.
        if (savedList == null || savedList.getItems().size() <= 0) {
            return;
        }
        for (int i = 0; i < savedList.getItems().size(); i++) {
            deviceItems.add(savedList.getItems().get(i));
        }
        // Removes by index; the saved list and adapter.items must line up, or the wrong entry is
        // deleted.
        deviceItems.remove(owner.owner.position);
        owner.owner.adapter.items.remove(owner.owner.position);
        DeviceList updatedList = new DeviceList();
        if (deviceItems.size() > 0) {
            updatedList.setItems(deviceItems);
            savedJson = jsonConverter.toJson(updatedList);
            owner.owner.adapter.settings.putString("monitor_list", savedJson);
        } else {
            // After the last entry is removed it saves an empty string, which Gson reads back as
            // null, and then the read path returns early.
            owner.owner.adapter.settings.putString("monitor_list", "");
        }
        MonitorActivity.monitorAdapter.notifyDataSetChanged();
    }
}
