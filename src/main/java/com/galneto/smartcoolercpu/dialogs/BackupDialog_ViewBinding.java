/*
 * Links BackupDialog's four view fields, namely the button, progress bar, percent label and info
 * label, to views found by id, and clears them in unbind. The ButterKnife.bind call in
 * BackupDialog uses the two-argument constructor, with the inflated layout as its source.
 */
package com.galneto.smartcoolercpu.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galneto.smartcoolercpu.R;

public class BackupDialog_ViewBinding implements Unbinder {
  private BackupDialog target;

  @UiThread
  public BackupDialog_ViewBinding(BackupDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackupDialog_ViewBinding(BackupDialog target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type here throws at bind time, before initData uses the
    // fields.
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tvPositive, "field 'tvPositive'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tvPercent, "field 'tvPercent'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupDialog target = this.target;
    // Clearing target first makes any second unbind call throw, so the field nulling below runs
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPositive = null;
    target.progressBar = null;
    target.tvPercent = null;
    target.tvInfo = null;
  }
}
