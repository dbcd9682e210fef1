/*
 * Collects a name, a numeric address and a command for a new floor heating device, together with a
 * picture index that is kept in shared preferences under "current_pic". The caller can preset the
 * public text fields, picIndex and restoreFlag before the dialog is shown. onCreateView then
 * inflates the layout and runs initViews, which binds the inputs, applies any preset values, shows
 * the matching picture and attaches click handling. A valid add click builds a DeviceItem, hands
 * it to the hosting FloorHeatingActivity and closes the dialog. A click on the picture area
 * instead opens SetPicActivity with the values typed so far.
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
import com.example.ramin.royal.Activity.FloorHeatingActivity;
import com.example.ramin.royal.Activity.SetPicActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

public class AddFloorHeatingDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The caller fills nameText, addressText, commandText and picIndex before the dialog is shown.
     * They reach the inputs and preferences only when restoreFlag is true; otherwise the inputs
     * start empty and the stored picture index is left unchanged.
     */
    public String nameText = "";
    EditText nameInput;
    public String addressText = "";
    EditText addressInput;
    public String commandText = "";
    EditText commandInput;
    public int picIndex = 0;
    /**
     * A boxed Boolean that the if in restoreState unboxes, so it must stay non-null or that check
     * throws a NullPointerException.
     */
    public Boolean restoreFlag = false;
    Button addButton;
    View rootView;
    ImageView picImage;
    RelativeLayout picLayout;
    /**
     * Created at the start of initViews. Every method that reads or writes "current_pic" depends
     * on it, so none of them may run before onCreateView.
     */
    PrefsHelper settings;

    private String getAddressText() {
        return this.addressInput.getText().toString();
    }

    private String getCommandText() {
        return this.commandInput.getText().toString();
    }

    /**
     * Reads the index from preferences rather than from the picIndex field. When the key has never
     * been written the result is 1, so a fresh dialog shows pic1 and a device added straight away
     * gets index 1.
     */
    private int getPicIndex() {
        return this.settings.getInt("current_pic", 1);
    }

    /**
     * Needs bindInputs to have run, because it writes into the inputs. Saving picIndex into
     * "current_pic" makes both updatePicture and a later add click use the restored value. For
     * example, with restoreFlag true and picIndex 12, pic12 is shown and the saved device gets
     * index 12.
     */
    private void restoreState() {
        if (this.restoreFlag) {
            this.addressInput.setText(this.addressText);
            this.nameInput.setText(this.nameText);
            this.commandInput.setText(this.commandText);
            this.settings.putInt("current_pic", this.picIndex);
        }
    }

    private String getNameText() {
        return this.nameInput.getText().toString();
    }

    // The address must be given and must not exceed 255.
    private boolean isAddressInvalid() {
        // The empty test comes first, so parseInt is reached only when there is some text. For
        // example, "300" fails the range test and "255" passes. Text too long for an int, such
        // as "99999999999", makes parseInt throw and is invalid too.
        try {
            return (getAddressText().isEmpty() || Integer.parseInt(getAddressText()) > 255);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Only an empty string counts as missing, so a command of a single space passes.
     */
    private boolean isCommandEmpty() {
        return getCommandText().isEmpty();
    }

    /**
     * As with the command, whitespace-only text such as " " counts as a given name.
     */
    private boolean isNameEmpty() {
        return getNameText().isEmpty();
    }

    /**
     * The button and the picture area both use this dialog as their listener, and onClick tells
     * them apart by view id.
     */
    private void setupAddButton() {
        this.addButton = (Button) this.rootView.findViewById(R.id.btn_add_ac_dialog);
        this.addButton.setOnClickListener(this);
    }

    private void bindInputs() {
        this.addressInput = (EditText) this.rootView.findViewById(R.id.et_address_ac_dialog);
        this.commandInput = (EditText) this.rootView.findViewById(R.id.et_command_ac_dialog);
        this.nameInput = (EditText) this.rootView.findViewById(R.id.et_name_ac_dialog);
    }

    /**
     * The ImageView is looked up again on every call. An index below 0 or above 57 matches no
     * case, so the image keeps whatever the layout or an earlier call set.
     */
    private void updatePicture() {
        this.picImage = (ImageView) this.rootView.findViewById(R.id.iv_ac_dialog_pic);
        // Index 0 shows pic58; other indices map to the picture of the same number.
        switch (getPicIndex()) {
            case 0:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic58));
                break;
            case 1:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic1));
                break;
            case 2:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic2));
                break;
            case 3:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic3));
                break;
            case 4:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic4));
                break;
            case 5:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic5));
                break;
            case 6:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic6));
                break;
            case 7:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic7));
                break;
            case 8:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic8));
                break;
            case 9:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic9));
                break;
            case 10:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic10));
                break;
            case 11:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic11));
                break;
            case 12:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic12));
                break;
            case 13:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic13));
                break;
            case 14:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic14));
                break;
            case 15:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic15));
                break;
            case 16:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic16));
                break;
            case 17:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic17));
                break;
            case 18:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic18));
                break;
            case 19:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic19));
                break;
            case 20:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic20));
                break;
            case 21:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic21));
                break;
            case 22:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic22));
                break;
            case 23:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic23));
                break;
            case 24:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic24));
                break;
            case 25:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic25));
                break;
            case 26:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic26));
                break;
            case 27:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic27));
                break;
            case 28:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic28));
                break;
            case 29:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic29));
                break;
            case 30:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic30));
                break;
            case 31:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic31));
                break;
            case 32:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic32));
                break;
            case 33:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic33));
                break;
            case 34:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic34));
                break;
            case 35:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic35));
                break;
            case 36:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic36));
                break;
            case 37:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic37));
                break;
            case 38:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic38));
                break;
            case 39:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic39));
                break;
            case 40:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic40));
                break;
            case 41:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic41));
                break;
            case 42:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic42));
                break;
            case 43:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic43));
                break;
            case 44:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic44));
                break;
            case 45:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic45));
                break;
            case 46:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic46));
                break;
            case 47:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic47));
                break;
            case 48:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic48));
                break;
            case 49:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic49));
                break;
            case 50:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic50));
                break;
            case 51:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic51));
                break;
            case 52:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic52));
                break;
            case 53:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic53));
                break;
            case 54:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic54));
                break;
            case 55:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic55));
                break;
            case 56:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic56));
                break;
            case 57:
                this.picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic57));
                break;
        }
    }

    /**
     * Runs last in initViews, so the picture area becomes clickable only after the picture has
     * been drawn.
     */
    private void setupPicLayout() {
        this.picLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_ac_dialog_pic);
        this.picLayout.setOnClickListener(this);
    }

    /**
     * The order of these steps matters. Settings must exist before anything touches preferences.
     * The inputs must be bound before restoreState writes into them. restoreState must run before
     * updatePicture, or the old stored index would be drawn instead of the restored one.
     */
    private void initViews() {
        this.settings = new PrefsHelper(getActivity());
        bindInputs();
        setupAddButton();
        restoreState();
        updatePicture();
        setupPicLayout();
    }

    /**
     * Handles two view ids: the add button and the picture area. A click on any other view does
     * nothing.
     */
    @Override
    public void onClick(View paramView) {
        int id = paramView.getId();
        if (id == R.id.btn_add_ac_dialog) {
            // A device is built only when all three checks pass. Each getter reads the live input
            // text at the moment of the click.
            if (!isNameEmpty() && !isCommandEmpty() && !isAddressInvalid()) {
                // The cast requires FloorHeatingActivity to be the host. Showing this dialog from
                // another activity ends in a ClassCastException here.
                FloorHeatingActivity activity = (FloorHeatingActivity) this.getActivity();
                DeviceItem deviceItem = new DeviceItem();
                // The address is stored as the typed text, not as the parsed number, so "007" is
                // kept as "007" even though it was validated as 7.
                deviceItem.setAddress(getAddressText());
                deviceItem.setCommand(getCommandText());
                deviceItem.setName(getNameText());
                // A newly added device always starts switched off.
                deviceItem.setOn(false);
                // The index comes from preferences at click time, so it reflects any change made
                // to "current_pic" while the dialog was open.
                deviceItem.setPicIndex(getPicIndex());
                activity.addChannel(deviceItem);
                // The dialog closes only after addChannel returns. The return then skips the error
                // messages below.
                this.dismiss();
                return;
            }
            // This point is reached only when some check failed. The checks run in the order
            // address, command, name, and only the first failing field gets a toast. For example,
            // an empty name together with the address "300" shows only the address message.
            if (isAddressInvalid()) {
                Toast.makeText(this.getActivity(), this.getString(R.string.Please_Insert_Correct_Address), Toast.LENGTH_SHORT).show();
                return;
            }
            if (isCommandEmpty()) {
                Toast.makeText(this.getActivity(), this.getString(R.string.Please_Insert_Correct_Command), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isNameEmpty()) {
                return;
            }
            // Reached only when the address is valid and the command is given, so the remaining
            // failure is the empty name.
            Toast.makeText(this.getActivity(), this.getString(R.string.Please_Insert_Correct_Name), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.rl_ac_dialog_pic) {
            // The picture area starts SetPicActivity and leaves the dialog open. The current
            // command, name and address go along as extras, with a fixed label naming this host
            // screen.
            Intent intent = new Intent(this.getActivity(), SetPicActivity.class);
            intent.putExtra("command", this.commandInput.getText().toString());
            intent.putExtra("name", this.nameInput.getText().toString());
            intent.putExtra("address", this.addressInput.getText().toString());
            intent.putExtra("activity_name", "FloorHeatingActivity");
            startActivity(intent);
        }
    }

    /**
     * Inflates the dialog_add_ac layout and wires every view through initViews before returning,
     * so all view fields are set once this method has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.dialog_add_ac, container);
        initViews();
        return this.rootView;
    }
}
