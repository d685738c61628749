/*
 * Receives the captcha image fetched by requestAuthentication and updates the presenter's picture
 * dialog on the main thread; each outcome first stops the refresh animation that the 786 path in
 * handleCodeResult starts.
 */
package com.dortefen.loginsdk.login;

import android.graphics.Bitmap;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.utils.ToastUtils;

import rx.Subscriber;

class CaptchaImageSubscriber extends Subscriber<LoginAuthenticationBean> {

    final PictureCodePresenter presenter;

    CaptchaImageSubscriber(PictureCodePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Nothing to do here, because all dialog updates happen in onNext or onError.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The refresh animation stops, the dialog stays in its loading state and a network toast is
        // shown.
        presenter.pictureDialog.setRefreshAnimation(presenter.refreshAnimation, false);
        presenter.pictureDialog.setLoading(true);
        ToastUtils.showToast(presenter.pictureDialog.getContext(), R.string.network_login_unuseable);
    }

    @Override
    public void onNext(LoginAuthenticationBean authenticationBean) {
        showCaptcha(authenticationBean);
    }

    /**
     * A non-null bean whose bitmap is null or recycled only stops the animation: the loading state
     * stays as it was and no toast appears. A null bean is handled like onError.
     */
    public void showCaptcha(LoginAuthenticationBean authenticationBean) {
        presenter.pictureDialog.setRefreshAnimation(presenter.refreshAnimation, false);
        if (authenticationBean != null) {
            Bitmap image = authenticationBean.getBitmap();
            if (image != null && !image.isRecycled()) {
                presenter.pictureDialog.setCaptchaImage(image);
                presenter.pictureDialog.setLoading(false);
            }
        } else {
            presenter.pictureDialog.setLoading(true);
            ToastUtils.showToast(
                    presenter.pictureDialog.getContext(), R.string.network_login_unuseable);
        }
    }
}
