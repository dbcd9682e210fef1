/*
 * Runs when deleting a music row is confirmed: it removes the row at the menu's position from the
 * saved "music_list" JSON and from the adapter's items, saves an empty string once no rows remain,
 * and redraws MusicActivity's list. When nothing is saved, neither list is changed.
 */
package app.device.control;

import android.content.DialogInterface;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import com.example.ramin.royal.Activity.MusicActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

class MusicDeleteListener implements DialogInterface.OnClickListener {
    final MusicDeleteMenuListener owner;
    MusicDeleteListener(MusicDeleteMenuListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MusicAdapter adapter = owner.parent.adapter;
        // Replaces the adapter's settings helper with a new one for the same context before
        // reading.
        adapter.prefs = new PrefsHelper(adapter.context);
        Gson converter = new Gson();
        String jsonSaved = adapter.prefs.getString("music_list", "");
        DeviceList myList = converter.fromJson(jsonSaved, DeviceList.class);
        List<DeviceItem> devices = new ArrayList<>();
        if (myList != null && myList.getItems().size() > 0) {
            for (int j = 0; j < myList.getItems().size(); j++) {
                devices.add(myList.getItems().get(j));
            }

            // remove(int) deletes by index, and the same index is removed from both lists, so the
            // saved rows and the shown items must be in the same order.
            devices.remove(owner.parent.position);
            owner.parent.adapter.items.remove(owner.parent.position);
            DeviceList updatedList = new DeviceList();
            if (devices.size() > 0) {
                updatedList.setItems(devices);
                String updatedJson = converter.toJson(updatedList);
                adapter.prefs.putString("music_list", updatedJson);

            } else adapter.prefs.putString("music_list", "");
            MusicActivity.musicAdapter.notifyDataSetChanged();
        }

    }
}
