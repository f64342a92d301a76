/*
 * Binds an AddEditAddressActivity's address fields and sends taps on the save button to its
 * onClick.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.EditText;

/**
 * Keeps the activity in target while bound; unbind nulls it, which is how a second unbind is
 * detected and rejected.
 */
public class AddEditAddressActivity_ViewBinding<T extends AddEditAddressActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View btnNewAddressView;

  /**
   * Looks each view up in source by id and writes it straight into the activity's fields;
   * findRequiredViewAsType throws if the id is absent or the view has another type, with the
   * quoted field name in the message.
   */
  @UiThread
  public AddEditAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edtCity, "field 'edtCity'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    // The save button is found once, then both cast into the field and given the listener, so the
    // field and the click target are the same view.
    view = Utils.findRequiredView(source, R.id.btnNewAddress, "field 'btnNewAddress' and method 'onClick'");
    target.btnNewAddress = Utils.castView(view, R.id.btnNewAddress, "field 'btnNewAddress'", Button.class);
    btnNewAddressView = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables after the previous
    // one, so a quick double tap calls onClick once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.edtName = null;
    target.edtAddress = null;
    target.edtCity = null;
    target.edtPhone = null;
    target.btnNewAddress = null;

    // Detaching the listener means a later tap on the button no longer reaches the unbound
    // activity's onClick.
    btnNewAddressView.setOnClickListener(null);
    btnNewAddressView = null;

    this.target = null;
  }
}
