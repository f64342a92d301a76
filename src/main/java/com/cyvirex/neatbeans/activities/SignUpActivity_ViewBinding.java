/*
 * Binds a SignUpActivity's form fields and sends taps on the sign-up button to its onClick.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.EditText;
import com.cyvirex.neatbeans.control.views.TextView;

/**
 * target holds the sign-up activity from construction until unbind.
 */
public class SignUpActivity_ViewBinding<T extends SignUpActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View btnSignUpView;

  @UiThread
  public SignUpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The five inputs use the project's own EditText class; a view of another type under these ids
    // makes construction throw.
    target.signUpName = Utils.findRequiredViewAsType(source, R.id.signUpName, "field 'signUpName'", EditText.class);
    target.signUpEmail = Utils.findRequiredViewAsType(source, R.id.signUpEmail, "field 'signUpEmail'", EditText.class);
    target.signUpPassword = Utils.findRequiredViewAsType(source, R.id.signUpPassword, "field 'signUpPassword'", EditText.class);
    target.signUpMobNo = Utils.findRequiredViewAsType(source, R.id.signUpMobNo, "field 'signUpMobNo'", EditText.class);
    // Both password inputs are bound as separate fields, so a handler can read and compare them.
    target.signUpConfirmPassword = Utils.findRequiredViewAsType(source, R.id.signUpConfirmPassword, "field 'signUpConfirmPassword'", EditText.class);
    // The sign-up button is both a field and the click target, and the same View object backs
    // both.
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp' and method 'onClick'");
    target.btnSignUp = Utils.castView(view, R.id.btnSignUp, "field 'btnSignUp'", Button.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick takes no arguments; the debouncing listener means a double tap runs it once.
        target.onClick();
      }
    });
    // The toolbar, title and icon are found after the listener is set, so a missing one throws
    // with the button already wired.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.appIcon, "field 'appIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if called again after target was nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.signUpName = null;
    target.signUpEmail = null;
    target.signUpPassword = null;
    target.signUpMobNo = null;
    target.signUpConfirmPassword = null;
    target.btnSignUp = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.appIcon = null;

    // btnSignUpView is used because target.btnSignUp was nulled above, so the listener must come
    // off the kept reference.
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;

    this.target = null;
  }
}
