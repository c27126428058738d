/*
 * ButterKnife binding for ChangePassWord. It resolves the OK button, both password fields and the
 * AdView by id, throwing if one is missing or of another type. unbind nulls them and throws if
 * called twice.
 */
package com.galneto.smartcoolercpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class ChangePassWord_ViewBinding implements Unbinder {
  private ChangePassWord target;

  @UiThread
  public ChangePassWord_ViewBinding(ChangePassWord target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePassWord_ViewBinding(ChangePassWord target, View source) {
    this.target = target;

    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    target.edt_old_pass = Utils.findRequiredViewAsType(source, R.id.edt_old_pass, "field 'edt_old_pass'", EditText.class);
    target.edt_newpass = Utils.findRequiredViewAsType(source, R.id.edt_newpass, "field 'edt_newpass'", EditText.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassWord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a repeat call fails the check above.
    this.target = null;

    target.btn_ok = null;
    target.edt_old_pass = null;
    target.edt_newpass = null;
    target.mAdView = null;
  }
}
