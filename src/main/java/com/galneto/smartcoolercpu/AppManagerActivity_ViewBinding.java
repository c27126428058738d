/*
 * Binds AppManagerActivity's nine annotated view fields: the constructor finds each view by id
 * under a root view and casts it to the field's type, and unbind sets every field back to null and
 * drops the target, so a second unbind throws.
 */
package com.galneto.smartcoolercpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, as onCreate
    // does with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when a required view is missing or of
    // another type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.fmProgress = Utils.findRequiredViewAsType(source, R.id.fmProgress, "field 'fmProgress'", FrameLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvFound = Utils.findRequiredViewAsType(source, R.id.tvFound, "field 'tvFound'", TextView.class);
    target.pagerAppManager = Utils.findRequiredViewAsType(source, R.id.pagerAppManager, "field 'pagerAppManager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind hits this null check and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.fmProgress = null;
    target.tvTotal = null;
    target.tvSize = null;
    target.tvFound = null;
    target.pagerAppManager = null;
    target.tabs = null;
    target.tvProgress = null;
  }
}
