/*
 * Connects SubServiceRateFragment's tab layout and view pager to views found by id in an inflated
 * layout and clears them later. unbind may run once per binding.
 */
package com.cyvirex.neatbeans.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;

public class SubServiceRateFragment_ViewBinding<T extends SubServiceRateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubServiceRateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is of
    // another type.
    target.subServicesTab = Utils.findRequiredViewAsType(source, R.id.subServicesTab, "field 'subServicesTab'", TabLayout.class);
    target.subServicesPager = Utils.findRequiredViewAsType(source, R.id.subServicesPager, "field 'subServicesPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The null target is the marker that bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subServicesTab = null;
    target.subServicesPager = null;

    this.target = null;
  }
}
