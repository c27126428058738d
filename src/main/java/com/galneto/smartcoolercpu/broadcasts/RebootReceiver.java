/*
 * Reacts to three system broadcasts. When power is connected and a network is connected, it opens
 * SacDuocCamActivity. When power is disconnected and the SETTING_BAOTROM preference is true, it
 * starts the Antitheft service and opens StopAlarm. When boot completes, it starts the BatteryUse
 * service. Pref.init runs before any branch, so it precedes the preference read.
 */
package com.galneto.smartcoolercpu.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galneto.smartcoolercpu.SacDuocCamActivity;
import com.galneto.smartcoolercpu.StopAlarm;
import com.galneto.smartcoolercpu.services.Antitheft;
import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.utils.Pref;

public class RebootReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Pref.init(context);
    if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
      if (isNetworkAvailable(context)) {
        try {
          Intent isacduoccam = new Intent(context, SacDuocCamActivity.class);
          // A receiver has no activity task, so NEW_TASK is needed to start an activity from it;
          // CLEAR_TASK replaces any existing task for it.
          isacduoccam.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          context.startActivity(isacduoccam);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
      // Defaults to false, so the anti-theft path stays off until the setting is stored as true.
      if (Pref.getBoolean("SETTING_BAOTROM", false)) {
        try {
          Intent iantrom = new Intent(context, Antitheft.class);
          context.startService(iantrom);
          Intent ico = new Intent(context, StopAlarm.class);
          ico.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          context.startActivity(ico);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      try {
        Intent iuseBot = new Intent(context, BatteryUse.class);
        context.startService(iuseBot);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectivityManager
      = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo returns null when no network is active; the null check runs first, so
    // isConnected is never called on null.
    return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
  }
}
