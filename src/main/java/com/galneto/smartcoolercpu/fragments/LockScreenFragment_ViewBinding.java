/*
 * Binds the views of an inflated lock-screen layout into a LockScreenFragment's fields and later
 * clears them. The constructor looks up each view by id in the source view and casts it to the
 * field's type. unbind nulls the same fields and drops the target reference. The constructor must
 * run first, and unbind may be called only once.
 */
package com.galneto.smartcoolercpu.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.customview.ShimmerFrameLayout;
import com.galneto.smartcoolercpu.utils.DigitalClock;
import com.google.android.gms.ads.AdView;

public class LockScreenFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private LockScreenFragment target;

  @UiThread
  public LockScreenFragment_ViewBinding(LockScreenFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted string names the field in that error.
    target.shimmer = Utils.findRequiredViewAsType(source, R.id.shimmer, "field 'shimmer'", ShimmerFrameLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", DigitalClock.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.pb_battery = Utils.findRequiredViewAsType(source, R.id.pb_battery, "field 'pb_battery'", ProgressBar.class);
    target.tv_BatteryLv = Utils.findRequiredViewAsType(source, R.id.tv_BatteryLv, "field 'tv_BatteryLv'", TextView.class);
    target.tv_BatteryTemp = Utils.findRequiredViewAsType(source, R.id.tv_BatteryTemp, "field 'tv_BatteryTemp'", TextView.class);
    target.tv_TimeH = Utils.findRequiredViewAsType(source, R.id.tv_TimeH, "field 'tv_TimeH'", TextView.class);
    target.tv_TimeM = Utils.findRequiredViewAsType(source, R.id.tv_TimeM, "field 'tv_TimeM'", TextView.class);
    target.Rl_home = Utils.findRequiredViewAsType(source, R.id.Rl_home, "field 'Rl_home'", RelativeLayout.class);
    target.tv_Timeleft = Utils.findRequiredViewAsType(source, R.id.tv_Timeleft, "field 'tv_Timeleft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy, checks it and then nulls the field, so a second unbind call throws
    // instead of clearing twice.
    LockScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference the constructor set, so the fragment no longer holds views from
    // the old layout.
    target.shimmer = null;
    target.tvDate = null;
    target.tvTime = null;
    target.adView = null;
    target.pb_battery = null;
    target.tv_BatteryLv = null;
    target.tv_BatteryTemp = null;
    target.tv_TimeH = null;
    target.tv_TimeM = null;
    target.Rl_home = null;
    target.tv_Timeleft = null;
  }
}
