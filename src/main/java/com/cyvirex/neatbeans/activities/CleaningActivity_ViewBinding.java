/*
 * Binds a CleaningActivity's form. The date and time buttons, the address row, the confirm
 * button and the image button all call onClick(View), which tells them apart by id.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rey.material.widget.Spinner;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;

/**
 * Binds sixteen view fields and five click targets; unbind clears exactly those, in its own order.
 */
public class CleaningActivity_ViewBinding<T extends CleaningActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View maidServiceTimeView;
  private View maidServiceDateView;
  private View rlCommonAddressView;
  private View commonConfirmOrderView;
  private View browseImageView;

  @UiThread
  public CleaningActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The variable view is reused for each clickable: it is looked up, cast into its field, stored
    // for unbind, then given a listener.
    View view;
    target.titleCommonAddress = Utils.findRequiredViewAsType(source, R.id.titleCommonAddress, "field 'titleCommonAddress'", TextView.class);
    // The time button is looked up as a plain View so the same object can get both the field cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.maidServiceTime, "field 'maidServiceTime' and method 'onClick'");
    target.maidServiceTime = Utils.castView(view, R.id.maidServiceTime, "field 'maidServiceTime'", Button.class);
    maidServiceTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the activity's single onClick(View) branch on v's id; all five listeners
        // here call it this way.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.maidServiceDate, "field 'maidServiceDate' and method 'onClick'");
    target.maidServiceDate = Utils.castView(view, R.id.maidServiceDate, "field 'maidServiceDate'", Button.class);
    maidServiceDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout id cleaning_type differs from the field name cleaningType; this line maps one to
    // the other, so renaming the id means updating it here.
    target.cleaningType = Utils.findRequiredViewAsType(source, R.id.cleaning_type, "field 'cleaningType'", Spinner.class);
    // This input is the framework EditText, unlike the project's own view classes used for the
    // text labels.
    target.cleaningScopeOfWork = Utils.findRequiredViewAsType(source, R.id.cleaningScopeOfWork, "field 'cleaningScopeOfWork'", EditText.class);
    target.homeImages = Utils.findRequiredViewAsType(source, R.id.homeImages, "field 'homeImages'", RecyclerView.class);
    target.txtCommonPhone = Utils.findRequiredViewAsType(source, R.id.txtCommonPhone, "field 'txtCommonPhone'", TextView.class);
    target.txtCommonName = Utils.findRequiredViewAsType(source, R.id.txtCommonName, "field 'txtCommonName'", TextView.class);
    target.txtCommonAddress = Utils.findRequiredViewAsType(source, R.id.txtCommonAddress, "field 'txtCommonAddress'", TextView.class);
    // The address row is both a field and a click target; rlSelectedCommonAddress below is bound
    // as a field only.
    view = Utils.findRequiredView(source, R.id.rlCommonAddress, "field 'rlCommonAddress' and method 'onClick'");
    target.rlCommonAddress = Utils.castView(view, R.id.rlCommonAddress, "field 'rlCommonAddress'", RelativeLayout.class);
    rlCommonAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlSelectedCommonAddress = Utils.findRequiredViewAsType(source, R.id.rlSelectedCommonAddress, "field 'rlSelectedCommonAddress'", RelativeLayout.class);
    // The layout id commonConfirmOrder is stored in cleaningServiceConfirmOrder and kept as
    // commonConfirmOrderView, so a handler branching on id sees R.id.commonConfirmOrder, not a
    // name matching the field.
    view = Utils.findRequiredView(source, R.id.commonConfirmOrder, "field 'cleaningServiceConfirmOrder' and method 'onClick'");
    target.cleaningServiceConfirmOrder = Utils.castView(view, R.id.commonConfirmOrder, "field 'cleaningServiceConfirmOrder'", Button.class);
    commonConfirmOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.browseImage, "field 'browseImage' and method 'onClick'");
    target.browseImage = Utils.castView(view, R.id.browseImage, "field 'browseImage'", Button.class);
    browseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The toolbar, title and scroll view come last but are still required; a layout without them
    // throws here, after the listeners above are already set.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, since target was nulled then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set, so no view of the old layout stays reachable through
    // the activity.
    target.titleCommonAddress = null;
    target.maidServiceTime = null;
    target.maidServiceDate = null;
    target.cleaningType = null;
    target.cleaningScopeOfWork = null;
    target.homeImages = null;
    target.txtCommonPhone = null;
    target.txtCommonName = null;
    target.txtCommonAddress = null;
    target.rlCommonAddress = null;
    target.rlSelectedCommonAddress = null;
    target.cleaningServiceConfirmOrder = null;
    target.browseImage = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.scrollView = null;

    // The stored views are used because the fields were nulled above; each of the five loses its
    // listener, so later taps no longer call onClick(View).
    maidServiceTimeView.setOnClickListener(null);
    maidServiceTimeView = null;
    maidServiceDateView.setOnClickListener(null);
    maidServiceDateView = null;
    rlCommonAddressView.setOnClickListener(null);
    rlCommonAddressView = null;
    commonConfirmOrderView.setOnClickListener(null);
    commonConfirmOrderView = null;
    browseImageView.setOnClickListener(null);
    browseImageView = null;

    this.target = null;
  }
}
