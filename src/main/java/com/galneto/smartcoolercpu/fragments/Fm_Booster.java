/*
 * Shows a dashboard of RAM and storage use and turns taps on four images into navigation to other
 * screens. onCreateView binds the views with ButterKnife and initialises Pref. It then asks for
 * storage read permission if needed, starts loading an interstitial ad, wires the click listeners,
 * applies a font loaded from assets and fills in the usage figures once. onClick opens the chosen
 * activity and finishes the host activity, so Back from the new screen does not return here.
 */
package com.galneto.smartcoolercpu.fragments;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.AppManagerActivity;
import com.galneto.smartcoolercpu.BoosterActivity;
import com.galneto.smartcoolercpu.JunkFileActivity;
import com.galneto.smartcoolercpu.JunkfileNull;
import com.galneto.smartcoolercpu.PhoneCoolerClean;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.model.SDCardInfo;
import com.galneto.smartcoolercpu.utils.AppUtil;
import com.galneto.smartcoolercpu.utils.Pref;
import com.galneto.smartcoolercpu.utils.StorageUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One onClick serves all four images and tells them apart by view id, so a new tappable view needs
 * both a setOnClickListener call and a case in the switch.
 */
public class Fm_Booster extends Fragment implements View.OnClickListener {

    View view;
    @BindView(R.id.img_Appmanager)
    ImageView img_Appmanager;
    @BindView(R.id.img_PhoneBoost)
    ImageView img_PhoneBoost;
    @BindView(R.id.img_junkFile)
    ImageView img_junkFile;
    @BindView(R.id.img_Phonecooler)
    ImageView img_Phonecooler;
    @BindView(R.id.tv_Ram)
    TextView tv_Ram;
    @BindView(R.id.tv_Ram_Used)
    TextView tv_Ram_Used;
    @BindView(R.id.tv_Ram_Total)
    TextView tv_Ram_Total;
    @BindView(R.id.tv_Store)
    TextView tv_Store;
    @BindView(R.id.tv_Store_Used)
    TextView tv_Store_Used;
    @BindView(R.id.tv_Store_Total)
    TextView tv_Store_Total;
    @BindView(R.id.tv_junk)
    TextView tv_junk;
    @BindView(R.id.tv_boost)
    TextView tv_boost;
    @BindView(R.id.tv_App)
    TextView tv_App;
    @BindView(R.id.tv_Cool)
    TextView tv_Cool;
    Typeface type;
    /**
     * Created and loaded in onCreateView; showInterstitial shows it only after loading has
     * finished.
     */
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_booster, container, false);
        // Binding must come before any use of the bound fields below, which stay null until it
        // runs.
        ButterKnife.bind(this, view);
        // Pref is initialised here, ahead of the Pref.getBoolean lookup in onClick.
        Pref.init(getActivity());
        solicitarPermisos();
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.inter_cu));
        mInterstitialAd.loadAd(adRequest);
        img_Appmanager.setOnClickListener(this);
        img_PhoneBoost.setOnClickListener(this);
        img_junkFile.setOnClickListener(this);
        img_Phonecooler.setOnClickListener(this);
        type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Tabitha.ttf");
        // Runs once per view creation, so the figures are a snapshot that is not refreshed while
        // the screen stays open.
        fillData();
        tv_junk.setTypeface(type);
        tv_boost.setTypeface(type);
        tv_App.setTypeface(type);
        tv_Cool.setTypeface(type);
        tv_Ram_Used.setTypeface(type);
        tv_Ram_Total.setTypeface(type);
        tv_Store_Used.setTypeface(type);
        tv_Store_Total.setTypeface(type);
        return view;
    }

    /**
     * Requests storage read access with request code 1 only when checkSelfPermission reports it is
     * not granted; when it is already granted nothing happens.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void solicitarPermisos() {
        int permisocheck = ContextCompat.checkSelfPermission(getContext(), READ_EXTERNAL_STORAGE);
        if (permisocheck != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE);
            String[] permission = {READ_EXTERNAL_STORAGE};
            requestPermissions(permission, 1);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_Appmanager:
                startActivity(new Intent(getActivity(), AppManagerActivity.class));
                getActivity().finish();
                break;
            case R.id.img_PhoneBoost:
                startActivity(new Intent(getActivity(), BoosterActivity.class));
                getActivity().finish();
                break;
            case R.id.img_Phonecooler:
                startActivity(new Intent(getActivity(), PhoneCoolerClean.class));
                getActivity().finish();
                break;
            case R.id.img_junkFile:
                // The flag defaults to true, so JunkFileActivity opens when the key is missing or
                // true; only a stored false sends the user to JunkfileNull.
                if (!Pref.getBoolean("LAN_DAU_XOA_JUNKFILE", true)) {
                    startActivity(new Intent(getActivity(), JunkfileNull.class));
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), JunkFileActivity.class));
                    getActivity().finish();
                }
                break;
        }
    }

    private void fillData() {
        // Both memory figures are divided by 1048576 (2^20) with integer division, dropping the
        // remainder: 3,221,225,472 becomes 3072 and 3,221,000,000 becomes 3071.
        long available = AppUtil.getAvailMemory1(getActivity()) / 1048576L;
        long total = AppUtil.getTotalMemory1(getActivity()) / 1048576L;
        long used = total - available;
        // The cast makes this a floating division, and the result is shown unrounded: 1536 used of
        // 3072 gives 50.0, while 1000 of 3072 gives about 32.55 printed with all its digits. A
        // total of 0 gives NaN or Infinity rather than an exception.
        tv_Ram.setText((double) used / total * 100.0 + "");
        tv_Ram_Used.setText(used + "");
        tv_Ram_Total.setText(total + "");
        SDCardInfo internal = StorageUtil.getSDCardInfo();
        SDCardInfo external = StorageUtil.getSystemSpaceInfo(getActivity());
        long freeStorage = 0, totalStorage = 0;
        // With no SD card info only the system space is counted; otherwise the free and total
        // sizes of both are added before the used size is derived.
        if (internal != null) {
            freeStorage = internal.free + external.free;
            totalStorage = internal.total + external.total;
        } else {
            freeStorage = external.free;
            totalStorage = external.total;
        }
        long usedStorage = totalStorage - freeStorage;
        tv_Store_Used.setText(StorageUtil.convertStorage(usedStorage));
        tv_Store_Total.setText(StorageUtil.convertStorage(totalStorage));
        // Same unrounded percentage as for RAM, here taken over the summed storage sizes.
        tv_Store.setText((double) usedStorage / totalStorage * 100.0 + "");
    }

    private void showInterstitial() {
        // Shows the ad only if it has finished loading; otherwise the call does nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
