/*
 * ButterKnife binding for BoosterActivity. The constructor looks up each bound view by id under
 * the source view and stores it in the activity's package-private field; a missing view or a view
 * of the wrong type makes the lookup throw. unbind nulls those fields and this binding's target.
 */
package com.galneto.smartcoolercpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BoosterActivity_ViewBinding implements Unbinder {
  private BoosterActivity target;

  @UiThread
  public BoosterActivity_ViewBinding(BoosterActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run;
    // onCreate calls ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoosterActivity_ViewBinding(BoosterActivity target, View source) {
    this.target = target;

    target.tv_scan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    target.lnScan = Utils.findRequiredViewAsType(source, R.id.lnScan, "field 'lnScan'", LinearLayout.class);
    target.lnListView = Utils.findRequiredViewAsType(source, R.id.lnListView, "field 'lnListView'", LinearLayout.class);
    target.softlist = Utils.findRequiredViewAsType(source, R.id.listview, "field 'softlist'", ListView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_setting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'img_setting'", ImageView.class);
    target.btnClean = Utils.findRequiredViewAsType(source, R.id.btnClean, "field 'btnClean'", Button.class);
    target.tvcache = Utils.findRequiredViewAsType(source, R.id.tvcache, "field 'tvcache'", TextView.class);
    target.tvsufix = Utils.findRequiredViewAsType(source, R.id.tvsufix, "field 'tvsufix'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoosterActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_scan = null;
    target.lnScan = null;
    target.lnListView = null;
    target.softlist = null;
    target.img_back = null;
    target.img_setting = null;
    target.btnClean = null;
    target.tvcache = null;
    target.tvsufix = null;
  }
}
