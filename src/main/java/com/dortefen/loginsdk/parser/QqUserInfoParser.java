/*
 * Parses QQ's user-info reply into a QqUserInfoBean, putting QQ's fields into the passport shape
 * so callers can test getCode() == 0 as they do with passport replies.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.QqUserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ's user-info reply: {"ret":0,"msg":"...","nickname":"..."}, ret 0 is success.
 */
public class QqUserInfoParser extends AbstractParser<QqUserInfoBean> {

    @Override
    public QqUserInfoBean parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        QqUserInfoBean bean = new QqUserInfoBean();
        // QQ's "ret" fills code; a missing ret throws JSONException.
        bean.setCode(json.getInt("ret"));
        bean.setMsg(PassportCommonParser.text(json, "msg"));
        bean.setNickname(PassportCommonParser.text(json, "nickname"));
        return bean;
    }
}
