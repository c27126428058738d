/*
 * Binds FastChagerActivity's seven view fields, including the RadarScanView, by id from the decor
 * view or a given root. It nulls them all on unbind. findRequiredViewAsType fails with an
 * exception naming the field when an id is missing or the view has the wrong type. A second unbind
 * throws an IllegalStateException instead of silently succeeding.
 */
package com.galneto.smartcoolercpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kongqw.radarscanviewlibrary.RadarScanView;

public class FastChagerActivity_ViewBinding implements Unbinder {
  private FastChagerActivity target;

  @UiThread
  public FastChagerActivity_ViewBinding(FastChagerActivity target) {
    // The one-argument form binds against the activity's whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastChagerActivity_ViewBinding(FastChagerActivity target, View source) {
    this.target = target;

    target.radarScanView = Utils.findRequiredViewAsType(source, R.id.radarScanView, "field 'radarScanView'", RadarScanView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.ln_show = Utils.findRequiredViewAsType(source, R.id.ln_show, "field 'ln_show'", LinearLayout.class);
    target.tv_scan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    target.tv_gigoi = Utils.findRequiredViewAsType(source, R.id.tv_gigoi, "field 'tv_gigoi'", TextView.class);
    target.tv_gioweb = Utils.findRequiredViewAsType(source, R.id.tv_gioweb, "field 'tv_gioweb'", TextView.class);
    target.tv_Vol = Utils.findRequiredViewAsType(source, R.id.tv_Vol, "field 'tv_Vol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastChagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later unbind call hits the
    // exception above.
    this.target = null;

    target.radarScanView = null;
    target.img_back = null;
    target.ln_show = null;
    target.tv_scan = null;
    target.tv_gigoi = null;
    target.tv_gioweb = null;
    target.tv_Vol = null;
  }
}
