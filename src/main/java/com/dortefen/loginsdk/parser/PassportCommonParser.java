/*
 * Parses the common passport reply and shares two helpers with the other parsers: fill sets the
 * shared fields on any bean subtype, and text reads an optional string.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.PassportCommonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads {"code":0,"msg":"...","ppu":"...","userid":"...","token":"...","vcodekey":"..."};
 * code is required, the rest may be missing.
 */
public class PassportCommonParser extends AbstractParser<PassportCommonBean> {

    @Override
    public PassportCommonBean parse(String content) throws JSONException {
        return fill(new PassportCommonBean(), new JSONObject(content));
    }

    /**
     * Generic so a subclass's bean comes back as its own type; getInt throws when "code" is absent
     * or not numeric, ending the whole parse.
     */
    static <B extends PassportCommonBean> B fill(B bean, JSONObject json) throws JSONException {
        bean.setCode(json.getInt("code"));
        bean.setMsg(text(json, "msg"));
        bean.setPpu(text(json, "ppu"));
        bean.setUserId(text(json, "userid"));
        bean.setToken(text(json, "token"));
        bean.setVcodekey(text(json, "vcodekey"));
        return bean;
    }

    static String text(JSONObject json, String name) {
        // isNull is true both for a missing key and for JSON null, so both give null; any other
        // value comes back in its string form.
        return json.isNull(name) ? null : json.optString(name);
    }
}
