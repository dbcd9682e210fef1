/*
 * Sends the tapped custom-code row's command on a background thread and flips that row's stored
 * on/off state. A click is ignored while the adapter's loading dialog is showing. Otherwise it
 * shows the dialog, builds the command text from the row's address, its command and the adapter's
 * password, and starts a SendCommandTask. It then rewrites the "custom_code_list" JSON in prefs
 * with the toggled state and refreshes CustomCodeActivity's static adapter.
 */
package app.device.control;

import android.util.Log;
import android.view.View;

import com.example.ramin.royal.Activity.CustomCodeActivity;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class CommandClickListener implements View.OnClickListener {

    final int position;
    final CustomCodeAdapter adapter;

    CommandClickListener(CustomCodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The showing dialog acts as a busy flag: a second tap before the dialog is dismissed
        // sends nothing.
        if (!adapter.loadingDialog.isShowing()) {

            adapter.loadingDialog.show();

            // Address is padded to three digits, command to two
            String addressText = adapter.items.get(position).getAddress();

            // Only one- and two-character values are padded. For example, address "7" becomes
            // "007" and "42" becomes "042", while longer values pass through unchanged.
            if (addressText.length() == 2)
                addressText = "0" + addressText;
            else if (addressText.length() == 1)
                addressText = "00" + addressText;

            String commandText = adapter.items.get(position).getCommand();

            if (commandText.length() == 1)
                commandText = "0" + commandText;


            // The current state picks the stored next state: an on row yields "n" and is saved as
            // off, and an off row yields "p" and is saved as on. eqState is not part of
            // commandStr.
            String eqState = "";
            if (adapter.items.get(position).isOn())
                eqState = "n";
            else
                eqState = "p";

            // For address 7 and command 5 this gives Xy.<password>.007.05!, with the adapter's
            // password in the middle.
            String commandStr = "Xy." + adapter.getCommandPass() + "." + addressText + "." +
                    commandText + "!";

            Log.e("commmmmmmand", addressText + "." + commandText);

            adapter.thread = new Thread(adapter.new SendCommandTask(commandStr, position));
            adapter.thread.start();


            Gson converter = new Gson();
            String strList = adapter.prefs.getString("custom_code_list", "");
            // The saved list is read again here instead of using adapter.items. Gson returns null
            // for the empty default, which skips the update, and position must be a valid index in
            // the saved list.
            DeviceList listDevice = converter.fromJson(strList, DeviceList.class);

            List<DeviceItem> devItemList = new ArrayList<>();

            if (listDevice != null) {

                if (listDevice.getItems().size() > 0) {

                    for (int i = 0; i < listDevice.getItems().size(); i++) {
                        devItemList.add(listDevice.getItems().get(i));
                    }

                    if (eqState.equals("p"))
                        devItemList.get(position).setOn(true);
                    else
                        devItemList.get(position).setOn(false);

                    DeviceList newDevList = new DeviceList();

                    if (devItemList.size() > 0) {
                        newDevList.setItems(devItemList);
                        String strJson = converter.toJson(newDevList);
                        // The toggle is saved as soon as the send thread starts, without waiting
                        // for its result.
                        adapter.prefs.putString("custom_code_list", strJson);
                        Log.e("ssss", strList);
                    } else
                        adapter.prefs.putString("custom_code_list", "");


                    CustomCodeActivity.adapter.notifyDataSetChanged();
                }
            }

        }

    }

}
