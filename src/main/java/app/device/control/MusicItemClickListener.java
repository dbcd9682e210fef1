/*
 * Handles a tap on a music row: taps are ignored while the loading dialog shows; otherwise the
 * dialog is shown, a command built from the row is sent through MusicAdapter's SendCommandTask on
 * a new thread, and the row's saved on-state in "music_list" is flipped before MusicActivity's
 * adapter redraws the list.
 */
package app.device.control;

import android.util.Log;
import android.view.View;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import com.example.ramin.royal.Activity.MusicActivity;

import java.util.ArrayList;
import java.util.List;

class MusicItemClickListener implements View.OnClickListener {
    final MusicAdapter adapter;
    final int position;
    MusicItemClickListener(MusicAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        if (!adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.show();
            // address is padded to three digits, value to two
            String address = adapter.items.get(position).getAddress();
            // For example "7" becomes "007" and "45" becomes "045"; longer addresses pass
            // unchanged.
            if (address.length()==2){
                address = "0"+address;
            }else if (address.length() == 1) {
                address = "00" + address;
            }
            String value = adapter.items.get(position).getCommand();
            // A one-character value such as "4" becomes "04".
            if (value.length() == 1) {
                value = "0"+value;
            }
            String state;
            // The state letter is the opposite of the current one: "n" for an on row, "p" for an
            // off row.
            if (adapter.items.get(position).isOn()) {
                state = "n";
            } else {
                state = "p";
            }
            // An on row with address "3" and value "12" gives "Xy.<password>.003.12n!".
            String command =   "Xy." + adapter.getCommandPass() + "." + address + "." + value
                    + state+"!";
            // SendCommandTask is an inner class, so it is created through the adapter instance.
            adapter.thread = new Thread(adapter.new SendCommandTask(command, position));
            adapter.thread.start();

            Gson converter = new Gson();
            String jsonSaved = adapter.prefs.getString("music_list", "");
            // When nothing is saved, no list is parsed and nothing is written back.
            DeviceList myList = converter.fromJson(jsonSaved, DeviceList.class);
            List<DeviceItem> devices = new ArrayList<>();

            // The saved list is indexed by the adapter position, so both must list rows in the
            // same order.
            if (myList!=null&& myList.getItems().size()>0){
                for (int i = 0; i <myList.getItems().size() ; i++) {
                    devices.add(myList.getItems().get(i));
                }
                // The saved flag becomes the requested state, "p" meaning on.
                if (state.equals("p")){
                    devices.get(position).setOn(true);

                }else {
                    devices.get(position).setOn(false);

                }

                DeviceList updatedList  = new DeviceList();
                if(devices.size()>0){
                    updatedList.setItems(devices);
                    String updatedJson = converter.toJson(updatedList);
                    adapter.prefs.putString("music_list",updatedJson);
                    Log.e("ssss",jsonSaved);
                }else adapter.prefs.putString("music_list","");
                // Redraws the list held by MusicActivity.
                MusicActivity.musicAdapter.notifyDataSetChanged();
            }

        }

    }
}
