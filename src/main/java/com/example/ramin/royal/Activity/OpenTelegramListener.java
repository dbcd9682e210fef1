package com.example.ramin.royal.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the Telegram channel. The app's package is set so the Telegram app handles the link.
 */
class OpenTelegramListener implements View.OnClickListener {
    final AboutUsActivity activity;

    OpenTelegramListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("https://t.me/examplehome");
        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, uri);
        telegramIntent.setPackage("org.telegram.messenger");
        try {
            activity.startActivity(telegramIntent);
        } catch (ActivityNotFoundException anfe) {
            // Telegram app not installed: open the channel in a browser
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
