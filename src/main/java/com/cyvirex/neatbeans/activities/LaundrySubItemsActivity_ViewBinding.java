/*
 * Binds a LaundrySubItemsActivity's pager, tabs and toolbar, and sends taps on the
 * schedule pick-up button to its onClick.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;

/**
 * While bound, target refers to the activity; unbind sets it to null.
 */
public class LaundrySubItemsActivity_ViewBinding<T extends LaundrySubItemsActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View schedulePickUpView;

  @UiThread
  public LaundrySubItemsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Binding only finds the pager and tabs; nothing here connects the tabs to the pager.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgToolbarLogo = Utils.findRequiredViewAsType(source, R.id.imgToolbarLogo, "field 'imgToolbarLogo'", ImageView.class);
    // The layout id schedule_pick_up is bound to the field schedulePickUp, and this same view also
    // gets the click listener.
    view = Utils.findRequiredView(source, R.id.schedule_pick_up, "field 'schedulePickUp' and method 'onClick'");
    target.schedulePickUp = Utils.castView(view, R.id.schedule_pick_up, "field 'schedulePickUp'", Button.class);
    schedulePickUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // A tap calls onClick with no arguments after the debouncing listener filters out repeats.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind instead of touching a detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;
    target.tabs = null;
    target.toolbar = null;
    target.imgToolbarLogo = null;
    target.schedulePickUp = null;

    // The stored view, not the field, is used here because target.schedulePickUp was already set
    // to null above.
    schedulePickUpView.setOnClickListener(null);
    schedulePickUpView = null;

    this.target = null;
  }
}
