/*
 * Connects ChatActivity's view fields to views in its inflated layout, and routes taps on the
 * delete and send buttons to imgBtnDeleteOnClick and imgBtnSendOnClick. The constructor looks up
 * each view by ID, which throws if a view is missing or has the wrong type. It keeps the two
 * clickable views so unbind can detach their listeners. unbind clears every field it set and may
 * be called only once.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TransparentEditText;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View imgDeleteView;

  private View imgBtnSendView;

  @UiThread
  public ChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgToolbarLogo = Utils.findRequiredViewAsType(source, R.id.imgToolbarLogo, "field 'imgToolbarLogo'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgDelete, "field 'imgDelete' and method 'imgBtnDeleteOnClick'");
    target.imgDelete = Utils.castView(view, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first has been
    // handled, so a quick double tap opens one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgBtnDeleteOnClick();
      }
    });
    target.chatListRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatListRecyclerView, "field 'chatListRecyclerView'", RecyclerView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", TransparentEditText.class);
    view = Utils.findRequiredView(source, R.id.imgBtnSend, "field 'imgBtnSend' and method 'imgBtnSendOnClick'");
    target.imgBtnSend = Utils.castView(view, R.id.imgBtnSend, "field 'imgBtnSend'", ImageButton.class);
    imgBtnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imgBtnSendOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.imgToolbarLogo = null;
    target.imgDelete = null;
    target.chatListRecyclerView = null;
    target.edtMessage = null;
    target.imgBtnSend = null;

    // Removing the listeners means the views no longer reach the activity through these inner
    // classes.
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    imgBtnSendView.setOnClickListener(null);
    imgBtnSendView = null;

    this.target = null;
  }
}
