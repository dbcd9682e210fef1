/*
 * Shows a settings page of twelve image buttons that all report their clicks to this activity.
 * Only the add, setting and language icons open another screen, and clicks on the rest are
 * ignored.
 */
package com.example.ramin.royal.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.example.ramin.royal.R;

/**
 * All twelve icon fields are filled by initViews, which onCreate calls after setting the layout so
 * the lookups can find the views.
 */
public class MainSettingActivity extends AppCompatActivity implements View.OnClickListener{

    //Main Setting Page
    ImageView aboutUsIcon, settingIcon, addIcon, securityInfoIcon, simCardIcon, zoneIcon, speakerIcon, contactIcon, languageIcon, exitNameIcon, exitIcon, helpIcon;

    /**
     * Looks up every icon and registers this activity as its click listener, so every tap arrives
     * in onClick.
     */
    private void initViews() {
        aboutUsIcon = findViewById(R.id.iv_about_us);
        settingIcon = findViewById(R.id.iv_setting);
        addIcon = findViewById(R.id.iv_add);
        securityInfoIcon = findViewById(R.id.iv_security_info);
        simCardIcon = findViewById(R.id.iv_simcard);
        zoneIcon = findViewById(R.id.iv_zone);
        speakerIcon = findViewById(R.id.iv_speaker);
        contactIcon = findViewById(R.id.iv_contact);
        languageIcon = findViewById(R.id.iv_language);
        exitNameIcon = findViewById(R.id.iv_exit_name);
        exitIcon = findViewById(R.id.iv_exit);
        helpIcon = findViewById(R.id.iv_help);

        aboutUsIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        securityInfoIcon.setOnClickListener(this);
        simCardIcon.setOnClickListener(this);
        zoneIcon.setOnClickListener(this);
        speakerIcon.setOnClickListener(this);
        contactIcon.setOnClickListener(this);
        languageIcon.setOnClickListener(this);
        exitIcon.setOnClickListener(this);
        exitNameIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        aboutUsIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatch is by view id. Ids without a case, such as about-us, help or exit, fall through
        // to default and do nothing.
        switch (v.getId()){
            case R.id.iv_add:
                intent = new Intent(MainSettingActivity.this,ActivityAdd.class);
                // Tags the start with "context" set to "MainSetting", which MainActivity's drawer
                // does not pass when it opens the same screen.
                intent.putExtra("context","MainSetting");
                startActivity(intent);
                break;

            case R.id.iv_setting:
                intent = new Intent(MainSettingActivity.this,ActivitySetting.class);
                startActivity(intent);
                break;
            case R.id.iv_language:
                intent = new Intent(MainSettingActivity.this,ActivityLanguage.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_setting);
        initViews();
    }
}
