/*
 * Full-screen unlock pad for a sounding alarm, shown over the lock screen: the digit tiles build
 * an entry in sum, and OK compares it with the stored PASSWORD_BAOTROM preference. On a match it
 * silences the alarm outputs held as static fields on MainActivity (player and vibrator), stops
 * the flicker flash, stops the Antitheft service if it is running, cancels the alarm notification,
 * turns SETTING_BAOTROM off, opens MainActivity and closes itself. A wrong entry shows a toast and
 * increments dem. Key presses are swallowed while the screen is up, and the banner ad follows the
 * activity lifecycle.
 */
package com.galneto.smartcoolercpu;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galneto.smartcoolercpu.services.Antitheft;
import com.galneto.smartcoolercpu.utils.FlashUtil;
import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class StopAlarm extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each tile is a LinearLayout used as a button; all twelve share this activity as their click
     * listener, and onClick tells them apart by view id.
     */
    LinearLayout button0, button1, button2, button3, button4, button5, button6, button7,
            button8, button9, buttonx, ok;
    /**
     * Digits entered so far. OK compares this string, not the EditText contents, and the field is
     * rewritten from it after every press.
     */
    String sum = "";
    EditText editText;
    CheckBox checkBox;
    /**
     * Static, so it is shared by every instance; onKeyDown returns it for the two volume keys.
     */
    public static boolean isWarning = false;

    private NotificationManager notificationManager;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_alarm);

        // Pref must be initialised before the password lookup in onClick.
        Pref.init(this);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Lets this window appear above the keyguard and keeps the display on while the user
        // enters the code.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        button0 = (LinearLayout) findViewById(R.id.button0);
        button0.setOnClickListener(this);

        button1 = (LinearLayout) findViewById(R.id.button1);
        button1.setOnClickListener(this);

        button2 = (LinearLayout) findViewById(R.id.button2);
        button2.setOnClickListener(this);

        button3 = (LinearLayout) findViewById(R.id.button3);
        button3.setOnClickListener(this);

        button4 = (LinearLayout) findViewById(R.id.button4);
        button4.setOnClickListener(this);

        button5 = (LinearLayout) findViewById(R.id.button5);
        button5.setOnClickListener(this);

        button6 = (LinearLayout) findViewById(R.id.button6);
        button6.setOnClickListener(this);

        button7 = (LinearLayout) findViewById(R.id.button7);
        button7.setOnClickListener(this);

        button8 = (LinearLayout) findViewById(R.id.button8);
        button8.setOnClickListener(this);

        button9 = (LinearLayout) findViewById(R.id.button9);
        button9.setOnClickListener(this);

        buttonx = (LinearLayout) findViewById(R.id.buttonx);
        buttonx.setOnClickListener(this);

        ok = (LinearLayout) findViewById(R.id.ok);
        ok.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.editText);
        checkBox = (CheckBox) findViewById(R.id.checkBox);

        // Only changes how the field renders; sum is not touched.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked) {
                    // hide password
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Digit ids append one character, so pressing 1, 2, 3 gives sum "123"; buttonx clears the
        // whole entry rather than deleting one digit.
        switch (view.getId()) {
            case R.id.button0:
                sum += "0";
                editText.setText(sum);
                break;
            case R.id.button1:
                sum += "1";
                editText.setText(sum);
                break;
            case R.id.button2:
                sum += "2";
                editText.setText(sum);
                break;
            case R.id.button3:
                sum += "3";
                editText.setText(sum);
                break;
            case R.id.button4:
                sum += "4";
                editText.setText(sum);
                break;
            case R.id.button5:
                sum += "5";
                editText.setText(sum);
                break;
            case R.id.button6:
                sum += "6";
                editText.setText(sum);
                break;
            case R.id.button7:
                sum += "7";
                editText.setText(sum);
                break;
            case R.id.button8:
                sum += "8";
                editText.setText(sum);
                break;
            case R.id.button9:
                sum += "9";
                editText.setText(sum);
                break;
            case R.id.buttonx:
                sum = "";
                editText.setText(sum);
                break;
            case R.id.ok:
                // With nothing entered, OK does nothing: no comparison, no toast and no count.
                if (!sum.equalsIgnoreCase("")) {  // co sum ms dc stop
                    // A case-insensitive compare on digit strings behaves like equals, so sum
                    // "123" matches only a stored "123".
                    if (Pref.getString("PASSWORD_BAOTROM","").equalsIgnoreCase(sum)) {
                        // set 0 lai trang thai chuong
                        if (MainActivity.player != null && MainActivity.player.isPlaying()) {
                            // Stop, release and null happen only while the player is playing; the
                            // null check covers a player that was already cleared.
                            MainActivity.player.stop();
                            MainActivity.player.release();
                            MainActivity.player = null;
                        }
                        //set 0 lai flash
                        FlashUtil.stopFlickerFlash();
                        //set 0 lai rung
                        if (MainActivity.vibrator != null) {
                            // Nulled after cancel, so a later unlock skips it.
                            MainActivity.vibrator.cancel();
                            MainActivity.vibrator = null;
                        }
                        Intent in = new Intent(StopAlarm.this, Antitheft.class);
                        // The service is stopped only when isMyServiceRunning finds it in the
                        // running list.
                        if (isMyServiceRunning(Antitheft.class)) // kiem tra ms ngat dc
                        {
                            stopService(in);
                        }
                        // xoa noti
                        try
                        {
                            // Any failure here is printed and ignored, so the remaining steps
                            // (clearing the setting, opening MainActivity, finishing) still run.
                            notificationManager.cancel(124);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // set lai false cho chuc nang bao trom
                        Pref.putBoolean("SETTING_BAOTROM", false);
                        // chuyen man hinh sang main
                        startActivity(new Intent(this, MainActivity.class));
                        // Reset before finish; the count lives per instance, so a new StopAlarm
                        // also starts at 0.
                        dem = 0;
                        finish();

                    } else {
                        // sum is kept after a wrong entry, so the user must press buttonx before
                        // typing a new attempt, or the next digits are appended to the wrong ones.
                        dem++;
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_password), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

    }

    /**
     * Number of wrong OK presses since the last successful unlock in this instance.
     */
    int dem = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super marks the key as handled, so the default handling
        // does not run. Volume keys are handled this way only when isWarning is true; otherwise
        // they pass on as unhandled and keep their normal effect.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return isWarning;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return isWarning;
            default:
                return true;
        }
    }

    /**
     * Walks every service reported by ActivityManager.getRunningServices and matches on the fully
     * qualified class name; it returns false when none matches, including for an empty list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it is active
        // only between those points; destroy likewise runs before super.onDestroy.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
