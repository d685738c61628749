/*
 * Parses the SMS-code reply into an SmsResponseBean. Only code is required; the other keys are
 * optional and fall back to null, or to 0 for needusername.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.SmsResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads {"code":0,"msg":"...","token":"...","vcodekey":"...","session":"...","passwordflag":"0",
 * "needusername":1}; code is required.
 */
public class SmsResponseParser extends AbstractParser<SmsResponseBean> {

    @Override
    public SmsResponseBean parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        SmsResponseBean bean = new SmsResponseBean();
        bean.setCode(json.getInt("code"));
        bean.setMsg(PassportCommonParser.text(json, "msg"));
        bean.setToken(PassportCommonParser.text(json, "token"));
        // The reply's "vcodekey" is stored as captchaToken.
        bean.setCaptchaToken(PassportCommonParser.text(json, "vcodekey"));
        bean.setSession(PassportCommonParser.text(json, "session"));
        bean.setPasswordFlag(PassportCommonParser.text(json, "passwordflag"));
        // optInt gives 0 when "needusername" is missing or not a number.
        bean.setNeedUserName(json.optInt("needusername"));
        return bean;
    }
}
