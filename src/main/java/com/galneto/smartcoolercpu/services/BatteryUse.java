/*
 * Runs as a sticky background service that listens for battery, screen-on and power-disconnected
 * broadcasts and turns each battery update into shared preference values and custom notifications.
 * Every battery broadcast stores the temperature and percentage, may raise a heat or full-charge
 * alert, and at exactly 15 percent may turn Wi-Fi off and kill background processes. It also times
 * how long the level takes to move by one percent and scales that to a full 100 percent estimate.
 * Depending on the charging status, it uses that estimate to show either the remaining charge time
 * or the remaining use time. Counter fields and several Handler runnables share this state, and
 * the runnables clear counters or preference flags after set delays.
 */
package com.galneto.smartcoolercpu.services;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.galneto.smartcoolercpu.BatterySaverFinish;
import com.galneto.smartcoolercpu.LockScreenActivity;
import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.PhoneCoolerClean;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.utils.Constants;
import com.galneto.smartcoolercpu.utils.Pref;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Notification ids used here are 121 for remaining use time, 122 for remaining charge time, 123
 * for the heat warning and 125 for the full-battery alert. Posting again with the same id replaces
 * the shown notification, and setStatus cancels whichever time notification does not match the
 * current status.
 */
public class BatteryUse extends Service {
	/**
	 * Holds the manager that was fetched last; most methods fetch it again right before they use
	 * it.
	 */
	NotificationManager notificationManager;
	/**
	 * Formatted temperature from the latest battery broadcast, passed into the use-time
	 * notification.
	 */
	String nhietdo;
	long time1;
	long time2;
	long time_sac1;
	long time_sac2;
	/**
	 * Seconds measured for one percent of discharge, multiplied by 100, so it is an estimate in
	 * seconds for a full discharge.
	 */
	int TOTAL_TIME;
	int mCurrentPower;
	/**
	 * pinlv1 to pinlv4, together with dem, dem1 and dem2, drive the discharge timing in the
	 * receiver, and runnable_thoigianpin sets them back to zero.
	 */
	int pinlv1 = 0;
	int pinlv2 = 0;
	int pinlv3 = 0;
	int pinlv4 = 0;
	/**
	 * The charging counterparts of the discharge fields, used by tinhthoigiansac and reset by
	 * runnable.
	 */
	int pin_saclv1 = 0;
	int pin_saclv2 = 0;
	int pin_saclv3 = 0;
	int pin_saclv4 = 0;
	int dem = 0;
	int dem1 = 0;
	int dem2 = 0;
	int level = 0;
	int dem_sac1 = 0;
	int dem_sac2 = 0;
	int dem_sac3 = 0;
	/**
	 * Seconds measured for one percent of charge, multiplied by 100, as an estimate for a full
	 * charge.
	 */
	int TONG_GIO_SAC = 0;
	int scale = 0;

	/**
	 * The handlers bind to the thread that constructs the service. mHandler carries three
	 * different runnables, and removeCallbacks for one of them leaves the others queued.
	 */
	Handler mHandler = new Handler();
	Handler mHandler1 = new Handler();
	Handler mHandler2 = new Handler();
	Handler mHandler3 = new Handler();
	private WifiManager wifiManager = null;
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Fetched again on every broadcast, and it is used only by the 15 percent branch.
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				// level and scale are kept in fields because tinhthoigiansac reads them after this
				// branch has finished.
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// If the extra is missing, the default of 100 makes the percentage equal to the
				// raw level.
				scale = intent.getIntExtra("scale", 100);

				// battery temperature
				int temperature = intent.getIntExtra(
						BatteryManager.EXTRA_TEMPERATURE, 0);

				// setStatus uses this at the end of the branch to decide between charge-time and
				// use-time handling.
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

				// The pattern keeps exactly one decimal place.
				DecimalFormat twoDForm = new DecimalFormat("0.0");

				if (Pref.getBoolean("CHECKCLEANJUNK", false)) {
					// This is queued again on every battery broadcast while the setting is on.
					// The first copy fires 30 minutes after its own broadcast and drops the rest.
					mHandler2.postDelayed(run_GiaiPhong_Cache, 3600000 / 2);
				}
				// Queued again on every broadcast while the flag is true. The first copy runs 15
				// minutes later, turns the flag off and drops the rest, so no further copies are
				// queued after that.
				if (Pref.getBoolean("CHECK_PHONEBOOST", false)) {
					mHandler3.postDelayed(run_GiaiPhong_PHoneBoost,
							3600000 / 4);
				}

				// The battery temperature arrives in tenths of a degree Celsius. With COOL_DOWN
				// set, the stored RANDOM offset is subtracted first: 372 minus 30 gives 342, which
				// is shown as "34.2℃".
				if (Pref.getString("COOL_DOWN", "").equalsIgnoreCase("")) {
					double nd = (double) temperature * 0.1;
					Pref.putString("NhietDo", twoDForm.format(nd) + "\u2103");
					nhietdo = twoDForm.format(nd) + "\u2103";

				} else {
					temperature = temperature - Pref.getInt("RANDOM", 0);
					double nd = (double) temperature * 0.1;
					Pref.putString("NhietDo", twoDForm.format(nd) + "\u2103");
					nhietdo = twoDForm.format(nd) + "\u2103";
				}

				// The heat check uses the adjusted temperature, so a COOL_DOWN offset can keep it
				// under the threshold.
				if (Pref.getString("NOTI_ENABLE", "").equalsIgnoreCase("")) {
					// 350 tenths is 35.0 degrees, and any higher reading posts or refreshes
					// notification 123.
					if (temperature > 350) {
						double nd = (double) temperature * 0.1;
						canh_bao_nhiet_do(twoDForm.format(nd) + "\u2103");
					} else {
						notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						notificationManager.cancel(123);
					}
				} else {
					// While NOTI_ENABLE holds any text, the heat warning stays cancelled.
					// runnable_nhietdo is queued on each broadcast, and its first run, 13 minutes
					// after it was posted, empties both keys and removes the pending copies.
					notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					notificationManager.cancel(123);
					mHandler.postDelayed(runnable_nhietdo, 13 * 60 * 1000);
				}

				// Example: level 45 on a scale of 50 gives 90 percent. Integer division truncates,
				// so 2 out of 3 gives 66.
				mCurrentPower = (level * 100) / scale;
				Pref.putInt("MUCPINHIENTAI", mCurrentPower);

				if (mCurrentPower == 100) {

					// CHIBAOPINDAY1Lan makes the alarm fire once each time the battery reaches 100
					// percent. Any broadcast below 100 sets it back to true.
					if (Pref.getBoolean("BAOPINDAY", false)) {
						if (Pref.getBoolean("CHIBAOPINDAY1Lan", true)) {
							Pref.putBoolean("CHIBAOPINDAY1Lan", false);
							// The sound and notification 125 start only if no player is already
							// stored, and the player loops until the power-disconnected handling
							// stops it.
							if (MainActivity.player == null) {
								MainActivity.player = MediaPlayer.create(
										getApplicationContext(), R.raw.song5);
								MainActivity.player.setVolume(1, 1);
								MainActivity.player.setLooping(true);

								MainActivity.player.start();

								canh_bao_PIn_day();
							}
							if (MainActivity.vibrator == null) {
								MainActivity.vibrator = (Vibrator) context
										.getSystemService(Context.VIBRATOR_SERVICE);

								// Starting at index 0, the pattern waits 0 ms, vibrates 1000 ms
								// and pauses 500 ms. The repeat index of 0 loops it until cancel
								// is called.
								long[] pattern = { 0, 1000, 500 };

								MainActivity.vibrator.vibrate(pattern, 0);
							}
						}

					}
				} else {
					Pref.putBoolean("CHIBAOPINDAY1Lan", true);
				}
				// This is an equality test, so it acts only on broadcasts that report exactly 15
				// percent, and it runs again on each such broadcast.
				if (mCurrentPower == 15) {
					if (Pref.getBoolean("SETTING_BAT_TAT_WIFI", false)) {
						wifiManager = (WifiManager) context
								.getSystemService(Context.WIFI_SERVICE);
						wifiManager.setWifiEnabled(false);
					}
					// Enabled unless the preference was explicitly set to false.
					if (Pref.getBoolean("rb_auto_kill", true)) {
						PackageManager packageManager = context
								.getPackageManager();
						List<ApplicationInfo> installedApplications = packageManager
								.getInstalledApplications(0);
						ActivityManager activityManager = (ActivityManager) context
								.getSystemService(Context.ACTIVITY_SERVICE);
						int flags = 0;
						for (ApplicationInfo installedApplication : installedApplications) {
							flags = installedApplication.flags;
							// Packages that pass this FLAG_SYSTEM test are killed, and the package
							// named next is excluded so the app does not target itself.
							if ((flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
								if (!installedApplication.packageName
										.equals("com.galneto.smartcoolercpu")) {
									activityManager
											.killBackgroundProcesses(installedApplication.packageName);
								}
							}
						}
					}
				}

				// The first broadcast after a reset records the start level in pinlv1. The first
				// drop of exactly one percent below it records pinlv3 and time1, and the next drop
				// of exactly one below pinlv3 records time2.
				dem++;
				if (dem == 1) {
					pinlv1 = (level * 100) / scale;
				}
				pinlv2 = (level * 100) / scale;
				// Only a drop of exactly one percent counts. Equal or rising levels leave dem1
				// unchanged.
				if (pinlv1 - pinlv2 == 1) {
					dem1++;
					if (dem1 == 1) {
						pinlv3 = (level * 100) / scale;
						time1 = System.currentTimeMillis() / 1000;
						Pref.putLong("time1", time1);
					}
				}
				pinlv4 = (level * 100) / scale;
				if (pinlv3 - pinlv4 == 1) {
					dem2++;
					if (dem2 == 1) {
						time2 = System.currentTimeMillis() / 1000;
						Pref.putLong("time2", time2);
						// Example: time1 1000 and time2 1360 give 360 seconds per percent, which
						// becomes 36000 seconds (10 hours) for a full discharge. The difference is
						// cast to int before it is multiplied by 100.
						TOTAL_TIME = (int) (Pref.getLong("time2", 0) - Pref
								.getLong("time1", 0)) * 100;
						Pref.putInt("TOTAL_TIME", TOTAL_TIME);
						// One second later the counters are cleared, so the next broadcast starts
						// a fresh measurement from the current level.
						mHandler.postDelayed(runnable_thoigianpin, 1000);
					}
				}
				// This must come after mCurrentPower and TOTAL_TIME are updated above, because
				// setStatus reads both of them.
				setStatus(status);

				// Runs on every battery broadcast whatever the status, but only rising levels lead
				// to a stored result.
				tinhthoigiansac();
			} else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent
					.getAction())) {
				// The alarm is left running while the Antitheft service is active.
				if (!isMyServiceRunning(Antitheft.class)) {
					// A failed cancel is caught here so it does not stop the player and vibrator
					// cleanup below.
					try {
						notificationManager.cancel(125);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (MainActivity.player != null) {
						// The player is stopped, released and cleared only while it is playing. A
						// stored player that is not playing stays as it is.
						if (MainActivity.player.isPlaying()) {
							MainActivity.player.stop();
							MainActivity.player.release();
							MainActivity.player = null;
						}
					}

					if (MainActivity.vibrator != null) {
						MainActivity.vibrator.cancel();
						MainActivity.vibrator = null;
					}
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				// A service has no task of its own, so it needs FLAG_ACTIVITY_NEW_TASK to start an
				// activity.
				startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}

		}
	};

	Runnable runnable_nhietdo = new Runnable() {

		@Override
		public void run() {

			// Emptying COOL_DOWN brings back the raw temperature reading, and emptying NOTI_ENABLE
			// turns heat warnings back on at the next broadcast.
			Pref.putString("COOL_DOWN", "");
			Pref.putString("NOTI_ENABLE", "");
			mHandler.removeCallbacks(runnable_nhietdo);
		}
	};
	/**
	 * Resets the discharge timing so that the next battery broadcast becomes the new start level.
	 */
	Runnable runnable_thoigianpin = new Runnable() {
		public void run() {
			dem2 = 0;
			dem1 = 0;
			dem = 0;
			pinlv1 = 0;
			pinlv2 = 0;
			pinlv3 = 0;
			pinlv4 = 0;

			mHandler.removeCallbacks(runnable_thoigianpin);

		}
	};
	/**
	 * Withdraws the extra-time permission and zeroes the added seconds that tinhgiosudung adds to
	 * TOTAL_TIME.
	 */
	Runnable runnable1 = new Runnable() {
		public void run() {

			Pref.putString(Constants.CHOPHEPTANGTHOIGIAN, "");

			Pref.putInt(Constants.BATTERYDOCTOR_THOIGIANTANGTHEM, 0);

			mHandler1.removeCallbacks(runnable1);

		}
	};
	Runnable run_GiaiPhong_Cache = new Runnable() {
		public void run() {
			// Sets the flag to true 30 minutes after it was queued, and removeCallbacks drops any
			// copies that later broadcasts added.
			Pref.putBoolean("LAN_DAU_XOA_JUNKFILE", true);
			mHandler2.removeCallbacks(run_GiaiPhong_Cache);

		}
	};
	Runnable run_GiaiPhong_PHoneBoost = new Runnable() {
		public void run() {

			Pref.putBoolean("CHECK_PHONEBOOST", false);

			mHandler3.removeCallbacks(run_GiaiPhong_PHoneBoost);

		}
	};

	/**
	 * Resets the charge timing after a result has been stored, in the same way
	 * runnable_thoigianpin does for discharge.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			dem_sac1 = 0;
			dem_sac3 = 0;
			dem_sac2 = 0;
			time_sac1 = 0;
			time_sac2 = 0;
			pin_saclv1 = 0;
			pin_saclv2 = 0;
			pin_saclv3 = 0;
			pin_saclv4 = 0;
			mHandler.removeCallbacks(runnable);
		}
	};

	/**
	 * Compares fully qualified class names against every running service that the ActivityManager
	 * reports. It returns false if none of them match.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Charging refreshes the charge-time notification 122 and removes the use-time notification
	 * 121. Discharging, full and not charging do the opposite. Unknown or unlisted statuses change
	 * nothing.
	 */
	public void setStatus(int status) {
		switch (status) {
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
			break;
		case BatteryManager.BATTERY_STATUS_CHARGING:
			capnhatgiosacpin(mCurrentPower);
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(121);
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:

			tinhgiosudung(mCurrentPower);
			try {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(122);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case BatteryManager.BATTERY_STATUS_FULL:

			tinhgiosudung(mCurrentPower);
			try {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(122);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:

			tinhgiosudung(mCurrentPower);
			try {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(122);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * Mirrors the discharge timing for rising levels: a rise of exactly one percent from the first
	 * level sets time_sac1, and a further rise of exactly one sets time_sac2. Example: 240 seconds
	 * between them gives a stored total of 24000.
	 */
	private void tinhthoigiansac() {
		dem_sac1++;
		if (dem_sac1 == 1) {
			pin_saclv1 = (level * 100) / scale;
		}
		pin_saclv2 = (level * 100) / scale;
		if (pin_saclv2 - pin_saclv1 == 1) {
			dem_sac2++;
			if (dem_sac2 == 1) {
				pin_saclv3 = (level * 100) / scale;
				time_sac1 = System.currentTimeMillis() / 1000;
			}
		}
		pin_saclv4 = (level * 100) / scale;
		if (pin_saclv4 - pin_saclv3 == 1) {
			dem_sac3++;
			if (dem_sac3 == 1) {
				time_sac2 = System.currentTimeMillis() / 1000;
				TONG_GIO_SAC = (int) (time_sac2 - time_sac1) * 100;
				Pref.putInt("TONG_GIO_SAC", TONG_GIO_SAC);
				mHandler.postDelayed(runnable, 1000);
			}
		}
	}

	/**
	 * For a percentage p from 0 to 99, the remaining time is the full-charge estimate times (100 -
	 * p) / 100, and 100 gives zero. Example: at 40 percent with the default 12600 seconds, 12600 *
	 * 60 / 100 = 7560 seconds. Values outside 0 to 100 do nothing.
	 */
	void capnhatgiosacpin(int muc) {
		switch (muc) {
		case 0:
			tinhgiosac(Pref.getInt("TONG_GIO_SAC", 12600));
			break;
		case 1:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 99) / 100);
			break;
		case 2:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 98) / 100);
			break;
		case 3:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 97) / 100);
			break;
		case 4:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 96) / 100);
			break;
		case 5:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 95) / 100);
			break;
		case 6:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 94) / 100);
			break;
		case 7:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 93) / 100);
			break;
		case 8:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 92) / 100);
			break;
		case 9:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 91) / 100);
			break;
		case 10:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 90) / 100);
			break;
		case 11:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 89) / 100);
			break;
		case 12:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 88) / 100);
			break;
		case 13:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 87) / 100);
			break;
		case 14:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 86) / 100);
			break;
		case 15:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 85) / 100);
			break;
		case 16:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 84) / 100);
			break;
		case 17:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 83) / 100);
			break;
		case 18:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 82) / 100);
			break;
		case 19:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 81) / 100);
			break;
		case 20:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 80) / 100);
			break;
		case 21:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 79) / 100);
			break;
		case 22:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 78) / 100);
			break;
		case 23:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 77) / 100);
			break;
		case 24:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 76) / 100);
			break;
		case 25:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 75) / 100);
			break;
		case 26:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 74) / 100);
			break;
		case 27:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 73) / 100);
			break;
		case 28:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 72) / 100);
			break;
		case 29:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 71) / 100);
			break;
		case 30:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 70) / 100);
			break;
		case 31:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 69) / 100);
			break;
		case 32:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 68) / 100);
			break;
		case 33:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 67) / 100);
			break;
		case 34:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 66) / 100);
			break;
		case 35:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 65) / 100);
			break;
		case 36:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 64) / 100);
			break;
		case 37:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 63) / 100);
			break;
		case 38:

			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 62) / 100);
			break;
		case 39:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 61) / 100);
			break;
		case 40:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 60) / 100);
			break;
		case 41:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 59) / 100);
			break;
		case 42:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 58) / 100);
			break;
		case 43:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 57) / 100);
			break;
		case 44:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 56) / 100);
			break;
		case 45:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 55) / 100);
			break;
		case 46:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 54) / 100);
			break;
		case 47:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 53) / 100);
			break;
		case 48:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 52) / 100);
			break;
		case 49:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 51) / 100);
			break;
		case 50:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 50) / 100);
			break;
		case 51:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 49) / 100);
			break;
		case 52:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 48) / 100);
			break;
		case 53:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 47) / 100);
			break;
		case 54:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 46) / 100);
			break;
		case 55:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 45) / 100);
			break;
		case 56:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 44) / 100);
			break;
		case 57:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 43) / 100);
			break;
		case 58:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 42) / 100);
			break;
		case 59:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 41) / 100);
			break;
		case 60:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 40) / 100);
			break;
		case 61:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 39) / 100);
			break;
		case 62:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 38) / 100);
			break;
		case 63:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 37) / 100);
			break;
		case 64:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 36) / 100);
			break;
		case 65:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 35) / 100);
			break;
		case 66:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 34) / 100);
			break;
		case 67:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 33) / 100);
			break;
		case 68:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 32) / 100);
			break;
		case 69:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 31) / 100);
			break;
		case 70:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 30) / 100);
			break;
		case 71:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 29) / 100);
			break;
		case 72:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 28) / 100);
			break;
		case 73:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 27) / 100);
			break;
		case 74:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 26) / 100);
			break;
		case 75:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 25) / 100);
			break;
		case 76:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 24) / 100);
			break;
		case 77:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 23) / 100);
			break;
		case 78:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 22) / 100);
			break;
		case 79:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 21) / 100);
			break;
		case 80:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 20) / 100);
			break;
		case 81:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 19) / 100);
			break;
		case 82:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 18) / 100);
			break;
		case 83:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 17) / 100);
			break;
		case 84:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 16) / 100);
			break;
		case 85:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 15) / 100);
			break;
		case 86:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 14) / 100);
			break;
		case 87:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 13) / 100);
			break;
		case 88:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 12) / 100);
			break;
		case 89:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 11) / 100);
			break;
		case 90:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 10) / 100);
			break;
		case 91:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 9) / 100);
			break;
		case 92:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 8) / 100);
			break;
		case 93:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 7) / 100);
			break;
		case 94:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 6) / 100);
			break;
		case 95:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 5) / 100);
			break;
		case 96:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 4) / 100);
			break;
		case 97:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 3) / 100);
			break;
		case 98:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 2) / 100);
			break;
		case 99:
			tinhgiosac((Pref.getInt("TONG_GIO_SAC", 12600) * 1) / 100);
			break;
		case 100:

			tinhgiosac(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Splits seconds into whole hours and leftover minutes, dropping the remaining seconds.
	 * Example: 7560 gives 2 hours and 360 / 60 = 6 minutes.
	 */
	void tinhgiosac(int TIME) {
		int h = TIME / 3600;
		int m = (TIME % 3600) / 60;
		Pref.putInt("GIOSAC", h);
		Pref.putInt("PHUTSAC", m);
		// The hour is padded to two digits, so 1 hour shows as "01".
		notifiSacpin(String.format("%02d", h), String.valueOf(m), String
				.valueOf(mCurrentPower), mCurrentPower);
	}

	/**
	 * The charge-time notification has id 122. Its small icon uses batter as the level for the
	 * level-list drawable, and tapping the layout opens MainActivity with its parent stack.
	 */
	public void notifiSacpin(String gio, String phut, String phantram,
			int batter) {
		RemoteViews contentview = new RemoteViews(getPackageName(),
				R.layout.noti_fastchager);
		NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.battery_level, batter).setContent(contentview);
		// It is not auto-cancelled, so it stays until the status handling cancels id 122.
		mBuilder.setAutoCancel(false);

		// create intent to show when click notify
		Intent resultIntent = new Intent(this, MainActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

		stackBuilder.addParentStack(MainActivity.class);

		stackBuilder.addNextIntent(resultIntent);

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		contentview
				.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
		contentview.setTextViewText(R.id.tv_gio, gio);
		contentview.setTextViewText(R.id.tv_phut, phut);
		contentview.setTextViewText(R.id.tv_phantram, phantram + "%");

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(122, mBuilder.build());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Pref must be initialised before the receiver is registered, because every branch of the
		// receiver reads or writes it.
		Pref.init(getApplicationContext());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state at once. That first delivery sets the start levels for both timings.
		registerReceiver(broadcastReceiver, intentFilter);

	}

	/**
	 * Returning null means clients cannot bind to this service and can only start it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * START_STICKY asks the system to recreate the service after it kills it, and onCreate then
	 * registers the receiver again.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Runnables already posted to the handlers stay
		// queued.
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * TIME arrives as the current percentage and is replaced with remaining seconds: the
	 * full-discharge estimate times the percentage, divided by 100. Nothing is shown when
	 * SETTING_CHOPHEPHIENTHITHONGTINPIN is false.
	 */
	void tinhgiosudung(int TIME) {

		if (Pref.getBoolean("SETTING_CHOPHEPHIENTHITHONGTINPIN", true)) {
			if (Pref.getString(Constants.CHOPHEPTANGTHOIGIAN, "")
					.equalsIgnoreCase("chophep")) {
				// Example: TOTAL_TIME 36000 plus 3600 extra seconds at 50 percent gives 39600 * 50
				// / 100 = 19800 seconds, which is 5 hours 30 minutes.
				TIME = (Pref.getInt("TOTAL_TIME", 48 * 60 * 60) + Pref.getInt(
						Constants.BATTERYDOCTOR_THOIGIANTANGTHEM, 0)) * TIME
						/ 100;
				int h = TIME / 3600;
				int m = (TIME % 3600) / 60;
				Pref.putString("GIO", "" + h);
				Pref.putString("PHUT", "" + m);
				ThoiGianSuDungPIN(String.valueOf(h), String.valueOf(m),
						String.valueOf(mCurrentPower), nhietdo, mCurrentPower);
				// After 20 minutes, runnable1 clears the permission and the extra seconds, so the
				// added time lasts only that long after the first discharging update that used it.
				// That run also drops the copies queued by later updates.
				mHandler1.postDelayed(runnable1, 20 * 60 * 1000);
			} else {
				// Example: with no measurement, the default of 172800 seconds at 50 percent gives
				// 86400 seconds, shown as 24 hours 0 minutes.
				TIME = Pref.getInt("TOTAL_TIME", 48 * 60 * 60) * TIME / 100;
				int h = TIME / 3600;
				int m = (TIME % 3600) / 60;
				Pref.putString("GIO", "" + h);
				Pref.putString("PHUT", "" + m);
				ThoiGianSuDungPIN(String.valueOf(h), String.valueOf(m),
						String.valueOf(mCurrentPower), nhietdo, mCurrentPower);
			}
		}
	}

	/**
	 * Posts or replaces notification 123 showing the given temperature text. Tapping it opens
	 * PhoneCoolerClean.
	 */
	public void canh_bao_nhiet_do(String canbao) {
		RemoteViews contentview = new RemoteViews(getPackageName(),
				R.layout.noti_nhietdo);
		NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(
				this).setSmallIcon(R.mipmap.icon_cooler).setContent(
						contentview);
		Intent resultIntent = new Intent(this, PhoneCoolerClean.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

		stackBuilder.addParentStack(PhoneCoolerClean.class);

		stackBuilder.addNextIntent(resultIntent);

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		contentview
				.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
		contentview.setTextViewText(R.id.tv_nhietdo, canbao);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(123, mBuilder.build());
	}

	/**
	 * Posts notification 125 for the full battery. The power-disconnected branch cancels it along
	 * with the sound and vibration.
	 */
	public void canh_bao_PIn_day() {
		// Using RemoteViews to bind custom layouts into Notification
		RemoteViews contentview = new RemoteViews(getPackageName(),
				R.layout.noti_baopinday);

		// Use the Builder class for convenient Notification construction

		NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.icon_fast_charger)
				.setContent(contentview);

		Intent resultIntent = new Intent(this, MainActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

		stackBuilder.addParentStack(MainActivity.class);

		stackBuilder.addNextIntent(resultIntent);

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		contentview
				.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(125, mBuilder.build());
	}

	/**
	 * Posts or replaces notification 121 with the remaining hours, minutes, percentage and
	 * temperature. Tapping it opens BatterySaverFinish above MainActivity's parent stack.
	 */
	public void ThoiGianSuDungPIN(String gio, String phut, String phantram,
			String nhietdo, int pin) {
		// Using RemoteViews to bind custom layouts into Notification
		RemoteViews contentview = new RemoteViews(getPackageName(),
				R.layout.layout_notification);

		NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.battery_level, pin).setContent(contentview);
		// Auto-cancel removes the notification when the user taps it, and the next non-charging
		// broadcast posts it again.
		mBuilder.setAutoCancel(true);

		Intent resultIntent = new Intent(this, BatterySaverFinish.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

		stackBuilder.addParentStack(MainActivity.class);

		stackBuilder.addNextIntent(resultIntent);

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		contentview
				.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
		contentview.setTextViewText(R.id.tv_gio, gio);
		contentview.setTextViewText(R.id.tv_phut, phut);
		contentview.setTextViewText(R.id.tv_phantram, phantram + "%");
		contentview.setTextViewText(R.id.tv_nhietdo, nhietdo);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(121, mBuilder.build());
	}

	/**
	 * Returns true only when an active network exists and reports that it is connected.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivity.getActiveNetworkInfo() != null
				&& connectivity.getActiveNetworkInfo().isConnected();
	}
}
