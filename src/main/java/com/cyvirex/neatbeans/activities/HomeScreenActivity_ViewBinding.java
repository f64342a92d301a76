/*
 * Binds HomeScreenActivity's annotated fields to views found under a source view and wires the
 * three service tiles to the activity's onClick. The constructor looks up every required view and
 * keeps each clickable view in a field so that unbind can detach its listener. unbind nulls the
 * activity's fields and the listeners, and it may run only once.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TextView;

public class HomeScreenActivity_ViewBinding<T extends HomeScreenActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * Each of these view fields is kept only so that unbind can remove the click listener attached
   * to it.
   */
  private View llLaundryView;

  private View llCleaningView;

  private View llHandymanView;

  @UiThread
  public HomeScreenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type, so the activity's layout must contain all of these views.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvLaundry = Utils.findRequiredViewAsType(source, R.id.tvLaundry, "field 'tvLaundry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llLaundry, "field 'llLaundry' and method 'onClick'");
    target.llLaundry = Utils.castView(view, R.id.llLaundry, "field 'llLaundry'", LinearLayout.class);
    llLaundryView = view;
    // The debouncing listener ignores taps that come in quick succession, so a fast double tap
    // does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMaid = Utils.findRequiredViewAsType(source, R.id.tvMaid, "field 'tvMaid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCleaning, "field 'llCleaning' and method 'onClick'");
    target.llCleaning = Utils.castView(view, R.id.llCleaning, "field 'llCleaning'", LinearLayout.class);
    llCleaningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHandyman = Utils.findRequiredViewAsType(source, R.id.tvHandyman, "field 'tvHandyman'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llHandyman, "field 'llHandyman' and method 'onClick'");
    target.llHandyman = Utils.castView(view, R.id.llHandyman, "field 'llHandyman'", LinearLayout.class);
    llHandymanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.tvLaundry = null;
    target.llLaundry = null;
    target.tvMaid = null;
    target.llCleaning = null;
    target.tvHandyman = null;
    target.llHandyman = null;

    // Removing the listeners drops their captured reference to target, so the views no longer keep
    // the activity reachable.
    llLaundryView.setOnClickListener(null);
    llLaundryView = null;
    llCleaningView.setOnClickListener(null);
    llCleaningView = null;
    llHandymanView.setOnClickListener(null);
    llHandymanView = null;

    this.target = null;
  }
}
