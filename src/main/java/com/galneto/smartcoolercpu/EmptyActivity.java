/*
 * Transparent wake-up screen: it sets window flags to turn the screen on and dismiss the keyguard,
 * then closes as soon as its window focus changes.
 */
package com.galneto.smartcoolercpu;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are added before super.onCreate so they are already on the window when it is
        // created.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Finishes on any focus change, whether focus was gained or lost.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
