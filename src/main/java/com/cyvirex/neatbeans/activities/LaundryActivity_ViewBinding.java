/*
 * Binds a LaundryActivity's view fields from a layout and sends clicks on four LinearLayout rows
 * and the pick-up button to the activity's single onClick(View). The constructor finds each view
 * by id under the source view and assigns it to the target. For clickable views it also keeps the
 * raw View in a private field and attaches a debouncing listener. unbind() clears the target's
 * fields, detaches those listeners, and may succeed only once per binding.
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
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;

public class LaundryActivity_ViewBinding<T extends LaundryActivity> implements Unbinder {
  /**
   * Kept so unbind can null the target's fields; setting it to null at the end of unbind is what
   * marks the binding as cleared.
   */
  protected T target;

  /**
   * The clickable views are held here apart from the target's fields, so unbind can still remove
   * their listeners after those fields have been nulled.
   */
  private View llWashAndIronView;

  private View llWashAndFoldView;

  private View llIronOnlyView;

  private View llDryCleaningView;

  private View schedulePickUpOnlyView;

  @UiThread
  public LaundryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup fail, and the quoted text names the
    // field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvWashAndIron = Utils.findRequiredViewAsType(source, R.id.tvWashAndIron, "field 'tvWashAndIron'", TextView.class);
    // Lookup and cast are split for clickable views so the plain View can be stored and given a
    // listener; the message names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.llWashAndIron, "field 'llWashAndIron' and method 'onClick'");
    target.llWashAndIron = Utils.castView(view, R.id.llWashAndIron, "field 'llWashAndIron'", LinearLayout.class);
    llWashAndIronView = view;
    // The debouncing listener filters out repeated rapid clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views call the same target.onClick, so the activity must tell them
        // apart by the view passed in.
        target.onClick(v);
      }
    });
    target.tvWashAndFold = Utils.findRequiredViewAsType(source, R.id.tvWashAndFold, "field 'tvWashAndFold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llWashAndFold, "field 'llWashAndFold' and method 'onClick'");
    target.llWashAndFold = Utils.castView(view, R.id.llWashAndFold, "field 'llWashAndFold'", LinearLayout.class);
    llWashAndFoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvIronOnly = Utils.findRequiredViewAsType(source, R.id.tvIronOnly, "field 'tvIronOnly'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llIronOnly, "field 'llIronOnly' and method 'onClick'");
    target.llIronOnly = Utils.castView(view, R.id.llIronOnly, "field 'llIronOnly'", LinearLayout.class);
    llIronOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDryCleaning = Utils.findRequiredViewAsType(source, R.id.tvDryCleaning, "field 'tvDryCleaning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llDryCleaning, "field 'llDryCleaning' and method 'onClick'");
    target.llDryCleaning = Utils.castView(view, R.id.llDryCleaning, "field 'llDryCleaning'", LinearLayout.class);
    llDryCleaningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Unlike the four rows, this view is cast to the app's Button and has no paired text field.
    view = Utils.findRequiredView(source, R.id.schedulePickUpOnly, "field 'schedulePickUpOnly' and method 'onClick'");
    target.schedulePickUpOnly = Utils.castView(view, R.id.schedulePickUpOnly, "field 'schedulePickUpOnly'", Button.class);
    schedulePickUpOnlyView = view;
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
    // A second unbind call finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvWashAndIron = null;
    target.llWashAndIron = null;
    target.tvWashAndFold = null;
    target.llWashAndFold = null;
    target.tvIronOnly = null;
    target.llIronOnly = null;
    target.tvDryCleaning = null;
    target.llDryCleaning = null;
    target.schedulePickUpOnly = null;

    // Clearing the listeners drops the anonymous classes, which capture target, so the views no
    // longer reference the activity.
    llWashAndIronView.setOnClickListener(null);
    llWashAndIronView = null;
    llWashAndFoldView.setOnClickListener(null);
    llWashAndFoldView = null;
    llIronOnlyView.setOnClickListener(null);
    llIronOnlyView = null;
    llDryCleaningView.setOnClickListener(null);
    llDryCleaningView = null;
    schedulePickUpOnlyView.setOnClickListener(null);
    schedulePickUpOnlyView = null;

    // Cleared last so the null check above rejects any later call.
    this.target = null;
  }
}
