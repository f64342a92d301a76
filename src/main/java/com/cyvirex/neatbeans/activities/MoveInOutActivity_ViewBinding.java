/*
 * Binds a MoveInOutActivity: the parent binding fills every PickUpActivity field, then this one
 * sends taps on the image button and the confirm button to MoveInOutActivity.onClick(View). The
 * confirm button's listener set here replaces the parent's, which called the no-argument onClick.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;

public class MoveInOutActivity_ViewBinding<T extends MoveInOutActivity> extends PickUpActivity_ViewBinding<T> {
  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View browseImageView;

  private View pickUpConfirmOrderView;

  @UiThread
  public MoveInOutActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.browseImage, "method 'onClick'");
    browseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickUpConfirmOrder, "method 'onClick'");
    pickUpConfirmOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The parent clears the fields, its listeners and the target, and throws on a second call.
    super.unbind();

    browseImageView.setOnClickListener(null);
    browseImageView = null;
    pickUpConfirmOrderView.setOnClickListener(null);
    pickUpConfirmOrderView = null;
  }
}
