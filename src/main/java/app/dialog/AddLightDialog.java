/*
 * Collects a name, an address of at most 255 and a command for a new light, plus a picture index
 * held in shared preferences under "current_pic". Before the dialog is shown, a caller may preset
 * the public fields and set restoreFlag so that the inputs and the stored index are refilled.
 * onCreateView inflates the layout and calls initViews, which binds the inputs, restores any
 * preset state, draws the picture and attaches click handling. An add click with valid input
 * passes a DeviceItem to the hosting LightActivity and closes the dialog. A click on the picture
 * opens SetPicActivity carrying the values typed so far.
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
import com.example.ramin.royal.Activity.LightActivity;
import com.example.ramin.royal.Activity.SetPicActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

public class AddLightDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These public values are read only by restoreState, and only when restoreFlag is true.
     * Setting them after onCreateView has run has no visible effect.
     */
    public String nameText = "";
    EditText nameInput;
    public String addressText = "";
    EditText addressInput;
    public String commandText = "";
    EditText commandInput;
    public int picIndex = 0;
    /**
     * Boxed, so the if in restoreState unboxes it. A null value would throw there instead of
     * skipping the restore.
     */
    public Boolean restoreFlag = false;
    Button addButton;
    View rootView;
    ImageView picImage;
    RelativeLayout picLayout;
    /**
     * Built in initViews before any preference access. getPicIndex and restoreState would fail if
     * called before onCreateView.
     */
    PrefsHelper settings;

    private String getAddressText() {
        return this.addressInput.getText().toString();
    }

    private String getCommandText() {
        return this.commandInput.getText().toString();
    }

    /**
     * Takes the index from preferences, not from the picIndex field. A missing key yields 1, which
     * means pic1 is shown and stored unless something wrote "current_pic" first.
     */
    private int getPicIndex() {
        return this.settings.getInt("current_pic", 1);
    }

    /**
     * Needs the inputs to be bound already. Writing picIndex to "current_pic" is what lets
     * updatePicture and a later add click see the preset index. For example, picIndex 3 with
     * restoreFlag true draws pic3 and saves 3 with the device.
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
        // The empty check short-circuits, so parseInt only ever sees non-empty text. For example,
        // "256" is rejected and "0" is accepted. Text that parseInt cannot read as an int, such
        // as "99999999999", is rejected too.
        try {
            return (getAddressText().isEmpty() || Integer.parseInt(getAddressText()) > 255);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * A command made only of spaces is not empty, so it passes this check.
     */
    private boolean isCommandEmpty() {
        return getCommandText().isEmpty();
    }

    /**
     * Whitespace-only names pass as well, because only the empty string is rejected.
     */
    private boolean isNameEmpty() {
        return getNameText().isEmpty();
    }

    /**
     * The same listener, this dialog, serves the button and the picture area. onClick tells them
     * apart by view id.
     */
    private void setupAddButton() {
        this.addButton = (Button) this.rootView.findViewById(R.id.btn_add_light_dialog);
        this.addButton.setOnClickListener(this);
    }

    private void bindInputs() {
        this.addressInput = (EditText) this.rootView.findViewById(R.id.et_address_light_dialog);
        this.commandInput = (EditText) this.rootView.findViewById(R.id.et_command_light_dialog);
        this.nameInput = (EditText) this.rootView.findViewById(R.id.et_name_light_dialog);
    }

    /**
     * The image view is looked up again on each call. Indices outside 0 to 57 match no case and
     * leave the image as it was.
     */
    private void updatePicture() {
        this.picImage = (ImageView) this.rootView.findViewById(R.id.iv_light_dialog_pic);
        // Index 0 shows pic58; other indices map to the picture of the same number.
        switch (getPicIndex()) {
            case 0:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic58));
                break;
            case 1:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic1));
                break;
            case 2:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic2));
                break;
            case 3:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic3));
                break;
            case 4:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic4));
                break;
            case 5:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic5));
                break;
            case 6:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic6));
                break;
            case 7:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic7));
                break;
            case 8:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic8));
                break;
            case 9:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic9));
                break;
            case 10:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic10));
                break;
            case 11:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic11));
                break;
            case 12:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic12));
                break;
            case 13:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic13));
                break;
            case 14:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic14));
                break;
            case 15:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic15));
                break;
            case 16:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic16));
                break;
            case 17:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic17));
                break;
            case 18:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic18));
                break;
            case 19:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic19));
                break;
            case 20:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic20));
                break;
            case 21:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic21));
                break;
            case 22:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic22));
                break;
            case 23:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic23));
                break;
            case 24:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic24));
                break;
            case 25:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic25));
                break;
            case 26:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic26));
                break;
            case 27:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic27));
                break;
            case 28:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic28));
                break;
            case 29:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic29));
                break;
            case 30:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic30));
                break;
            case 31:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic31));
                break;
            case 32:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic32));
                break;
            case 33:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic33));
                break;
            case 34:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic34));
                break;
            case 35:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic35));
                break;
            case 36:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic36));
                break;
            case 37:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic37));
                break;
            case 38:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic38));
                break;
            case 39:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic39));
                break;
            case 40:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic40));
                break;
            case 41:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic41));
                break;
            case 42:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic42));
                break;
            case 43:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic43));
                break;
            case 44:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic44));
                break;
            case 45:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic45));
                break;
            case 46:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic46));
                break;
            case 47:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic47));
                break;
            case 48:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic48));
                break;
            case 49:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic49));
                break;
            case 50:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic50));
                break;
            case 51:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic51));
                break;
            case 52:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic52));
                break;
            case 53:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic53));
                break;
            case 54:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic54));
                break;
            case 55:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic55));
                break;
            case 56:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic56));
                break;
            case 57:
                picImage.setImageDrawable(getResources().getDrawable(R.drawable.pic57));
                break;
        }
    }

    /**
     * Wired last, after the picture has been drawn, so it is set up only once the dialog content
     * is complete.
     */
    private void setupPicLayout() {
        this.picLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_light_dialog_pic);
        this.picLayout.setOnClickListener(this);
    }

    /**
     * The call order is required. Settings come first for every preference access. bindInputs
     * precedes restoreState, which writes into the inputs. restoreState precedes updatePicture, so
     * the restored index is the one drawn.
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
     * Only the add button and the picture area are handled. Other ids fall through without effect.
     */
    @Override
    public void onClick(View paramView) {
        int id = paramView.getId();
        if (id == R.id.btn_add_light_dialog) {
            // All three checks must pass before a device is built. Each check reads the current
            // input text.
            if (!isNameEmpty() && !isCommandEmpty() && !isAddressInvalid()) {
                // The cast requires LightActivity as the host. Any other host makes this line
                // throw a ClassCastException.
                LightActivity activity = (LightActivity) this.getActivity();
                DeviceItem deviceItem = new DeviceItem();
                // The address is saved as entered text rather than as an int, so leading zeros
                // such as "012" are kept.
                deviceItem.setAddress(getAddressText());
                deviceItem.setCommand(getCommandText());
                deviceItem.setName(getNameText());
                // Every light added here starts in the off state.
                deviceItem.setOn(false);
                // The index is read from preferences at click time rather than when the dialog
                // opened.
                deviceItem.setPicIndex(getPicIndex());
                activity.addChannel(deviceItem);
                // The dialog closes after the activity has received the item. The return keeps the
                // error toasts below from running.
                this.dismiss();
                return;
            }
            // Only a failed check leads here. At most one toast is shown, for the first failing
            // field in the order address, command, name. For example, "" as the address with an
            // empty command reports only the address.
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
            // Address and command have both passed by now, so the failing field is the name.
            Toast.makeText(this.getActivity(), this.getString(R.string.Please_Insert_Correct_Name), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.rl_light_dialog_pic) {
            // Opens SetPicActivity without dismissing the dialog. The typed command, name and
            // address travel as extras, along with a fixed label naming this host screen.
            Intent intent = new Intent(this.getActivity(), SetPicActivity.class);
            intent.putExtra("command", this.commandInput.getText().toString());
            intent.putExtra("name", this.nameInput.getText().toString());
            intent.putExtra("address", this.addressInput.getText().toString());
            intent.putExtra("activity_name", "LightActivity");
            startActivity(intent);
        }
    }

    /**
     * Inflates dialog_add_light and runs initViews before returning, so every view field is
     * assigned by the time the view is handed back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.dialog_add_light, container);
        initViews();
        return this.rootView;
    }
}
