package com.dortefen.loginsdk.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.model.PassportCommonBean;

/**
 * The password-and-captcha dialog of a social bind that the server wants confirmed. The image is
 * the captcha of the reply's vcodekey. Confirm closes the dialog and hands password and captcha
 * to the listener; a reply asking again comes back through refresh(bean), which shows the dialog
 * again with the server's message and a new image.
 */
public class CaptchaDialogHandler {

    public interface OnVerifyListener {
        void onSubmit(String password, String captcha, CaptchaDialogHandler handler);

        void onClose();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PassportCommonBean bean;
    private CaptchaDialog dialog;
    private EditText passwordEdit;
    private OnVerifyListener listener;

    public CaptchaDialogHandler(PassportCommonBean bean) {
        this.bean = bean;
    }

    public void show(Activity activity, OnVerifyListener listener) {
        this.listener = listener;
        dialog = new CaptchaDialog(activity);
        passwordEdit = new EditText(activity);
        passwordEdit.setHint(R.string.loginsdk_verify_password_hint);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setSingleLine(true);
        dialog.addField(passwordEdit);
        dialog.setTitle(R.string.loginsdk_verify_title);
        dialog.setListener(new CaptchaDialog.Listener() {
            @Override
            public void onEnter(Object obj) {
                submit();
            }

            @Override
            public void onRefresh(Object obj) {
                loadImage();
            }

            @Override
            public void onCancel(Object obj) {
                dialog.dismiss();
                if (CaptchaDialogHandler.this.listener != null) {
                    CaptchaDialogHandler.this.listener.onClose();
                }
            }

            @Override
            public void onDismiss(Object obj) {
            }
        });
        dialog.show();
        loadImage();
    }

    /**
     * Shows the dialog again for a new reply: the message as the error, a new image, empty
     * captcha input. The password typed before is kept.
     */
    public void refresh(PassportCommonBean bean) {
        this.bean = bean;
        if (dialog == null) {
            return;
        }
        dialog.reset();
        if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
            dialog.showError(true, bean.getMsg());
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        loadImage();
    }

    /**
     * The key of the captcha image on screen, the one a submitted code answers.
     */
    public String getVcodekey() {
        return bean == null ? "" : bean.getVcodekey();
    }

    private void submit() {
        String password = passwordEdit.getText().toString();
        String captcha = dialog.getInputText();
        if (TextUtils.isEmpty(password)) {
            dialog.showError(true, dialog.getContext().getString(R.string.loginsdk_verify_password_empty));
        } else if (TextUtils.isEmpty(captcha)) {
            dialog.showError(true, dialog.getContext().getString(R.string.loginsdk_captcha_empty));
        } else {
            dialog.dismiss();
            if (listener != null) {
                listener.onSubmit(password, captcha, this);
            }
        }
    }

    /**
     * Fetches the captcha image off the main thread and puts it into the dialog.
     */
    private void loadImage() {
        final String key = bean == null ? "" : bean.getVcodekey();
        dialog.setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginAuthenticationBean result = null;
                try {
                    result = PassportApi.getImageAuthentication(LoginConstants.source, key);
                } catch (Exception e) {
                    result = null;
                }
                final LoginAuthenticationBean image = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (image != null && image.getBitmap() != null && !image.getBitmap().isRecycled()) {
                            dialog.setCaptchaImage(image.getBitmap());
                            dialog.setLoading(false);
                        } else {
                            dialog.setLoading(true);
                        }
                    }
                });
            }
        }, "LoginSDK-Captcha").start();
    }
}
