/*
 * Binds FinishCooler's temperature text, ad view and two image buttons by id, and clears them on
 * unbind. findRequiredViewAsType fails with an exception naming the field when a view is missing
 * or of the wrong type.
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

public class FinishCooler_ViewBinding implements Unbinder {
  private FinishCooler target;

  @UiThread
  public FinishCooler_ViewBinding(FinishCooler target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishCooler_ViewBinding(FinishCooler target, View source) {
    this.target = target;

    target.tv_Temp = Utils.findRequiredViewAsType(source, R.id.tv_Temp, "field 'tv_Temp'", TextView.class);
    // The field mAdView is bound to the layout id adView; the names differ, so both must change
    // together.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishCooler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.tv_Temp = null;
    target.mAdView = null;
    target.img_back = null;
    target.img_share = null;
  }
}
