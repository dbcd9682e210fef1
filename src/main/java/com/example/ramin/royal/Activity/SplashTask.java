package com.example.ramin.royal.Activity;

import java.util.TimerTask;

/**
 * When scheduled, it calls SplashScreenActivity's timeout method on the timer's own thread.
 */
class SplashTask extends TimerTask{
    final SplashScreenActivity activity;

    SplashTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onSplashTimeout();
    }
}
