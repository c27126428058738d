/*
 * Connects the Fm_Fastcharger fragment's view fields to the views of an inflated layout, and later
 * clears them. The constructor looks up nineteen views in the given source by resource id and
 * assigns each one to the matching field on the target. unbind drops the target reference and sets
 * the same fields back to null. Each method is meant to run once, in that order, and unbind throws
 * if it is called again.
 */
package com.galneto.smartcoolercpu.fragments;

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

import com.galneto.smartcoolercpu.R;
import com.google.android.gms.ads.AdView;

import me.itangqi.waveloadingview.WaveLoadingView;

public class Fm_Fastcharger_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind and null afterwards, which is how a repeated unbind is
   * detected.
   */
  private Fm_Fastcharger target;

  /**
   * Every lookup is a required one. If the id is absent from source, or the view is not of the
   * stated class, the lookup throws instead of leaving the field null, and the quoted string names
   * the field in that error.
   */
  @UiThread
  public Fm_Fastcharger_ViewBinding(Fm_Fastcharger target, View source) {
    this.target = target;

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
    target.tv_Charger = Utils.findRequiredViewAsType(source, R.id.tv_Charger, "field 'tv_Charger'", TextView.class);
    // The field name and the layout id differ here: mAdView is filled from R.id.adView.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.img_sacday_quay1 = Utils.findRequiredViewAsType(source, R.id.img_sacday_quay1, "field 'img_sacday_quay1'", ImageView.class);
    target.img_sacday_quay2 = Utils.findRequiredViewAsType(source, R.id.img_sacday_quay2, "field 'img_sacday_quay2'", ImageView.class);
    target.img_sacday_quay3 = Utils.findRequiredViewAsType(source, R.id.img_sacday_quay3, "field 'img_sacday_quay3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled, so a
    // second call finds null and throws IllegalStateException.
    Fm_Fastcharger target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.tv_Charger = null;
    target.mAdView = null;
    target.img_sacday_quay1 = null;
    target.img_sacday_quay2 = null;
    target.img_sacday_quay3 = null;
  }
}
