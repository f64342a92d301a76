/*
 * Wires an OrderDetailActivity's view fields and two button handlers to views found under a root
 * view, and later undoes that wiring. The constructor looks up each required view by id, checks
 * its type and stores it in the matching field of the target. The cancel and pay buttons also get
 * click listeners that forward to onCancelOrderClick and onPayNowClick. Those two views are kept
 * in private fields, so unbind can still reach them after it has nulled the target's fields. The
 * expected order is one construction followed by one unbind, and a second unbind throws.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;

/**
 * The type parameter lets the same binding fill the fields of OrderDetailActivity or any subclass
 * of it, since every field written is declared on that type.
 */
public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Holds the activity whose fields are filled. It becomes null only at the end of unbind, and
   * unbind checks for that to detect a repeated call.
   */
  protected T target;

  /**
   * Keeps the cancel-order button so unbind can clear its click listener after
   * target.btnCancelOrder has already been set to null.
   */
  private View btnCancelOrderView;

  /**
   * Keeps the pay-now button for the same reason, pairing with target.btnPayNow.
   */
  private View btnPayNowView;

  /**
   * source is the tree searched for every id. A missing id or a view of the wrong class throws
   * IllegalStateException, and the message uses the quoted field text. The layout must therefore
   * contain every id below, including both the one-address and two-address containers and both the
   * one-date and two-date containers.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type check together. The quoted string
    // appears only in the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.txtOrderNumber = Utils.findRequiredViewAsType(source, R.id.txtOrderNumber, "field 'txtOrderNumber'", TextView.class);
    target.txtOrderDate = Utils.findRequiredViewAsType(source, R.id.txtOrderDate, "field 'txtOrderDate'", TextView.class);
    target.txtOrderStatus = Utils.findRequiredViewAsType(source, R.id.txtOrderStatus, "field 'txtOrderStatus'", TextView.class);
    target.txtPickUpName = Utils.findRequiredViewAsType(source, R.id.txtPickUpName, "field 'txtPickUpName'", TextView.class);
    target.txtPickUpPhone = Utils.findRequiredViewAsType(source, R.id.txtPickUpPhone, "field 'txtPickUpPhone'", TextView.class);
    target.txtPickUpAddress = Utils.findRequiredViewAsType(source, R.id.txtPickUpAddress, "field 'txtPickUpAddress'", TextView.class);
    target.txtDeliveryName = Utils.findRequiredViewAsType(source, R.id.txtDeliveryName, "field 'txtDeliveryName'", TextView.class);
    target.txtDeliveryPhone = Utils.findRequiredViewAsType(source, R.id.txtDeliveryPhone, "field 'txtDeliveryPhone'", TextView.class);
    target.txtDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.txtDeliveryAddress, "field 'txtDeliveryAddress'", TextView.class);
    target.txtPickUpDate = Utils.findRequiredViewAsType(source, R.id.txtPickUpDate, "field 'txtPickUpDate'", TextView.class);
    target.txtPickUpTime = Utils.findRequiredViewAsType(source, R.id.txtPickUpTime, "field 'txtPickUpTime'", TextView.class);
    target.txtDeliverDate = Utils.findRequiredViewAsType(source, R.id.txtDeliverDate, "field 'txtDeliverDate'", TextView.class);
    target.txtDeliverTime = Utils.findRequiredViewAsType(source, R.id.txtDeliverTime, "field 'txtDeliverTime'", TextView.class);
    target.homeImages = Utils.findRequiredViewAsType(source, R.id.homeImages, "field 'homeImages'", RecyclerView.class);
    target.txtLaundrySubItemTitle = Utils.findRequiredViewAsType(source, R.id.txtLaundrySubItemTitle, "field 'txtLaundrySubItemTitle'", TextView.class);
    target.orderItemListRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderItemListRecyclerView, "field 'orderItemListRecyclerView'", RecyclerView.class);
    target.txtTotalAmount = Utils.findRequiredViewAsType(source, R.id.txtTotalAmount, "field 'txtTotalAmount'", TextView.class);
    // The lookup and the cast are split into two calls because the same View object is needed for
    // the field, for the retained reference and for the listener. Its description names both the
    // field and the method, so a failure points to both uses.
    view = Utils.findRequiredView(source, R.id.btnCancelOrder, "field 'btnCancelOrder' and method 'onCancelOrderClick'");
    target.btnCancelOrder = Utils.castView(view, R.id.btnCancelOrder, "field 'btnCancelOrder'", Button.class);
    btnCancelOrderView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap normally triggers
    // only one cancel call. The clicked view v is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This calls through the final constructor parameter, not through this.target, so the call
        // does not depend on the binding's field. unbind removes the listener rather than relying
        // on that field being null.
        target.onCancelOrderClick();
      }
    });
    // This follows the same find, cast, retain and listen steps as the cancel button, but forwards
    // to onPayNowClick.
    view = Utils.findRequiredView(source, R.id.btnPayNow, "field 'btnPayNow' and method 'onPayNowClick'");
    target.btnPayNow = Utils.castView(view, R.id.btnPayNow, "field 'btnPayNow'", Button.class);
    btnPayNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayNowClick();
      }
    });
    // The lookup order only decides which missing id is reported, because the first failure throws
    // and stops the remaining bindings.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.txtHowOften = Utils.findRequiredViewAsType(source, R.id.txtHowOften, "field 'txtHowOften'", TextView.class);
    target.txtHowLong = Utils.findRequiredViewAsType(source, R.id.txtHowLong, "field 'txtHowLong'", TextView.class);
    target.txtNumberOfCleaners = Utils.findRequiredViewAsType(source, R.id.txtNumberOfCleaners, "field 'txtNumberOfCleaners'", TextView.class);
    target.txtNeedCleaningMaterials = Utils.findRequiredViewAsType(source, R.id.txtNeedCleaningMaterials, "field 'txtNeedCleaningMaterials'", TextView.class);
    target.txtCleaningInstruction = Utils.findRequiredViewAsType(source, R.id.txtCleaningInstruction, "field 'txtCleaningInstruction'", TextView.class);
    target.llMaidService = Utils.findRequiredViewAsType(source, R.id.llMaidService, "field 'llMaidService'", LinearLayout.class);
    target.txtScopeOfWork = Utils.findRequiredViewAsType(source, R.id.txtScopeOfWork, "field 'txtScopeOfWork'", TextView.class);
    target.llScopeOfWork = Utils.findRequiredViewAsType(source, R.id.llScopeOfWork, "field 'llScopeOfWork'", LinearLayout.class);
    target.llTwoAddresses = Utils.findRequiredViewAsType(source, R.id.llTwoAddresses, "field 'llTwoAddresses'", LinearLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.llOneAddress = Utils.findRequiredViewAsType(source, R.id.llOneAddress, "field 'llOneAddress'", LinearLayout.class);
    target.llTwoDateViews = Utils.findRequiredViewAsType(source, R.id.llTwoDateViews, "field 'llTwoDateViews'", LinearLayout.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.llOneDateView = Utils.findRequiredViewAsType(source, R.id.llOneDateView, "field 'llOneDateView'", LinearLayout.class);
    target.llLaundryItemImageList = Utils.findRequiredViewAsType(source, R.id.llLaundryItemImageList, "field 'llLaundryItemImageList'", LinearLayout.class);
    target.txtCleaningType = Utils.findRequiredViewAsType(source, R.id.txtCleaningType, "field 'txtCleaningType'", TextView.class);
    target.llCleaningType = Utils.findRequiredViewAsType(source, R.id.llCleaningType, "field 'llCleaningType'", LinearLayout.class);
    target.llStatusPaid = Utils.findRequiredViewAsType(source, R.id.llStatusPaid, "field 'llStatusPaid'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of dereferencing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared, so the activity no longer holds references to
    // these views.
    target.toolbar = null;
    target.llMain = null;
    target.txtOrderNumber = null;
    target.txtOrderDate = null;
    target.txtOrderStatus = null;
    target.txtPickUpName = null;
    target.txtPickUpPhone = null;
    target.txtPickUpAddress = null;
    target.txtDeliveryName = null;
    target.txtDeliveryPhone = null;
    target.txtDeliveryAddress = null;
    target.txtPickUpDate = null;
    target.txtPickUpTime = null;
    target.txtDeliverDate = null;
    target.txtDeliverTime = null;
    target.homeImages = null;
    target.txtLaundrySubItemTitle = null;
    target.orderItemListRecyclerView = null;
    target.txtTotalAmount = null;
    target.btnCancelOrder = null;
    target.btnPayNow = null;
    target.toolbarTitle = null;
    target.txtHowOften = null;
    target.txtHowLong = null;
    target.txtNumberOfCleaners = null;
    target.txtNeedCleaningMaterials = null;
    target.txtCleaningInstruction = null;
    target.llMaidService = null;
    target.txtScopeOfWork = null;
    target.llScopeOfWork = null;
    target.llTwoAddresses = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtAddress = null;
    target.llOneAddress = null;
    target.llTwoDateViews = null;
    target.txtDate = null;
    target.txtTime = null;
    target.llOneDateView = null;
    target.llLaundryItemImageList = null;
    target.txtCleaningType = null;
    target.llCleaningType = null;
    target.llStatusPaid = null;

    // The private fields are still non-null at this point, because only the target's fields were
    // cleared above.
    btnCancelOrderView.setOnClickListener(null);
    btnCancelOrderView = null;
    btnPayNowView.setOnClickListener(null);
    btnPayNowView = null;

    // This is cleared last, so the guard at the top treats any later call as a repeat.
    this.target = null;
  }
}
