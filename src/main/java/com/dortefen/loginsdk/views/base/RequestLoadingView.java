package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A full-size overlay with a spinner and a message, shown over a screen while a request runs.
 * Hidden (Normal) it takes no room and no touches; while shown it swallows touches so the screen
 * underneath cannot be used.
 */
public class RequestLoadingView extends FrameLayout {

    public enum State {
        Normal, Loading, Error
    }

    private final TextView messageView;
    private State state = State.Normal;

    public RequestLoadingView(Context context) {
        this(context, null);
    }

    public RequestLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x66000000);
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    public State getState() {
        return state;
    }

    /**
     * Listener for a tap on the overlay; null leaves taps swallowed without action.
     */
    public void setOnButClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        setClickable(true);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        state = State.Loading;
        messageView.setText(message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public void hideLoading() {
        state = State.Normal;
        setVisibility(View.GONE);
    }
}
