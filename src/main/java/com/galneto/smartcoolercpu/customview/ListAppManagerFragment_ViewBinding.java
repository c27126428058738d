/*
 * Butter Knife binding that assigns the view with id R.id.recyclerApp in source to the fragment's
 * recyclerApp field. unbind nulls that field and the held target, so a second unbind throws
 * IllegalStateException.
 */
package com.galneto.smartcoolercpu.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galneto.smartcoolercpu.R;

public class ListAppManagerFragment_ViewBinding implements Unbinder {
  private ListAppManagerFragment target;

  @UiThread
  public ListAppManagerFragment_ViewBinding(ListAppManagerFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.recyclerApp = Utils.findRequiredViewAsType(source, R.id.recyclerApp, "field 'recyclerApp'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListAppManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerApp = null;
  }
}
