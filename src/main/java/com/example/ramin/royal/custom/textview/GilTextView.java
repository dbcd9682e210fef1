/*
 * TextView that sets its typeface to the gil font loaded once by MyApplication, doing so from each
 * constructor so views created in code and views inflated from XML both get it.
 */
package com.example.ramin.royal.custom.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.ramin.royal.custom.MyApplication;

public class GilTextView extends TextView {

        public GilTextView(Context context) {
            super(context);
            // Skipped while rendering in a layout editor, so the preview uses the default font and
            // does not rely on the application cast.
            if (!isInEditMode()) {
                setupTextView(context);
            }
        }

        public GilTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (!isInEditMode()) {
                setupTextView(context);
            }
        }

        public GilTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            if (!isInEditMode()) {
                setupTextView(context);
            }
        }

        /**
         * The four-argument TextView constructor exists only from API 21, which this annotation
         * records; it must not be called on older devices.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public GilTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
            super(context, attrs, defStyle, defStyleRes);
            if (!isInEditMode()) {
                setupTextView(context);
            }
        }

        /**
         * Requires the context's application to be MyApplication, otherwise the cast throws
         * ClassCastException; the Typeface object is shared with every other GilTextView.
         */
        public void setupTextView(Context context){
            MyApplication app = (MyApplication) context.getApplicationContext();
            setTypeface(app.getGil());
        }
    }
