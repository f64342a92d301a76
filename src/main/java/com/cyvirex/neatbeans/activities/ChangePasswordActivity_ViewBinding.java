/*
 * Binds a ChangePasswordActivity's password fields and sends taps on the change button to its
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
import com.cyvirex.neatbeans.control.views.EditText;

/**
 * Both the click listener and unbind act on target, which becomes null after unbind.
 */
public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View btnChangePasswordView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Binds the three password inputs by id; any missing or wrongly typed view throws during
    // construction, so the layout must contain all of them.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.oldPassword, "field 'oldPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.newPassword, "field 'newPassword'", EditText.class);
    target.confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirmPassword, "field 'confirmPassword'", EditText.class);
    // The change button is bound only for its click; no field on the activity refers to it.
    view = Utils.findRequiredView(source, R.id.btnChangePassword, "method 'onClick'");
    btnChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes no arguments, so the handler cannot tell which view fired; only this
        // button is wired to it.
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
    target.oldPassword = null;
    target.newPassword = null;
    target.confirmPassword = null;

    // Removing the listener stops taps after unbind from reaching the activity.
    btnChangePasswordView.setOnClickListener(null);
    btnChangePasswordView = null;

    this.target = null;
  }
}
