/*
 * Handles a tap on a curtain card. It builds the on/off command for the item at the stored
 * position, sends it through CurtainAdapter.SendCommandTask on a new thread and records the new
 * state in the saved curtain_list. The adapter's loading dialog doubles as a busy flag, so taps
 * made while it shows are ignored. The new state is saved straight away, without waiting for any
 * reply.
 */
package app.device.control;

import android.util.Log;
import android.view.View;

import com.example.ramin.royal.Activity.CurtainActivity;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class CurtainToggleListener implements View.OnClickListener {

    final CurtainAdapter adapter;
    final int position;

    CurtainToggleListener(CurtainAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The dialog stays up until a send or read fails or the activity restarts after a reply,
        // so it blocks repeat taps for the whole round trip.
        if (!adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.show();

            // The address is left-padded to three digits and the channel to two: address "7" and
            // channel "5" on an off item give "Xy.<pass>.007.05p!". Longer values stay unchanged.
            String address = adapter.items.get(position).getAddress();
            if (address.length()==2){
                address ="0"+address;
            }else if (address.length()==1){
                address ="00"+ address;

            }


            String channel = adapter.items.get(position).getCommand();
            if (channel.length() == 1) {
                channel = "0" + channel;
            }
            // "n" switches the device off, "p" switches it on
            String cmd;
            if (adapter.items.get(position).isOn()) {
                cmd = "n";
            } else {
                cmd = "p";
            }
            String command = "Xy." +adapter. getCommandPassword() + "." + address + "." + channel + cmd + "!";

            // The thread is started before the saved list is updated, and the two do not wait on
            // each other.
            adapter.worker = new Thread(adapter.new SendCommandTask(command, position));
            adapter.worker.start();

            Gson jsonConverter = new Gson();
            String savedJson = adapter.preferences.getString("curtain_list", "");
            DeviceList savedList = jsonConverter.fromJson(savedJson, DeviceList.class);
            List<DeviceItem> devices = new ArrayList<>();

            if (savedList != null) {
                // If the stored list is missing or empty, nothing is saved, although the command
                // has already been sent.
                if (savedList.getItems().size() > 0) {
                    for (int i = 0; i < savedList.getItems().size(); i++) {
                        DeviceItem item = savedList.getItems().get(i);

                        devices.add(item);


                    }

                    // The saved state is the opposite of what the item showed before the tap; for
                    // example, an item that was on sends n and is stored as off.
                    if (cmd.equals("p"))
                        devices.get(position).setOn( true);
                    else
                        devices.get(position).setOn( false);

                    // save Into preferences
                    DeviceList updatedList = new DeviceList();
                    if (devices.size() > 0) {


                        updatedList.setItems(devices);
                        String updatedJson = jsonConverter.toJson(updatedList);
                        adapter.preferences.putString("curtain_list", updatedJson);
                        Log.e("ssss", savedJson);

                    } else {
                        adapter.preferences.putString("curtain_list", "");
                    }

                    // State is read from adapter.items but written to the saved list, so position
                    // must refer to the same device in both.
                    CurtainActivity.adapter.notifyDataSetChanged();

                }

            }
        }
    }

}
