/*
 * Connects the views of the maid order screen to fields on the given activity and routes their
 * events back to it. The constructor looks up each view by id under source, casts it and stores it
 * on target. Five radio buttons send check changes to target.onCheckedChanged, and five clickable
 * views send clicks to target.onClick through debounced listeners. The views that carry listeners
 * are also kept in private fields so that unbind can detach those listeners. unbind must run once,
 * after construction; a second call throws because target has already been cleared.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Generic over T so the same binding also serves subclasses of MaidOrderActivity that keep these
 * fields.
 */
public class MaidOrderActivity_ViewBinding<T extends MaidOrderActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind detects that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * These View fields hold the same objects as the matching target fields. unbind nulls the target
   * fields first, so it needs these copies to remove the listeners afterwards.
   */
  private View oneOffView;

  private View weeklyView;

  private View biWeeklyView;

  private View materialYesView;

  private View materialNoView;

  private View maidServiceDateView;

  private View maidServiceTimeView;

  private View browseImageView;

  private View commonConfirmOrderView;

  private View rlCommonAddressView;

  /**
   * Must run on the main thread. Every lookup is required, so if any id is missing under source,
   * ButterKnife throws and names the field in the quoted description.
   */
  @UiThread
  public MaidOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.workingTime = Utils.findRequiredViewAsType(source, R.id.workingTime, "field 'workingTime'", Spinner.class);
    target.numOfCleaners = Utils.findRequiredViewAsType(source, R.id.numOfCleaners, "field 'numOfCleaners'", Spinner.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is looked up once as a plain View and then cast. The raw reference receives the
    // listener and is kept for unbind, while the cast copy goes to the target field.
    View oneOffButton = Utils.findRequiredView(source, R.id.oneOff, "field 'oneOff' and method 'onCheckedChanged'");
    target.oneOff = Utils.castView(oneOffButton, R.id.oneOff, "field 'oneOff'", RadioButton.class);
    oneOffView = oneOffButton;
    ((CompoundButton) oneOffButton).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All five radio buttons call the same target method, so target.onCheckedChanged has to
        // tell them apart by buttonView, for example by its id.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    View weeklyButton = Utils.findRequiredView(source, R.id.weekly, "field 'weekly' and method 'onCheckedChanged'");
    target.weekly = Utils.castView(weeklyButton, R.id.weekly, "field 'weekly'", RadioButton.class);
    weeklyView = weeklyButton;
    ((CompoundButton) weeklyButton).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    View biWeeklyButton = Utils.findRequiredView(source, R.id.biWeekly, "field 'biWeekly' and method 'onCheckedChanged'");
    target.biWeekly = Utils.castView(biWeeklyButton, R.id.biWeekly, "field 'biWeekly'", RadioButton.class);
    biWeeklyView = biWeeklyButton;
    ((CompoundButton) biWeeklyButton).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.serviceTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.service_type_radio_group, "field 'serviceTypeRadioGroup'", RadioGroup.class);
    View materialYesButton = Utils.findRequiredView(source, R.id.materialYes, "field 'materialYes' and method 'onCheckedChanged'");
    target.materialYes = Utils.castView(materialYesButton, R.id.materialYes, "field 'materialYes'", RadioButton.class);
    materialYesView = materialYesButton;
    ((CompoundButton) materialYesButton).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    View materialNoButton = Utils.findRequiredView(source, R.id.materialNo, "field 'materialNo' and method 'onCheckedChanged'");
    target.materialNo = Utils.castView(materialNoButton, R.id.materialNo, "field 'materialNo'", RadioButton.class);
    materialNoView = materialNoButton;
    ((CompoundButton) materialNoButton).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.cleaningMaterialsRadioGroup = Utils.findRequiredViewAsType(source, R.id.cleaning_materials_radio_group, "field 'cleaningMaterialsRadioGroup'", RadioGroup.class);
    // clickView is reused for each of the five clickable views below. DebouncingOnClickListener
    // ignores further clicks until the main thread runs its re-enable step, so a fast double tap
    // reaches target.onClick only once.
    View clickView = Utils.findRequiredView(source, R.id.maidServiceDate, "field 'maidServiceDate' and method 'onClick'");
    target.maidServiceDate = Utils.castView(clickView, R.id.maidServiceDate, "field 'maidServiceDate'", Button.class);
    maidServiceDateView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.maidServiceTime, "field 'maidServiceTime' and method 'onClick'");
    target.maidServiceTime = Utils.castView(clickView, R.id.maidServiceTime, "field 'maidServiceTime'", Button.class);
    maidServiceTimeView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.browseImage, "field 'browseImage' and method 'onClick'");
    target.browseImage = Utils.castView(clickView, R.id.browseImage, "field 'browseImage'", Button.class);
    browseImageView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.commonConfirmOrder, "field 'commonConfirmOrder' and method 'onClick'");
    target.commonConfirmOrder = Utils.castView(clickView, R.id.commonConfirmOrder, "field 'commonConfirmOrder'", Button.class);
    commonConfirmOrderView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.titleCommonAddress = Utils.findRequiredViewAsType(source, R.id.titleCommonAddress, "field 'titleCommonAddress'", TextView.class);
    target.txtCommonName = Utils.findRequiredViewAsType(source, R.id.txtCommonName, "field 'txtCommonName'", TextView.class);
    target.txtCommonPhone = Utils.findRequiredViewAsType(source, R.id.txtCommonPhone, "field 'txtCommonPhone'", TextView.class);
    target.txtCommonAddress = Utils.findRequiredViewAsType(source, R.id.txtCommonAddress, "field 'txtCommonAddress'", TextView.class);
    target.rlSelectedCommonAddress = Utils.findRequiredViewAsType(source, R.id.rlSelectedCommonAddress, "field 'rlSelectedCommonAddress'", RelativeLayout.class);
    // Of the two address layouts, only rlCommonAddress gets a click listener;
    // rlSelectedCommonAddress is only bound as a field.
    clickView = Utils.findRequiredView(source, R.id.rlCommonAddress, "field 'rlCommonAddress' and method 'onClick'");
    target.rlCommonAddress = Utils.castView(clickView, R.id.rlCommonAddress, "field 'rlCommonAddress'", RelativeLayout.class);
    rlCommonAddressView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.homeImages = Utils.findRequiredViewAsType(source, R.id.homeImages, "field 'homeImages'", RecyclerView.class);
    target.cleaningInstruction = Utils.findRequiredViewAsType(source, R.id.cleaningInstruction, "field 'cleaningInstruction'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This check fails on a second unbind because the last step below sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field, so the activity keeps no references to these views after unbinding.
    target.workingTime = null;
    target.numOfCleaners = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.oneOff = null;
    target.weekly = null;
    target.biWeekly = null;
    target.serviceTypeRadioGroup = null;
    target.materialYes = null;
    target.materialNo = null;
    target.cleaningMaterialsRadioGroup = null;
    target.maidServiceDate = null;
    target.maidServiceTime = null;
    target.browseImage = null;
    target.commonConfirmOrder = null;
    target.scrollView = null;
    target.titleCommonAddress = null;
    target.txtCommonName = null;
    target.txtCommonPhone = null;
    target.txtCommonAddress = null;
    target.rlSelectedCommonAddress = null;
    target.rlCommonAddress = null;
    target.homeImages = null;
    target.cleaningInstruction = null;

    ((CompoundButton) oneOffView).setOnCheckedChangeListener(null);
    // Each listener was removed through the saved View just above, because target.oneOff is
    // already null at this point. The same pattern repeats for the other four radio buttons.
    oneOffView = null;
    ((CompoundButton) weeklyView).setOnCheckedChangeListener(null);
    weeklyView = null;
    ((CompoundButton) biWeeklyView).setOnCheckedChangeListener(null);
    biWeeklyView = null;
    ((CompoundButton) materialYesView).setOnCheckedChangeListener(null);
    materialYesView = null;
    ((CompoundButton) materialNoView).setOnCheckedChangeListener(null);
    materialNoView = null;
    // The click listeners are removed in the same way for the five debounced views.
    maidServiceDateView.setOnClickListener(null);
    maidServiceDateView = null;
    maidServiceTimeView.setOnClickListener(null);
    maidServiceTimeView = null;
    browseImageView.setOnClickListener(null);
    browseImageView = null;
    commonConfirmOrderView.setOnClickListener(null);
    commonConfirmOrderView = null;
    rlCommonAddressView.setOnClickListener(null);
    rlCommonAddressView = null;

    // Clearing target last keeps it available for the steps above and arms the guard against a
    // repeated call.
    this.target = null;
  }
}
