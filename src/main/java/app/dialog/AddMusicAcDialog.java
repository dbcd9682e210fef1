/*
 * Gathers a name, a command and an address of at most 255 from text fields, shows a picture, and
 * when all three pass its checks creates a switched-off DeviceItem for the hosting MusicActivity,
 * then closes. The chosen picture lives in the "current_pic" preference rather than a field.
 * Restoring may write it, drawing the view reads it, and submitting reads it once more. The
 * picture area hands the typed values to SetPicActivity. A caller that fills the public fields and
 * turns on restoreState before the view exists has those values placed back into the form.
 */
package app.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.model.DeviceItem;
import com.example.ramin.royal.Activity.MusicActivity;
import com.example.ramin.royal.Activity.SetPicActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

public class AddMusicAcDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Consulted only by restoreFields, which setupViews calls once during onCreateView and which
     * does nothing unless restoreState is true. Setting these after the view exists changes
     * nothing on screen.
     */
    public String name = "";
    public String address = "";
    public String command = "";
    /**
     * Stored as "current_pic" on restore. Left at 0, it makes initPicView show pic58.
     */
    public int picIndex = 0;
    Button addButton;
    EditText addressField;
    EditText commandField;
    EditText nameField;
    RelativeLayout picLayout;
    ImageView picView;
    /**
     * Created at the top of setupViews, since the restore step and the picture lookup both depend
     * on it.
     */
    PrefsHelper preferences;
    /**
     * Left false, the form starts blank and keeps the previously stored picture index.
     */
    public Boolean restoreState = false;
    View rootView;

    /**
     * Each call rereads the EditText, so both the checks and the saved item use whatever is typed
     * when the button is pressed.
     */
    private String getAddress() {
        return this.addressField.getText().toString();
    }

    private String getCommand() {
        return this.commandField.getText().toString();
    }

    /**
     * Yields 1 when nothing is stored, so pic1 is the picture before any choice is made. Since it
     * reads on every call, the item built in onClick takes the index current at that moment.
     */
    private int getPicIndex() {
        return this.preferences.getInt("current_pic", 1);
    }

    /**
     * The guard keeps an ordinary open from overwriting the stored choice with picIndex, which is
     * 0 unless the caller set it. This needs the fields already looked up, and it runs ahead of
     * initPicView so the picture reflects the restored index.
     */
    private void restoreFields() {
        if (this.restoreState.booleanValue()) {
            this.addressField.setText(this.address);
            this.nameField.setText(this.name);
            this.commandField.setText(this.command);
            this.preferences.putInt("current_pic", this.picIndex);
        }
    }

    private String getName() {
        return this.nameField.getText().toString();
    }

    // An address must be present and no greater than 255
    private boolean isAddressInvalid() {
        // The empty check short-circuits, so parseInt only runs on non-empty text. For example,
        // "0" passes and "300" is rejected, and so is "99999999999", too long for an int.
        try {
            return getAddress().isEmpty() || Integer.parseInt(getAddress()) > 255;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Only an empty string fails, so blank-looking text such as a single space is accepted; the
     * name check works the same way.
     */
    private boolean isCommandEmpty() {
        return getCommand().isEmpty();
    }

    private boolean isNameEmpty() {
        return getName().isEmpty();
    }

    /**
     * This fragment listens to both the button and the picture area, and onClick separates them by
     * id.
     */
    private void initAddButton() {
        this.addButton = (Button) this.rootView.findViewById(R.id.btn_add_ac_dialog);
        this.addButton.setOnClickListener(this);
    }

    /**
     * Looks the fields up in rootView, so onCreateView must have inflated it first.
     */
    private void initTextFields() {
        this.addressField = (EditText) this.rootView.findViewById(R.id.et_address_ac_dialog);
        this.commandField = (EditText) this.rootView.findViewById(R.id.et_command_ac_dialog);
        this.nameField = (EditText) this.rootView.findViewById(R.id.et_name_ac_dialog);
    }

    /**
     * Picks a drawable from the stored index: 0 gives pic58, 1 to 57 give the same-numbered
     * drawable, and anything else keeps the inflated image. For example, a stored 12 draws pic12,
     * while 58 or -1 draws nothing new.
     */
    private void initPicView() {
        this.picView = (ImageView) this.rootView.findViewById(R.id.iv_ac_dialog_pic);
        switch (getPicIndex()) {
            case 0:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic58));
                return;
            case 1:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic1));
                return;
            case 2:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic2));
                return;
            case 3:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic3));
                return;
            case 4:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic4));
                return;
            case 5:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic5));
                return;
            case 6:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic6));
                return;
            case 7:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic7));
                return;
            case 8:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic8));
                return;
            case 9:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic9));
                return;
            case 10:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic10));
                return;
            case 11:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic11));
                return;
            case 12:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic12));
                return;
            case 13:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic13));
                return;
            case 14:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic14));
                return;
            case 15:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic15));
                return;
            case 16:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic16));
                return;
            case 17:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic17));
                return;
            case 18:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic18));
                return;
            case 19:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic19));
                return;
            case 20:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic20));
                return;
            case 21:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic21));
                return;
            case 22:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic22));
                return;
            case 23:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic23));
                return;
            case 24:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic24));
                return;
            case 25:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic25));
                return;
            case 26:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic26));
                return;
            case 27:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic27));
                return;
            case 28:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic28));
                return;
            case 29:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic29));
                return;
            case 30:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic30));
                return;
            case 31:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic31));
                return;
            case 32:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic32));
                return;
            case 33:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic33));
                return;
            case 34:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic34));
                return;
            case 35:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic35));
                return;
            case 36:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic36));
                return;
            case 37:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic37));
                return;
            case 38:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic38));
                return;
            case 39:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic39));
                return;
            case 40:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic40));
                return;
            case 41:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic41));
                return;
            case 42:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic42));
                return;
            case 43:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic43));
                return;
            case 44:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic44));
                return;
            case 45:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic45));
                return;
            case 46:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic46));
                return;
            case 47:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic47));
                return;
            case 48:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic48));
                return;
            case 49:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic49));
                return;
            case 50:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic50));
                return;
            case 51:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic51));
                return;
            case 52:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic52));
                return;
            case 53:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic53));
                return;
            case 54:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic54));
                return;
            case 55:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic55));
                return;
            case 56:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic56));
                return;
            case 57:
                this.picView.setImageDrawable(getResources().getDrawable(R.drawable.pic57));
                return;
            // Out-of-range indexes leave the image untouched.
            default:
                return;
        }
    }

    private void initPicLayout() {
        this.picLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_ac_dialog_pic);
        this.picLayout.setOnClickListener(this);
    }

    /**
     * Steps must stay in this order. The preferences helper is needed by both later steps, the
     * text fields must be found before values are written into them, and the restore happens
     * before the picture is drawn so the restored index is what appears.
     */
    private void setupViews() {
        this.preferences = new PrefsHelper(getActivity());
        initTextFields();
        initAddButton();
        restoreFields();
        initPicView();
        initPicLayout();
    }

    @Override
    public void onClick(View v) {
        // Any id other than the button's is compared with the picture area; unknown ids are
        // ignored.
        if (v.getId() != R.id.btn_add_ac_dialog) {
            if (v.getId() == R.id.rl_ac_dialog_pic) {
                // Sends the raw field contents and the host name "MusicActivity" along as extras.
                // No check runs here and the dialog is not dismissed.
                Intent intent = new Intent(getActivity(), SetPicActivity.class);
                intent.putExtra("command", this.commandField.getText().toString());
                intent.putExtra("name", this.nameField.getText().toString());
                intent.putExtra("address", this.addressField.getText().toString());
                intent.putExtra("activity_name", "MusicActivity");
                startActivity(intent);
            }
        } else if (!isNameEmpty() && !isCommandEmpty() && !isAddressInvalid()) {
            // Assumes a MusicActivity host; any other host makes this cast throw
            // ClassCastException.
            MusicActivity activity = (MusicActivity) getActivity();
            DeviceItem deviceItem = new DeviceItem();
            deviceItem.setAddress(getAddress());
            deviceItem.setCommand(getCommand());
            deviceItem.setName(getName());
            // Items begin off, and their picture index is the preference value read right now.
            deviceItem.setOn(Boolean.valueOf(false));
            deviceItem.setPicIndex(getPicIndex());
            // addMusic receives the item first, and only then is the dialog closed.
            activity.addMusic(deviceItem);
            dismiss();
        } else if (isAddressInvalid()) {
            Toast.makeText(getActivity(), getString(R.string.Please_Insert_Correct_Address), Toast.LENGTH_SHORT).show();
        } else if (isCommandEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.Please_Insert_Correct_Command), Toast.LENGTH_SHORT).show();
        } else if (isNameEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.Please_Insert_Correct_Name), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout and view ids as the monitor dialog. setupViews searches this root
        // for every view, so it is set first.
        this.rootView = inflater.inflate(R.layout.dialog_add_ac, container);
        setupViews();
        return this.rootView;
    }
}
