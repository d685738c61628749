/*
 * Maps each SmsResponseBean to a (success, bean) pair through
 * PictureCodePresenter.handleCodeResult; because map follows observeOn, that method runs on the
 * main thread and may drive the captcha dialog.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.model.SmsResponseBean;

import rx.functions.Func1;

class PictureCodeMapper implements Func1<SmsResponseBean, Pair<Boolean, SmsResponseBean>> {

    final PictureCodePresenter presenter;

    PictureCodeMapper(PictureCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Pair<Boolean, SmsResponseBean> call(SmsResponseBean bean) {
        return mapCodeResult(bean);
    }

    public Pair<Boolean, SmsResponseBean> mapCodeResult(SmsResponseBean bean) {
        return presenter.handleCodeResult(bean);
    }
}
