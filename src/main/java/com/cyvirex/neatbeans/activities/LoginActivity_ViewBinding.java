/*
 * Binds a LoginActivity's views and routes the login, Google and Facebook buttons to their
 * handlers. The visible Facebook button is bound only for its click; the hidden SDK button is
 * bound as a field, which onFBLoginBtnClick clicks.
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

import com.facebook.login.widget.LoginButton;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.EditText;
import com.cyvirex.neatbeans.control.views.TextView;

/**
 * Keeps target until unbind; both the click listeners and unbind go through it.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View btnGoogleLoginView;
  private View btnLoginView;
  private View btnFacebookLoginView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.appIcon, "field 'appIcon'", ImageView.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    // txtForgotPassword and txtSignUp get no listener from this binding.
    target.txtForgotPassword = Utils.findRequiredViewAsType(source, R.id.txtForgotPassword, "field 'txtForgotPassword'", TextView.class);
    target.txtSignUp = Utils.findRequiredViewAsType(source, R.id.txtSignUp, "field 'txtSignUp'", TextView.class);
    // The SDK LoginButton is only found and typed here, with no listener, and a layout lacking it
    // fails construction.
    target.btnFacebookLoginSDK = Utils.findRequiredViewAsType(source, R.id.btnFacebookLoginSDK, "field 'btnFacebookLoginSDK'", LoginButton.class);
    // The Google button is the only one of the three clickables that is also stored as a field.
    view = Utils.findRequiredView(source, R.id.btnGoogleLogin, "field 'btnGoogleLogin' and method 'onGoogleLoginBtnClick'");
    target.btnGoogleLogin = Utils.castView(view, R.id.btnGoogleLogin, "field 'btnGoogleLogin'", Button.class);
    btnGoogleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoogleLoginBtnClick();
      }
    });
    // btnLogin and btnFacebookLogin are bound only for their clicks; the activity holds no field
    // for either.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLoginBtnClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each of the three handlers is a separate no-argument method, so none needs to inspect
        // the tapped view.
        target.onLoginBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFacebookLogin, "method 'onFBLoginBtnClick'");
    btnFacebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFBLoginBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the first left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.appIcon = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.txtForgotPassword = null;
    target.txtSignUp = null;
    // The SDK button's field is cleared like the others, but it got no listener here, so there is
    // nothing to remove for it below.
    target.btnFacebookLoginSDK = null;
    target.btnGoogleLogin = null;

    // The three stored views are used because two buttons have no field and the Google field was
    // already nulled.
    btnGoogleLoginView.setOnClickListener(null);
    btnGoogleLoginView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnFacebookLoginView.setOnClickListener(null);
    btnFacebookLoginView = null;

    // Nulling target last marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
