package com.dortefen.loginsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports the soft keyboard opening (-3) or closing (-2) from the change of
 * its own height; the window must resize for the keyboard (DeviceUtils.setupWindow).
 */
public class HeightDetectRelativeLayout extends RelativeLayout {

    public static final int KEYBOARD_SHOWN = -3;
    public static final int KEYBOARD_HIDDEN = -2;

    public interface HeightStateListener {
        void onHeightStateChanged(int heightState);
    }

    private HeightStateListener listener;

    public HeightDetectRelativeLayout(Context context) {
        super(context);
    }

    public HeightDetectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeightStateChangedListener(HeightStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (oldh 0) and width changes (rotation) are not keyboard changes.
        if (listener == null || oldh == 0 || w != oldw || h == oldh) {
            return;
        }
        listener.onHeightStateChanged(h < oldh ? KEYBOARD_SHOWN : KEYBOARD_HIDDEN);
    }
}
