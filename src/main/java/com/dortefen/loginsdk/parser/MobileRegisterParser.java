/*
 * Turns a registration reply into a MobileRegisterBean with the common passport fields; malformed
 * JSON or a missing "code" throws JSONException.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.MobileRegisterBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileRegisterParser extends AbstractParser<MobileRegisterBean> {

    @Override
    public MobileRegisterBean parse(String content) throws JSONException {
        return PassportCommonParser.fill(new MobileRegisterBean(), new JSONObject(content));
    }
}
