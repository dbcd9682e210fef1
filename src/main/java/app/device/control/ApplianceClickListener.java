/*
 * Handles a tap on one appliance card. It builds a toggle command from the item's address, channel
 * and on state, and sends it on a CommandSender thread. It then flips that item's state in the
 * stored appliance_list JSON and refreshes the activity's list. The adapter's loadingDialog gates
 * taps, so a tap made while it shows does nothing.
 */
package app.device.control;

import android.util.Log;
import android.view.View;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import com.example.ramin.royal.Activity.ApplianceControlActivity;

import java.util.ArrayList;
import java.util.List;

class ApplianceClickListener implements View.OnClickListener {
    final ApplianceControlAdapter adapter;
     /**
      * Index into adapter.items taken when the card was bound. It also indexes the stored list
      * below, so both lists must be in the same order.
      */
     final int position;

    ApplianceClickListener(ApplianceControlAdapter adapter, int position) {
        this.adapter = adapter;
         this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.show();
            String id, command, channel;

            // The address is left-padded to three digits and the channel to two. For example,
            // address "5" and channel "2" on an off item give Xy.<pass>.005.02p!. Longer values
            // pass through unchanged.
            id=adapter.items.get(position).getAddress();
            if(id.length()==2)
                    id="0"+id;
            else if(id.length()==1)
                id="00"+id;
            channel=adapter.items.get(position).getCommand();
            if(channel.length()==1)
                channel="0"+channel;
            String onOrOff;

            // The suffix asks for the opposite of the current state: n when the item is on, p when
            // it is off.
            if (adapter.items.get(position).isOn())
                onOrOff = "n";
            else {
                onOrOff = "p";
            }


            // Format: Xy.<password>.<3-digit id>.<2-digit channel><n|p>!
            command = "Xy" +
                    "." +
                    adapter.getCommandPass() +
                    "." +id +
                    "." +
                    channel +onOrOff +
                    "!";

            // The send runs in the background while the stored state below is updated at once. The
            // saved state is therefore toggled whether or not the send succeeds.
            adapter.commandThread = new Thread(adapter.new CommandSender(command, position));
            adapter.commandThread.start();

            Gson converter = new Gson();
            String json = adapter.prefs.getString("appliance_list", "");
            // An empty stored string makes Gson return null, so nothing is saved or refreshed when
            // no list was stored.
            DeviceList deviceList = converter.fromJson(json, DeviceList.class);

            List<DeviceItem> items=new ArrayList<>();
            if (deviceList != null && deviceList.getItems().size() > 0) {

                for (int n = 0; n < deviceList.getItems().size(); n++) {
                    items.add(deviceList.getItems().get(n));
                }

                if (onOrOff.equals("p")) {
                    items.get(position).setOn(true);
                } else {
                    items.get(position).setOn(false);
                }

                DeviceList list = new DeviceList();
                if (items.size() > 0) {
                    list.setItems(items);
                    String updatedJson = converter.toJson(list);
                    adapter.prefs.putString("appliance_list", updatedJson);
                    Log.e("ssss", json);
                } else {
                    adapter.prefs.putString("appliance_list", "");
                }
                // Only the stored copy changed; adapter.items is not touched here. The static
                // adapter on ApplianceControlActivity is told to redraw.
                ApplianceControlActivity.adapter.notifyDataSetChanged();

            }


        }
    }
}
