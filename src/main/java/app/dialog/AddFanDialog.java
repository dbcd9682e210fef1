/*
 * Gathers a fan's name, numeric address and command, validates them, and passes a new DeviceItem
 * to the host's addChannel. initViews, run from onCreateView, binds the inputs, refills them from
 * the public saved-state fields when asked, and previews the picture whose index is stored under
 * the "current_pic" preference. That preference links the methods: restoreState can write it,
 * while the preview and the new device both read it. The picture area opens SetPicActivity with
 * the current text. The add button validates the input and, on success, adds the device and closes
 * the dialog.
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
import com.example.ramin.royal.Activity.FanActivity;
import com.example.ramin.royal.Activity.SetPicActivity;
import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

/**
 * Fan version of the add dialog, hosted by FanActivity, which the add path casts getActivity() to.
 * It inflates dialog_add_ac and looks up the same ids as AddCurtainDialog, so changes to that layout
 * affect both dialogs.
 */
public class AddFanDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onCreateView. Every view lookup in this class goes through it, so initViews must not
     * run before it is assigned.
     */
    View rootView;
    Button addButton;
    EditText addressInput;
    EditText commandInput;
    EditText nameInput ;
    /**
     * Created first in initViews. The preview, restoreState and the add path all reach
     * "current_pic" through it.
     */
    PrefsHelper settings ;
    RelativeLayout picLayout ;
    /**
     * Found again on each updatePicImage call.
     */
    ImageView picView ;
    // values put back into the form when hasSavedState is set
    public String name = "";
    public String address = "";
    public String command = "";
    /**
     * Only restoreState uses this field, copying it into "current_pic". The new device reads the
     * preference, not this field.
     */
    public int picIndex = 0 ;
    /**
     * Checked only in restoreState. When it is false, neither the text fields nor "current_pic"
     * are touched.
     */
    public Boolean hasSavedState = false ;


    /**
     * Reads the field's text fresh on every call, so each check and the new device reflect the
     * screen at click time.
     */
    private String getNameText(){
        return nameInput.getText().toString();
    }
    /**
     * Empty text is invalid. Otherwise the text must parse as an int of at most 255, so "255"
     * passes and "256" fails. Text that Integer.parseInt cannot read as an int, such as
     * "99999999999", is invalid too.
     */
    private boolean isAddressInvalid(){
        if (!getAddressText().isEmpty()) {
            try {
                if (Integer.parseInt(getAddressText()) > 255) {
                    return true ;
                }
                else return false ;
            } catch (NumberFormatException e) {
                return true ;
            }
        }else return true ;
    }
    /**
     * Only zero-length text counts as empty, so a name of spaces passes.
     */
    private boolean isNameEmpty(){
        if (getNameText().isEmpty()) {
            return true ;
        } else return false ;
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
     * Reads "current_pic" with 1 passed as the default value. Both the preview and the added
     * device call this method, so they show the same index as long as nothing writes in between.
     */
    private int getPicIndex (){
        return  settings.getInt("current_pic",1);

    }
    /**
     * The button id is the one from dialog_add_ac, which onClick matches in its first case.
     */
    private void bindAddButton(){
        addButton = (Button) rootView.findViewById(R.id.btn_add_ac_dialog);
        addButton.setOnClickListener(this);
    }
    /**
     * These fields have to be bound before restoreState writes into them.
     */
    private void bindTextFields (){
        addressInput = (EditText) rootView.findViewById(R.id.et_address_ac_dialog);
        commandInput = (EditText) rootView.findViewById(R.id.et_command_ac_dialog);
        nameInput = (EditText) rootView.findViewById(R.id.et_name_ac_dialog) ;
    }
    /**
     * Clicks anywhere on this layout reach the SetPicActivity branch of onClick.
     */
    private void bindPicLayout(){
        picLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ac_dialog_pic);
        picLayout.setOnClickListener(this);
    }
    /**
     * Looks up the image, then picks a drawable per index. Any index not between 0 and 57 matches
     * no case and leaves the image the layout set.
     */
    private void updatePicImage(){
        picView = (ImageView) rootView.findViewById(R.id.iv_ac_dialog_pic);
        // index 0 shows pic58, other indexes their own picture
        switch (getPicIndex()){
            case 0:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic58));
                break ;
            case 1:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic1));
                break ;
            case 2:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic2));
                break ;
            case 3:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic3));
                break ;
            case 4:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic4));
                break ;
            case 5:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic5));
                break ;
            case 6:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic6));
                break ;
            case 7:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic7));
                break ;
            case 8:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic8));
                break ;
            case 9:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic9));
                break ;
            case 10:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic10));
                break ;
            case 11:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic11));
                break ;
            case 12:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic12));
                break ;
            case 13:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic13));
                break ;
            case 14:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic14));
                break ;
            case 15:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic15));
                break ;
            case 16:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic16));
                break ;
            case 17:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic17));
                break ;
            case 18:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic18));
                break ;
            case 19:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic19));
                break ;
            case 20:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic20));
                break ;
            case 21:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic21));
                break ;
            case 22:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic22));
                break ;
            case 23:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic23));
                break ;
            case 24:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic24));
                break ;
            case 25:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic25));
                break ;
            case 26:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic26));
                break ;
            case 27:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic27));
                break ;
            case 28:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic28));
                break ;
            case 29:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic29));
                break ;
            case 30:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic30));
                break ;
            case 31:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic31));
                break ;
            case 32:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic32));
                break ;
            case 33:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic33));
                break ;
            case 34:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic34));
                break ;
            case 35:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic35));
                break ;
            case 36:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic36));
                break ;
            case 37:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic37));
                break ;
            case 38:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic38));
                break ;
            case 39:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic39));
                break ;
            case 40:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic40));
                break ;
            case 41:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic41));
                break ;
            case 42:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic42));
                break ;
            case 43:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic43));
                break ;
            case 44:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic44));
                break ;
            case 45:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic45));
                break ;
            case 46:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic46));
                break ;
            case 47:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic47));
                break ;
            case 48:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic48));
                break ;
            case 49:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic49));
                break ;
            case 50:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic50));
                break ;
            case 51:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic51));
                break ;
            case 52:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic52));
                break ;
            case 53:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic53));
                break ;
            case 54:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic54));
                break ;
            case 55:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic55));
                break ;
            case 56:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic56));
                break ;
            case 57:
                picView.setImageDrawable(getResources().getDrawable(R.drawable.pic57));
                break ;
        }

    }
    /**
     * Acts only when hasSavedState is true. It restores the three text fields and stores picIndex
     * under "current_pic", so the preview drawn next in initViews shows the restored picture.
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
     * The steps run in a fixed order. settings comes first because restoreState and updatePicImage
     * use it, binding precedes restoreState because it fills the fields, and restoreState precedes
     * updatePicImage so that a restored index is what gets drawn.
     */
    private void initViews(){
        settings = new PrefsHelper(getActivity());
        bindTextFields();
        bindAddButton();
        restoreState();
        updatePicImage();
        bindPicLayout();
    }

    @Override
    public void onClick(View v) {
        // Only two views use this listener, the add button and the picture area, and each id has
        // one case.
        switch (v.getId()){
            case R.id.btn_add_ac_dialog:
                // The messages are prioritised address, command, name, which differs from the
                // order of this test, and at most one toast is shown per tap. Example: with the
                // command empty and the address "abc", the address message is shown. Once the
                // address reads "10", the command message is shown next.
                if (isNameEmpty() || isCommandEmpty() || isAddressInvalid() ){
                    int messageId ;
                    if (isAddressInvalid()){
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
                    // The host must be FanActivity for this cast to succeed. The device is built
                    // from the current text and the preference index, and it starts off.
                    FanActivity acActivity = (FanActivity) getActivity();
                    DeviceItem device = new DeviceItem();
                    device.setAddress(getAddressText());
                    device.setCommand(getCommandText());
                    device.setName(getNameText());
                    device.setOn(false);
                    device.setPicIndex(getPicIndex());
                    acActivity.addChannel(device);
                    // Closes the dialog only after a valid device has been passed to addChannel.
                    // Failed validation keeps the dialog open.
                    dismiss();
                }
                break ;
            case R.id.rl_ac_dialog_pic:
                // The current text goes out as the "command", "name" and "address" extras, and
                // "activity_name" is set to "FanActivity". The dialog is not dismissed on this
                // path.
                Intent i  = new Intent(getActivity(), SetPicActivity.class);
                i.putExtra("command",commandInput.getText().toString());
                i.putExtra("name",nameInput.getText().toString());
                i.putExtra("address",addressInput.getText().toString());
                i.putExtra("activity_name","FanActivity");
                // This is the last case, so the missing break lets nothing fall through.
                startActivity(i);

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared dialog_add_ac layout, then runs initViews, which depends on rootView
        // already being set.
        rootView = inflater.inflate(R.layout.dialog_add_ac, container);
        initViews();
        return rootView ;
    }
}
