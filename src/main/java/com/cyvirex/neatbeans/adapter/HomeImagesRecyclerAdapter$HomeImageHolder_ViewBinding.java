/*
 * Looks up the holder's two image views by id in the given row view on construction, and unbind
 * later nulls both fields so the holder stops referencing them.
 */
package com.cyvirex.neatbeans.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;

public class HomeImagesRecyclerAdapter$HomeImageHolder_ViewBinding<T extends HomeImagesRecyclerAdapter.HomeImageHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeImagesRecyclerAdapter$HomeImageHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.homeImage = Utils.findRequiredViewAsType(source, R.id.homeImage, "field 'homeImage'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails fast here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeImage = null;
    target.btnClose = null;

    this.target = null;
  }
}
