/*
 * Handles a tap on a fan card. It builds a command from the item's address, channel and on flag,
 * starts the adapter's CommandSender on a new thread, then flips the item's saved flag in fan_list
 * and refreshes the fan screen's adapter. The saved flag is written right away on the tapping
 * thread, without waiting for the send.
 */
package app.device.control;

import android.util.Log;
import android.view.View;

import com.example.ramin.royal.Activity.FanActivity;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class FanClickListener implements View.OnClickListener {
    final FanAdapter adapter;
    final int position;

    FanClickListener(FanAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // A showing loading dialog marks a send in progress, so taps made during it are ignored.
        if (!this.adapter.loadingDialog.isShowing()) {
            this.adapter.loadingDialog.show();
            String address = this.adapter.items.get(this.position).getAddress();
            // Pads the address to three digits: 7 becomes 007 and 42 becomes 042; longer values
            // pass unchanged.
            if (address.length() == 2)
                address = "0" + address;
            else if(address.length() == 1)
                address = "00" + address;


            String channel = this.adapter.items.get(this.position).getCommand();
            // Pads the channel to two digits: 5 becomes 05.
            if (channel.length() == 1)
                channel = "0" + channel;

            String powerOnOffChar = "";
            // An active item sends n and an inactive one sends p; the saved flag below is set to
            // match, so the next tap sends the other letter.
            if (this.adapter.items.get(this.position).isOn())
                powerOnOffChar = "n";
            else
                powerOnOffChar = "p";
            // With pass 1234, address 7, channel 5 and an inactive item, this gives Xy.1234.007.05p!
            String sendCommand = "Xy." + this.adapter.getCommandPass() + "." + address + "." + channel + powerOnOffChar + "!";
            this.adapter.worker = new Thread(this.adapter.new CommandSender(sendCommand, this.position));
            this.adapter.worker.start();
            Gson jsonConverter = new Gson();
            String fanJson = this.adapter.prefs.getString("fan_list", "");
            DeviceList fanList = jsonConverter.fromJson(fanJson, DeviceList.class);
            List<DeviceItem> items1 = new ArrayList();
            // With nothing saved, no flag changes and the screen is not refreshed. position must
            // index the saved list the same way it indexes the adapter's items.
            if (fanList != null && fanList.getItems().size() > 0) {
                for (int i1 = 0; i1 < fanList.getItems().size(); i1++) {
                    items1.add(fanList.getItems().get(i1));
                }

                if (powerOnOffChar.equals("p"))
                    items1.get(this.position).setOn(true);
                else
                    items1.get(this.position).setOn(false);

                DeviceList fanListAdded = new DeviceList();
                if(items1.size() > 0) {
                    fanListAdded.setItems(items1);

                    String fanListFinal = jsonConverter.toJson(fanListAdded);
                    this.adapter.prefs.putString("fan_list", fanListFinal);
                    Log.e("ssss", fanJson);
                } else {
                    this.adapter.prefs.putString("fan_list", "");
                }
                FanActivity.adapter.notifyDataSetChanged();
            }
        }
    }
}
