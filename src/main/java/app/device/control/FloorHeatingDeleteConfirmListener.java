/*
 * Removes one device after the user confirms. It deletes the row's index from the stored
 * floor_list JSON and from the adapter's list, writes the list back and refreshes the view. Both
 * lists must share indexes for the same device to disappear from each.
 */
package app.device.control;

import android.content.DialogInterface;

import com.example.ramin.royal.Activity.FloorHeatingActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

class FloorHeatingDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteMenuItemListener menuListener;

    FloorHeatingDeleteConfirmListener(DeleteMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // update list
        this.menuListener.clickListener.adapter.prefs = new PrefsHelper(this.menuListener.clickListener.adapter.context);
        Gson jsonConverter = new Gson();
        String jsonItemList = this.menuListener.clickListener.adapter.prefs.getString("floor_list", "");
        // When floor_list is absent, parses to null or holds no items, nothing is removed and
        // neither list changes.
        DeviceList deviceList = jsonConverter.fromJson(jsonItemList, DeviceList.class);

        List<DeviceItem> deviceItemList = new ArrayList<>();

        if (deviceList != null) {
            if (deviceList.getItems().size() > 0) {
                for (int j = 0; j < deviceList.getItems().size(); j++) {
                    deviceItemList.add(deviceList.getItems().get(j));
                }

                // remove(int) deletes by index: deleting position 1 from three items leaves two in
                // both lists. A position past the end throws IndexOutOfBoundsException.
                deviceItemList.remove(this.menuListener.clickListener.position);
                this.menuListener.clickListener.adapter.devices.remove(this.menuListener.clickListener.position);

                DeviceList newDeviceList = new DeviceList();
                // An emptied list is stored as an empty string instead of an empty JSON object.
                if (deviceItemList.size() > 0) {
                    newDeviceList.setItems(deviceItemList);
                    String updatedJson = jsonConverter.toJson(newDeviceList);
                    this.menuListener.clickListener.adapter.prefs.putString("floor_list", updatedJson);
                } else {
                    this.menuListener.clickListener.adapter.prefs.putString("floor_list", "");
                }
                // Refreshes through the activity's static adapter, which rebinds the rows so the
                // remaining listeners get updated positions.
                FloorHeatingActivity.adapter.notifyDataSetChanged();
            }
        }
    }
}
