package com.dortefen.loginsdk.parser;

import android.net.Uri;

import com.dortefen.loginsdk.model.PassportCommonBean;

/**
 * Reads the passport://...?code=0&msg=...&ppu=...&userid=...&token=... address a verification
 * page opens when it is done. A missing or non-numeric code throws.
 */
public class PassportUrlParser {

    public PassportCommonBean parse(String url) throws Exception {
        Uri uri = Uri.parse(url.substring(url.indexOf("passport://")));
        PassportCommonBean bean = new PassportCommonBean();
        bean.setCode(Integer.parseInt(uri.getQueryParameter("code")));
        bean.setMsg(uri.getQueryParameter("msg"));
        bean.setPpu(uri.getQueryParameter("ppu"));
        bean.setUserId(uri.getQueryParameter("userid"));
        bean.setToken(uri.getQueryParameter("token"));
        return bean;
    }
}
