package app.device.control;

import android.util.Log;
import android.view.View;

import com.example.ramin.royal.Activity.CurtainActivity;

import app.model.DeviceItem;
import app.model.DeviceList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

class CurtainToggleListener implements View.OnClickListener {

    final CurtainAdapter adapter;
    final int position;

    CurtainToggleListener(CurtainAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The loading dialog doubles as a guard: clicks while it shows are ignored.
        if (!adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.show();

            // The address is left-padded to three digits and the position to two: address "7" and
            // position "5" on an off item give "Xy.<pass>.007.05p!". Longer values stay unchanged.
            String allDevice = adapter.items.get(position).getAddress();
            if (allDevice.length()==2){
                allDevice ="0"+allDevice;
            }else if (allDevice.length()==1){
                allDevice ="00"+ allDevice;

            }


            String devicePosition = adapter.items.get(position).getCommand();
            if (devicePosition.length() == 1) {
                devicePosition = "0" + devicePosition;
            }
            // "n" switches the device off, "p" switches it on
            String cmd;
            if (adapter.items.get(position).isOn()) {
                cmd = "n";
            } else {
                cmd = "p";
            }
            String command = "Xy." +adapter. getCommandPassword() + "." + allDevice + "." + devicePosition + cmd + "!";

            adapter.worker = new Thread(adapter.new SendCommandTask(command, position));
            adapter.worker.start();

            // The saved state flips here without waiting for the device's reply.
            String finalCmd1 = cmd;
            Gson jsonConverter = new Gson();
            String savedEnergyJson = adapter.preferences.getString("curtain_list", "");
            DeviceList energyFavoriteList = jsonConverter.fromJson(savedEnergyJson, DeviceList.class);
            List<DeviceItem> savedFavoriteEnergyList = new ArrayList<>();

            // With no saved list, or an empty one, nothing is stored and the screen is not
            // refreshed.
            if (energyFavoriteList != null) {
                if (energyFavoriteList.getItems().size() > 0) {
                    for (int i = 0; i < energyFavoriteList.getItems().size(); i++) {
                        DeviceItem energyItemModel = energyFavoriteList.getItems().get(i);

                        savedFavoriteEnergyList.add(energyItemModel);


                    }

                    // The saved list is indexed with the adapter position, so "curtain_list" must
                    // keep the same order as adapter.items; a shorter saved list throws
                    // IndexOutOfBoundsException.
                    if (finalCmd1.equals("p"))
                        savedFavoriteEnergyList.get(position).setOn( true);
                    else
                        savedFavoriteEnergyList.get(position).setOn( false);

                    // save Into preferences
                    DeviceList chatItem1234 = new DeviceList();
                    if (savedFavoriteEnergyList.size() > 0) {


                        chatItem1234.setItems(savedFavoriteEnergyList);
                        String finalJson1 = jsonConverter.toJson(chatItem1234);
                        adapter.preferences.putString("curtain_list", finalJson1);
                        Log.e("ssss", savedEnergyJson);

                    } else {
                        adapter.preferences.putString("curtain_list", "");
                    }

                    CurtainActivity.adapter.notifyDataSetChanged();

                }

            }
        }
    }

}
