/*
 * Binds a TrackMyOrderActivity's order list, empty label, toolbar and refresh layout.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TextView;

/**
 * Only finds views; no refresh or click listener is attached here.
 */
public class TrackMyOrderActivity_ViewBinding<T extends TrackMyOrderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TrackMyOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The list, the no-records label, the toolbar and the refresh layout are all required, and any
    // absent id throws with the quoted field name.
    target.orderListRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderListRecyclerView, "field 'orderListRecyclerView'", RecyclerView.class);
    target.txtNoRecords = Utils.findRequiredViewAsType(source, R.id.txtNoRecords, "field 'txtNoRecords'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the first left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the four fields drops the activity's references to these views.
    target.orderListRecyclerView = null;
    target.txtNoRecords = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;

    // Nulling target last makes the check above fire on any later unbind.
    this.target = null;
  }
}
