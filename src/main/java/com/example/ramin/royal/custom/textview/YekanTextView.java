/*
 * TextView that applies the Yekan font kept by MyApplication, setting it in each constructor so
 * every way of creating the view gets the same typeface.
 */
package com.example.ramin.royal.custom.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.ramin.royal.custom.MyApplication;

public class YekanTextView extends TextView {

    public YekanTextView(Context context) {
        super(context);
        // Not applied in a layout editor preview, which keeps the default font and skips the
        // application cast.
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    public YekanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    public YekanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    /**
     * The defStyleRes super constructor is available only from API 21, which this annotation
     * declares for lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YekanTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    /**
     * Reads the one Typeface shared by all YekanTextView instances; the cast requires the running
     * application to be MyApplication and throws ClassCastException otherwise.
     */
    public void setupTextView(Context context){
        MyApplication app = (MyApplication) context.getApplicationContext();
        setTypeface(app.getYekan());
    }
}
