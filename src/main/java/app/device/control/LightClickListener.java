/*
 * Toggles one light when its row is tapped. It builds a text command from the item's address,
 * channel and current state, and sends it on a new thread through the adapter's SendCommandTask.
 * It then flips the on flag at the same position in the "light_list" JSON kept in preferences. The
 * loading dialog acts as a guard: a tap while it is showing does nothing.
 */
package app.device.control;

import com.google.gson.Gson;
import android.util.Log;
import android.view.View;

import com.example.ramin.royal.Activity.LightActivity;

import app.model.DeviceItem;
import app.model.DeviceList;

import java.util.ArrayList;
import java.util.List;

class LightClickListener implements View.OnClickListener {

    final int position;
    final LightAdapter adapter;

    LightClickListener(LightAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.show();
            String address = adapter.items.get(position).getAddress();
            // Left-pads the address to three characters, so "7" becomes "007" and "42" becomes
            // "042"; longer or empty addresses pass through unchanged.
            if (address.length() == 2) {
                address = "0" + address;
            } else if (address.length() == 1) {
                address = "00" + address;
            }
            String channel = adapter.items.get(position).getCommand();
            if (channel.length() == 1) {
                channel = "0" + channel;
            }
            String p;
            // The suffix is the opposite of the current state: "n" when the item is on and "p"
            // when it is off, matching the flag saved below.
            if (adapter.items.get(position).isOn()) {
                p = "n";
            } else {
                p = "p";
            }
            // Example: if getCommandPass returns "1234", address "7", channel "5" and an item that
            // is off give "Xy.1234.007.05p!".
            final String command = "Xy." + adapter.getCommandPass() + "." + address + "." + channel + p + "!";
            adapter.sendThread = new Thread(adapter.new SendCommandTask(command, position));
            adapter.sendThread.start();
            //saving to prefrences
            Gson jsonConverter = new Gson();
            final String lightJsonString = adapter.preferences.getString("light_list", "");
            final DeviceList lightListClass = jsonConverter.fromJson(lightJsonString, DeviceList.class);
            final List<DeviceItem> deviceItemList = new ArrayList<>();
            if (lightListClass != null) {
                if (lightListClass.getItems().size() > 0) {
                    for (int i = 0; i < lightListClass.getItems().size(); i++) {
                        deviceItemList.add(lightListClass.getItems().get(i));
                    }
                    // The saved state changes as soon as the command thread starts, without
                    // waiting for its result; position must index the saved list in the adapter's
                    // order.
                    if (p.equals("p")) {
                        deviceItemList.get(position).setOn(true);
                    } else {
                        deviceItemList.get(position).setOn(false);
                    }
                    final DeviceList deviceList = new DeviceList();
                    if (deviceItemList.size() > 0) {
                        deviceList.setItems(deviceItemList);
                        final String savedToPrefsJson = jsonConverter.toJson(deviceList);
                        adapter.preferences.putString("light_list", savedToPrefsJson);
                        Log.e("ssss", lightJsonString);
                    } else {
                        adapter.preferences.putString("light_list", "");
                    }
                    LightActivity.adapter.notifyDataSetChanged();
                }
            }
            //end of saving to prefrences

        }

    }
}
