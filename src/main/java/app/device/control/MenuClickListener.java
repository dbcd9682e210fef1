/*
 * Click handler for a main-menu row that picks the screen to open by comparing the row's displayed
 * name text with fixed labels such as "Ac" or "Floor Heating". For a matching label it builds an
 * Intent for that activity, adds a "wifi_state" extra taken from the saved preference, and starts
 * it through the adapter's context. A row whose text matches none of the labels starts nothing.
 */
package app.device.control;

import android.content.Intent;
import android.view.View;

import com.example.ramin.royal.Activity.AcActivity;
import com.example.ramin.royal.Activity.ApplianceControlActivity;
import com.example.ramin.royal.Activity.CurtainActivity;
import com.example.ramin.royal.Activity.FanActivity;
import com.example.ramin.royal.Activity.FloorHeatingActivity;
import com.example.ramin.royal.Activity.LightActivity;
import com.example.ramin.royal.Activity.MonitorActivity;
import com.example.ramin.royal.Activity.MusicActivity;
import com.example.ramin.royal.Activity.SceneActivity;
import com.example.ramin.royal.Activity.SecurityActivity;

import app.ui.holder.MainPageItemHolder;

class MenuClickListener implements View.OnClickListener {
    /**
     * The target screen is chosen from the text this holder shows at click time, not from the
     * row's position.
     */
    final MainPageItemHolder holder;
    final MainMenuAdapter adapter;

    MenuClickListener(MainMenuAdapter adapter, MainPageItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Matching is exact, including case and spacing, so a label like "Appliance control" must
        // have a lower-case c to match.
        if (holder.nameText.getText().equals("Ac")) {
            intent = new Intent(adapter.context, AcActivity.class);
            adapter.preferences.getString("wifi_state", "");
            // A missing preference defaults to "wifi", so it sends "wifi"; any other stored value,
            // such as "modem" or an unexpected string, is sent as "modem".
            if (adapter.preferences.getString("wifi_state", "wifi").equals("wifi")) {
                intent.putExtra("wifi_state", "wifi");
            } else {
                intent.putExtra("wifi_state", "modem");
            }
        } else if (holder.nameText.getText().equals("Light")) {
            // Same pattern as the Ac branch: the activity changes, and the wifi_state extra is
            // derived the same way.
            intent = new Intent(adapter.context, LightActivity.class);
            if (adapter.preferences.getString("wifi_state", "wifi").equals("wifi")) {
                intent.putExtra("wifi_state", "wifi");
            } else {
                intent.putExtra("wifi_state", "modem");
            }
        } else if (holder.nameText.getText().equals("Fan")) {
            intent = new Intent(adapter.context, FanActivity.class);
            if (adapter.preferences.getString("wifi_state", "wifi").equals("wifi")) {
                intent.putExtra("wifi_state", "wifi");
            } else {
                intent.putExtra("wifi_state", "modem");
            }
        } else if (holder.nameText.getText().equals("Curtain")) {
            intent = new Intent(adapter.context, CurtainActivity.class);
            if (adapter.preferences.getString("wifi_state", "wifi").equals("wifi")) {
                intent.putExtra("wifi_state", "wifi");
            } else {
                intent.putExtra("wifi_state", "modem");
            }
        } else if (holder.nameText.getText().equals("Music")) {
            intent = new Intent(adapter.context, MusicActivity.class);
            if (adapter.preferences.getString("wifi_state", "wifi").equals("wifi")) {
                intent.putExtra("wifi_state", "wifi");
            } else {
                intent.putExtra("wifi_state", "modem");
            }
        } else if (holder.nameText.getText().equals("Scene")) {
            intent = new Intent(adapter.context, SceneActivity.class);
            if (adapter.preferences.getString("wifi_state", "wifi").equals("wifi")) {
                intent.putExtra("wifi_state", "wifi");
            } else {
                intent.putExtra("wifi_state", "modem");
            }
        } else if (holder.nameText.getText().equals("Monitor")) {
            intent = new Intent(adapter.context, MonitorActivity.class);
            if (adapter.preferences.getString("wifi_state", "wifi").equals("wifi")) {
                intent.putExtra("wifi_state", "wifi");
            } else {
                intent.putExtra("wifi_state", "modem");
            }
        } else if (holder.nameText.getText().equals("Appliance control")) {
            intent = new Intent(adapter.context, ApplianceControlActivity.class);
            if (adapter.preferences.getString("wifi_state", "wifi").equals("wifi")) {
                intent.putExtra("wifi_state", "wifi");
            } else {
                intent.putExtra("wifi_state", "modem");
            }
        } else if (holder.nameText.getText().equals("Security")) {
            intent = new Intent(adapter.context, SecurityActivity.class);
            if (adapter.preferences.getString("wifi_state", "wifi").equals("wifi")) {
                intent.putExtra("wifi_state", "wifi");
            } else {
                intent.putExtra("wifi_state", "modem");
            }
        } else if (!holder.nameText.getText().equals("Floor Heating")) {
            return;
        } else {
            intent = new Intent(adapter.context, FloorHeatingActivity.class);
            if (adapter.preferences.getString("wifi_state", "wifi").equals("wifi")) {
                intent.putExtra("wifi_state", "wifi");
            } else {
                intent.putExtra("wifi_state", "modem");
            }
        }
        // Every branch that reaches this line has set intent to a screen with a wifi_state extra.
        adapter.context.startActivity(intent);
    }
}
