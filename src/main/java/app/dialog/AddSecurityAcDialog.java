/*
 * Gathers a name, an address and a command for a new security device, previews the chosen picture,
 * and when Add passes validation builds a DeviceItem that starts off, gives it to the hosting
 * SecurityActivity through addSecurity and dismisses itself. The picture index is kept under the
 * "current_pic" key of PrefsHelper instead of a field, so restoreState, showPic and the Add
 * handler read and write the same value. Prefill works by setting the public fields and restoring
 * before the view exists, since they are consulted only in onCreateView. The picture area opens
 * SetPicActivity with the typed texts while the dialog stays open.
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
import com.example.ramin.royal.Activity.SecurityActivity;
import com.example.ramin.royal.Activity.SetPicActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

public class AddSecurityAcDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Prefill texts, copied into the inputs by restoreState only when restoring is true and only
     * during onCreateView.
     */
    public String name = "", address = "", command = "";
    /**
     * Written to "current_pic" on restore; left at 0, a restore selects pic58 in showPic.
     */
    public int picIndex = 0;
    /**
     * The if in restoreState unboxes this Boolean, so null throws NullPointerException; it must
     * hold true or false.
     */
    public Boolean restoring = false;
    /**
     * Assigned in initViews ahead of every use of "current_pic".
     */
    PrefsHelper prefs;
    View rootView;
    EditText addressInput, commandInput, nameInput;
    Button addButton;
    RelativeLayout picLayout;
    ImageView picView;


    private String getAddress() {
        return addressInput.getText().toString();
    }

    private String getCommand() {
        return commandInput.getText().toString();
    }

    /**
     * No caching: each call reads the key afresh, falling back to 1, so the preview and the saved
     * item use whatever is stored at that moment.
     */
    private int getPicIndex() {
        return prefs.getInt("current_pic", 1);
    }

    /**
     * Depends on findInputs having assigned the inputs and must precede showPic so a restored
     * picture is the one drawn.
     */
    private void restoreState() {
        if (restoring) {
            addressInput.setText(address);
            nameInput.setText(name);
            commandInput.setText(command);
            // Stored in prefs because getPicIndex never looks at the picIndex field.
            prefs.putInt("current_pic", picIndex);
        }
    }

    private String getName() {
        return nameInput.getText().toString();
    }

    /**
     * Blank address is invalid. A non-blank one is parsed as a decimal int and must not exceed
     * 255. For example "12" passes, and "300" and "99999999999" fail.
     */
    private boolean isAddressInvalid() {
        if (!getAddress().isEmpty()) {
            try {
                // Only values above 255 fail, so "0", "-5" and "+7" are accepted; " 12" with a
                // space throws and is invalid.
                return Integer.parseInt(getAddress()) > 255;
            } catch (NumberFormatException e) {
                return true;
            }
        }
        else return true;
    }

    /**
     * Zero length only; a command made of spaces counts as present.
     */
    private boolean isCommandEmpty() {
        return getCommand().isEmpty();
    }

    /**
     * A name made of spaces counts as present.
     */
    private boolean isNameEmpty() {
        return getName().isEmpty();
    }

    private void initAddButton() {
        // One of the two ids onClick handles; this dialog is the listener.
        addButton = rootView.findViewById(R.id.btn_add_ac_dialog);
        addButton.setOnClickListener(this);
    }

    private void findInputs() {
        addressInput = rootView.findViewById(R.id.et_address_ac_dialog);
        commandInput = rootView.findViewById(R.id.et_command_ac_dialog);
        nameInput = rootView.findViewById(R.id.et_name_ac_dialog);
    }

    /**
     * Index 0 shows pic58 and each index from 1 to 57 shows the drawable with that number, e.g. 30
     * shows pic30. Values outside 0 to 57 reach default and keep the layout's own image.
     */
    private void showPic() {
        picView = rootView.findViewById(R.id.iv_ac_dialog_pic);
        // Read once; the preview does not follow later writes to "current_pic" while this view
        // lives.
        switch (getPicIndex()) {
            case 0:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic58));
                break;
            case 1:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic1));
                break;
            case 2:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic2));
                break;
            case 3:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic3));
                break;
            case 4:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic4));
                break;
            case 5:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic5));
                break;
            case 6:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic6));
                break;
            case 7:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic7));
                break;
            case 8:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic8));
                break;
            case 9:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic9));
                break;
            case 10:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic10));
                break;
            case 11:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic11));
                break;
            case 12:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic12));
                break;
            case 13:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic13));
                break;
            case 14:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic14));
                break;
            case 15:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic15));
                break;
            case 16:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic16));
                break;
            case 17:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic17));
                break;
            case 18:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic18));
                break;
            case 19:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic19));
                break;
            case 20:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic20));
                break;
            case 21:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic21));
                break;
            case 22:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic22));
                break;
            case 23:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic23));
                break;
            case 24:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic24));
                break;
            case 25:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic25));
                break;
            case 26:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic26));
                break;
            case 27:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic27));
                break;
            case 28:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic28));
                break;
            case 29:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic29));
                break;
            case 30:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic30));
                break;
            case 31:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic31));
                break;
            case 32:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic32));
                break;
            case 33:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic33));
                break;
            case 34:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic34));
                break;
            case 35:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic35));
                break;
            case 36:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic36));
                break;
            case 37:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic37));
                break;
            case 38:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic38));
                break;
            case 39:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic39));
                break;
            case 40:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic40));
                break;
            case 41:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic41));
                break;
            case 42:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic42));
                break;
            case 43:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic43));
                break;
            case 44:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic44));
                break;
            case 45:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic45));
                break;
            case 46:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic46));
                break;
            case 47:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic47));
                break;
            case 48:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic48));
                break;
            case 49:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic49));
                break;
            case 50:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic50));
                break;
            case 51:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic51));
                break;
            case 52:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic52));
                break;
            case 53:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic53));
                break;
            case 54:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic54));
                break;
            case 55:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic55));
                break;
            case 56:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic56));
                break;
            case 57:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic57));
                break;
            default:
                break;
        }

    }

    private void initPicLayout() {
        picLayout = rootView.findViewById(R.id.rl_ac_dialog_pic);
        picLayout.setOnClickListener(this);
    }

    private void initViews() {
        // prefs must exist before restoreState and showPic touch it, inputs before restoreState
        // sets their text, and restoreState before showPic so the restored index is drawn.
        prefs = new PrefsHelper(getActivity());
        findInputs();
        initAddButton();
        restoreState();
        showPic();
        initPicLayout();
    }

    @Override
    public void onClick(View view) {
        // Button and picture area share this listener and are separated by view id.
        switch (view.getId()) {
            case R.id.btn_add_ac_dialog: {
                // A tap with any failing field adds nothing and shows exactly one toast, picked in
                // the order address, command, name; with address "abc" and an empty command only
                // the address message appears.
                if (isNameEmpty() || isCommandEmpty() || isAddressInvalid()) {
                    if (isAddressInvalid())
                        Toast.makeText(getActivity(), getString(R.string.Please_Insert_Correct_Address), Toast.LENGTH_SHORT).show();
                    else if (isCommandEmpty())
                        Toast.makeText(getActivity(), getString(R.string.Please_Insert_Correct_Command), Toast.LENGTH_SHORT).show();
                    else if (isNameEmpty())
                        Toast.makeText(getActivity(), getString(R.string.Please_Insert_Correct_Name), Toast.LENGTH_SHORT).show();
                } else {
                    // Works only when the host is a SecurityActivity; another host makes the cast
                    // throw ClassCastException.
                    SecurityActivity securityActivity = (SecurityActivity) getActivity();
                    DeviceItem deviceItem = new DeviceItem();
                    deviceItem.setAddress(getAddress());
                    deviceItem.setCommand(getCommand());
                    deviceItem.setName(getName());
                    // New items always start off.
                    deviceItem.setOn(false);
                    // Takes the index stored at tap time, so a value written while the dialog was
                    // open is the one saved.
                    deviceItem.setPicIndex(getPicIndex());
                    securityActivity.addSecurity(deviceItem);
                    // Reached only if addSecurity returns normally; an exception there leaves the
                    // dialog open.
                    this.dismiss();
                }
                break;
            }
            case R.id.rl_ac_dialog_pic: {
                // No dismiss here; the extras hold the unvalidated texts plus "SecurityActivity"
                // as the host name.
                Intent i = new Intent(getActivity(), SetPicActivity.class);
                i.putExtra("command", commandInput.getText().toString());
                i.putExtra("name", nameInput.getText().toString());
                i.putExtra("address", addressInput.getText().toString());
                i.putExtra("activity_name", "SecurityActivity");
                startActivity(i);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout ids as initViews expects; any id absent from dialog_add_ac leaves a
        // null view and a NullPointerException on first use.
        rootView = inflater.inflate(R.layout.dialog_add_ac, container);
        // Must follow the rootView assignment, since every lookup in initViews goes through it.
        initViews();
        return rootView;
    }
}
