/*
 * Button that replaces its typeface with the IranSans font held by MyApplication, applied from
 * each constructor so it takes effect whether the button is built in code or inflated from XML.
 */
package com.example.ramin.royal.custom.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.example.ramin.royal.custom.MyApplication;

public class SansSerifButton extends Button {

    public SansSerifButton(Context context) {
        super(context);
        // In a layout editor preview the font step is skipped, so the preview keeps the default
        // font and does not depend on the MyApplication cast.
        if (!isInEditMode()) {
            setupButtonText(context);
        }
    }

    public SansSerifButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupButtonText(context);
        }
    }

    public SansSerifButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setupButtonText(context);
        }
    }

    public SansSerifButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        if (!isInEditMode()) {
            setupButtonText(context);
        }
    }

    /**
     * The Typeface comes from the shared application object, so all these buttons reuse one font
     * instance; calling this again just re-applies it.
     */
    public void setupButtonText(Context context){
        MyApplication app = (MyApplication) context.getApplicationContext();
        setTypeface(app.getIranSans());
    }
}
