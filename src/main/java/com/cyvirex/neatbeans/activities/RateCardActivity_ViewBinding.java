/*
 * Binds a RateCardActivity's service pager, its tabs and the toolbar.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;

/**
 * No view here gets a click listener, so the binding keeps no views of its own.
 */
public class RateCardActivity_ViewBinding<T extends RateCardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RateCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // All three views are required, and a missing pager, tab layout or toolbar throws during
    // construction; nothing here connects the tabs to the pager.
    target.servicesPager = Utils.findRequiredViewAsType(source, R.id.servicesPager, "field 'servicesPager'", ViewPager.class);
    target.servicesTab = Utils.findRequiredViewAsType(source, R.id.servicesTab, "field 'servicesTab'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.servicesPager = null;
    target.servicesTab = null;
    target.toolbar = null;

    // Nulling target is what the check above detects on a repeat call.
    this.target = null;
  }
}
