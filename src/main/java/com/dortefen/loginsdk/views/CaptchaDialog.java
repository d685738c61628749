package com.dortefen.loginsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;

/**
 * Image captcha dialog: a title, the captcha image with a refresh button, an input field, an error
 * line, and cancel / confirm buttons. The buttons only report to the listener; the listener decides
 * whether the dialog closes.
 */
public class CaptchaDialog extends Dialog {

    public interface Listener {
        void onEnter(Object obj);

        void onRefresh(Object obj);

        void onCancel(Object obj);

        void onDismiss(Object obj);
    }

    private final LinearLayout root;
    private final TextView titleView;
    private final ImageView imageView;
    private final TextView loadingView;
    private final ImageView refreshView;
    private final EditText inputView;
    private final TextView errorView;
    private Listener listener;

    public CaptchaDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        root.addView(titleView);

        LinearLayout imageRow = new LinearLayout(context);
        imageRow.setOrientation(LinearLayout.HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setContentDescription(context.getString(R.string.loginsdk_captcha_image));
        imageRow.addView(imageView, new LinearLayout.LayoutParams(0, pad * 3, 1));
        loadingView = new TextView(context);
        loadingView.setText(R.string.loginsdk_captcha_loading);
        imageRow.addView(loadingView, new LinearLayout.LayoutParams(0, pad * 3, 1));
        refreshView = new ImageView(context);
        refreshView.setImageResource(android.R.drawable.ic_popup_sync);
        refreshView.setContentDescription(context.getString(R.string.loginsdk_captcha_refresh));
        imageRow.addView(refreshView, new LinearLayout.LayoutParams(pad * 3, pad * 3));
        root.addView(imageRow);

        inputView = new EditText(context);
        inputView.setHint(R.string.loginsdk_captcha_hint);
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        inputView.setSingleLine(true);
        root.addView(inputView);

        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(View.GONE);
        root.addView(errorView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(R.string.loginsdk_dialog_cancel);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(context);
        confirm.setText(R.string.loginsdk_dialog_confirm);
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        View.OnClickListener refresh = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh(CaptchaDialog.this);
                }
            }
        };
        imageView.setOnClickListener(refresh);
        loadingView.setOnClickListener(refresh);
        refreshView.setOnClickListener(refresh);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEnter(CaptchaDialog.this);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(CaptchaDialog.this);
                }
            }
        });
        // The back key counts as cancel; every close, however made, is reported as dismiss.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(CaptchaDialog.this);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(CaptchaDialog.this);
                }
            }
        });
        setLoading(true);
    }

    /**
     * Adds a field under the title (CaptchaDialogHandler's password field).
     */
    void addField(View field) {
        root.addView(field, 1);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public String getInputText() {
        return inputView.getText().toString().trim();
    }

    /**
     * Empties the input and hides the error, for a fresh attempt.
     */
    public void reset() {
        inputView.setText("");
        showError(false, null);
    }

    /**
     * Drops the image as well as the input; the caller may recycle the bitmap after this.
     */
    public void clear() {
        reset();
        imageView.setImageBitmap(null);
        setLoading(true);
    }

    public void setCaptchaImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * True shows the "no image yet, tap to reload" text in place of the image.
     */
    public void setLoading(boolean loading) {
        imageView.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setRefreshAnimation(Animation animation, boolean start) {
        if (start && animation != null) {
            refreshView.startAnimation(animation);
        } else {
            refreshView.clearAnimation();
        }
    }

    public void showError(boolean show, String message) {
        errorView.setText(message);
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
