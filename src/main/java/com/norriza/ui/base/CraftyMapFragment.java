package com.norriza.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that reports the touches on its map to a listener, so the screen around it can
 * react to swipes made over the map.
 */
public class CraftyMapFragment extends SupportMapFragment {
    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View map = super.onCreateView(inflater, parent, savedInstanceState);
        // The wrapper sits over the map and sees every touch before the map does.
        TouchableWrapper wrapper = new TouchableWrapper(getActivity());
        if (map != null) {
            wrapper.addView(map);
        }
        return wrapper;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        mListener = listener;
    }

    public interface OnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (mListener != null) {
                mListener.onTouch(this, event);
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
