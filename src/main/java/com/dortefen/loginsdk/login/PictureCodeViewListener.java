/*
 * Connects the captcha dialog's actions to the presenter: cancel dismisses, enter submits the
 * typed answer, and refresh or dismiss loads a new image.
 */
package com.dortefen.loginsdk.login;

import android.text.TextUtils;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.views.CaptchaDialog;

class PictureCodeViewListener implements CaptchaDialog.Listener {

    final PictureCodePresenter presenter;

    PictureCodeViewListener(PictureCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(Object obj) {
        presenter.dismissPictureDialog();
        LegoClientLog.writeClientLog(presenter.pictureDialog.getContext(), "picturecode", "cancel", LoginConstants.source);
    }

    @Override
    public void onEnter(Object obj) {
        LegoClientLog.writeClientLog(presenter.pictureDialog.getContext(), "picturecode", "enter", LoginConstants.source);
        String picAuthCode = presenter.pictureDialog.getInputText();
        // TextUtils.isEmpty treats null and an empty answer alike, so the dialog shows an error
        // and no request is sent.
        if (TextUtils.isEmpty(picAuthCode)) {
            if (presenter.pictureDialog != null) {
                presenter.pictureDialog.showError(true, "请输入图片验证码");
            }
        } else {
            // Sends the typed answer together with the stored phone number and the token from the
            // last 785 reply.
            presenter.requestCodeWithParams(presenter.phoneNumber, picAuthCode, presenter.captchaToken, presenter.captchaSession);
        }
    }

    @Override
    public void onRefresh(Object obj) {
        presenter.refreshCaptcha();
    }

    @Override
    public void onDismiss(Object obj) {
        presenter.refreshCaptcha();
    }
}
