/* Replacement for the dcproxy framework's splash activity: it calls onSplashTimeOut after the splash time. */
package com.dcproxy.framework.agent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BaseSplashActivity extends Activity {
    public static final long SPLASH_TIME_MS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashTimeOut, SPLASH_TIME_MS);
    }

    protected void onSplashTimeOut() {
    }
}
