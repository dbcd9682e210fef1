/*
 * Launch screen that fills its window with one image, waits two seconds on a java.util.Timer, then
 * hands off to MainActivity and closes itself.
 */
package com.example.ramin.royal.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.example.ramin.royal.R;

import java.util.Timer;

/**
 * Launcher: shows the splash picture, then SplashTask opens the home screen.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setImageResource(R.drawable.splash);
        setContentView(splash);
        new Timer().schedule(new SplashTask(this), 2000);
    }

    void onSplashTimeout() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the splash off the back stack, so Back from the home screen leaves the
        // app.
        finish();
    }
}
