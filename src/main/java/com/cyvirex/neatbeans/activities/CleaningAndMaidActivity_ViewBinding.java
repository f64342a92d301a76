/*
 * Wires an activity's views into its fields and routes clicks to it. The constructor looks up each
 * view by id in the given source and stores it in the target's field. For the three LinearLayout
 * rows, it also keeps the view here and sets a debounced listener that calls target.onClick with
 * the tapped view. unbind reverses this once: it nulls the target's fields, removes the three
 * listeners and drops the target, so a second call fails.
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

public class CleaningAndMaidActivity_ViewBinding<T extends CleaningAndMaidActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listeners after the target's own fields are
     * cleared.
     */
    private View llMaidView;
    private View llMoveInOutView;
    private View llCleaningView;

    @UiThread
    public CleaningAndMaidActivity_ViewBinding(final T target, View source) {
        // The target is held until unbind; a non-null value here is what marks the bindings as
        // live.
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle,
                "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'toolbar'", Toolbar.class);
        target.tvMaid = Utils.findRequiredViewAsType(source, R.id.tvMaid,
                "field 'tvMaid'", TextView.class);
        // A missing id fails at once with a message naming the field and method, so the layout
        // must contain all eight ids.
        View view = Utils.findRequiredView(source, R.id.llMaid,
                "field 'llMaid' and method 'onClick'");
        target.llMaid = Utils.castView(view, R.id.llMaid,
                "field 'llMaid'", LinearLayout.class);
        llMaidView = view;
        // All three rows share one handler, so target.onClick must tell them apart by the clicked
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvMoveInOut = Utils.findRequiredViewAsType(source, R.id.tvMoveInOut,
                "field 'tvMoveInOut'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llMoveInOut,
                "field 'llMoveInOut' and method 'onClick'");
        target.llMoveInOut = Utils.castView(view, R.id.llMoveInOut,
                "field 'llMoveInOut'", LinearLayout.class);
        llMoveInOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvCleaning = Utils.findRequiredViewAsType(source, R.id.tvCleaning,
                "field 'tvCleaning'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llCleaning,
                "field 'llCleaning' and method 'onClick'");
        target.llCleaning = Utils.castView(view, R.id.llCleaning,
                "field 'llCleaning'", LinearLayout.class);
        llCleaningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a double unbind is rejected instead of
        // clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.toolbarTitle = null;
        target.toolbar = null;
        target.tvMaid = null;
        target.llMaid = null;
        target.tvMoveInOut = null;
        target.llMoveInOut = null;
        target.tvCleaning = null;
        target.llCleaning = null;

        // Removing the listeners ends the rows' hold on the target through the anonymous listener
        // classes.
        llMaidView.setOnClickListener(null);
        llMaidView = null;
        llMoveInOutView.setOnClickListener(null);
        llMoveInOutView = null;
        llCleaningView.setOnClickListener(null);
        llCleaningView = null;

        this.target = null;
    }
}
