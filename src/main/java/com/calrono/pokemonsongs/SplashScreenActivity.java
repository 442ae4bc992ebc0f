/*
 * Shows a splash layout, then opens the language screen after three seconds in the foreground and
 * finishes itself. The delayed task is posted in onResume and removed in onPause, so leaving the
 * screen cancels it and coming back starts the full delay again.
 */
package com.calrono.pokemonsongs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    private Handler mHandlerSplash;

    private Runnable mRunnableSplash = new Runnable() {
        @Override
        public void run() {
            Intent i = new Intent(SplashScreenActivity.this, LanguageActivity.class);
            startActivity(i);
            // Finishing keeps the splash out of the back stack.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mHandlerSplash = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delay in milliseconds.
        final int DELAY = 3000;
        if (mHandlerSplash != null) {
            mHandlerSplash.postDelayed(mRunnableSplash, DELAY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandlerSplash != null) {
            mHandlerSplash.removeCallbacks(mRunnableSplash);
        }
    }

}
