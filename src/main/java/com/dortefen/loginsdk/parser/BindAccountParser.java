/*
 * Parses a bind-account reply into the common passport fields plus "issafe".
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.BindAccountBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common passport form plus "issafe".
 */
public class BindAccountParser extends AbstractParser<BindAccountBean> {

    @Override
    public BindAccountBean parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        BindAccountBean bean = PassportCommonParser.fill(new BindAccountBean(), json);
        // Read through text(), so a number or boolean arrives as its string form, and a missing or
        // null key as null.
        bean.setIsSafe(PassportCommonParser.text(json, "issafe"));
        return bean;
    }
}
