/*
 * One Dialog instance switches between a spinner view and a prompt view by toggling the visibility
 * of views built once in the constructor. showLoading and showDialog each set the state field
 * first and then show the dialog, so a click handler receives the state of the view on screen.
 * Neither button closes the dialog by itself; the listener must call hideDialog. Outside touches
 * never cancel it, and the back key goes through the OnBackListener.
 */
package com.dortefen.loginsdk.views.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog in one of two states: Loading (a spinner) or Prompt (title, message and a left and a
 * right button). Button clicks go to the OnButtonClickListener, which decides whether the dialog
 * closes.
 */
public class RequestLoadingDialog extends Dialog {

    public enum State {
        Loading, Prompt
    }

    public interface OnButtonClickListener {
        void onLeftButtonClick(State state, Object data);

        void onRightButtonClick(State state, Object data);
    }

    /**
     * Asked on the back key: true lets the back key close the dialog, false keeps it open.
     */
    public interface OnBackListener {
        boolean onBack();
    }

    private final ProgressBar progress;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttons;
    private final Button leftButton;
    private final Button rightButton;
    /**
     * Starts as Loading and is read by both button handlers at click time.
     */
    private State state = State.Loading;
    private OnButtonClickListener buttonListener;
    private OnBackListener backListener;

    public RequestLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // Converts 16dp to pixels: a density of 2.0 gives 32 px of padding on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        root.addView(progress);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        root.addView(titleView);
        messageView = new TextView(context);
        root.addView(messageView);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = new Button(context);
        // A width of 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rightButton = new Button(context);
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    // Both handlers in this class always pass null as the data argument.
                    buttonListener.onLeftButtonClick(state, null);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onRightButtonClick(state, null);
                }
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    public void showLoading() {
        state = State.Loading;
        progress.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        buttons.setVisibility(View.GONE);
        show();
    }

    public void showDialog(String title, String message, String leftText, String rightText) {
        state = State.Prompt;
        progress.setVisibility(View.GONE);
        titleView.setText(title);
        // A null or empty title hides the title view. The message and both buttons are shown even
        // when their text is empty.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        buttons.setVisibility(View.VISIBLE);
        show();
    }

    /**
     * Dismisses only while showing, so a repeated call, or a call after the back key has closed
     * the dialog, does nothing.
     */
    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // With no back listener the back key closes the dialog; with one, its onBack result
        // decides. Closing goes through hideDialog instead of super.onBackPressed, so the dialog's
        // cancel path is not run.
        if (backListener == null || backListener.onBack()) {
            hideDialog();
        }
    }
}
