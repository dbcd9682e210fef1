/*
 * Runs when the user confirms deleting a device row. It reads the device list saved as JSON under
 * "ac_list", removes the entry at the row position from that copy and from the adapter's items,
 * writes the rest back, and refreshes the shared adapter.
 */
package app.device.control;

import android.content.DialogInterface;

import com.example.ramin.royal.Activity.AcActivity;
import com.example.ramin.royal.custom.PrefsHelper;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class AcDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final ItemMenuListener parent;
	
	AcDeleteConfirmListener(ItemMenuListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		parent.parent.holder.prefs = new PrefsHelper(parent.parent.holder.context);
		Gson converter = new Gson();
		DeviceList deviceList = converter.fromJson(parent.parent.holder.prefs.getString("ac_list", ""),
				DeviceList.class);
		List<DeviceItem> finalItems = new ArrayList<>();
		// When nothing is saved or the saved list is empty, nothing is removed and the adapter is
		// not refreshed.
		if (deviceList != null && deviceList.getItems().size() > 0) {
			for (int i2 = 0; i2 < deviceList.getItems().size(); i2++) {
				finalItems.add(deviceList.getItems().get(i2));
			}
			// One position indexes both the saved list and holder.items, so the two must be in the
			// same order. A position past the end throws IndexOutOfBoundsException.
			finalItems.remove(parent.parent.position);
			parent.parent.holder.items.remove(parent.parent.position);
			deviceList = new DeviceList();
			if (finalItems.size() > 0) {
				deviceList.setItems(finalItems);
				String json = converter.toJson(deviceList);
				parent.parent.holder.prefs.putString("ac_list", json);
			}
			else {
				// Removing the last device stores the same empty value the read above uses as its
				// default, so the next read takes the "nothing saved" path.
				parent.parent.holder.prefs.putString("ac_list", "");
			}
			AcActivity.adapter.notifyDataSetChanged();
		}

	}
}
