/*
 * Maps each PassportCommonBean from PassportOnSubscribe to a (success, bean) pair by delegating to
 * PassportCodePresenter.toPassportResult; it runs after observeOn, so on the main thread.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;

import rx.functions.Func1;

class PassportCodeMapper implements Func1<PassportCommonBean, Pair<Boolean, PassportCommonBean>> {

    final PassportCodePresenter presenter;

    PassportCodeMapper(PassportCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Pair<Boolean, PassportCommonBean> call(PassportCommonBean bean) {
        return mapPassportResult(bean);
    }

    public Pair<Boolean, PassportCommonBean> mapPassportResult(PassportCommonBean bean) {
        return presenter.toPassportResult(bean);
    }
}
