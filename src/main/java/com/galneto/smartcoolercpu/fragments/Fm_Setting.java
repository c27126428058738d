/*
 * Shows a settings screen of check rows whose state lives in Pref, and flips that state when a row
 * is tapped. onCreateView inflates and binds the layout, loads a banner ad, makes this fragment
 * the click listener of every row, and paints each check image from its stored value. onClick then
 * toggles the stored value and the image together so both stay in step. The ln_Antitheft and
 * lnBatteryFull rows first require five runtime permissions, and ln_Antitheft also requires a
 * stored PASSWORD_BAOTROM; the doimk row opens ChangePassWord.
 */
package com.galneto.smartcoolercpu.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.ChangePassWord;
import com.galneto.smartcoolercpu.PasswordActivity;
import com.galneto.smartcoolercpu.PermissionAPp;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Fm_Setting extends Fragment implements View.OnClickListener {
    @BindView(R.id.lnNotifi)
    LinearLayout lnNotifi;
    @BindView(R.id.ln_Antitheft)
    LinearLayout ln_Antitheft;
    @BindView(R.id.doimk)
    LinearLayout doimk;
    @BindView(R.id.lnBatteryFull)
    LinearLayout lnBatteryFull;
    @BindView(R.id.img_Antitheft)
    ImageView img_Antitheft;
    @BindView(R.id.img_BatteryFullAlarm)
    ImageView img_BatteryFullAlarm;
    @BindView(R.id.imgNotifi)
    ImageView imgNotifi;
    /**
     * These carry no binding annotation, so they are found with findViewById in onCreateView
     * rather than by the binding class.
     */
    EditText edt_old_pass;
    EditText edt_newpass;
    @BindView(R.id.adView)
    AdView mAdView;
    View view;
    @BindView(R.id.ln_charge)
    LinearLayout ln_charge;
    @BindView(R.id.img_charge)
    ImageView img_charge;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_setting, container, false);
        // Binding must come before any use of the annotated fields below; until then they are
        // null.
        ButterKnife.bind(this, view);
        // Pref is initialised here, before the reads below; onClick reads Pref too and relies on
        // this having run first.
        Pref.init(getContext());
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        edt_newpass = (EditText) view.findViewById(R.id.edt_newpass);
        edt_old_pass = (EditText) view.findViewById(R.id.edt_old_pass);
        lnNotifi.setOnClickListener(this);
        ln_Antitheft.setOnClickListener(this);
        lnBatteryFull.setOnClickListener(this);
        doimk.setOnClickListener(this);
        // NOTI_ENABLE is inverted: an empty or absent value means checked, and any non-empty
        // value, such as the "off" written by onClick, means unchecked.
        if (Pref.getString("NOTI_ENABLE", "").equalsIgnoreCase("")) {
            imgNotifi.setImageResource(R.drawable.checked1);
        } else {
            imgNotifi.setImageResource(R.drawable.uncheck);
        }
        ln_charge.setOnClickListener(this);
        // Setting_BackGround defaults to true, so a fresh install shows this row checked;
        // LockScreenFragment reads the same key to pick its background image.
        if (Pref.getBoolean("Setting_BackGround", true)) {
            img_charge.setImageResource(R.drawable.checked1);
        } else {
            img_charge.setImageResource(R.drawable.uncheck);
        }

        // SETTING_BAOTROM and BAOPINDAY default to false, so both rows start unchecked until
        // toggled.
        if (Pref.getBoolean("SETTING_BAOTROM", false)) {
            img_Antitheft.setImageResource(R.drawable.checked1);
        } else {
            img_Antitheft.setImageResource(R.drawable.uncheck);
        }
        if (Pref.getBoolean("BAOPINDAY", false)) {
            img_BatteryFullAlarm.setImageResource(R.drawable.checked1);
        } else {
            img_BatteryFullAlarm.setImageResource(R.drawable.uncheck);
        }
        // The doimk row is hidden while no PASSWORD_BAOTROM is stored; its visibility is set only
        // here, so it is re-evaluated each time the view is created.
        if (Pref.getString("PASSWORD_BAOTROM", "").equalsIgnoreCase("")) {
            doimk.setVisibility(View.GONE);
        } else {
            doimk.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; every listener set in onCreateView routes here.
        switch (v.getId()) {
            case R.id.doimk:
                Intent in = new Intent(getContext(), ChangePassWord.class);
                startActivity(in);
                break;
            case R.id.ln_Antitheft:
                // The permission gate applies only above LOLLIPOP_MR1 (API 22); on API 22 and
                // below it is skipped.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                    if (!checkPermission()) {

                        Intent in1 = new Intent(getContext(), PermissionAPp.class);
                        startActivity(in1);
                        // This break leaves the whole switch, so the password check and the toggle
                        // below are skipped until all permissions are granted.
                        break;
                    }
                }
                // With no stored password, PasswordActivity is opened instead, and the row flips
                // only once a password exists.
                if (Pref.getString("PASSWORD_BAOTROM", "").equals("")) {
                   Intent in3 = new Intent(getContext(), PasswordActivity.class);
                    startActivity(in3);
                    break;
                }
                // Writes the negated value and the matching image together: for example, a stored
                // false becomes true and the image becomes checked1.
                if (Pref.getBoolean("SETTING_BAOTROM", false)) {
                    Pref.putBoolean("SETTING_BAOTROM", false);
                    img_Antitheft.setImageResource(R.drawable.uncheck);
                } else {
                    Pref.putBoolean("SETTING_BAOTROM", true);
                    img_Antitheft.setImageResource(R.drawable.checked1);
                }
                break;
            case R.id.lnBatteryFull:
                // Same permission gate as ln_Antitheft, but this row needs no password.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!checkPermission()) {
                        Intent in1 = new Intent(getContext(), PermissionAPp.class);
                        startActivity(in1);
                        break;
                    }
                }
                if (Pref.getBoolean("BAOPINDAY", false)) {
                    Pref.putBoolean("BAOPINDAY", false);
                    img_BatteryFullAlarm.setImageResource(R.drawable.uncheck);
                } else {
                    Pref.putBoolean("BAOPINDAY", true);
                    img_BatteryFullAlarm.setImageResource(R.drawable.checked1);
                }
                break;
            case R.id.lnNotifi:

                // Toggles between "" (on) and "off"; the stored string, not the image, is what the
                // next onCreateView reads.
                if (Pref.getString("NOTI_ENABLE", "").equalsIgnoreCase("")) {
                    Pref.putString("NOTI_ENABLE", "off");
                    imgNotifi.setImageResource(R.drawable.uncheck);
                } else {
                    Pref.putString("NOTI_ENABLE", "");
                    imgNotifi.setImageResource(R.drawable.checked1);
                }
                break;
            case R.id.ln_charge:
                // The default true matches the one used in onCreateView, so the first tap on a
                // fresh install turns the option off.
                if (Pref.getBoolean("Setting_BackGround", true)) {
                    img_charge.setImageResource(R.drawable.uncheck);
                    Pref.putBoolean("Setting_BackGround", false);
                } else {
                    img_charge.setImageResource(R.drawable.checked1);
                    Pref.putBoolean("Setting_BackGround", true);
                }
                break;

        }

    }
   /**
    * Returns true only when all five permissions are granted; a single missing one gives false and
    * sends both gated rows to PermissionAPp.
    */
   private boolean checkPermission() {
        int accessFineLocation = ContextCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        int checkCamera = ContextCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.CAMERA);
        int contact = ContextCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.READ_CONTACTS);
        int sms = ContextCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.RECEIVE_SMS);
        int readPhoneState = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_PHONE_STATE);
        return accessFineLocation == PackageManager.PERMISSION_GRANTED &&
                checkCamera == PackageManager.PERMISSION_GRANTED&&
                contact == PackageManager.PERMISSION_GRANTED&&
                sms == PackageManager.PERMISSION_GRANTED &&
                readPhoneState == PackageManager.PERMISSION_GRANTED;
    }
}
