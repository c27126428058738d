/*
 * Sounds an alarm when the service is created. It plays a looping sound, flickers the flash,
 * vibrates in a repeating pattern and runs in the foreground with a notification that opens
 * StopAlarm. The player and vibrator are kept in static fields of MainActivity. The whole sequence
 * runs only when no player exists yet, so a later create does nothing while one is still set.
 */
package com.galneto.smartcoolercpu.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.StopAlarm;
import com.galneto.smartcoolercpu.utils.FlashUtil;

public class Antitheft extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Checking the shared player keeps a second alarm from starting on top of one that is
        // already playing.
        if (MainActivity.player == null) {
            MainActivity.player = MediaPlayer.create(this, R.raw.baotrom);
            MainActivity.player.setVolume(100, 100);
            MainActivity.player.setLooping(true);
            MainActivity.player.start();
            FlashUtil.flickerFlash();
            // Marks the warning state on StopAlarm so that code outside this service can read it.
            StopAlarm.isWarning = true;

            if (MainActivity.vibrator == null) {
                MainActivity.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Waits 0 ms, vibrates for 1000 ms and pauses for 500 ms; repeat index 0 loops
                // this pattern from the start until cancelled.
                long[] pattern = {0, 1000, 500};
                MainActivity.vibrator.vibrate(pattern, 0);
            }

            Intent intent = new Intent(this, StopAlarm.class);
            PendingIntent pintent = PendingIntent.getActivity(this, 0, intent, 0);
            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.icon_attention)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.click_disable)).setContentIntent(pintent)
                    .build();
            // Shows the notification under id 124 and moves the service to the foreground while
            // the alarm runs.
            startForeground(124, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to it; it runs only when started.
        return null;
    }
}
