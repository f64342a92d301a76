/*
 * Connects HandymanServiceActivity's annotated fields and click handler to the inflated layout.
 * The constructor looks up each view by id, fills the target's fields, and gives the four row
 * layouts listeners that forward to target.onClick. unbind undoes this once: it clears the fields,
 * detaches the listeners and drops the target.
 */
package com.cyvirex.neatbeans.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TextView;

public class HandymanServiceActivity_ViewBinding<T extends HandymanServiceActivity> implements Unbinder {
  protected T target;

  /**
   * These keep their own handles to the clickable rows because unbind nulls the target's fields
   * before it removes the listeners.
   */
  private View llElectricalView;

  private View llCarpentryView;

  private View llPaintingView;

  private View llPlumbingView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type. The quoted
   * text names the field and method in that error.
   */
  @UiThread
  public HandymanServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvElectrical = Utils.findRequiredViewAsType(source, R.id.tvElectrical, "field 'tvElectrical'", TextView.class);
    // The row is fetched once as a plain View so that the same reference is both cast into the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.llElectrical, "field 'llElectrical' and method 'onClick'");
    target.llElectrical = Utils.castView(view, R.id.llElectrical, "field 'llElectrical'", LinearLayout.class);
    llElectricalView = view;
    // The debouncing listener drops further clicks until its posted reset runs, so a quick double
    // tap starts HandymanSubServiceActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCarpentry = Utils.findRequiredViewAsType(source, R.id.tvCarpentry, "field 'tvCarpentry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCarpentry, "field 'llCarpentry' and method 'onClick'");
    target.llCarpentry = Utils.castView(view, R.id.llCarpentry, "field 'llCarpentry'", LinearLayout.class);
    llCarpentryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPainting = Utils.findRequiredViewAsType(source, R.id.tvPainting, "field 'tvPainting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPainting, "field 'llPainting' and method 'onClick'");
    target.llPainting = Utils.castView(view, R.id.llPainting, "field 'llPainting'", LinearLayout.class);
    llPaintingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPlumbing = Utils.findRequiredViewAsType(source, R.id.tvPlumbing, "field 'tvPlumbing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llPlumbing, "field 'llPlumbing' and method 'onClick'");
    target.llPlumbing = Utils.castView(view, R.id.llPlumbing, "field 'llPlumbing'", LinearLayout.class);
    llPlumbingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of this method, so a second call fails here instead of
    // clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvElectrical = null;
    target.llElectrical = null;
    target.tvCarpentry = null;
    target.llCarpentry = null;
    target.tvPainting = null;
    target.llPainting = null;
    target.tvPlumbing = null;
    target.llPlumbing = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which hold a
    // reference to the activity.
    llElectricalView.setOnClickListener(null);
    llElectricalView = null;
    llCarpentryView.setOnClickListener(null);
    llCarpentryView = null;
    llPaintingView.setOnClickListener(null);
    llPaintingView = null;
    llPlumbingView.setOnClickListener(null);
    llPlumbingView = null;

    this.target = null;
  }
}
