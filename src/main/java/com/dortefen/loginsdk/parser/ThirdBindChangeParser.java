/*
 * Parses a third-party bind change reply into a ThirdBindChangeBean, reading only the common
 * passport fields through PassportCommonParser.fill.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.ThirdBindChangeBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBindChangeParser extends AbstractParser<ThirdBindChangeBean> {

    @Override
    public ThirdBindChangeBean parse(String content) throws JSONException {
        return PassportCommonParser.fill(new ThirdBindChangeBean(), new JSONObject(content));
    }
}
