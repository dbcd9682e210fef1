/*
 * Collects a name, an address and a command for a custom code entry, checks that none of them is
 * empty, and passes a DeviceItem to the hosting CustomCodeActivity. onCreateView inflates
 * dialog_add_custom_code and runs initViews, which binds the inputs and refills them from the
 * public saved-state fields when hasSavedState is set. The dialog shows no picture preview, but
 * the "current_pic" preference still supplies the added item's picture index, and restoreState can
 * write picIndex into it. Tapping the picture area opens SetPicActivity with the text typed so
 * far.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.model.DeviceItem;
import com.example.ramin.royal.Activity.CustomCodeActivity;
import com.example.ramin.royal.Activity.SetPicActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

/**
 * Must be hosted by CustomCodeActivity, because the add path casts getActivity() to that class.
 */
public class AddCustomCodeDialog extends DialogFragment implements View.OnClickListener {
    View rootView;
    Button addButton;
    EditText addressInput;
    EditText commandInput;
    EditText nameInput ;
    PrefsHelper settings ;
    RelativeLayout picLayout ;
    // values put back into the form when hasSavedState is set
    public String name = "";
    public String address = "";
    public String command = "";
    public int picIndex = 0 ;
    public Boolean hasSavedState = false ;


    private String getNameText(){
        return nameInput.getText().toString();
    }
    /**
     * The address is only checked for being non-empty, so any text, such as "abc", is accepted.
     */
    private boolean isAddressEmpty(){
        if (getAddressText().isEmpty()) {
            return true ;
        } else return false ;
    }
    private boolean isNameEmpty(){
        return getNameText().isEmpty();
    }
    private boolean isCommandEmpty(){
        if (getCommandText().isEmpty()) {
            return true ;
        } else return false ;
    }
    private String getAddressText(){
        return addressInput.getText().toString();
    }
    private String getCommandText(){
        return commandInput.getText().toString();
    }
    /**
     * Reads "current_pic" with 1 passed as the default value. The result goes straight into the
     * new DeviceItem.
     */
    private int getPicIndex (){
        return  settings.getInt("current_pic",1);

    }
    private void bindAddButton(){
        addButton = (Button) rootView.findViewById(R.id.btn_add_custom_code_dialog);
        addButton.setOnClickListener(this);
    }
    private void bindTextFields (){
        addressInput = (EditText) rootView.findViewById(R.id.et_address_custom_code_dialog);
        commandInput = (EditText) rootView.findViewById(R.id.et_command_custom_code_dialog);
        nameInput = (EditText) rootView.findViewById(R.id.et_name_custom_code_dialog) ;
    }
    private void bindPicLayout(){
        picLayout = (RelativeLayout) rootView.findViewById(R.id.rl_custom_code_dialog_pic);
        picLayout.setOnClickListener(this);
    }
    /**
     * Writing picIndex to the preference here is the only way that field reaches the added item,
     * which reads it back through getPicIndex.
     */
    private void restoreState(){
        if (hasSavedState){
            addressInput.setText(address);
            nameInput.setText(name);
            commandInput.setText(command);
            settings.putInt("current_pic",picIndex);
        }
    }
    /**
     * settings must be created and the fields bound before restoreState runs, because it writes to
     * both.
     */
    private void initViews(){
        settings = new PrefsHelper(getActivity());
        bindTextFields();
        bindAddButton();
        restoreState();
        bindPicLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_custom_code_dialog:
                // Whatever order the test uses here, the message is picked address first, then
                // command, then name, with one toast per tap. Example: with all three fields
                // empty, only the address message appears.
                if (isNameEmpty() || isCommandEmpty() || isAddressEmpty() ){
                    int messageId ;
                    if (isAddressEmpty()){
                        messageId = R.string.Please_Insert_Correct_Address ;
                        Toast.makeText(getActivity(),getString(messageId),Toast.LENGTH_SHORT).show();
                    }
                    else if (isCommandEmpty())
                    {
                        messageId = R.string.Please_Insert_Correct_Command ;
                        Toast.makeText(getActivity(),getString(messageId),Toast.LENGTH_SHORT).show();                }
                    else if(isNameEmpty())
                    {
                        messageId = R.string.Please_Insert_Correct_Name ;
                        Toast.makeText(getActivity(),getString(messageId),Toast.LENGTH_SHORT).show();            }
                }else {
                    CustomCodeActivity customCodeActivity = (CustomCodeActivity) getActivity();
                    DeviceItem device = new DeviceItem();
                    device.setAddress(getAddressText());
                    device.setCommand(getCommandText());
                    device.setName(getNameText());
                    device.setOn(false);
                    device.setPicIndex(getPicIndex());
                    // The dialog is dismissed only after the item has been handed to the host.
                    customCodeActivity.addChannel(device);
                    dismiss();
                }
                break ;
            case R.id.rl_custom_code_dialog_pic:
                Intent i  = new Intent(getActivity(),SetPicActivity.class);
                i.putExtra("command",commandInput.getText().toString());
                i.putExtra("name",nameInput.getText().toString());
                i.putExtra("address",addressInput.getText().toString());
                // The "activity_name" value here is the literal "CustomActivity", which is not the
                // host class name CustomCodeActivity.
                i.putExtra("activity_name","CustomActivity");
                startActivity(i);

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_add_custom_code, container);
        initViews();
        return rootView ;
    }
}
