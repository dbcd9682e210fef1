/*
 * Lets the user define a new device entry with a name, a numeric address, a command string and a
 * picture, then passes it to the hosting AcActivity. onCreateView inflates the layout, and
 * initViews wires the inputs, optionally refills them from the public fields, and shows the
 * picture whose index is kept in shared preferences under "current_pic". Tapping the picture area
 * opens SetPicActivity with the typed text. Tapping the add button validates the inputs, builds a
 * DeviceItem, hands it to addChannel and dismisses the dialog. The preference key is the only
 * state shared with the picker screen.
 */
package app.dialog;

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

import com.example.ramin.royal.Activity.AcActivity;
import com.example.ramin.royal.Activity.SetPicActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;
import app.model.DeviceItem;

/**
 * Handles its own clicks; onClick tells the add button and the picture area apart by view id.
 */
public class AddAcDialog extends android.app.DialogFragment implements View.OnClickListener {

    /**
     * View references, all looked up from rootView during initViews, so they stay null until
     * onCreateView has run.
     */
    Button addButton;
    EditText nameInput,addressInput,commandInput;
    View rootView;
    ImageView picView;
    RelativeLayout picLayout;
    PrefsHelper prefs;

    /**
     * Values a caller sets before showing the dialog; they are copied into the inputs and the
     * preference only when restore is true.
     */
    public String name="",address="",command="";
    public int picIndex=0;
    /**
     * Decides whether restoreState refills the form; left false, the form opens empty and the
     * stored picture index is left as it was.
     */
    public Boolean restore = false;

    /**
     * Reads the live text of the field on every call, so each check in onClick sees what is typed
     * at the moment of the tap.
     */
    private String getCommand() {return commandInput.getText().toString();}

    /**
     * Reads the picture index from the shared preference rather than from picIndex, so whatever is
     * stored under "current_pic" is what gets shown and saved; with no stored value it yields 1.
     */
    private int getPicIndex() {return prefs.getInt("current_pic", 1);}

    private String getName() {return nameInput.getText().toString();}

    private String getAddress() {return addressInput.getText().toString();}

    /**
     * True only for a zero-length name; a name made only of spaces counts as filled.
     */
    private boolean isNameEmpty(){
        if(!getName().isEmpty())
            return false;
        return true;
    }

    private boolean isCommandEmpty(){
        if(!getCommand().isEmpty())
            return false;
        return true;
    }

    // The address must be a number no greater than 255
    private boolean isAddressInvalid(){
        // An empty field is treated as invalid at once, without trying to parse it.
        if(!getAddress().isEmpty()) {
            int correct_address;
            try {
                // Non-numeric text such as "abc" throws here and is reported as invalid.
                correct_address = Integer.parseInt(getAddress());
            } catch (NumberFormatException e) {
                return true;
            }
            // For example, "300" is rejected here while "12" passes.
            if (correct_address > 255)
                return true;
            return false;
        }
        else
            return true;

    }

    /**
     * Finds the three text fields; they must exist before restoreState writes into them.
     */
    private void initInputs(){
        addressInput = (EditText)rootView.findViewById(R.id.et_address_ac_dialog);
        commandInput = (EditText)rootView.findViewById(R.id.et_command_ac_dialog);
        nameInput = (EditText)rootView.findViewById(R.id.et_name_ac_dialog);
    }

    /**
     * Shows the picture for the stored index: 0 maps to pic58, and 1 to 57 map to the drawable
     * with the same number, so an index of 3 shows pic3. Any other value matches no case and
     * leaves the image view as the layout defines it.
     */
    private void initPicView(){

        picView = (ImageView)rootView.findViewById(R.id.iv_ac_dialog_pic);
        switch (getPicIndex()){
            case 0:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic58));
                break;
            case 1:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic1));
                break;
            case 2:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic2));
                break;
            case 3:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic3));
                break;
            case 4:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic4));
                break;
            case 5:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic5));
                break;
            case 6:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic6));
                break;
            case 7:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic7));
                break;
            case 8:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic8));
                break;
            case 9:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic9));
                break;
            case 10:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic10));
                break;
            case 11:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic11));
                break;
            case 12:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic12));
                break;
            case 13:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic13));
                break;
            case 14:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic14));
                break;
            case 15:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic15));
                break;
            case 16:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic16));
                break;
            case 17:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic17));
                break;
            case 18:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic18));
                break;
            case 19:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic19));
                break;
            case 20:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic20));
                break;
            case 21:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic21));
                break;
            case 22:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic22));
                break;
            case 23:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic23));
                break;
            case 24:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic24));
                break;
            case 25:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic25));
                break;
            case 26:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic26));
                break;
            case 27:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic27));
                break;
            case 28:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic28));
                break;
            case 29:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic29));
                break;
            case 30:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic30));
                break;
            case 31:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic31));
                break;
            case 32:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic32));
                break;
            case 33:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic33));
                break;
            case 34:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic34));
                break;
            case 35:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic35));
                break;
            case 36:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic36));
                break;
            case 37:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic37));
                break;
            case 38:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic38));
                break;
            case 39:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic39));
                break;
            case 40:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic40));
                break;
            case 41:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic41));
                break;
            case 42:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic42));
                break;
            case 43:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic43));
                break;
            case 44:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic44));
                break;
            case 45:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic45));
                break;
            case 46:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic46));
                break;
            case 47:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic47));
                break;
            case 48:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic48));
                break;
            case 49:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic49));
                break;
            case 50:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic50));
                break;
            case 51:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic51));
                break;
            case 52:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic52));
                break;
            case 53:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic53));
                break;
            case 54:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic54));
                break;
            case 55:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic55));
                break;
            case 56:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic56));
                break;
            case 57:picView.setImageDrawable(getResources().getDrawable(R.drawable.pic57));
                break;
        }
    }

    private void initPicLayout(){

        picLayout = (RelativeLayout)rootView.findViewById(R.id.rl_ac_dialog_pic);
        // The whole picture area, not just the image, is the tap target that opens the picker.
        picLayout.setOnClickListener(this);
    }

    private void initAddButton(){
        addButton = (Button)rootView.findViewById(R.id.btn_add_ac_dialog);
        addButton.setOnClickListener(this);
    }

    /**
     * When restore is set, puts the caller's values into the inputs and overwrites the stored
     * picture index with picIndex, so a restored dialog whose picIndex was left at 0 shows pic58.
     */
    private void restoreState(){

        if(restore){
            addressInput.setText(address);
            nameInput.setText(name);
            commandInput.setText(command);
            prefs.putInt("current_pic", picIndex);
        }
    }

    /**
     * The steps depend on order: prefs must exist before restoreState and initPicView use it, the
     * inputs must be found before restoreState fills them, and restoreState must run before
     * initPicView so the picture reflects the restored index.
     */
    private void initViews(){

        prefs = new PrefsHelper(getActivity());
        initInputs();
        initAddButton();
        restoreState();
        initPicView();
        initPicLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must be inflated before initViews, since every lookup there goes through
        // rootView.
        rootView =  inflater.inflate(R.layout.dialog_add_ac, container);
        initViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Any failed check blocks the add, but only one message is shown, chosen in the order
            // address, command, name. With an empty name and an address of "300", the user sees
            // only the address message.
            case R.id.btn_add_ac_dialog:if(isNameEmpty() || isCommandEmpty() || isAddressInvalid()) {
                                              if(isAddressInvalid()) Toast.makeText(getActivity(),getString(R.string.Please_Insert_Correct_Address),Toast.LENGTH_SHORT).show();
                                           else if(isCommandEmpty()) Toast.makeText(getActivity(),getString(R.string.Please_Insert_Correct_Command),Toast.LENGTH_SHORT).show();
                                            else if(isNameEmpty()) Toast.makeText(getActivity(),getString(R.string.Please_Insert_Correct_Name),Toast.LENGTH_SHORT).show();
                                           }
                                        else {
                                        // The cast assumes the dialog is shown from AcActivity;
                                        // any other host would throw ClassCastException here.
                                        AcActivity activity = (AcActivity)getActivity();
                                        DeviceItem di = new DeviceItem();
                                        di.setAddress(getAddress());
                                        di.setCommand(getCommand());
                                        di.setName(getName());
                                        // New entries always start switched off, and they take
                                        // their picture index from the preference, not from
                                        // picIndex.
                                        di.setOn(false);
                                        di.setPicIndex(getPicIndex());
                                        // The item reaches the host before the dialog closes on
                                        // the next line.
                                        activity.addChannel(di);
                                             AddAcDialog.this.dismiss();
            }

                    break;
            // Opens the picture picker and sends the current text of the three inputs; the picture
            // index itself is not sent, since it lives in the "current_pic" preference.
            case R.id.rl_ac_dialog_pic:Intent intent = new Intent(getActivity(), SetPicActivity.class);
                                        intent.putExtra("command",commandInput.getText().toString());
                                        intent.putExtra("name",nameInput.getText().toString());
                                        intent.putExtra("address",addressInput.getText().toString());
                                        // Marks this request as coming from the AcActivity flow;
                                        // the appliance dialog sends its own host name under the
                                        // same key.
                                        intent.putExtra("activity_name","AcActivity");
                                        startActivity(intent);
                                        break;
        }
    }
}
