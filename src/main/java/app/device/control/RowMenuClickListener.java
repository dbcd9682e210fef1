/*
 * Opens the popup menu for one AcAdapter row. It hands ItemMenuListener this object, whose holder
 * and position the delete confirmation later reads.
 */
package app.device.control;

import android.view.View;
import android.widget.PopupMenu;

import com.example.ramin.royal.R;

class RowMenuClickListener implements View.OnClickListener {

	final int position;

	final AcAdapter holder;

	RowMenuClickListener(AcAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		PopupMenu popupMenu = new PopupMenu(holder.context, view);
		popupMenu.inflate(R.menu.popup_menu);
		popupMenu.setOnMenuItemClickListener(new ItemMenuListener(this));
		popupMenu.show();
	}
}
