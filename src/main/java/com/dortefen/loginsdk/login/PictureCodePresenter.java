/*
 * Drives the SMS code request and the image captcha step that may come before it. requestCode or
 * requestCodeWithSession sends the first request, and handleCodeResult classifies each reply on
 * the main thread. Depending on the reply it may show a CaptchaDialog, load the captcha image
 * through refreshCaptcha and CaptchaImageSubscriber, and record the captcha token. When the user
 * submits the dialog, PictureCodeViewListener calls requestCodeWithParams with the stored phone
 * number, token and session. Every subscriber reports the resulting (success, bean) pair under
 * callbackKey.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.lego.clientlog.LegoClientLog;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.base.ResultCallback;
import com.dortefen.loginsdk.model.SmsResponseBean;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.CaptchaDialog;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PictureCodePresenter extends BaseLoginPresenter {

    /**
     * Same value as the base successKey, so setResultCallback and setLoginCallback would share one
     * slot in this presenter's table.
     */
    final int callbackKey = 10;

    /**
     * phoneNumber, captchaToken and captchaSession are read back by PictureCodeViewListener when
     * the user submits a captcha answer.
     */
    String phoneNumber;
    String codeType;
    String captchaToken;
    String captchaSession;

    /**
     * Loaded once on the first 786 reply and reused after that; it is null until then.
     */
    Animation refreshAnimation;
    CaptchaDialog pictureDialog;

    public PictureCodePresenter(Activity activity) {
        setActivity(activity);
    }

    public void setResultCallback(ResultCallback<Pair<Boolean, SmsResponseBean>> callback) {
        registerCallback(callbackKey, callback);
    }

    public void requestCode(String account, String codeType) {
        // The dialog is created once, only while an activity is alive, and reused by later
        // requests.
        if (getActivity() != null && pictureDialog == null) {
            pictureDialog = new CaptchaDialog(getActivity());
        }
        this.phoneNumber = account;
        this.codeType = codeType;

        Observable<Pair<Boolean, SmsResponseBean>> observable = createCodeObservable(account, codeType, "", "", "");
        Subscription subscription = observable.subscribe(new PictureCodeSubscriber(this));
        addSubscription(subscription);
    }

    public void requestCodeWithSession(String account, String codeType, String captchaSession) {
        if (getActivity() != null && pictureDialog == null) {
            pictureDialog = new CaptchaDialog(getActivity());
        }
        this.phoneNumber = account;
        this.codeType = codeType;
        this.captchaSession = captchaSession;

        // Results go to PictureCodeRetrySubscriber; the answer and token stay empty, and only the
        // stored session is sent.
        Observable<Pair<Boolean, SmsResponseBean>> observable = createCodeObservable(account, codeType, "", "", this.captchaSession);
        Subscription subscription = observable.subscribe(new PictureCodeRetrySubscriber(this));
        addSubscription(subscription);
    }

    final void requestCodeWithParams(String account, String picAuthCode, String captchaToken, String captchaSession) {
        // Uses the code type stored by requestCode or requestCodeWithSession, so one of them must
        // have run first.
        Observable<Pair<Boolean, SmsResponseBean>> observable = createCodeObservable(account, this.codeType, picAuthCode, captchaToken, captchaSession);
        Subscription subscription = observable.subscribe(new PictureCodeSubmitSubscriber(this));
        addSubscription(subscription);
    }

    private Observable<Pair<Boolean, SmsResponseBean>> createCodeObservable(String account, String codeType, String picAuthCode, String captchaToken, String captchaSession) {
        Observable<SmsResponseBean> observable = Observable.create(new PictureCodeOnSubscribe(this, account, codeType, picAuthCode, captchaToken, captchaSession));
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new PictureCodeMapper(this));
    }

    /**
     * Example: code 0 dismisses the dialog, toasts the server message if the activity is usable
     * and returns (true, bean). Code 514 dismisses silently and returns (false, bean). Codes 785
     * and 786 leave the dialog up and reach the final (false, bean). Every code other than 0
     * yields false.
     */
    public Pair<Boolean, SmsResponseBean> handleCodeResult(SmsResponseBean result) {
        switch (result.getCode()) {
            // All codes in this group are handled alike: dismiss, optional toast, then failure.
            case 1:
            case -1:
            case -2:
            case 8:
            case 5:
            case 6:
            case 7:
            case 513:
            case 531:
            case 545:
            case 546:
            case 547:
            case 548:
            case 549:
            case 550:
                dismissPictureDialog();
                if (canShowToast()) {
                    ToastUtils.showToast(getActivity(), result.getMsg());
                }
                return makeCodeResult(false, result);
            case 0:
                dismissPictureDialog();
                if (canShowToast()) {
                    ToastUtils.showToast(getActivity(), result.getMsg());
                }
                return makeCodeResult(true, result);
            case 514:
                dismissPictureDialog();
                return makeCodeResult(false, result);
            case 785:
                // an image captcha is required: load it and show the dialog
                captchaToken = result.getCaptchaToken();
                // No dialog was made, as no activity was alive: there is nothing to show it in.
                if (pictureDialog == null) {
                    break;
                }
                refreshCaptcha();
                pictureDialog.setListener(new PictureCodeViewListener(this));
                pictureDialog.setTitle(R.string.login_phone_verify_title);
                LegoClientLog.writeClientLog(pictureDialog.getContext(), "picturecode", "pageshow", LoginConstants.source);
                if (!pictureDialog.isShowing()) {
                    pictureDialog.reset();
                    pictureDialog.show();
                }
                break;
            case 786:
                // the entered captcha was wrong: reload it and show an error
                refreshCaptcha();
                if (pictureDialog != null) {
                    if (refreshAnimation == null) {
                        refreshAnimation = AnimationUtils.loadAnimation(pictureDialog.getContext(), R.anim.loginsdk_area_refresh_rotate);
                    }
                    // true starts the spinning icon while the new image loads;
                    // CaptchaImageSubscriber passes false to stop it.
                    pictureDialog.setRefreshAnimation(refreshAnimation, true);
                    pictureDialog.showError(true, "验证码填写错误");
                    LegoClientLog.writeClientLog(pictureDialog.getContext(), "picturecode", "error", LoginConstants.source);
                }
                break;
            // Unlisted codes are handled like the first group, except that the toast comes before
            // the dismiss and the method returns through the final statement.
            default:
                if (canShowToast()) {
                    ToastUtils.showToast(getActivity(), result.getMsg());
                }
                dismissPictureDialog();
                break;
        }
        return makeCodeResult(false, result);
    }

    private boolean canShowToast() {
        // A finishing activity gets no toast, even though getActivity still returns it.
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * release runs before the image request is added. The token used is the one stored by the last
     * 785 reply, and the image arrives in CaptchaImageSubscriber.
     */
    final void refreshCaptcha() {
        release();
        requestAuthentication(captchaToken, new CaptchaImageSubscriber(this));
    }

    final void dismissPictureDialog() {
        // Does nothing when no dialog exists or it is already hidden; clear is called only after a
        // real dismiss.
        if (pictureDialog != null && pictureDialog.isShowing()) {
            pictureDialog.dismiss();
            pictureDialog.clear();
        }
    }

    private void releaseDialog() {
        if (pictureDialog != null) {
            pictureDialog.clear();
        }
    }

    private Pair<Boolean, SmsResponseBean> makeCodeResult(boolean result, SmsResponseBean bean) {
        return new Pair<>(result, bean);
    }

}
