/*
 * Connects ItemRateFragment's five view fields to views found by id in an inflated layout and
 * later clears them. The constructor fills every field before the fragment uses them, and unbind
 * may run only once per binding.
 */
package com.cyvirex.neatbeans.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TextView;

public class ItemRateFragment_ViewBinding<T extends ItemRateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ItemRateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type. The quoted field name serves only for that message.
    target.itemRateRecyclerView = Utils.findRequiredViewAsType(source, R.id.itemRateRecyclerView, "field 'itemRateRecyclerView'", RecyclerView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.llFooter, "field 'llFooter'", LinearLayout.class);
    target.txt_1 = Utils.findRequiredViewAsType(source, R.id.txt_1, "field 'txt_1'", TextView.class);
    target.txt_2 = Utils.findRequiredViewAsType(source, R.id.txt_2, "field 'txt_2'", TextView.class);
    target.txt_3 = Utils.findRequiredViewAsType(source, R.id.txt_3, "field 'txt_3'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that were already cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemRateRecyclerView = null;
    target.llFooter = null;
    target.txt_1 = null;
    target.txt_2 = null;
    target.txt_3 = null;

    // Dropping the reference lets the fragment be collected while the binding object is still
    // held.
    this.target = null;
  }
}
