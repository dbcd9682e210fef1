/*
 * Collects a name, an address and a command for a new device, shows the chosen picture, and on a
 * valid Add tap builds a DeviceItem that starts off, passes it to the hosting SceneActivity
 * through addScene and closes. The picture index lives under the "current_pic" key of PrefsHelper
 * rather than in a field, so restoreState, showPic and the Add handler all share one value. A
 * caller can prefill the dialog by setting the public fields and restoring before the view is
 * created, because they are read only in onCreateView. Tapping the picture area opens
 * SetPicActivity with the current texts and leaves the dialog open.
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
import com.example.ramin.royal.Activity.SceneActivity;
import com.example.ramin.royal.Activity.SetPicActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

public class AddSceneAcDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Prefill values, read only by restoreState and only when restoring is true; setting them
     * after onCreateView has run has no effect on the inputs.
     */
    public String name = "", address = "", command = "";
    /**
     * Copied into "current_pic" on restore; with the default 0 a restore makes showPic select
     * pic58.
     */
    public int picIndex = 0;
    /**
     * Boxed, so the if in restoreState unboxes it and a null value would throw
     * NullPointerException; keep it true or false.
     */
    public Boolean restoring = false;
    /**
     * Created in initViews before any method that reads or writes "current_pic".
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
     * Reads the key on every call instead of caching it, with 1 as the fallback, so whatever value
     * is stored at the moment of a call is what gets shown or saved.
     */
    private int getPicIndex() {
        return prefs.getInt("current_pic", 1);
    }

    /**
     * Must run after findInputs, which assigns the EditText fields it writes to, and before
     * showPic, so the preview reflects the restored picIndex.
     */
    private void restoreState() {
        if (restoring) {
            addressInput.setText(address);
            nameInput.setText(name);
            commandInput.setText(command);
            // The index goes into prefs, not a field, because getPicIndex reads only prefs.
            prefs.putInt("current_pic", picIndex);
        }
    }

    private String getName() {
        return nameInput.getText().toString();
    }

    /**
     * Empty text is invalid. Otherwise the text is parsed as a decimal int and only values above
     * 255 are rejected, so "255" passes and "256" fails. Text that is not an int, such as
     * "99999999999", is invalid too.
     */
    private boolean isAddressInvalid() {
        if (!getAddress().isEmpty()) {
            try {
                // Only the upper bound is checked, so "-5" and "+7" parse and are accepted; text
                // with spaces such as " 12" throws and counts as invalid.
                return Integer.parseInt(getAddress()) > 255;
            } catch (NumberFormatException e) {
                return true;
            }
        }
        else return true;
    }

    /**
     * Only zero length counts as empty; a command of a single space passes.
     */
    private boolean isCommandEmpty() {
        return getCommand().isEmpty();
    }

    /**
     * Same rule as the command: a name of "  " is accepted.
     */
    private boolean isNameEmpty() {
        return getName().isEmpty();
    }

    private void initAddButton() {
        // This id and the picture area id are the two ids onClick switches on; both listeners are
        // this dialog.
        addButton = rootView.findViewById(R.id.btn_add_ac_dialog);
        addButton.setOnClickListener(this);
    }

    private void findInputs() {
        addressInput = rootView.findViewById(R.id.et_address_ac_dialog);
        commandInput = rootView.findViewById(R.id.et_command_ac_dialog);
        nameInput = rootView.findViewById(R.id.et_name_ac_dialog);
    }

    /**
     * Maps the stored index to a drawable: 0 shows pic58 and 1 to 57 show the drawable with that
     * number, e.g. 12 shows pic12. Any other value, such as 58 or -1, hits default and leaves the
     * image the layout gave the view.
     */
    private void showPic() {
        picView = rootView.findViewById(R.id.iv_ac_dialog_pic);
        // The index is read once here; later changes to "current_pic" do not update the preview
        // while this view exists.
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
        // Order matters: prefs first since restoreState and showPic use it, inputs found before
        // restoreState fills them, and restoreState before showPic so a restored index is drawn.
        prefs = new PrefsHelper(getActivity());
        findInputs();
        initAddButton();
        restoreState();
        showPic();
        initPicLayout();
    }

    @Override
    public void onClick(View view) {
        // The Add button and the picture area both route here and are told apart by view id.
        switch (view.getId()) {
            case R.id.btn_add_ac_dialog: {
                // Any failing check blocks the add and exactly one toast is shown, chosen in the
                // order address, then command, then name. E.g. an empty name with address "300"
                // shows only the address message.
                if (isNameEmpty() || isCommandEmpty() || isAddressInvalid()) {
                    if (isAddressInvalid())
                        Toast.makeText(getActivity(), getString(R.string.Please_Insert_Correct_Address), Toast.LENGTH_SHORT).show();
                    else if (isCommandEmpty())
                        Toast.makeText(getActivity(), getString(R.string.Please_Insert_Correct_Command), Toast.LENGTH_SHORT).show();
                    else if (isNameEmpty())
                        Toast.makeText(getActivity(), getString(R.string.Please_Insert_Correct_Name), Toast.LENGTH_SHORT).show();
                } else {
                    // The host activity must be a SceneActivity; any other host makes this cast
                    // throw ClassCastException.
                    SceneActivity sceneActivity = (SceneActivity) getActivity();
                    DeviceItem deviceItem = new DeviceItem();
                    deviceItem.setAddress(getAddress());
                    deviceItem.setCommand(getCommand());
                    deviceItem.setName(getName());
                    // Every new item starts switched off.
                    deviceItem.setOn(false);
                    // Saves the index stored at the moment of the tap, which need not be the one
                    // drawn when the dialog opened.
                    deviceItem.setPicIndex(getPicIndex());
                    sceneActivity.addScene(deviceItem);
                    // Dismiss happens only after addScene returns; if it throws, the dialog stays
                    // open.
                    this.dismiss();
                }
                break;
            }
            case R.id.rl_ac_dialog_pic: {
                // The dialog is not dismissed here. The extras carry the raw, unvalidated texts
                // and "SceneActivity" as the host name.
                Intent i = new Intent(getActivity(), SetPicActivity.class);
                i.putExtra("command", commandInput.getText().toString());
                i.putExtra("name", nameInput.getText().toString());
                i.putExtra("address", addressInput.getText().toString());
                i.putExtra("activity_name", "SceneActivity");
                startActivity(i);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // R.layout.dialog_add_ac must contain every id looked up in initViews; a missing one
        // yields a null view and a NullPointerException when its text or listener is set.
        rootView = inflater.inflate(R.layout.dialog_add_ac, container);
        // initViews relies on rootView already being assigned.
        initViews();
        return rootView;
    }
}
