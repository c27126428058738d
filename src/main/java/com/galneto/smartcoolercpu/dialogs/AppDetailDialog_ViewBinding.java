/*
 * Connects AppDetailDialog's nine view fields to views found by id, and clears them again on
 * unbind. One constructor searches the dialog window's decor view. The other takes any source
 * view, such as the inflated layout that ButterKnife.bind passes in from onCreate.
 */
package com.galneto.smartcoolercpu.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galneto.smartcoolercpu.R;

public class AppDetailDialog_ViewBinding implements Unbinder {
  private AppDetailDialog target;

  @UiThread
  public AppDetailDialog_ViewBinding(AppDetailDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppDetailDialog_ViewBinding(AppDetailDialog target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is missing from the source or the view is
    // not of the expected type. A layout that drops one of these ids therefore fails at bind time.
    target.tvNegative = Utils.findRequiredViewAsType(source, R.id.tvNegative, "field 'tvNegative'", TextView.class);
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tvPositive, "field 'tvPositive'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    target.tvPackage = Utils.findRequiredViewAsType(source, R.id.tvPackage, "field 'tvPackage'", TextView.class);
    target.tvBackup = Utils.findRequiredViewAsType(source, R.id.tvBackup, "field 'tvBackup'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailDialog target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNegative = null;
    target.tvPositive = null;
    target.imgLogo = null;
    target.tvAppName = null;
    target.tvPackage = null;
    target.tvBackup = null;
    target.tvDetail = null;
    target.tvShare = null;
    target.tvDescription = null;
  }
}
