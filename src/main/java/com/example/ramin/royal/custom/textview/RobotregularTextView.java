/*
 * TextView whose typeface is set to the roboto regular font held by MyApplication, from every
 * constructor so the font applies however the view is created.
 */
package com.example.ramin.royal.custom.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.ramin.royal.custom.MyApplication;

public class RobotregularTextView extends TextView {
    public RobotregularTextView(Context context) {
        super(context);
        // Not run in a layout editor, so the preview shows the default font and avoids the
        // MyApplication lookup.
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    public RobotregularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    public RobotregularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    /**
     * This constructor calls a TextView constructor added in API 21; the annotation states that
     * requirement.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RobotregularTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        if (!isInEditMode()) {
            setupTextView(context);
        }
    }

    /**
     * The font object is read from the single application instance, so no asset is loaded here; a
     * non-MyApplication application makes the cast throw ClassCastException.
     */
    public void setupTextView(Context context){
        MyApplication app = (MyApplication) context.getApplicationContext();
        setTypeface(app.getRobotoRegular());
    }
}
