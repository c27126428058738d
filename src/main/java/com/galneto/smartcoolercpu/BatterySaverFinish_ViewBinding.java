/*
 * Binds BatterySaverFinish's seven annotated views, the AdView among them, by looking each one up
 * by id under a root view with a checked cast; unbind nulls them all and refuses to run a second
 * time.
 */
package com.galneto.smartcoolercpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class BatterySaverFinish_ViewBinding implements Unbinder {
  private BatterySaverFinish target;

  @UiThread
  public BatterySaverFinish_ViewBinding(BatterySaverFinish target) {
    // Defaults the root to the window's decor view, so setContentView must come before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatterySaverFinish_ViewBinding(BatterySaverFinish target, View source) {
    this.target = target;

    target.tv_gio = Utils.findRequiredViewAsType(source, R.id.tv_gio, "field 'tv_gio'", TextView.class);
    target.tv_phut = Utils.findRequiredViewAsType(source, R.id.tv_phut, "field 'tv_phut'", TextView.class);
    target.tv_giay = Utils.findRequiredViewAsType(source, R.id.tv_giay, "field 'tv_giay'", TextView.class);
    target.tv_gio_des = Utils.findRequiredViewAsType(source, R.id.tv_gio_des, "field 'tv_gio_des'", TextView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    // The AdView is bound like any other view; a missing or mis-typed view with this id fails here
    // with the quoted field name in the error.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatterySaverFinish target = this.target;
    // A null target means unbind already ran, so it throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_gio = null;
    target.tv_phut = null;
    target.tv_giay = null;
    target.tv_gio_des = null;
    target.img_back = null;
    target.img_share = null;
    target.mAdView = null;
  }
}
