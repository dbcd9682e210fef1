/*
 * Deletes one entry from the stored fan list after the user confirms. The stored "fan_list" JSON
 * is read through PrefsHelper and parsed with Gson into a DeviceList, and its items are copied.
 * The entry at the position captured by ItemMenuOpenListener is removed from that copy and from
 * the adapter's own items list. The remaining list is written back, and the screen is redrawn. The
 * adapter and position are reached in two steps, through MenuItemClickListener and then
 * ItemMenuOpenListener.
 */
package app.device.control;

import android.content.DialogInterface;

import com.example.ramin.royal.Activity.FanActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import app.model.DeviceList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes the chosen item from the saved fan list and from the adapter.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {


    final MenuItemClickListener parent;

    DeleteConfirmListener(MenuItemClickListener menuItemClickListener) {
        this.parent = menuItemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new PrefsHelper is built from the adapter's context and stored on the adapter before
        // reading, so the read and the write below share it.
        parent.parent.adapter.prefs = new PrefsHelper(parent.parent.adapter.context);
        Gson converter = new Gson();
        // A missing entry defaults to an empty string, which Gson parses to null, so nothing is
        // removed when no list was saved.
        DeviceList devices = converter.fromJson(parent.parent.adapter.prefs.getString("fan_list", ""), DeviceList.class);
        List items = new ArrayList<>();
        if (devices != null) {
            if (devices.getItems().size() > 0) {

                for (int i = 0; i < devices.getItems().size(); i++) {
                    items.add(devices.getItems().get(i));

                }
                // The int argument selects List.remove(int index), so the entry at that adapter
                // position is removed rather than a matching object.
                items.remove(parent.parent.position);
                parent.parent.adapter.items.remove(parent.parent.position);
                DeviceList devicesNew = new DeviceList();
                if (items.size() > 0) {

                    devicesNew.setItems(items);
                    String strNewJson = converter.toJson(devicesNew);
                    parent.parent.adapter.prefs.putString("fan_list", strNewJson);
                } else {
                    // When the last entry is deleted, an empty string is stored, so the next read
                    // parses to null instead of an empty DeviceList.
                    parent.parent.adapter.prefs.putString("fan_list", "");
                }

                // Redraws through the static FanActivity.adapter field after both the copy and the
                // adapter's items have lost the entry.
                FanActivity.adapter.notifyDataSetChanged();
            }


        }
    }
}
