/*
 * Checks the settings tab of MainActivity and the password screens behind it. It covers which rows
 * flip their Pref at once, which first open PasswordActivity, PermissionAPp or ChangePassWord, and
 * the check icon each row shows. settingsTab builds MainActivity, jumps to tab index 4 and clears
 * the activities recorded so far, so nextStarted afterwards reports only what a row tap started.
 * The anti-theft and battery-full rows need every permission in FIVE, and the anti-theft row also
 * needs a stored PASSWORD_BAOTROM before it toggles.
 */
package com.galneto.smartcoolercpu.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galneto.smartcoolercpu.ChangePassWord;
import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.PasswordActivity;
import com.galneto.smartcoolercpu.PermissionAPp;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The settings tab and the anti-theft password screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPasswordTest {
    /**
     * The permissions PermissionAPp requests, in the order it requests them; granting all five
     * lets the guarded rows toggle.
     */
    private static final String[] FIVE = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE};
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AlarmTestSupport.freshApp();
    }

    /** MainActivity's fifth tab, as the user reaches it. */
    private Activity settingsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4, false);
        // Gives the pager a frame to lay out the new page before its views are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Drops whatever MainActivity started while being set up.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private static int icon(Activity a, int id) {
        // Reads back the drawable resource id the row's ImageView was last given.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void antitheftRowAsksForPasswordThenFlipsTheSetting() {
        shadowOf(app).grantPermissions(FIVE);
        Activity tab = settingsTab();
        // The change-password row stays hidden while no password is stored.
        assertEquals(View.GONE, tab.findViewById(R.id.doimk).getVisibility());

        tab.findViewById(R.id.ln_Antitheft).performClick();
        // With no password yet, the anti-theft tap opens PasswordActivity and leaves
        // SETTING_BAOTROM off.
        Intent open = nextStarted();
        assertEquals(PasswordActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(Pref.getBoolean("SETTING_BAOTROM", false));

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, open).setup().get();
        // OK on an empty field shows Enter_password and keeps the screen open. A filled field is
        // saved to PASSWORD_BAOTROM, a toast confirms it and the screen finishes.
        password.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.Enter_password), ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
        ((EditText) password.findViewById(R.id.edt_newpass)).setText("1234");
        password.findViewById(R.id.btn_ok).performClick();
        assertEquals("1234", Pref.getString("PASSWORD_BAOTROM", ""));
        assertEquals(app.getString(R.string.luumatkhauthanhcong), ShadowToast.getTextOfLatestToast());
        assertTrue(password.isFinishing());

        // Once a password exists, the row toggles the setting directly without starting any
        // activity, and its icon follows: checked1 when on, uncheck when off.
        tab.findViewById(R.id.ln_Antitheft).performClick();
        assertNull(nextStarted());
        assertTrue(Pref.getBoolean("SETTING_BAOTROM", false));
        assertEquals(R.drawable.checked1, icon(tab, R.id.img_Antitheft));
        tab.findViewById(R.id.ln_Antitheft).performClick();
        assertFalse(Pref.getBoolean("SETTING_BAOTROM", true));
        assertEquals(R.drawable.uncheck, icon(tab, R.id.img_Antitheft));
    }

    @Test
    public void missingPermissionOpensPermissionScreenAndChangesNothing() {
        // READ_PHONE_STATE is left out, so both guarded rows open PermissionAPp instead of
        // toggling, even with a password stored.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS);
        Pref.putString("PASSWORD_BAOTROM", "1234");
        Activity tab = settingsTab();
        for (int row : new int[]{R.id.ln_Antitheft, R.id.lnBatteryFull}) {
            tab.findViewById(row).performClick();
            assertEquals(PermissionAPp.class.getName(), nextStarted().getComponent().getClassName());
        }
        assertFalse(Pref.getBoolean("SETTING_BAOTROM", false));
        assertFalse(Pref.getBoolean("BAOPINDAY", false));
        assertEquals(R.drawable.uncheck, icon(tab, R.id.img_Antitheft));

        PermissionAPp ask = Robolectric.buildActivity(PermissionAPp.class).setup().get();
        assertEquals(java.util.Arrays.asList(FIVE),
                java.util.Arrays.asList(shadowOf(ask).getLastRequestedPermission().requestedPermissions));
        // Five results of 0, each equal to PackageManager.PERMISSION_GRANTED, for request code 1
        // make the permission screen finish.
        ask.onRequestPermissionsResult(1, FIVE, new int[5]);
        assertTrue(ask.isFinishing());
    }

    @Test
    public void otherRowsShowAndFlipTheirSettings() {
        shadowOf(app).grantPermissions(FIVE);
        Pref.putString("NOTI_ENABLE", "1");
        Activity tab = settingsTab();
        // NOTI_ENABLE is inverted: a non-empty value shows uncheck. A tap clears it to "" and
        // shows checked1, and a second tap stores a non-empty value again.
        assertEquals(R.drawable.uncheck, icon(tab, R.id.imgNotifi));
        // img_charge starts checked because Setting_BackGround is on by default.
        assertEquals(R.drawable.checked1, icon(tab, R.id.img_charge));
        tab.findViewById(R.id.lnNotifi).performClick();
        assertEquals("", Pref.getString("NOTI_ENABLE", "x"));
        assertEquals(R.drawable.checked1, icon(tab, R.id.imgNotifi));
        tab.findViewById(R.id.lnNotifi).performClick();
        assertFalse(Pref.getString("NOTI_ENABLE", "").isEmpty());
        assertEquals(R.drawable.uncheck, icon(tab, R.id.imgNotifi));

        // BAOPINDAY flips on with the first tap and off with the second.
        tab.findViewById(R.id.lnBatteryFull).performClick();
        assertTrue(Pref.getBoolean("BAOPINDAY", false));
        assertEquals(R.drawable.checked1, icon(tab, R.id.img_BatteryFullAlarm));
        tab.findViewById(R.id.lnBatteryFull).performClick();
        assertFalse(Pref.getBoolean("BAOPINDAY", true));

        tab.findViewById(R.id.ln_charge).performClick();
        assertFalse(Pref.getBoolean("Setting_BackGround", true));
        assertEquals(R.drawable.uncheck, icon(tab, R.id.img_charge));
        tab.findViewById(R.id.ln_charge).performClick();
        assertTrue(Pref.getBoolean("Setting_BackGround", false));
        // None of these rows starts an activity.
        assertNull(nextStarted());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        Pref.putString("PASSWORD_BAOTROM", "1234");
        Activity tab = settingsTab();
        // The row is visible only because this test stored a password first.
        View row = tab.findViewById(R.id.doimk);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        ChangePassWord change = Robolectric.buildActivity(ChangePassWord.class, nextStarted()).setup().get();
        EditText old = (EditText) change.findViewById(R.id.edt_old_pass);
        EditText fresh = (EditText) change.findViewById(R.id.edt_newpass);
        View ok = change.findViewById(R.id.btn_ok);

        // A new password alone is refused with Enter_password. A wrong old password is refused
        // with wrong_password and leaves the stored one as it is. Only the right old password
        // saves 5678.
        fresh.setText("5678");
        ok.performClick();
        assertEquals(app.getString(R.string.Enter_password), ShadowToast.getTextOfLatestToast());
        old.setText("4321");
        ok.performClick();
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", Pref.getString("PASSWORD_BAOTROM", ""));
        old.setText("1234");
        ok.performClick();
        assertEquals(app.getString(R.string.luumatkhauthanhcong), ShadowToast.getTextOfLatestToast());
        assertEquals("5678", Pref.getString("PASSWORD_BAOTROM", ""));
    }
}
