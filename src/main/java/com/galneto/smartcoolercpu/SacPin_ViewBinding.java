/*
 * Connects each SacPin view field to its layout view by id and clears those fields again. The
 * one-argument constructor uses the activity's decor view as the search root, and the two-argument
 * constructor does the lookups. unbind nulls every field it assigned and may be called only once
 * per binding.
 */
package com.galneto.smartcoolercpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import me.itangqi.waveloadingview.WaveLoadingView;

public class SacPin_ViewBinding implements Unbinder {
  private SacPin target;

  @UiThread
  public SacPin_ViewBinding(SacPin target) {
    // The decor view is the root of the activity window, so every id in the content layout is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SacPin_ViewBinding(SacPin target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and names
    // the field in the message so a layout mismatch fails at bind time.
    target.pb_battery = Utils.findRequiredViewAsType(source, R.id.pb_battery, "field 'pb_battery'", ProgressBar.class);
    target.tv_BatteryLv = Utils.findRequiredViewAsType(source, R.id.tv_BatteryLv, "field 'tv_BatteryLv'", TextView.class);
    target.btn_Optimize = Utils.findRequiredViewAsType(source, R.id.btn_Optimize, "field 'btn_Optimize'", Button.class);
    target.tv_TimeH = Utils.findRequiredViewAsType(source, R.id.tv_TimeH, "field 'tv_TimeH'", TextView.class);
    target.tv_TimeM = Utils.findRequiredViewAsType(source, R.id.tv_TimeM, "field 'tv_TimeM'", TextView.class);
    target.img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'img_status'", ImageView.class);
    target.tv_Status = Utils.findRequiredViewAsType(source, R.id.tv_Status, "field 'tv_Status'", TextView.class);
    target.ln_Status = Utils.findRequiredViewAsType(source, R.id.ln_Status, "field 'ln_Status'", LinearLayout.class);
    target.wave_fastchager = Utils.findRequiredViewAsType(source, R.id.wave_fastchager, "field 'wave_fastchager'", WaveLoadingView.class);
    target.wave_fullchager = Utils.findRequiredViewAsType(source, R.id.wave_fullchager, "field 'wave_fullchager'", WaveLoadingView.class);
    target.wave_Trickle = Utils.findRequiredViewAsType(source, R.id.wave_Trickle, "field 'wave_Trickle'", WaveLoadingView.class);
    target.tv_waiting = Utils.findRequiredViewAsType(source, R.id.tv_waiting, "field 'tv_waiting'", TextView.class);
    target.tv_full = Utils.findRequiredViewAsType(source, R.id.tv_full, "field 'tv_full'", TextView.class);
    target.tv_tricke = Utils.findRequiredViewAsType(source, R.id.tv_tricke, "field 'tv_tricke'", TextView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    target.tv_Charger = Utils.findRequiredViewAsType(source, R.id.tv_Charger, "field 'tv_Charger'", TextView.class);
    target.img_option = Utils.findRequiredViewAsType(source, R.id.img_option, "field 'img_option'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.img_Antitheft = Utils.findRequiredViewAsType(source, R.id.img_Antitheft, "field 'img_Antitheft'", ImageView.class);
    target.img_BatteryFullAlarm = Utils.findRequiredViewAsType(source, R.id.img_BatteryFullAlarm, "field 'img_BatteryFullAlarm'", ImageView.class);
    target.ln_Antitheft = Utils.findRequiredViewAsType(source, R.id.ln_Antitheft, "field 'ln_Antitheft'", LinearLayout.class);
    target.ln_FullAlarm = Utils.findRequiredViewAsType(source, R.id.ln_FullAlarm, "field 'ln_FullAlarm'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SacPin target = this.target;
    // A second unbind finds target already null and throws, so calls must not be repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity, even if a later step
    // fails.
    this.target = null;

    // Nulling the view fields drops the activity's references to the views.
    target.pb_battery = null;
    target.tv_BatteryLv = null;
    target.btn_Optimize = null;
    target.tv_TimeH = null;
    target.tv_TimeM = null;
    target.img_status = null;
    target.tv_Status = null;
    target.ln_Status = null;
    target.wave_fastchager = null;
    target.wave_fullchager = null;
    target.wave_Trickle = null;
    target.tv_waiting = null;
    target.tv_full = null;
    target.tv_tricke = null;
    target.img_share = null;
    target.tv_Charger = null;
    target.img_option = null;
    target.mAdView = null;
    target.img_Antitheft = null;
    target.img_BatteryFullAlarm = null;
    target.ln_Antitheft = null;
    target.ln_FullAlarm = null;
  }
}
