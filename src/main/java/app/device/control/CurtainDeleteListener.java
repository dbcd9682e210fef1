/*
 * Handles the Yes button of the curtain delete dialog. It removes the chosen item both from the
 * stored curtain_list JSON and from the in-memory item list at the same index, writes the list
 * back and refreshes CurtainActivity.adapter.
 */
package app.device.control;

import android.content.DialogInterface;

import com.example.ramin.royal.Activity.CurtainActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class CurtainDeleteListener implements DialogInterface.OnClickListener {
    final CurtainDeleteMenuListener menuListener;

    CurtainDeleteListener(CurtainDeleteMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A fresh PrefsHelper replaces row.preferences before the list is read.
        menuListener.holder.row.preferences = new PrefsHelper(menuListener.holder.row.context);


        Gson jsonConverter = new Gson();
        String savedJson = menuListener. holder.row.preferences.getString("curtain_list", "");
        DeviceList savedList = jsonConverter.fromJson(savedJson, DeviceList.class);
        List<DeviceItem> devices = new ArrayList<>();
        if (savedList != null) {
            // If the stored list is missing or empty, nothing is removed, not even from the
            // in-memory items.
            if (savedList.getItems().size() > 0) {
                for (int i = 0; i < savedList.getItems().size(); i++) {
                    devices.add(savedList.getItems().get(i));
                }


                // Both removals use the same index. With three items and position 1, the second
                // item is dropped from each list; an index past the end throws
                // IndexOutOfBoundsException.
                devices.remove(menuListener.holder.position);
                menuListener.holder. row.items.remove(menuListener.holder.position);


                DeviceList updatedList = new DeviceList();
                // When the last item goes, an empty string is stored rather than an empty JSON
                // list, and Gson reads that back as null.
                if (devices.size() > 0) {

                    updatedList.setItems(devices);
                    String finalJson = jsonConverter.toJson(updatedList);
                    menuListener. holder.row.preferences.putString("curtain_list", finalJson);
               } else {
                    menuListener. holder.row.preferences.putString("curtain_list", "");
                }
                CurtainActivity.adapter.notifyDataSetChanged();


            }
        }
    }
}
