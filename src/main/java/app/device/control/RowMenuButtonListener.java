package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

/**
 * The same popup menu as MenuButtonListener, but for CurtainAdapter rows. Choices go through
 * CurtainDeleteMenuListener.
 */
class RowMenuButtonListener implements View.OnClickListener {
     final CurtainAdapter row;
     final int position;
    RowMenuButtonListener(CurtainAdapter r, int i) {
        row = r;
        position = i;
    }
    @Override
    public void onClick(final View view) {
        PopupMenu popup = new PopupMenu(row.context, view);

        popup.inflate(R.menu.popup_menu);
        popup.setOnMenuItemClickListener(new CurtainDeleteMenuListener(this));
        popup.show();

    }
}
