/*
 * ButterKnife view binding for JunkFileActivity. The constructor looks up twelve views by id under
 * a source view and writes them into the activity's package-visible fields, and unbind sets the
 * same fields back to null. A binding is made once the layout is set and can be unbound only once.
 */
package com.galneto.smartcoolercpu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JunkFileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private JunkFileActivity target;

  @UiThread
  public JunkFileActivity_ViewBinding(JunkFileActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JunkFileActivity_ViewBinding(JunkFileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description in its message when the id is
    // absent or the view has another type, so layout and fields must stay in step.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.fmDone = Utils.findRequiredViewAsType(source, R.id.fmDone, "field 'fmDone'", FrameLayout.class);
    target.rl_rocket = Utils.findRequiredViewAsType(source, R.id.rl_rocket, "field 'rl_rocket'", RelativeLayout.class);
    // rnlHeader is taken as a plain View, so any view type under this id is accepted.
    target.rnlHeader = Utils.findRequiredView(source, R.id.rnlHeader, "field 'rnlHeader'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnClean = Utils.findRequiredViewAsType(source, R.id.btnClean, "field 'btnClean'", Button.class);
    target.resultView = Utils.findRequiredViewAsType(source, R.id.resultView, "field 'resultView'", ExpandableListView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    // The field txtScanExpress is filled from the id txt_scan; the two names differ, so a rename
    // must change both.
    target.txtScanExpress = Utils.findRequiredViewAsType(source, R.id.txt_scan, "field 'txtScanExpress'", TextView.class);
    target.tvCleanedSize = Utils.findRequiredViewAsType(source, R.id.tvCleanedSize, "field 'tvCleanedSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkFileActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binding no longer holds the activity once the fields
    // are cleared.
    this.target = null;

    target.linearLayout = null;
    target.fmDone = null;
    target.rl_rocket = null;
    target.rnlHeader = null;
    target.tvTitle = null;
    target.imgBack = null;
    target.btnClean = null;
    target.resultView = null;
    target.tvTotal = null;
    target.tvSize = null;
    target.txtScanExpress = null;
    target.tvCleanedSize = null;
  }
}
