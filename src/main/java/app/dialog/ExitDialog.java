/*
 * Shows a title-less yes or no dialog; Yes stores true and No stores false under the "exit" key of
 * PrefsHelper, and both then dismiss. prefs is created in onCreate, so the buttons can act only
 * after the dialog has been created.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;
import com.example.ramin.royal.custom.button.SansSerifButton;

public class ExitDialog extends Dialog implements View.OnClickListener {

    SansSerifButton yesButton, noButton;
    PrefsHelper prefs;
    Context context;


    public ExitDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * findViewById finds these only after setContentView, which is why this runs last in onCreate;
     * on an exception the stack trace is printed and a button may stay without a listener.
     */
    private void initButtons() {
        try {
            noButton = findViewById(R.id.btn_no_exit_dialog);
            yesButton = findViewById(R.id.btn_yes_exit_dialog);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes_exit_dialog:
                try {
                    prefs.putBoolean("exit", true);
                    dismiss();
                    break;
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                // on failure, falls through to the "no" handling
            case R.id.btn_no_exit_dialog:
                try {
                    prefs.putBoolean("exit", false);
                    dismiss();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        prefs = new PrefsHelper(getContext());
        initButtons();
    }
}
