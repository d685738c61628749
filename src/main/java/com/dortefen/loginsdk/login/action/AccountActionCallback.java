package com.dortefen.loginsdk.login.action;

/**
 * Actions a page asks its host activity to perform.
 */
public interface AccountActionCallback {

    void onRegister();

    void onLogin();

    void onRetrievePassword();

    void onCancel();
}
