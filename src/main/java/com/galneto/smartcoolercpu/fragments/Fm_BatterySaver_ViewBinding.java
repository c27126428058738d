/*
 * Finds each of the fifteen views that Fm_BatterySaver marks with @BindView inside a given root
 * view, stores them in the fragment's fields, and clears them again on unbind. The constructor
 * must run before the fragment reads those fields, and unbind may run only once per binding.
 */
package com.galneto.smartcoolercpu.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galneto.smartcoolercpu.R;

public class Fm_BatterySaver_ViewBinding implements Unbinder {
  private Fm_BatterySaver target;

  @UiThread
  public Fm_BatterySaver_ViewBinding(Fm_BatterySaver target, View source) {
    this.target = target;

    target.pb_battery = Utils.findRequiredViewAsType(source, R.id.pb_battery, "field 'pb_battery'", ProgressBar.class);
    target.tv_BatteryLv = Utils.findRequiredViewAsType(source, R.id.tv_BatteryLv, "field 'tv_BatteryLv'", TextView.class);
    target.tv_BatteryTemp = Utils.findRequiredViewAsType(source, R.id.tv_BatteryTemp, "field 'tv_BatteryTemp'", TextView.class);
    target.btn_Optimize = Utils.findRequiredViewAsType(source, R.id.btn_Optimize, "field 'btn_Optimize'", Button.class);
    target.tv_TimeH = Utils.findRequiredViewAsType(source, R.id.tv_TimeH, "field 'tv_TimeH'", TextView.class);
    target.tv_TimeM = Utils.findRequiredViewAsType(source, R.id.tv_TimeM, "field 'tv_TimeM'", TextView.class);
    target.img_bluetooth = Utils.findRequiredViewAsType(source, R.id.img_bluetooth, "field 'img_bluetooth'", ImageView.class);
    target.img_lockscreen = Utils.findRequiredViewAsType(source, R.id.img_lockscreen, "field 'img_lockscreen'", ImageView.class);
    target.img_ringtone = Utils.findRequiredViewAsType(source, R.id.img_ringtone, "field 'img_ringtone'", ImageView.class);
    target.img_syns = Utils.findRequiredViewAsType(source, R.id.img_syns, "field 'img_syns'", ImageView.class);
    target.img_airplane = Utils.findRequiredViewAsType(source, R.id.img_airplane, "field 'img_airplane'", ImageView.class);
    target.img_wifi = Utils.findRequiredViewAsType(source, R.id.img_wifi, "field 'img_wifi'", ImageView.class);
    target.img_flash = Utils.findRequiredViewAsType(source, R.id.img_flash, "field 'img_flash'", ImageView.class);
    target.img_brightness = Utils.findRequiredViewAsType(source, R.id.img_brightness, "field 'img_brightness'", ImageView.class);
    target.tv_Timeleft = Utils.findRequiredViewAsType(source, R.id.tv_Timeleft, "field 'tv_Timeleft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fm_BatterySaver target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views while the fragment object lives on; any code that
    // reads them afterwards gets null.
    target.pb_battery = null;
    target.tv_BatteryLv = null;
    target.tv_BatteryTemp = null;
    target.btn_Optimize = null;
    target.tv_TimeH = null;
    target.tv_TimeM = null;
    target.img_bluetooth = null;
    target.img_lockscreen = null;
    target.img_ringtone = null;
    target.img_syns = null;
    target.img_airplane = null;
    target.img_wifi = null;
    target.img_flash = null;
    target.img_brightness = null;
    target.tv_Timeleft = null;
  }
}
