package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.BasicInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common passport form plus a "data" object holding the user's fields.
 */
public class BasicInfoParser extends AbstractParser<BasicInfo> {

    @Override
    public BasicInfo parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        BasicInfo info = PassportCommonParser.fill(new BasicInfo(), json);
        info.setData(json.optJSONObject("data"));
        return info;
    }
}
