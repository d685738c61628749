/*
 * Parses the reply into a DunLoginUserListBean holding just the common passport fields; any extra
 * keys in the body are ignored.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.DunLoginUserListBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DunLoginUserListParser extends AbstractParser<DunLoginUserListBean> {

    @Override
    public DunLoginUserListBean parse(String content) throws JSONException {
        return PassportCommonParser.fill(new DunLoginUserListBean(), new JSONObject(content));
    }
}
