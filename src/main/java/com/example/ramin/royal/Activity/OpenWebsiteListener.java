/*
 * Click handler that keeps its AboutUsActivity and, on every click, has it start an ACTION_VIEW
 * intent for one fixed web address.
 */
package com.example.ramin.royal.Activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the website in a browser.
 */
class OpenWebsiteListener implements View.OnClickListener {
    final AboutUsActivity activity;

    OpenWebsiteListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.examplehome.com/")));
    }
}
