/*
 * TextView that shows its text in the Koodak font returned by MyApplication.getKoodak, applied
 * from each constructor so XML-inflated and code-built instances match.
 */
package com.example.ramin.royal.custom.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.ramin.royal.custom.MyApplication;

public class KoodakTextView extends TextView {
    public KoodakTextView(Context context) {
        super(context);
        // Left out in a layout editor, where the view keeps its default font instead of going
        // through the application cast.
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    public KoodakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    public KoodakTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    /**
     * The super constructor taking defStyleRes needs API 21, which this annotation marks for lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KoodakTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    /**
     * Casts the application context to MyApplication, so this fails with ClassCastException in any
     * other application; all instances share one Typeface.
     */
    public void setupTextView(Context context){
        MyApplication app = (MyApplication) context.getApplicationContext();
        setTypeface(app.getKoodak());
    }
}
