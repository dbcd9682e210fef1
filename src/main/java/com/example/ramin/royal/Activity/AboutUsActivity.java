/*
 * Shows the about screen and hooks its three icons to separate click listeners, each built with
 * this activity as its argument.
 */
package com.example.ramin.royal.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.example.ramin.royal.R;

public class AboutUsActivity extends AppCompatActivity
{
    ImageView instagramIcon;

    ImageView telegramIcon;

    ImageView websiteIcon;

    private void initViews()
    {
        this.instagramIcon = ((ImageView)findViewById(R.id.iv_instagram));
        this.telegramIcon = ((ImageView)findViewById(R.id.iv_telegram));
        this.websiteIcon = ((ImageView)findViewById(R.id.iv_website));
        this.websiteIcon.setOnClickListener(new OpenWebsiteListener(this));
        this.telegramIcon.setOnClickListener(new OpenTelegramListener(this));
        this.instagramIcon.setOnClickListener(new InstagramClickListener(this));
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, since its findViewById lookups search this
        // layout and would otherwise find no icons and fail on setOnClickListener.
        setContentView(R.layout.activity_about_us);
        initViews();
    }
}
