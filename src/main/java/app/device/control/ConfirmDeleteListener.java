/*
 * Deletes the chosen light once the user confirms. It removes the light from the "light_list" JSON
 * saved in preferences and from the adapter's in-memory items, then refreshes the activity's
 * shared adapter. The adapter and the row position are reached through the menu listener and its
 * holder. The same position indexes both lists, so the two must stay in the same order.
 */
package app.device.control;

import com.google.gson.Gson;
import android.content.DialogInterface;

import com.example.ramin.royal.Activity.LightActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import app.model.DeviceItem;
import app.model.DeviceList;

import java.util.ArrayList;
import java.util.List;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final LightDeleteMenuListener parent;

    ConfirmDeleteListener(LightDeleteMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.holder.adapter.preferences = new PrefsHelper(parent.holder.adapter.context);
        final Gson jsonConverter = new Gson();
        String lightJsonString = parent.holder.adapter.preferences.getString("light_list", "");
        DeviceList lightListClass = jsonConverter.fromJson(lightJsonString, DeviceList.class);
        List<DeviceItem> deviceItemList = new ArrayList<>();
        // Gson returns null for an empty stored string, so when nothing is saved no row is
        // removed, not even from the screen.
        if (lightListClass != null) {
            if (lightListClass.getItems().size() > 0) {
                for (int i1 = 0; i1 < lightListClass.getItems().size(); i1++) {
                    deviceItemList.add(lightListClass.getItems().get(i1));
                }
                deviceItemList.remove(parent.holder.position);
                parent.holder.adapter.items.remove(parent.holder.position);
                DeviceList deviceList = new DeviceList();
                if(deviceItemList.size()>0){
                    deviceList.setItems(deviceItemList);
                    String savedToPrefsJson = jsonConverter.toJson(deviceList);
                    parent.holder.adapter.preferences.putString("light_list", savedToPrefsJson);
                }else{
                    // Removing the last light stores an empty string instead of an empty list.
                    parent.holder.adapter.preferences.putString("light_list", "");
                }
                LightActivity.adapter.notifyDataSetChanged();
            }
        }
    }
}
