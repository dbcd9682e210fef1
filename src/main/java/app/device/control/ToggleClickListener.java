/*
 * Sends an on/off command for the tapped card and flips its stored state. Taps are ignored while
 * the loading dialog shows. Otherwise the command is built from the stored password, the padded
 * address, the padded channel and a state letter. SendCommandTask sends it on a new thread, and
 * the floor_list entry at the same index gets the opposite on flag.
 */
package app.device.control;

import android.util.Log;
import android.view.View;

import com.example.ramin.royal.Activity.FloorHeatingActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

class ToggleClickListener implements View.OnClickListener {
    final FloorHeatingAdapter adapter;
    final int position;

    ToggleClickListener(FloorHeatingAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (!this.adapter.loadingDialog.isShowing()) {
            this.adapter.loadingDialog.show();

            // The address is left-padded to three digits, for example "7" becomes "007" and "42"
            // becomes "042". Longer values pass unchanged.
            String address = this.adapter.devices.get(this.position).getAddress();
            if (address.length() == 2) {
                address = "0" + address;
            } else if (address.length() == 1) {
                address = "00" + address;
            }

            // The channel comes from getCommand and is padded to two digits, so 3 becomes 03.
            String channel = this.adapter.devices.get(this.position).getCommand();
            if (channel.length() == 1)
                channel = "0" + channel;

            // The letter requests the opposite of the current state: n for a device that is on, p
            // for one that is off.
            String state;
            if (this.adapter.devices.get(this.position).isOn()) {
                state = "n";
            } else {
                state = "p";
            }

            // With password 1234, address 7, channel 3 and the device off, the command is
            // "Xy.1234.007.03p!".
            String command = "Xy." + this.adapter.getCommandPass() + "." + address + "." + channel + state + "!";

            this.adapter.sendThread = new Thread(this.adapter.new SendCommandTask(command, this.position));
            this.adapter.sendThread.start();

            // update list
            Gson jsonConverter = new Gson();
            // The stored flag is flipped right away, before any reply and whatever the send
            // outcome; an absent or empty stored list skips the update.
            String jsonItemList = this.adapter.prefs.getString("floor_list", "");
            DeviceList deviceList = jsonConverter.fromJson(jsonItemList, DeviceList.class);

            List<DeviceItem> deviceItemList = new ArrayList<>();

            if (deviceList != null) {
                if (deviceList.getItems().size() > 0) {
                    for (int i = 0; i < deviceList.getItems().size(); i++) {
                        deviceItemList.add(deviceList.getItems().get(i));
                    }
                    // p, sent to an off device, marks it on; n marks it off.
                    if (state.equals("p")) deviceItemList.get(this.position).setOn(true);
                    else deviceItemList.get(this.position).setOn(false);

                    DeviceList newDeviceList = new DeviceList();
                    if (deviceItemList.size() > 0) {
                        newDeviceList.setItems(deviceItemList);
                        String updatedJson = jsonConverter.toJson(newDeviceList);
                        this.adapter.prefs.putString("floor_list", updatedJson);
                        Log.e("ssss", jsonItemList);
                    } else {
                        this.adapter.prefs.putString("floor_list", "");
                    }
                    // Rebinding goes through the activity's static adapter, not this.adapter.
                    FloorHeatingActivity.adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
