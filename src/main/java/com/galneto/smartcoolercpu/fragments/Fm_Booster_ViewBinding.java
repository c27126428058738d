/*
 * Copies each view that Fm_Booster marks with @BindView out of the inflated layout into its field,
 * and clears those fields again on unbind. The constructor does all lookups at once; unbind works
 * only once, since it drops the target reference it relies on.
 */
package com.galneto.smartcoolercpu.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galneto.smartcoolercpu.R;

public class Fm_Booster_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, which uses the null to detect a second
   * call.
   */
  private Fm_Booster target;

  @UiThread
  public Fm_Booster_ViewBinding(Fm_Booster target, View source) {
    this.target = target;

    target.img_Appmanager = Utils.findRequiredViewAsType(source, R.id.img_Appmanager, "field 'img_Appmanager'", ImageView.class);
    target.img_PhoneBoost = Utils.findRequiredViewAsType(source, R.id.img_PhoneBoost, "field 'img_PhoneBoost'", ImageView.class);
    target.img_junkFile = Utils.findRequiredViewAsType(source, R.id.img_junkFile, "field 'img_junkFile'", ImageView.class);
    target.img_Phonecooler = Utils.findRequiredViewAsType(source, R.id.img_Phonecooler, "field 'img_Phonecooler'", ImageView.class);
    target.tv_Ram = Utils.findRequiredViewAsType(source, R.id.tv_Ram, "field 'tv_Ram'", TextView.class);
    target.tv_Ram_Used = Utils.findRequiredViewAsType(source, R.id.tv_Ram_Used, "field 'tv_Ram_Used'", TextView.class);
    target.tv_Ram_Total = Utils.findRequiredViewAsType(source, R.id.tv_Ram_Total, "field 'tv_Ram_Total'", TextView.class);
    target.tv_Store = Utils.findRequiredViewAsType(source, R.id.tv_Store, "field 'tv_Store'", TextView.class);
    target.tv_Store_Used = Utils.findRequiredViewAsType(source, R.id.tv_Store_Used, "field 'tv_Store_Used'", TextView.class);
    target.tv_Store_Total = Utils.findRequiredViewAsType(source, R.id.tv_Store_Total, "field 'tv_Store_Total'", TextView.class);
    target.tv_junk = Utils.findRequiredViewAsType(source, R.id.tv_junk, "field 'tv_junk'", TextView.class);
    target.tv_boost = Utils.findRequiredViewAsType(source, R.id.tv_boost, "field 'tv_boost'", TextView.class);
    target.tv_App = Utils.findRequiredViewAsType(source, R.id.tv_App, "field 'tv_App'", TextView.class);
    target.tv_Cool = Utils.findRequiredViewAsType(source, R.id.tv_Cool, "field 'tv_Cool'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fm_Booster target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means a repeat call fails at the check
    // above instead of running again.
    this.target = null;

    // Nulling the view fields lets the old view tree be collected while the fragment instance
    // lives on past its view.
    target.img_Appmanager = null;
    target.img_PhoneBoost = null;
    target.img_junkFile = null;
    target.img_Phonecooler = null;
    target.tv_Ram = null;
    target.tv_Ram_Used = null;
    target.tv_Ram_Total = null;
    target.tv_Store = null;
    target.tv_Store_Used = null;
    target.tv_Store_Total = null;
    target.tv_junk = null;
    target.tv_boost = null;
    target.tv_App = null;
    target.tv_Cool = null;
  }
}
