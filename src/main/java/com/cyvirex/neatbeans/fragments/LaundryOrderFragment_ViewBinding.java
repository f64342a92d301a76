/*
 * Connects LaundryOrderFragment's four category checkboxes, their group and the item list to views
 * found by id in an inflated layout, and clears them again on unbind. The constructor has to run
 * before those fields are read, and unbind may be called only once per binding.
 */
package com.cyvirex.neatbeans.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rey.material.widget.CheckBox;
import com.cyvirex.neatbeans.R;

public class LaundryOrderFragment_ViewBinding<T extends LaundryOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LaundryOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when a view with this id is missing or
    // is not of the requested type, so every id must be in the layout.
    target.cbMan = Utils.findRequiredViewAsType(source, R.id.cbMan, "field 'cbMan'", CheckBox.class);
    target.cbWoman = Utils.findRequiredViewAsType(source, R.id.cbWoman, "field 'cbWoman'", CheckBox.class);
    target.cbKids = Utils.findRequiredViewAsType(source, R.id.cbKids, "field 'cbKids'", CheckBox.class);
    target.cbOthers = Utils.findRequiredViewAsType(source, R.id.cbOthers, "field 'cbOthers'", CheckBox.class);
    target.checkboxGroup = Utils.findRequiredViewAsType(source, R.id.checkboxGroup, "field 'checkboxGroup'", LinearLayout.class);
    target.laundryItemList = Utils.findRequiredViewAsType(source, R.id.laundryItemList, "field 'laundryItemList'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbMan = null;
    target.cbWoman = null;
    target.cbKids = null;
    target.cbOthers = null;
    target.checkboxGroup = null;
    target.laundryItemList = null;

    // Releases the fragment reference after its fields are nulled.
    this.target = null;
  }
}
