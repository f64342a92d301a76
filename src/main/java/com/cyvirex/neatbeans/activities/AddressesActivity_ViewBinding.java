/*
 * Binds an AddressesActivity's list, refresh layout and empty label, and sends taps on the add
 * button to its onClick.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TextView;

/**
 * Target is non-null only between construction and unbind, and the check at the top of unbind
 * relies on that.
 */
public class AddressesActivity_ViewBinding<T extends AddressesActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View btnAddView;

  @UiThread
  public AddressesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.addressListRecyclerView = Utils.findRequiredViewAsType(source, R.id.addressListRecyclerView, "field 'addressListRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.txtNoRecords = Utils.findRequiredViewAsType(source, R.id.txtNoRecords, "field 'txtNoRecords'", TextView.class);
    // The add button has no field on the activity, only a click handler, so the lookup message
    // names just the method and unbind has only a listener to remove.
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'onClick'");
    btnAddView = view;
    // Each tap runs onClick with no arguments; the debouncing listener drops repeats that arrive
    // before it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before anything is touched, so the fields are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields lets the activity drop its references to the layout after unbind.
    target.toolbar = null;
    target.addressListRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.txtNoRecords = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;

    this.target = null;
  }
}
