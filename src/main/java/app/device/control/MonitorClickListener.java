/*
 * Handles a click on a monitor row. It shows the adapter's progress dialog, builds a text command
 * from the row's address, command and on-state, and sends it on a new thread through the adapter's
 * SendCommandTask. It then flips that row's saved on-state in the "monitor_list" JSON preference
 * and refreshes MonitorActivity's adapter. A click while the dialog is already showing is ignored.
 */
package app.device.control;

import com.google.gson.Gson;
import android.util.Log;
import android.view.View;

import com.example.ramin.royal.Activity.MonitorActivity;

import app.model.DeviceItem;
import app.model.DeviceList;

import java.util.ArrayList;
import java.util.List;

class MonitorClickListener implements View.OnClickListener {
    final int position;
    final MonitorAdapter adapter;

    MonitorClickListener(MonitorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The showing dialog works as a busy flag, which blocks a second command until it is
        // dismissed.
        if (!adapter.progressDialog.isShowing()) {
            adapter.progressDialog.show();
        } else {
            return;
        }
        String group = adapter.items.get(position).getAddress();
        // Pads the group to three digits, so "7" becomes "007" and "12" becomes "012"; longer
        // values pass unchanged.
        if (group.length() == 2) {
            group = "0" + group;
        } else if (group.length() == 1) {
            group = "00" + group;
        }
        String channel = adapter.items.get(position).getCommand();
        // Pads the channel to two digits, so "5" becomes "05".
        if (channel.length() == 1) {
            channel = "0" + channel;
        }
        String postfix;
        // A row that is currently on gets suffix "n", and a row that is off gets "p".
        if (adapter.items.get(position).isOn()) {
            postfix = "n";
        } else {
            postfix = "p";
        }
        // command format: Xy.<pass>.<group>.<channel><n|p>!
        String command = "Xy." + adapter.getCommandPass() + "." + group + "." + channel + postfix + "!";
        adapter.thread = new Thread(adapter.new SendCommandTask(command, position));
        adapter.thread.start();
        Gson jsonConverter = new Gson();
        String savedJson = adapter.settings.getString("monitor_list", "");
        DeviceList savedList = jsonConverter.fromJson(savedJson, DeviceList.class);
        List<DeviceItem> deviceItems = new ArrayList<>();
        // Without a saved list the command has still been sent, but nothing is saved or refreshed.
        if (savedList == null || savedList.getItems().size() <= 0) {
            return;
        }
        for (int i = 0; i < savedList.getItems().size(); i++) {
            deviceItems.add(savedList.getItems().get(i));
        }
        // Stores the opposite state: suffix "p" means the row was off, so it is saved as on.
        if (postfix.equals("p")) {
            // position indexes the saved list, so that list must have the same order as
            // adapter.items.
            deviceItems.get(position).setOn(true);
        } else {
            deviceItems.get(position).setOn(false);
        }
        DeviceList updatedList = new DeviceList();
        if (deviceItems.size() > 0) {
            updatedList.setItems(deviceItems);
            String updatedJson = jsonConverter.toJson(updatedList);
            adapter.settings.putString("monitor_list", updatedJson);
            Log.e("ssss", savedJson);
        } else {
            adapter.settings.putString("monitor_list", "");
        }
        MonitorActivity.monitorAdapter.notifyDataSetChanged();
    }
}
