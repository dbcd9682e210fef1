/*
 * Shows the popup menu, anchored on the tapped view, for one ApplianceControlAdapter row. Item
 * clicks go to an ApplianceDeleteMenuListener, which reads this listener's owner to get the
 * context for its confirmation dialog.
 */
package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

/**
 * Same popup as MenuOpenListener, but for ApplianceControlAdapter rows, with item clicks routed to
 * ApplianceDeleteMenuListener.
 */
class ApplianceMenuClickListener implements View.OnClickListener{
    final ApplianceControlAdapter owner;
    final int position;

    ApplianceMenuClickListener(ApplianceControlAdapter sla, int pos) {
        this.owner = sla;
        this.position = pos;
    }


    @Override
    public void onClick(View v) {

        PopupMenu popup = new PopupMenu(owner.context, v);
        popup.inflate(R.menu.popup_menu);
        // Each popup gets a fresh item listener tied to this row's owner and position.
        popup.setOnMenuItemClickListener(new ApplianceDeleteMenuListener(this));
        popup.show();
    }




}
