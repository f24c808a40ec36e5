package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quarovan.rorbibleipadadhoc.splash.MainActivity;

/**
 * Entry of the app from a GCM push notification (GcmBroadcastReceiver opens it in a new task): shows the
 * app's splash for a moment, then the launcher screen.
 */
public class SplashScreenActivity extends Activity {

    public static final int SPLASH_TIME = 1500;

    private final Handler handler = new Handler();
    private final Runnable openApp = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        handler.postDelayed(openApp, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openApp);
        super.onDestroy();
    }
}
