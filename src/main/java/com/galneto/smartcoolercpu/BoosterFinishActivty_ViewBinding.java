/*
 * ButterKnife binding for BoosterFinishActivty. It resolves the two text views, two image views
 * and the AdView by id under the source view, and throws if one is missing or of another type.
 * unbind releases them and throws if called twice.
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

public class BoosterFinishActivty_ViewBinding implements Unbinder {
  private BoosterFinishActivty target;

  @UiThread
  public BoosterFinishActivty_ViewBinding(BoosterFinishActivty target) {
    // Defaults the lookup root to the window's decor view, which exists only after the content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoosterFinishActivty_ViewBinding(BoosterFinishActivty target, View source) {
    this.target = target;

    target.tv_Process = Utils.findRequiredViewAsType(source, R.id.tv_Process, "field 'tv_Process'", TextView.class);
    target.tv_sufix = Utils.findRequiredViewAsType(source, R.id.tv_sufix, "field 'tv_sufix'", TextView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoosterFinishActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.tv_Process = null;
    target.tv_sufix = null;
    target.img_back = null;
    target.img_share = null;
    target.mAdView = null;
  }
}
