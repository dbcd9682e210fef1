/*
 * Carries out a confirmed delete: it reloads the saved custom code list, removes the entry at the
 * card's position from that copy and from the adapter's items, saves the result, and refreshes the
 * screen's adapter.
 */
package app.device.control;

import android.content.DialogInterface;

import com.example.ramin.royal.Activity.CustomCodeActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final CustomCodeDeleteMenuListener owner;

    DeleteClickListener(CustomCodeDeleteMenuListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.owner.adapter.prefs = new PrefsHelper(owner.owner.adapter.context);
        Gson jsonConverter = new Gson();
        DeviceList codeList = jsonConverter.fromJson(owner.owner.adapter.prefs.getString("custom_code_list", ""), DeviceList.class);
        List<DeviceItem> items1 = new ArrayList();
        // Gson yields null for a blank stored string, so with nothing saved the tap does nothing.
        if (codeList != null && codeList.getItems().size() > 0) {
            for (int i1 = 0; i1 < codeList.getItems().size(); i1++) {
                items1.add(codeList.getItems().get(i1));
            }

            // Both lists are indexed with the same position, so their orders must match; an index
            // past the end throws IndexOutOfBoundsException.
            items1.remove(owner.owner.position);
            owner.owner.adapter.items.remove(owner.owner.position);
            DeviceList updatedList = new DeviceList();
            if (items1.size() > 0) {
                updatedList.setItems(items1);

                String updatedJson =jsonConverter.toJson(updatedList);
                owner.owner.adapter.prefs.putString("custom_code_list", updatedJson);
            } else
                owner.owner.adapter.prefs.putString("custom_code_list", "");

            CustomCodeActivity.adapter.notifyDataSetChanged();
        }
    }
}
