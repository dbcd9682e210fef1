/*
 * Shows the progress_dialog layout in a title-less dialog with no behaviour of its own; a failure
 * during setup is printed and otherwise ignored.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.example.ramin.royal.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Requested before setContentView, which Android requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.progress_dialog);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
