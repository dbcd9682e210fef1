/*
 * Opens a fixed Instagram profile from the AboutUsActivity screen. It tries the Instagram app
 * first and falls back to any app that can view the link, such as a browser.
 */
package com.example.ramin.royal.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InstagramClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    InstagramClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("https://www.instagram.com/examplehome/");
        Intent instaIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package limits the intent to the Instagram app. If that app is absent,
        // startActivity throws ActivityNotFoundException, which sends control to the fallback
        // below.
        instaIntent.setPackage("com.instagram.android");
        try {
            activity.startActivity(instaIntent);
        } catch (ActivityNotFoundException anfe) {
            // Instagram app not installed: open the profile in a browser
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
