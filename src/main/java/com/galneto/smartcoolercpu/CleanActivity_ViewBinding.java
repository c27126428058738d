/*
 * Binds CleanActivity's four view fields by id from the decor view or a given root, and clears
 * them on unbind. findRequiredViewAsType fails with an exception naming the field when a view is
 * missing or of the wrong type.
 */
package com.galneto.smartcoolercpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CleanActivity_ViewBinding implements Unbinder {
  private CleanActivity target;

  @UiThread
  public CleanActivity_ViewBinding(CleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanActivity_ViewBinding(CleanActivity target, View source) {
    this.target = target;

    target.fmSuccess = Utils.findRequiredViewAsType(source, R.id.fmSuccess, "field 'fmSuccess'", FrameLayout.class);
    target.imgFan = Utils.findRequiredViewAsType(source, R.id.imgFan, "field 'imgFan'", ImageView.class);
    target.tv_please = Utils.findRequiredViewAsType(source, R.id.tv_please, "field 'tv_please'", TextView.class);
    target.tvBoosting = Utils.findRequiredViewAsType(source, R.id.tvBoosting, "field 'tvBoosting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmSuccess = null;
    target.imgFan = null;
    target.tv_please = null;
    target.tvBoosting = null;
  }
}
