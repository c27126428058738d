/*
 * Binds JunkCleanResult's back button, title, cleaned-size text and ad view by id, and clears them
 * on unbind. findRequiredViewAsType fails with an exception naming the field when a view is
 * missing or has the wrong type.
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

public class JunkCleanResult_ViewBinding implements Unbinder {
  private JunkCleanResult target;

  @UiThread
  public JunkCleanResult_ViewBinding(JunkCleanResult target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JunkCleanResult_ViewBinding(JunkCleanResult target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCleanedSize = Utils.findRequiredViewAsType(source, R.id.tvCleanedSize, "field 'tvCleanedSize'", TextView.class);
    // As in the other bindings, the mAdView field maps to the layout id adView.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkCleanResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind fails with the exception above.
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvCleanedSize = null;
    target.mAdView = null;
  }
}
