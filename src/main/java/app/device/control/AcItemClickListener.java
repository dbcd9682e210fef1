/*
 * Handles a tap on an AC card: while the loading dialog shows, the tap is ignored; otherwise the
 * dialog is shown, a command built from the item is sent on a new CommandSender thread, and the
 * item's saved on-state under "ac_list" is flipped. The command asks for the opposite of the
 * item's current state, and the list is then redrawn through AcActivity's adapter.
 */
package app.device.control;

import android.util.Log;
import android.view.View;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import com.example.ramin.royal.Activity.AcActivity;

import java.util.ArrayList;
import java.util.List;

class AcItemClickListener implements View.OnClickListener {
    final AcAdapter adapter;
    final int position;
    AcItemClickListener(AcAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        if (!adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.show();
            // address is padded to three digits, value to two
            String address = adapter.items.get(position).getAddress();
            // For example "5" becomes "005" and "12" becomes "012"; three or more characters are
            // kept as they are.
            if (address.length()==2){
                address = "0"+address;
            }else if (address.length() == 1) {
                address = "00" + address;
            }
            String value = adapter.items.get(position).getCommand();
            // A value "3" becomes "03"; longer values are kept.
            if (value.length() == 1) {
                value = "0"+value;
            }
            String state;
            // An on item gets "n" and an off item gets "p", so each tap requests the other state.
            if (adapter.items.get(position).isOn()) {
                state = "n";
            } else {
                state = "p";
            }
            // With address "12", value "7" and an off item this gives "Xy.<password>.012.07p!".
            String command =   "Xy." + adapter.getCommandPassword() + "." + address + "." + value
                    + state+"!";
            adapter.thread = new Thread(adapter.new CommandSender(command, position));
            adapter.thread.start();

            Gson converter = new Gson();
            String jsonSaved = adapter.prefs.getString("ac_list", "");
            // Reads the saved list; when nothing is saved, no list is parsed and the saved state
            // is left unchanged.
            DeviceList myList = converter.fromJson(jsonSaved, DeviceList.class);
            List<DeviceItem> devices = new ArrayList<>();

            // position indexes both the adapter's items and the saved list, so the two must be in
            // the same order.
            if (myList!=null&& myList.getItems().size()>0){
                for (int i = 0; i <myList.getItems().size() ; i++) {
                    devices.add(myList.getItems().get(i));
                }
                // The saved flag is set to the requested state, "p" meaning on.
                if (state.equals("p")){
                    devices.get(position).setOn(true);

                }else {
                    devices.get(position).setOn(false);

                }

                DeviceList updatedList  = new DeviceList();
                if(devices.size()>0){
                    updatedList.setItems(devices);
                    String updatedJson = converter.toJson(updatedList);
                    adapter.prefs.putString("ac_list",updatedJson);
                    Log.e("ssss",jsonSaved);
                }else adapter.prefs.putString("ac_list","");
                // Redraws the list held by AcActivity.
                AcActivity.adapter.notifyDataSetChanged();
            }

        }

    }
}
