/*
 * Binds a PickUpActivity's fields to views under a root view and connects its input widgets to the
 * activity's handlers, then undoes all of it in unbind. Six clickable views share the activity's
 * onClick(View) handler, which must tell them apart by the view it receives. The confirm button
 * instead calls a separate no-argument onClick. The same-as-above checkbox forwards check changes
 * to onCheckedChanged. Each view with a listener is kept in a private field so unbind can detach
 * the listener after the target's fields are cleared.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rey.material.widget.CheckBox;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;

/**
 * T may be PickUpActivity or a subclass. Every field and handler used here must exist on
 * PickUpActivity.
 */
public class PickUpActivity_ViewBinding<T extends PickUpActivity> implements Unbinder {
  /**
   * Holds the activity being bound. A null value means unbind has already run.
   */
  protected T target;

  /**
   * The eight fields below each keep one view that has a listener, so unbind can remove it.
   */
  private View rlPickUpAddressView;

  private View rlDeliveryAddressView;

  private View pickUpConfirmOrderView;

  private View pickUpDateView;

  private View pickUpTimeView;

  private View deliveryDateView;

  private View deliveryTimeView;

  private View cbSameAsAboveView;

  /**
   * Every id must exist under source with the expected class, otherwise IllegalStateException is
   * thrown naming the field. This includes both the selected-address containers and the
   * address-picker rows.
   */
  @UiThread
  public PickUpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and then cast separately, because the same object also becomes the
    // retained reference and the listener's host.
    view = Utils.findRequiredView(source, R.id.rlPickUpAddress, "field 'rlPickUpAddress' and method 'onClick'");
    target.rlPickUpAddress = Utils.castView(view, R.id.rlPickUpAddress, "field 'rlPickUpAddress'", RelativeLayout.class);
    rlPickUpAddressView = view;
    // The debounced listener passes the clicked view v through. Because two address rows and four
    // date and time buttons all reach the same onClick(View), the activity must branch on that
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlDeliveryAddress, "field 'rlDeliveryAddress' and method 'onClick'");
    target.rlDeliveryAddress = Utils.castView(view, R.id.rlDeliveryAddress, "field 'rlDeliveryAddress'", RelativeLayout.class);
    rlDeliveryAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain lookups like this one only assign a field and attach no listener.
    target.moveInOutScopeOfWork = Utils.findRequiredViewAsType(source, R.id.moveInOutScopeOfWork, "field 'moveInOutScopeOfWork'", EditText.class);
    target.browseImage = Utils.findRequiredViewAsType(source, R.id.browseImage, "field 'browseImage'", Button.class);
    target.homeImages = Utils.findRequiredViewAsType(source, R.id.homeImages, "field 'homeImages'", RecyclerView.class);
    target.moveInOutPortion = Utils.findRequiredViewAsType(source, R.id.moveInOutPortion, "field 'moveInOutPortion'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.pickUpConfirmOrder, "field 'pickUpConfirmOrder' and method 'onClick'");
    target.pickUpConfirmOrder = Utils.castView(view, R.id.pickUpConfirmOrder, "field 'pickUpConfirmOrder'", Button.class);
    pickUpConfirmOrderView = view;
    // Unlike the other buttons, this listener calls the no-argument onClick overload. The activity
    // therefore gets no view reference for the confirm action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pickUpDate, "field 'pickUpDate' and method 'onClick'");
    target.pickUpDate = Utils.castView(view, R.id.pickUpDate, "field 'pickUpDate'", Button.class);
    pickUpDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickUpTime, "field 'pickUpTime' and method 'onClick'");
    target.pickUpTime = Utils.castView(view, R.id.pickUpTime, "field 'pickUpTime'", Button.class);
    pickUpTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llDeliveryDate is bound only as a field. The deliveryDate and deliveryTime buttons inside it
    // get their own listeners below.
    target.llDeliveryDate = Utils.findRequiredViewAsType(source, R.id.llDeliveryDate, "field 'llDeliveryDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.deliveryDate, "field 'deliveryDate' and method 'onClick'");
    target.deliveryDate = Utils.castView(view, R.id.deliveryDate, "field 'deliveryDate'", Button.class);
    deliveryDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deliveryTime, "field 'deliveryTime' and method 'onClick'");
    target.deliveryTime = Utils.castView(view, R.id.deliveryTime, "field 'deliveryTime'", Button.class);
    deliveryTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titlePickUpAddress = Utils.findRequiredViewAsType(source, R.id.titlePickUpAddress, "field 'titlePickUpAddress'", TextView.class);
    target.imgPickUpAddress = Utils.findRequiredViewAsType(source, R.id.imgPickUpAddress, "field 'imgPickUpAddress'", ImageView.class);
    target.txtPickUpName = Utils.findRequiredViewAsType(source, R.id.txtPickUpName, "field 'txtPickUpName'", TextView.class);
    target.txtPickUpPhone = Utils.findRequiredViewAsType(source, R.id.txtPickUpPhone, "field 'txtPickUpPhone'", TextView.class);
    target.txtPickUpAddress = Utils.findRequiredViewAsType(source, R.id.txtPickUpAddress, "field 'txtPickUpAddress'", TextView.class);
    target.rlSelectedPickUpAddress = Utils.findRequiredViewAsType(source, R.id.rlSelectedPickUpAddress, "field 'rlSelectedPickUpAddress'", RelativeLayout.class);
    // castView checks that the view is the library CheckBox. The listener line then casts the same
    // view to CompoundButton, so that CheckBox must be a CompoundButton for binding to succeed.
    view = Utils.findRequiredView(source, R.id.cbSameAsAbove, "field 'cbSameAsAbove' and method 'onCheckedChanged'");
    target.cbSameAsAbove = Utils.castView(view, R.id.cbSameAsAbove, "field 'cbSameAsAbove'", CheckBox.class);
    cbSameAsAboveView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // buttonView is the toggled button and isChecked is its new checked state. Both are forwarded unchanged.
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.titleDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.titleDeliveryAddress, "field 'titleDeliveryAddress'", TextView.class);
    target.imgDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.imgDeliveryAddress, "field 'imgDeliveryAddress'", ImageView.class);
    target.txtDeliveryName = Utils.findRequiredViewAsType(source, R.id.txtDeliveryName, "field 'txtDeliveryName'", TextView.class);
    target.txtDeliveryPhone = Utils.findRequiredViewAsType(source, R.id.txtDeliveryPhone, "field 'txtDeliveryPhone'", TextView.class);
    target.txtDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.txtDeliveryAddress, "field 'txtDeliveryAddress'", TextView.class);
    target.rlSelectedDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.rlSelectedDeliveryAddress, "field 'rlSelectedDeliveryAddress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set, so the activity keeps no references to the released
    // views.
    target.rlPickUpAddress = null;
    target.rlDeliveryAddress = null;
    target.moveInOutScopeOfWork = null;
    target.browseImage = null;
    target.homeImages = null;
    target.moveInOutPortion = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.scrollView = null;
    target.pickUpConfirmOrder = null;
    target.pickUpDate = null;
    target.pickUpTime = null;
    target.llDeliveryDate = null;
    target.deliveryDate = null;
    target.deliveryTime = null;
    target.titlePickUpAddress = null;
    target.imgPickUpAddress = null;
    target.txtPickUpName = null;
    target.txtPickUpPhone = null;
    target.txtPickUpAddress = null;
    target.rlSelectedPickUpAddress = null;
    target.cbSameAsAbove = null;
    target.titleDeliveryAddress = null;
    target.imgDeliveryAddress = null;
    target.txtDeliveryName = null;
    target.txtDeliveryPhone = null;
    target.txtDeliveryAddress = null;
    target.rlSelectedDeliveryAddress = null;

    // Each retained click view has its listener removed and is then dropped. This works because
    // these private fields are not cleared above.
    rlPickUpAddressView.setOnClickListener(null);
    rlPickUpAddressView = null;
    rlDeliveryAddressView.setOnClickListener(null);
    rlDeliveryAddressView = null;
    pickUpConfirmOrderView.setOnClickListener(null);
    pickUpConfirmOrderView = null;
    pickUpDateView.setOnClickListener(null);
    pickUpDateView = null;
    pickUpTimeView.setOnClickListener(null);
    pickUpTimeView = null;
    deliveryDateView.setOnClickListener(null);
    deliveryDateView = null;
    deliveryTimeView.setOnClickListener(null);
    deliveryTimeView = null;
    ((CompoundButton) cbSameAsAboveView).setOnCheckedChangeListener(null);
    cbSameAsAboveView = null;

    // This is cleared last, which arms the guard against a repeated unbind.
    this.target = null;
  }
}
