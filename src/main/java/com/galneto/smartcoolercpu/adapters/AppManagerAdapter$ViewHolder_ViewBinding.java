/*
 * Fills an AppManagerAdapter.ViewHolder's view fields by id from its row and clears them again on
 * unbind; the holder's ButterKnife.bind call is what creates it.
 */
package com.galneto.smartcoolercpu.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galneto.smartcoolercpu.R;

public class AppManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppManagerAdapter.ViewHolder target;

  @UiThread
  public AppManagerAdapter$ViewHolder_ViewBinding(AppManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookup helpers throw with the field name when an id is missing from the row or has
    // another view type, so a layout change shows up as soon as a row is bound.
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.app_size, "field 'size'", TextView.class);
    target.tvUnInstall = Utils.findRequiredViewAsType(source, R.id.tvUnInstall, "field 'tvUnInstall'", TextView.class);
    target.vRoot = Utils.findRequiredView(source, R.id.vRoot, "field 'vRoot'");
    target.raidoChecked = Utils.findRequiredViewAsType(source, R.id.raidoChecked, "field 'raidoChecked'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerAdapter.ViewHolder target = this.target;
    // Each binding can be cleared only once; a second unbind throws because target was already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appIcon = null;
    target.appName = null;
    target.size = null;
    target.tvUnInstall = null;
    target.vRoot = null;
    target.raidoChecked = null;
  }
}
