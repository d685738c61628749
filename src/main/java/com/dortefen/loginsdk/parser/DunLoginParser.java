/*
 * Parses the reply into a DunLoginBean using only the common passport fields; a body without
 * "code" throws JSONException.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.DunLoginBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DunLoginParser extends AbstractParser<DunLoginBean> {

    @Override
    public DunLoginBean parse(String content) throws JSONException {
        return PassportCommonParser.fill(new DunLoginBean(), new JSONObject(content));
    }
}
