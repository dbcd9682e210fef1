/*
 * Positive-button handler of the appliance delete dialog. It removes the item at the chosen
 * position from both the stored appliance_list JSON and the adapter's items. It then saves the
 * list, or an empty string once the list is empty, and refreshes the activity's list.
 */
package app.device.control;

import android.content.DialogInterface;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import com.example.ramin.royal.Activity.ApplianceControlActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

class ApplianceDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ApplianceDeleteMenuListener owner;

    ApplianceDeleteConfirmListener(ApplianceDeleteMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        final ApplianceControlAdapter controlAdapter = owner.holder.owner;
        // Replaces the adapter's PrefsHelper with a new one on the same context before reading.
        controlAdapter.prefs = new PrefsHelper(controlAdapter.context);
        final Gson converter = new Gson();
        String json = controlAdapter.prefs.getString("appliance_list", "");
        DeviceList deviceList = converter.fromJson(json, DeviceList.class);
        List<DeviceItem> itemList = new ArrayList<>();
        if (deviceList != null) {
            int n;
            // When nothing is stored, Gson yields null and neither list changes.
            if (deviceList != null && deviceList.getItems().size() > 0) {
                for (n = 0; n < deviceList.getItems().size(); n++) {

                    itemList.add(deviceList.getItems().get(n));

                }

                // position is an int, so List.remove(int) removes by index. Both lists must share
                // order, and an index past either list's end throws IndexOutOfBoundsException.
                itemList.remove(owner.holder.position);

                owner.holder.owner.items.remove(owner.holder.position);
                DeviceList list = new DeviceList();
                if (itemList.size() > 0) {
                    list.setItems(itemList);
                    json = converter.toJson(list);
                    controlAdapter.prefs.putString("appliance_list", json);
                } else {
                    controlAdapter.prefs.putString("appliance_list", "");
                }
                ApplianceControlActivity.adapter.notifyDataSetChanged();


            }


        }
    }
}
