/*
 * Switches the app between the "en" and "fa" locales when a flag is tapped, and records the choice
 * in two booleans, "language_en" and "language_fa". A tap sets the default Locale, applies it to
 * the resources, swaps both flag images, starts MainActivity with CLEAR_TOP and saves the flags.
 * On creation, initLanguageFlags reads those booleans to show each flag as enabled or disabled.
 * The back key and the up arrow both go to MainSettingActivity with "id" = "5".
 */
package com.example.ramin.royal.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.ramin.royal.R;
import com.example.ramin.royal.custom.PrefsHelper;

import java.util.Locale;

public class ActivityLanguage extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bound in initLanguageFlags; onClick swaps their images.
     */
    ImageView enFlag, faFlag;
    PrefsHelper prefs;

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("");
    }

    /**
     * Reads the two flags independently. With nothing stored, the defaults show "fa" enabled and
     * "en" disabled. onClick always writes the two as opposite values.
     */
    private void initLanguageFlags() {
        enFlag = (ImageView) findViewById(R.id.iv_en);
        faFlag = (ImageView) findViewById(R.id.iv_fa);
        faFlag.setOnClickListener(this);
        enFlag.setOnClickListener(this);
        prefs = new PrefsHelper(this);
        boolean en = prefs.getBoolean("language_en", false);
        boolean fa = prefs.getBoolean("language_fa", true);
        if (en) {
            enFlag.setImageDrawable(getResources().getDrawable(R.drawable.en));
        } else {
            enFlag.setImageDrawable(getResources().getDrawable(R.drawable.endisable));
        }

        if (fa) {
            faFlag.setImageDrawable(getResources().getDrawable(R.drawable.fa));
        } else {
            faFlag.setImageDrawable(getResources().getDrawable(R.drawable.fadisable));
        }
    }

    /**
     * Used by the back key; onOptionsItemSelected repeats the same steps for the up arrow.
     */
    protected void returnToSettings() {
        Intent intent = new Intent(ActivityLanguage.this, MainSettingActivity.class);
        intent.putExtra("id", "5");
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_en:
                // setDefault changes the process-wide default Locale. updateConfiguration makes
                // later resource lookups in this app resolve for "en".
                Locale locale_en = new Locale("en");
                Locale.setDefault(locale_en);
                Configuration config = new Configuration();
                config.locale = locale_en;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                Intent intent = new Intent(ActivityLanguage.this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP removes the activities above
                // it; this screen is not finished explicitly.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                enFlag.setImageDrawable(getResources().getDrawable(R.drawable.en));
                faFlag.setImageDrawable(getResources().getDrawable(R.drawable.fadisable));
                startActivity(intent);
                // These are the values initLanguageFlags reads the next time this screen opens.
                prefs.putBoolean("language_en", true);
                prefs.putBoolean("language_fa", false);
                break;
            case R.id.iv_fa:
                Locale locale_fa = new Locale("fa");
                Locale.setDefault(locale_fa);
                Configuration config2 = new Configuration();
                config2.locale = locale_fa;
                // Same steps as the "en" branch with the "fa" locale and the images reversed.
                getResources().updateConfiguration(config2, getResources().getDisplayMetrics());
                Intent intent2 = new Intent(ActivityLanguage.this, MainActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                enFlag.setImageDrawable(getResources().getDrawable(R.drawable.endisable));
                faFlag.setImageDrawable(getResources().getDrawable(R.drawable.fa));
                startActivity(intent2);
                prefs.putBoolean("language_en", false);
                prefs.putBoolean("language_fa", true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                /* Set Content View */
        setContentView(R.layout.activity_language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blue));
        }
        setupToolbar();
        initLanguageFlags();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(ActivityLanguage.this, MainSettingActivity.class);
            intent.putExtra("id", "5");
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
