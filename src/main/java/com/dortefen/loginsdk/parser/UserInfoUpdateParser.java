/*
 * Parses a user-info update reply: the common passport fields, then "faceurl" for the stored head
 * image, which is null when absent or null.
 */
package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.UserInfoUpdateBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUpdateParser extends AbstractParser<UserInfoUpdateBean> {

    @Override
    public UserInfoUpdateBean parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        UserInfoUpdateBean bean = PassportCommonParser.fill(new UserInfoUpdateBean(), json);
        bean.setFaceUrl(PassportCommonParser.text(json, "faceurl"));
        return bean;
    }
}
