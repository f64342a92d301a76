/*
 * A map fragment that sits inside a scrolling form and tells its screen when the map is touched,
 * so the screen can stop the scroll view from taking the gesture.
 */
package com.cyvirex.neatbeans.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class InlineMapFragment extends SupportMapFragment {

    private OnTouchListener listener;

    public interface OnTouchListener {
        void onTouch();
    }

    public void setListener(OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (listener != null) {
                    listener.onTouch();
                }
                return false;
            }
        });
        return mapView;
    }
}
