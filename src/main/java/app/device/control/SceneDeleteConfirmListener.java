/*
 * Positive-button handler of the scene delete dialog. It removes the chosen position from the
 * stored scene_list JSON and from the SceneListAdapter's items. It then saves the rest, or an
 * empty string once none remain, and redraws SceneActivity's list.
 */
package app.device.control;

import android.content.DialogInterface;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import com.example.ramin.royal.Activity.SceneActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

class SceneDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SceneMenu owner;

    SceneDeleteConfirmListener(SceneMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        final SceneListAdapter sceneAdapter = owner.target.owner;
        // A new PrefsHelper on the same context replaces the adapter's before the read.
        sceneAdapter.preferences = new PrefsHelper(sceneAdapter.context);
        final Gson converter = new Gson();
        String json = sceneAdapter.preferences.getString("scene_list", "");
        DeviceList deviceList = converter.fromJson(json, DeviceList.class);
        List<DeviceItem> itemList = new ArrayList<>();
        if (deviceList != null) {
            int n;
            // With nothing stored, Gson yields null and neither list is touched.
            if (deviceList != null && deviceList.getItems().size() > 0) {
                for (n = 0; n < deviceList.getItems().size(); n++) {

                    itemList.add(deviceList.getItems().get(n));

                }

                // List.remove(int) removes by index. Both lists must be in the same order, and an
                // out-of-range position throws IndexOutOfBoundsException.
                itemList.remove(owner.target.position);

                owner.target.owner.items.remove(owner.target.position);
                DeviceList list = new DeviceList();
                if (itemList.size() > 0) {
                    list.setItems(itemList);
                    json = converter.toJson(list);
                    sceneAdapter.preferences.putString("scene_list", json);
                } else {
                    sceneAdapter.preferences.putString("scene_list", "");
                }
                SceneActivity.sceneAdapter.notifyDataSetChanged();


            }


        }
    }
}
