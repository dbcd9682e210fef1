/*
 * One listener is built per row with that row's position. On a click it maps the adapter's current
 * activityName to an activity class, fills an Intent from the adapter's shared fields, starts the
 * activity from the adapter's activity, and then finishes that activity's task affinity. Every row
 * reads the same adapter fields, so the id extra is the only value that differs between rows.
 */
package app.device.control;

import android.content.Intent;
import android.view.View;

import com.example.ramin.royal.Activity.AcActivity;
import com.example.ramin.royal.Activity.ApplianceControlActivity;
import com.example.ramin.royal.Activity.CurtainActivity;
import com.example.ramin.royal.Activity.CustomCodeActivity;
import com.example.ramin.royal.Activity.FanActivity;
import com.example.ramin.royal.Activity.FloorHeatingActivity;
import com.example.ramin.royal.Activity.LightActivity;
import com.example.ramin.royal.Activity.MonitorActivity;
import com.example.ramin.royal.Activity.MusicActivity;
import com.example.ramin.royal.Activity.SceneActivity;
import com.example.ramin.royal.Activity.SecurityActivity;

/**
 * Opens the activity named by the adapter's activityName and passes it the adapter's texts plus
 * this row's position.
 */
class ActivityLauncherListener implements View.OnClickListener {

    /**
     * Row index sent as the "id" extra. It is fixed at construction, so it is the position the row
     * had when this listener was created.
     */
    final int position;
    final PicSelectAdapter adapter;

    ActivityLauncherListener(PicSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // activityName must not be null, since a string switch throws NullPointerException on null.
        // An unknown name returns without starting anything.
        switch (adapter.activityName) {
            case "ApplianceControlActivity":
                intent = new Intent(adapter.activity, ApplianceControlActivity.class);

                break;
            case "FloorHeatingActivity":
                intent = new Intent(adapter.activity, FloorHeatingActivity.class);
                break;
            case "LightActivity":
                intent = new Intent(adapter.activity, LightActivity.class);
                break;
            case "MonitorActivity":
                intent = new Intent(adapter.activity, MonitorActivity.class);
                break;
            case "MusicActivity":
                intent = new Intent(adapter.activity, MusicActivity.class);
                break;
            case "SecurityActivity":
                intent = new Intent(adapter.activity, SecurityActivity.class);
                break;
            case "SceneActivity":
                intent = new Intent(adapter.activity, SceneActivity.class);
                break;
            case "CurtainActivity":
                intent = new Intent(adapter.activity, CurtainActivity.class);
                break;
            case "AcActivity":
                intent = new Intent(adapter.activity, AcActivity.class);
                break;
            case "FanActivity":
                intent = new Intent(adapter.activity, FanActivity.class);
                break;
            // The name "CustomActivity" opens CustomCodeActivity, so callers must use this string
            // and not the class name.
            case "CustomActivity":
                intent = new Intent(adapter.activity, CustomCodeActivity.class);
                break;
            default:
                return;
        }
        intent.putExtra("address", adapter.address);
        intent.putExtra("command", adapter.command);
        intent.putExtra("name", adapter.name);
        intent.putExtra("id", position);
        // Always true, whichever activity is opened.
        intent.putExtra("dialog_is_open", true);
        adapter.activity.startActivity(intent);
        // Runs after startActivity, so the new screen is already requested. finishAffinity then
        // closes the launching activity and the ones below it with the same affinity, so Back does
        // not return here.
        adapter.activity.finishAffinity();


    }
}
