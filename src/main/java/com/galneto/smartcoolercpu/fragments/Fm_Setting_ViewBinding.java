/*
 * Fills the annotated view fields of Fm_Setting from an inflated layout and clears them again in
 * unbind. Ten fields are bound; the two EditText fields of Fm_Setting carry no binding annotation
 * and are not touched here.
 */
package com.galneto.smartcoolercpu.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galneto.smartcoolercpu.R;
import com.google.android.gms.ads.AdView;

public class Fm_Setting_ViewBinding implements Unbinder {
  private Fm_Setting target;

  @UiThread
  public Fm_Setting_ViewBinding(Fm_Setting target, View source) {
    this.target = target;

    target.lnNotifi = Utils.findRequiredViewAsType(source, R.id.lnNotifi, "field 'lnNotifi'", LinearLayout.class);
    target.imgNotifi = Utils.findRequiredViewAsType(source, R.id.imgNotifi, "field 'imgNotifi'", ImageView.class);
    // mAdView is read from R.id.adView; the quoted field name is used only in the error text.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.ln_charge = Utils.findRequiredViewAsType(source, R.id.ln_charge, "field 'ln_charge'", LinearLayout.class);
    target.img_charge = Utils.findRequiredViewAsType(source, R.id.img_charge, "field 'img_charge'", ImageView.class);
    target.ln_Antitheft = Utils.findRequiredViewAsType(source, R.id.ln_Antitheft, "field 'ln_Antitheft'", LinearLayout.class);
    target.lnBatteryFull = Utils.findRequiredViewAsType(source, R.id.lnBatteryFull, "field 'lnBatteryFull'", LinearLayout.class);
    target.img_Antitheft = Utils.findRequiredViewAsType(source, R.id.img_Antitheft, "field 'img_Antitheft'", ImageView.class);
    target.img_BatteryFullAlarm = Utils.findRequiredViewAsType(source, R.id.img_BatteryFullAlarm, "field 'img_BatteryFullAlarm'", ImageView.class);
    target.doimk = Utils.findRequiredViewAsType(source, R.id.doimk, "field 'doimk'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes a second unbind throw IllegalStateException instead of
    // nulling the fields again.
    Fm_Setting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnNotifi = null;
    target.imgNotifi = null;
    target.mAdView = null;
    target.ln_charge = null;
    target.img_charge = null;
    target.ln_Antitheft = null;
    target.lnBatteryFull = null;
    target.img_Antitheft = null;
    target.img_BatteryFullAlarm = null;
    target.doimk = null;
  }
}
