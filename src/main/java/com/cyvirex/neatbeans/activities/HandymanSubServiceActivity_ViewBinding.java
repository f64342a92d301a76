/*
 * Binds the views of HandymanSubServiceActivity's layout into its fields, routes clicks on five of
 * them to its onClick, and undoes all of this in unbind. The constructor looks up each id in the
 * source view and keeps a reference to every clickable view so that unbind can detach its listener
 * later. unbind may run only once: it clears the fields, removes the listeners and drops the
 * target, and a second call throws.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.EditText;
import com.cyvirex.neatbeans.control.views.TextView;

public class HandymanSubServiceActivity_ViewBinding<T extends HandymanSubServiceActivity> implements Unbinder {
  /**
   * Set to null by unbind, which treats null as the already-cleared marker.
   */
  protected T target;

  /**
   * Clickable views kept only so that unbind can remove their listeners.
   */
  private View handymanServiceDateView;
  private View handymanServiceTimeView;
  private View browseImageView;
  private View rlCommonAddressView;
  private View commonConfirmOrderView;

  @UiThread
  public HandymanSubServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the given description if the id is absent or the view has
    // another type, so a layout mismatch shows up here rather than later.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // For a clickable view, the view is found first, then cast to the field type, stored, and
    // given a debouncing listener. The listener passes the clicked view to target.onClick, which
    // switches on its id.
    view = Utils.findRequiredView(source, R.id.handymanServiceDate, "field 'handymanServiceDate' and method 'onClick'");
    target.handymanServiceDate = Utils.castView(view, R.id.handymanServiceDate, "field 'handymanServiceDate'", Button.class);
    handymanServiceDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.handymanServiceTime, "field 'handymanServiceTime' and method 'onClick'");
    target.handymanServiceTime = Utils.castView(view, R.id.handymanServiceTime, "field 'handymanServiceTime'", Button.class);
    handymanServiceTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtWorkScope = Utils.findRequiredViewAsType(source, R.id.edtWorkScope, "field 'edtWorkScope'", EditText.class);
    view = Utils.findRequiredView(source, R.id.browseImage, "field 'browseImage' and method 'onClick'");
    target.browseImage = Utils.castView(view, R.id.browseImage, "field 'browseImage'", Button.class);
    browseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.homeImages = Utils.findRequiredViewAsType(source, R.id.homeImages, "field 'homeImages'", RecyclerView.class);
    target.titleCommonAddress = Utils.findRequiredViewAsType(source, R.id.titleCommonAddress, "field 'titleCommonAddress'", TextView.class);
    target.txtCommonName = Utils.findRequiredViewAsType(source, R.id.txtCommonName, "field 'txtCommonName'", TextView.class);
    target.txtCommonPhone = Utils.findRequiredViewAsType(source, R.id.txtCommonPhone, "field 'txtCommonPhone'", TextView.class);
    target.txtCommonAddress = Utils.findRequiredViewAsType(source, R.id.txtCommonAddress, "field 'txtCommonAddress'", TextView.class);
    target.rlSelectedCommonAddress = Utils.findRequiredViewAsType(source, R.id.rlSelectedCommonAddress, "field 'rlSelectedCommonAddress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlCommonAddress, "field 'rlCommonAddress' and method 'onClick'");
    target.rlCommonAddress = Utils.castView(view, R.id.rlCommonAddress, "field 'rlCommonAddress'", RelativeLayout.class);
    rlCommonAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commonConfirmOrder, "field 'commonConfirmOrder' and method 'onClick'");
    target.commonConfirmOrder = Utils.castView(view, R.id.commonConfirmOrder, "field 'commonConfirmOrder'", Button.class);
    commonConfirmOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the check, so the null test and the clearing use the
    // same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field leaves the activity with no view references after unbinding.
    target.toolbarTitle = null;
    target.toolbar = null;
    target.handymanServiceDate = null;
    target.handymanServiceTime = null;
    target.edtWorkScope = null;
    target.browseImage = null;
    target.homeImages = null;
    target.titleCommonAddress = null;
    target.txtCommonName = null;
    target.txtCommonPhone = null;
    target.txtCommonAddress = null;
    target.rlSelectedCommonAddress = null;
    target.rlCommonAddress = null;
    target.commonConfirmOrder = null;
    target.scrollView = null;

    // Each kept view loses its click listener before its reference is dropped, so later clicks no
    // longer reach the target.
    handymanServiceDateView.setOnClickListener(null);
    handymanServiceDateView = null;
    handymanServiceTimeView.setOnClickListener(null);
    handymanServiceTimeView = null;
    browseImageView.setOnClickListener(null);
    browseImageView = null;
    rlCommonAddressView.setOnClickListener(null);
    rlCommonAddressView = null;
    commonConfirmOrderView.setOnClickListener(null);
    commonConfirmOrderView = null;

    // Clearing the target last makes any further unbind call throw IllegalStateException.
    this.target = null;
  }
}
