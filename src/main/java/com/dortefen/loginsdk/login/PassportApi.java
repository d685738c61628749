/*
 * Builds and sends account requests to a passport service: password, SMS and third-party logins,
 * registration, password reset, phone and account binding, risk checks, profile and avatar
 * updates, and an image captcha. Most methods follow one path. They join a fixed base URL and path
 * with UrlUtils.join and build name/value pairs. Sensitive plaintext, followed by
 * NetworkManager.getSecurityKey(), is encrypted with RsaUtils.encryptWithDefaultKey. The request
 * then goes to the executor currently registered in NetworkManager, with a parser matched to the
 * bean type. Login-style calls copy the request's cookies onto a non-null result before returning
 * it; other calls return the parsed bean, or null, as is. The class holds no fields, so its only
 * shared state is whatever NetworkManager, UserDataStore and the executor keep.
 */
package com.dortefen.loginsdk.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dortefen.loginsdk.activity.account.AccountConstants;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.network.VolleyError;
import com.dortefen.loginsdk.login.network.manager.NetworkManager;
import com.dortefen.loginsdk.login.network.toolbox.ParamUtils;
import com.dortefen.loginsdk.login.network.toolbox.PassportRequest;
import com.dortefen.loginsdk.login.network.toolbox.RequestExecutor;
import com.dortefen.loginsdk.login.store.UserDataStore;
import com.dortefen.loginsdk.model.BasicInfo;
import com.dortefen.loginsdk.model.BindAccountBean;
import com.dortefen.loginsdk.model.DunLoginBean;
import com.dortefen.loginsdk.model.DunLoginUserListBean;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.model.MobileRegisterBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.QqUserInfoBean;
import com.dortefen.loginsdk.model.SmsResponseBean;
import com.dortefen.loginsdk.model.ThirdBindChangeBean;
import com.dortefen.loginsdk.model.UserInfoUpdateBean;
import com.dortefen.loginsdk.model.exception.CommException;
import com.dortefen.loginsdk.parser.BasicInfoParser;
import com.dortefen.loginsdk.parser.BindAccountParser;
import com.dortefen.loginsdk.parser.BindMobileParser;
import com.dortefen.loginsdk.parser.DunLoginParser;
import com.dortefen.loginsdk.parser.DunLoginUserListParser;
import com.dortefen.loginsdk.parser.MobileRegisterParser;
import com.dortefen.loginsdk.parser.PassportCommonParser;
import com.dortefen.loginsdk.parser.QqUserInfoParser;
import com.dortefen.loginsdk.parser.ResetPasswordParser;
import com.dortefen.loginsdk.parser.RiskMobileLoginParser;
import com.dortefen.loginsdk.parser.SmsResponseParser;
import com.dortefen.loginsdk.parser.ThirdBindChangeParser;
import com.dortefen.loginsdk.parser.UserInfoUpdateParser;
import com.dortefen.loginsdk.upload.UploadFile;
import com.dortefen.loginsdk.utils.EncodeUtils;
import com.dortefen.loginsdk.utils.ImageLoaderUtils;
import com.dortefen.loginsdk.utils.UrlUtils;
import com.dortefen.loginsdk.utils.RsaUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Passport接口定义
 */
public class PassportApi {
    /**
     * 获取本地注册的请求执行器
     *
     * @return
     */
    private static RequestExecutor getRequestExecutor() {
        // The executor is fetched from the NetworkManager singleton on every call rather than
        // cached, so each request runs on whichever executor is registered at that moment. Every
        // network call below goes through here except getImageAuthentication, which loads its
        // image through ImageLoaderUtils instead.
        return NetworkManager.getInstance().getRequestExecutor();
    }

    /**
     * 通过ppu获取用户头像、昵称、userid等基本信息，快速登陆
     *
     * @param imei
     * @param ppu
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static BasicInfo getUserInfo(String imei, String ppu)
            throws CommException, IOException, VolleyError {
        // The request carries the caller's imei and ppu in clear, plus source, a requesturl pair
        // holding the same base URL as a value, a fixed field list and a security token.
        String url1 = "https://passport.example/";
        String url2 = "user/info";
        String url = UrlUtils.join(url1, url2);
        BasicNameValuePair p0 = new BasicNameValuePair("source", LoginConstants.source);
        BasicNameValuePair p1 = new BasicNameValuePair("imei", imei);
        BasicNameValuePair p2 = new BasicNameValuePair("ppu", ppu);
        BasicNameValuePair p3 = new BasicNameValuePair("requesturl", "https://passport.example/");
        // This pipe-separated value is a constant sent verbatim on every call; nothing in this
        // class builds or reads it.
        BasicNameValuePair p4 = new BasicNameValuePair("params", "1000|1001|1002|2001|2002|2003");
        // security is the encryption of the bare security key with no user data in it.
        // getQqUserInfo, updateUserInfo, checkThirdBindChange, validatePpu, updateFace and
        // dunLogin build the same token, and getImageAuthentication adds it to its URL.
        String s = NetworkManager.getSecurityKey();
        String params = RsaUtils.encryptWithDefaultKey(s);
        BasicNameValuePair p5 = new BasicNameValuePair("security", params);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{p0, p1, p2, p3,
                p4, p5};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        // 0: GET
        PassportRequest<BasicInfo> req = new PassportRequest<BasicInfo>(0, url, postParams, new BasicInfoParser());
        BasicInfo basicInfo = getRequestExecutor().execute(req);
        // The executor's result may be null; only a non-null bean receives the cookies collected
        // by the request, so callers must null-check before reading them.
        if (basicInfo != null) {
            basicInfo.setCookies(req.getCookies());
        }
        return basicInfo;
    }

    /**
     * 解除账号异常的风险验证，解除成功后通过appToken登录
     *
     * @param mobilePassword
     * @param mobileNum
     * @param mobileCode
     * @param warnKey
     * @param mobileToken
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean removeWarn(String mobilePassword,
                                                String mobileNum, String mobileCode, String warnKey, String mobileToken)
            throws CommException, IOException, VolleyError {
        String url1 = "https://passport.example/";
        String url2 = "warn/remove";
        String url = UrlUtils.join(url1, url2);
        // The mobile number and password are joined by a full-width number sign (U+FF03), not an
        // ASCII '#', and the security key is appended with no separator. For example, mobileNum
        // "A", password "B" and key "K" give "A＃BK" before encryption.
        final String originalStr = mobileNum + "＃" + mobilePassword + NetworkManager.getSecurityKey();
        final String secretKey = RsaUtils.encryptWithDefaultKey(originalStr);
        // Only the tag and a fixed masked placeholder are logged; the ciphertext itself never
        // reaches the log.
        Logger.logTagged("PassportCommonBean", "secretkey = ***");
        // 设置参数
        BasicNameValuePair p0 = new BasicNameValuePair("secretkey",
                TextUtils.isEmpty(secretKey) ? "" : secretKey);
        // Just above, a null or empty ciphertext becomes an empty secretkey value rather than the
        // plaintext, so the request is still sent but carries no credential.
        BasicNameValuePair pt1 = new BasicNameValuePair("mobilecode", mobileCode);
        BasicNameValuePair pt2 = new BasicNameValuePair("source",
                LoginConstants.source);
        // Several calls here send this fixed rsakeyversion next to their ciphertext.
        // riskMobileLogin, confirmThirdAppPassword, getDunLoginUserList and the third-party calls
        // do not send it.
        BasicNameValuePair pt3 = new BasicNameValuePair("rsakeyversion", "1");
        final BasicNameValuePair p1 = new BasicNameValuePair("warnkey", warnKey);
        final BasicNameValuePair p2 = new BasicNameValuePair("tokencode", mobileToken);// 手机操作得到的token
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{p0, pt1,
                pt2, pt3, p1, p2};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        // 1: POST
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, url, postParams, new PassportCommonParser());
        PassportCommonBean passportCommonBean = getRequestExecutor()
                .execute(req);
        // As in the other login-style calls, cookies are attached only when the parser produced a
        // bean.
        if (passportCommonBean != null) {
            passportCommonBean.setCookies(req.getCookies());
        }
        return passportCommonBean;
    }

    /**
     * 通过密码和appToken登录
     *
     * @param context
     * @param mobilePassword
     * @param userId
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean riskMobileLogin(Context context, String mobilePassword, String userId) throws CommException, IOException, VolleyError {
        String url1 = "https://passport.example/";
        String url2 = "riskmobilelogin";
        String url = UrlUtils.join(url1, url2);
        // The imei is read from UserDataStore for the given context instead of being passed in.
        // Only the password plus the key is encrypted, and the userId argument travels in the
        // token field.
        String imei = UserDataStore.getImei(context);
        final String originalStr = mobilePassword + NetworkManager.getSecurityKey();
        final String secretKey = RsaUtils.encryptWithDefaultKey(originalStr);
        // 设置参数
        final BasicNameValuePair p0 = new BasicNameValuePair("password", secretKey);
        final BasicNameValuePair p1 = new BasicNameValuePair("token", userId);
        final BasicNameValuePair p2 = new BasicNameValuePair("source", LoginConstants.source);
        final BasicNameValuePair p3 = new BasicNameValuePair("imei", imei);
        final BasicNameValuePair[] pairs = new BasicNameValuePair[]{p0, p1, p2, p3};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        // RiskMobileLoginParser is used here instead of the shared PassportCommonParser, although
        // the result type is still PassportCommonBean.
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, url, postParams, new RiskMobileLoginParser());
        PassportCommonBean passportCommonBean = getRequestExecutor().execute(req);
        if (passportCommonBean != null) {
            passportCommonBean.setCookies(req.getCookies());
        }
        return passportCommonBean;
    }


    /**
     * 账号密码登录
     *
     * @param userName
     * @param password
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean doLogin(String userName, String password, boolean isCheck, String capticha, String captichaKey)
            throws CommException, IOException, VolleyError {
        String url1 = "https://passport.example/";
        String url2 = "login/dologin";
        String postUserUrl = UrlUtils.join(url1, url2);
        // Parameters go into a HashMap, so this code fixes no field order. encryptPasswordParams
        // later writes the password and encryption fields into this same map.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        // The boolean becomes the literal string "true" or "false" for isremember; the field is
        // always present.
        if (isCheck) {
            params.put("isremember", "true");
        } else {
            params.put("isremember", "false");
        }
        // The captcha value and its key are each added only when non-empty, so a first attempt
        // without a captcha omits both. validcodetype is sent in every case.
        if (!TextUtils.isEmpty(capticha)) {
            params.put("validcode", capticha);
        }
        if (!TextUtils.isEmpty(captichaKey)) {
            params.put("vcodekey", captichaKey);
        }
        params.put("validcodetype", "200");
        // The map passed here is the one encryptPasswordParams returned, the same instance as
        // params. On successful encryption it also holds password, vptype, rsakeyversion and
        // source.
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, postUserUrl,
                encryptPasswordParams(params, password),
                new PassportCommonParser());
        // The cookie-policy parameter is set under its HttpClient name before execution.
        // mobileRegister, bindAccount, validatePpu, the dun-login calls and the third-party bind
        // and register calls set the same value.
        req.setParam("http.protocol.cookie-policy", "compatibility");
        PassportCommonBean passportCommonBean = getRequestExecutor()
                .execute(req);
        if (passportCommonBean != null) {
            passportCommonBean.setCookies(req.getCookies());
        }
        return passportCommonBean;
    }

    /**
     * 密码参数加密
     *
     * @param paramMap
     * @param originalPassword
     * @return
     */
    private static HashMap<String, String> encryptPasswordParams(HashMap<String, String> paramMap,
                                                                 String originalPassword) {
        // Shared by doLogin and bindAccount. The password is followed by the security key,
        // encrypted, and written into the caller's own map, which is returned as the same instance
        // rather than copied.
        String originalText = originalPassword + NetworkManager.getSecurityKey();
        String ciphertext = RsaUtils.encryptWithDefaultKey(originalText);
        // When the ciphertext is null or empty, only an empty password is written and vptype,
        // rsakeyversion and source are left out. On success all four keys are set, replacing any
        // entries already stored under those names.
        if (TextUtils.isEmpty(ciphertext) || paramMap == null) {
            paramMap.put("password", "");
        } else {
            paramMap.put("password", ciphertext);
            paramMap.put("vptype", "RSA2");
            paramMap.put("rsakeyversion", "1");
            paramMap.put("source", LoginConstants.source);
        }
        return paramMap;
    }

    /**
     * 获取手机验证码
     *
     * @param source
     * @param mobile
     * @param codeType
     * @param validcode
     * @param vcodeKey
     * @param warnkey
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static SmsResponseBean getMobileCode(String source, String mobile, String codeType,
                                                String validcode, String vcodeKey, String warnkey) throws CommException, IOException, VolleyError {
        String url1 = "https://passport.example/";
        String url2 = "mobile/getcode";
        String url = UrlUtils.join(url1, url2);
        String s = mobile + NetworkManager.getSecurityKey();
        // The mobile field carries the ciphertext of the mobile number followed by the key. source
        // comes from the caller, not from LoginConstants.source.
        String secretKey = RsaUtils.encryptWithDefaultKey(s);
        // codetype comes from the caller. validcodetype and voicetype are fixed strings, and
        // warnkey is included whatever value it has.
        BasicNameValuePair p0 = new BasicNameValuePair("source", source);
        BasicNameValuePair p1 = new BasicNameValuePair("rsakeyversion", "1");
        BasicNameValuePair p2 = new BasicNameValuePair("mobile", secretKey);
        BasicNameValuePair p3 = new BasicNameValuePair("codetype", codeType);
        BasicNameValuePair p4 = new BasicNameValuePair("validcodetype", "180");
        BasicNameValuePair p5 = new BasicNameValuePair("voicetype", "0");
        BasicNameValuePair p6 = new BasicNameValuePair("warnkey", warnkey);
        final BasicNameValuePair[] pairs;
        // The choice depends on validcode alone. A non-empty validcode inserts the captcha pairs,
        // giving nine fields in the order source, rsakeyversion, mobile, codetype, validcode,
        // validcodetype, voicetype, vcodekey, warnkey. Otherwise seven fields are sent and
        // vcodeKey is ignored even if set.
        if (TextUtils.isEmpty(validcode)) {
            pairs = new BasicNameValuePair[]{p0, p1, p2, p3, p4, p5, p6};
        } else {
            BasicNameValuePair p7 = new BasicNameValuePair("validcode", validcode);
            BasicNameValuePair p8 = new BasicNameValuePair("vcodekey", vcodeKey);
            pairs = new BasicNameValuePair[]{p0, p1, p2, p3, p7, p4, p5, p8, p6};
        }
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        // No cookies are attached; the SmsResponseBean, or null, comes straight back from the
        // executor.
        PassportRequest<SmsResponseBean> req = new PassportRequest<SmsResponseBean>(
                1, url, postParams, new SmsResponseParser());
        return getRequestExecutor().execute(req);
    }

    /**
     * 手机号登录
     *
     * @param mobile
     * @param mobileCode
     * @param token
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean mobileLogin(String mobile, String mobileCode, String token)
            throws CommException, IOException, VolleyError {
        final String url1 = "https://passport.example/";
        String url2 = "mobile/login";
        final String mobileLoginUrl = UrlUtils.join(url1, url2);
        // The plaintext is the same mobile-plus-key string as in getMobileCode, so both calls
        // encrypt the mobile field the same way.
        String s = mobile + NetworkManager.getSecurityKey();
        String params = RsaUtils.encryptWithDefaultKey(s);
        final BasicNameValuePair p0 = new BasicNameValuePair("source", LoginConstants.source);
        final BasicNameValuePair p1;
        // If encryption yields null or an empty string, the plain mobile number is sent in the
        // mobile field instead, so the login request still goes out.
        if (!TextUtils.isEmpty(params)) {
            p1 = new BasicNameValuePair("mobile", params);
        } else {
            p1 = new BasicNameValuePair("mobile", mobile);
        }
        final BasicNameValuePair p2 = new BasicNameValuePair("mobilecode", mobileCode);
        // The SMS code and the token from the earlier code request are sent in clear, the token
        // under the name tokencode.
        final BasicNameValuePair p3 = new BasicNameValuePair("tokencode", token);
        final BasicNameValuePair p4 = new BasicNameValuePair("rsakeyversion", "1");
        final BasicNameValuePair[] pairs = new BasicNameValuePair[]{p0, p1, p2, p3, p4};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, mobileLoginUrl, postParams, new PassportCommonParser());
        PassportCommonBean passportCommonBean = getRequestExecutor()
                .execute(req);
        if (passportCommonBean != null) {
            passportCommonBean.setCookies(req.getCookies());
        }
        return passportCommonBean;
    }

    /**
     * 获取图形验证码
     *
     * @param source
     * @param captichaKey
     * @return
     * @throws CommException
     * @throws IOException
     */
    public static LoginAuthenticationBean getImageAuthentication(String source, String captichaKey)
            throws CommException, IOException {

        String url1 = "https://passport.example/";
        String url2 = "validcode/get";
        final String captichaUrl = UrlUtils.join(url1, url2);

        // The URL is logged before the parameters are appended, so the log never shows the
        // security token.
        Logger.logTagged("getImageAuthenticationUrl", "url = " + captichaUrl);
        // Nothing is posted here. The parameters are appended to the URL with
        // UrlUtils.appendParams and the image is fetched as a bitmap, which bypasses the request
        // executor and is why VolleyError is not declared.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", source);
        params.put("vcodekey", captichaKey);
        params.put("validcodetype", "200");
        String s = NetworkManager.getSecurityKey();
        String security = RsaUtils.encryptWithDefaultKey(s);
        params.put("security", security);
        String url = UrlUtils.appendParams(captichaUrl, params);
        // 使用ImageLoader获取验证码图片
        Bitmap bitmap = ImageLoaderUtils.getInstance().loadBitmap(Uri.parse(url), false);
        LoginAuthenticationBean imageAuthentication = null;
        // A failed load gives null rather than an empty bean, so callers must check for null; a
        // returned bean carries only the bitmap.
        if (null != bitmap) {
            imageAuthentication = new LoginAuthenticationBean();
            imageAuthentication.setBitmap(bitmap);
        }
        return imageAuthentication;

    }

    /**
     * 手机号注册
     *
     * @param source
     * @param mobile
     * @param mobileCode
     * @param vcode
     * @param token
     * @param userName
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static MobileRegisterBean mobileRegister(String source, String mobile, String mobileCode, String vcode,
                                                    String token, @Nullable String userName) throws CommException, IOException, VolleyError {
        String url1 = "https://passport.example/";
        String url2 = "mobile/doreg";
        final String mPostUrl = UrlUtils.join(url1, url2);
        // The mobile number and vcode, not the SMS mobileCode, are joined by the full-width sign
        // and followed by the key. For example, "A", "V" and key "K" give "A＃VK". mobileCode and
        // token go in clear.
        String s = mobile + "＃" + vcode + NetworkManager.getSecurityKey();
        String secretKey = RsaUtils.encryptWithDefaultKey(s);
        // 设置参数
        BasicNameValuePair p0 = new BasicNameValuePair("source", source);
        // 短信验证码
        BasicNameValuePair p1 = new BasicNameValuePair("mobilecode", mobileCode);
        BasicNameValuePair p2 = new BasicNameValuePair("rsakeyversion", "1");
        BasicNameValuePair p3 = new BasicNameValuePair("tokencode", token);
        BasicNameValuePair p4 = new BasicNameValuePair("secretkey", secretKey);

        final BasicNameValuePair[] pairs;
        // Only a null userName leaves out the username field; an empty string is still sent,
        // giving six pairs.
        if (userName != null) {
            BasicNameValuePair p6 = new BasicNameValuePair("username", userName);
            pairs = new BasicNameValuePair[]{p0, p1, p2, p3, p4, p6};
        } else {
            pairs = new BasicNameValuePair[]{p0, p1, p2, p3, p4};
        }

        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<MobileRegisterBean> req = new PassportRequest<MobileRegisterBean>(
                1, mPostUrl, postParams, new MobileRegisterParser());
        req.setParam("http.protocol.cookie-policy", "compatibility");
        MobileRegisterBean registerMobileResBean = getRequestExecutor().execute(req);
        // The registration result receives the request's cookies when it is non-null, just like
        // the login calls.
        if (registerMobileResBean != null) {
            registerMobileResBean.setCookies(req.getCookies());
        }
        return registerMobileResBean;
    }

    /**
     * 绑定老账号
     *
     * @param url
     * @param userId
     * @param password
     * @param refer
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static BindAccountBean bindAccount(String url, String userId, String password, String refer)
            throws CommException, IOException, VolleyError {
        // The caller supplies the full endpoint URL. userId is sent as token, and checksafety is
        // always "true".
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("token", userId);
        paramMap.put("refer", refer);
        paramMap.put("checksafety", "true");

        // encryptPasswordParams writes into paramMap itself, so postParams and paramMap are the
        // same map.
        final HashMap<String, String> postParams = encryptPasswordParams(paramMap, password);
        // Like getQqUserInfo, this uses the constructor without a method code. It is the only
        // request in this class on which prepare() is called before execute.
        PassportRequest<BindAccountBean> req = new PassportRequest<BindAccountBean>(
                url, postParams, new BindAccountParser());
        req.setParam("http.protocol.cookie-policy", "compatibility");
        req.prepare();
        BindAccountBean bindAccountBean = getRequestExecutor().execute(req);
        Logger.logTagged("APPAPI", "bindbean = " + bindAccountBean);
        if (bindAccountBean != null) {

            String isSafe = bindAccountBean.getIsSafe();
            // A server isSafe of "1" is rewritten to "0" when the URL contains the confirmPsw
            // path. For example, ".../app/confirmPsw" with isSafe "1" returns "0". Any other value
            // or URL is left as parsed, and the contains check is case-sensitive.
            if ("1".equals(isSafe)) {
                if (url != null && url.contains("passport.example/app/confirmPsw")) {
                    bindAccountBean.setIsSafe("0");
                }
            }

            bindAccountBean.setCookies(req.getCookies());
        }
        return bindAccountBean;
    }

    /**
     * 绑定手机号
     *
     * @param source
     * @param mobile
     * @param mobileCode
     * @param token
     * @param action
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean bindOrUnbindMobile(String source, String mobile, String mobileCode,
                                                        String token, String action) throws CommException, IOException, VolleyError {
        // The encrypted mobile and all five pairs are built before action is examined, so the bind
        // and unbind endpoints receive identical parameters.
        String params = RsaUtils.encryptWithDefaultKey(mobile + NetworkManager.getSecurityKey());
        BasicNameValuePair param1 = new BasicNameValuePair("source", source);
        BasicNameValuePair param2 = new BasicNameValuePair("mobile", params);
        BasicNameValuePair param3 = new BasicNameValuePair("mobilecode", mobileCode);
        BasicNameValuePair param4 = new BasicNameValuePair("tokencode", token);
        BasicNameValuePair param5 = new BasicNameValuePair("rsakeyversion", "1");
        final BasicNameValuePair[] postParams =
                new BasicNameValuePair[]{param1, param2, param3, param4, param5};
        PassportCommonBean passportCommonBean = null;
        // A null or empty action returns a locally built bean with code 998 and a message, without
        // any network call. "bind" and "unbind" (exact, case-sensitive) pick the endpoint; any
        // other string leaves the result null.
        if (TextUtils.isEmpty(action)) {
            passportCommonBean = new PassportCommonBean();
            passportCommonBean.setMsg("输入正确的绑定解绑方法");
            passportCommonBean.setCode(998);
        } else {
            if (action.equals("bind")) {
                String url1 = "https://passport.example/";
                String url2 = "mobile/bind";
                String bindUrl = UrlUtils.join(url1, url2);
                final List<NameValuePair> postBindParams = ParamUtils.toList(postParams);
                PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                        1, bindUrl, postBindParams,
                        new BindMobileParser());
                // Both branches use BindMobileParser and attach no cookies to the result.
                passportCommonBean = getRequestExecutor().execute(req);
            } else if (action.equals("unbind")) {
                String url1 = "https://passport.example/";
                String url2 = "mobile/unbind";
                String unbindUrl = UrlUtils.join(url1, url2);
                final List<NameValuePair> postBindParams = ParamUtils.toList(postParams);
                PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                        1, unbindUrl, postBindParams,
                        new BindMobileParser());
                passportCommonBean = getRequestExecutor().execute(req);
            }
        }
        return passportCommonBean;
    }


    /**
     * 找回密码
     *
     * @param source
     * @param mobile
     * @param password
     * @param vcodeValue
     * @param tokenCode
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean resetPassword(String source, String mobile,
                                                   String password, String vcodeValue, String tokenCode)
            throws CommException, IOException, VolleyError {
        String url1 = "https://passport.example/";
        String url2 = "mobile/resetpassword";
        String mPostUrl = UrlUtils.join(url1, url2);
        // The mobile number and the new password are joined by the full-width sign and the key is
        // appended. For example, "A", "B" and "K" give "A＃BK" before encryption.
        String secretKey = RsaUtils.encryptWithDefaultKey(mobile + "＃" + password
                + NetworkManager.getSecurityKey());
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("source", source);
        paramMap.put("mobilecode", vcodeValue);
        paramMap.put("tokencode", tokenCode);
        paramMap.put("secretkey", secretKey);
        paramMap.put("vptype", "RSA2");
        paramMap.put("rsakeyversion", "1");
        // The HashMap itself is handed to PassportRequest, as in doLogin, instead of a list built
        // by ParamUtils. The result is returned without cookies.
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, mPostUrl, paramMap,
                new ResetPasswordParser());
        return getRequestExecutor().execute(req);
    }

    /**
     * 确认密码绑定老账号
     *
     * @param token
     * @param psw
     * @param captcha
     * @param captchaKey
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean confirmThirdAppPassword(String token, String psw, String captcha,
                                                             String captchaKey) throws CommException, IOException, VolleyError {
        String url1 = "https://passport.example/";
        String url2 = "third/app/confirmpsw";
        String truePostUrl = UrlUtils.join(url1, url2);
        // Only the password plus the key is encrypted. token, captcha and captchaKey are sent as
        // given with no emptiness checks, so both captcha fields are always present.
        String params = RsaUtils.encryptWithDefaultKey(psw + NetworkManager.getSecurityKey());
        BasicNameValuePair param1 = new BasicNameValuePair("source", LoginConstants.source);
        BasicNameValuePair param2 = new BasicNameValuePair("token", token);
        BasicNameValuePair param3 = new BasicNameValuePair("password", params);
        BasicNameValuePair param4 = new BasicNameValuePair("validcode", captcha);
        BasicNameValuePair param5 = new BasicNameValuePair("vcodekey", captchaKey);
        final BasicNameValuePair[] pairs = new BasicNameValuePair[]{param1, param2, param3, param4, param5};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, truePostUrl, postParams,
                new PassportCommonParser());
        return getRequestExecutor().execute(req);
    }


    /**
     * 获取QQ用户信息
     */
    // 参数为access_token oauth_consumer_key openid
    public QqUserInfoBean getQqUserInfo(String accessToken,
                                        String oauth_consumer_key, String openid) throws CommException, IOException,
            VolleyError {
        // Unlike the rest of the class this is an instance method, and it targets the QQ graph
        // host rather than the passport host.
        String url1 = "https://graph.qq.com/";
        String url2 = "user/get_user_info";
        final String url = UrlUtils.join(url1, url2);
        // Each QQ value passes through EncodeUtils.encode before going into its pair; secretkey is
        // the encrypted security key alone.
        BasicNameValuePair param1 = new BasicNameValuePair("access_token", EncodeUtils.encode(accessToken));
        BasicNameValuePair param2 = new BasicNameValuePair("oauth_consumer_key", EncodeUtils.encode(oauth_consumer_key));
        BasicNameValuePair param3 = new BasicNameValuePair("openid", EncodeUtils.encode(openid));
        String secretkey = RsaUtils.encryptWithDefaultKey(NetworkManager.getSecurityKey());
        BasicNameValuePair param4 = new BasicNameValuePair("secretkey", secretkey);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{param1, param2, param3, param4};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        // The constructor without a method code is used here too, as in bindAccount, but prepare()
        // is not called.
        PassportRequest<QqUserInfoBean> req = new PassportRequest<QqUserInfoBean>(url, postParams, new QqUserInfoParser());
        return getRequestExecutor().execute(req);
    }

    /**
     * 更新头像，昵称等信息
     *
     * @param type
     * @param nickname
     * @param faceurl
     * @param source
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static UserInfoUpdateBean updateUserInfo(int type, String nickname, String faceurl, String source)
            throws CommException, IOException, VolleyError {
        // Concatenating with "" turns the int into its decimal string; for example, type 2 is sent
        // as "2".
        BasicNameValuePair param1 = new BasicNameValuePair("type", "" + type);
        BasicNameValuePair param2 = new BasicNameValuePair("nickname", nickname);
        BasicNameValuePair param3 = new BasicNameValuePair("source", source);
        BasicNameValuePair param4 = new BasicNameValuePair("faceurl", faceurl);
        String params = RsaUtils.encryptWithDefaultKey(NetworkManager.getSecurityKey());
        BasicNameValuePair param5 = new BasicNameValuePair("security", params);
        BasicNameValuePair[] pair = new BasicNameValuePair[]{param1, param2, param3, param4, param5};
        final List<NameValuePair> postParams = ParamUtils.toList(pair);
        // The target comes from AccountConstants.UPDATE_URL rather than UrlUtils.join, and
        // nickname and faceurl are sent in clear.
        PassportRequest<UserInfoUpdateBean> req = new PassportRequest<UserInfoUpdateBean>(1,
                AccountConstants.UPDATE_URL, postParams, new UserInfoUpdateParser());
        return getRequestExecutor().execute(req);
    }

    /**
     * Posts the caller's token, source and the encrypted security key to the bind_change endpoint.
     * It returns the parsed ThirdBindChangeBean, or null, without attaching cookies.
     */
    public static ThirdBindChangeBean checkThirdBindChange(String token)
            throws CommException, IOException, VolleyError {
        String url1 = "https://passport.example/";
        String url2 = "third/app/bind_change";
        final String mPostUrl = UrlUtils.join(url1, url2);
        BasicNameValuePair param1 = new BasicNameValuePair("source", LoginConstants.source);
        BasicNameValuePair param2 = new BasicNameValuePair("token", token);
        String params = RsaUtils.encryptWithDefaultKey(NetworkManager.getSecurityKey());
        BasicNameValuePair param3 = new BasicNameValuePair("security", params);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{param1, param2, param3};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<ThirdBindChangeBean> req = new PassportRequest<ThirdBindChangeBean>(
                1, mPostUrl, postParams, new ThirdBindChangeParser());
        return getRequestExecutor().execute(req);
    }

    /**
     * 第三方登录，新浪微博和QQ登录
     *
     * @param channel
     * @param access_token
     * @param openid
     * @param nickname
     * @param appId
     * @param type
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean thirdPartyLogin(String channel,
                                                     String access_token, String openid, String nickname, String appId, String type)
            throws CommException, IOException, VolleyError {
        // Only "login" and "bind" (exact, case-sensitive) select an endpoint; for any other type
        // the URL keeps the empty string it starts with.
        String thirdPartyLoginUrl = "";
        if ("login".equals(type)) {
            String url1 = "https://passport.example/";
            String url2 = "third/app/comm_login";
            thirdPartyLoginUrl = UrlUtils.join(url1, url2);
        } else if ("bind".equals(type)) {
            String url1 = "https://passport.example/";
            String url2 = "third/app/comm_bind";
            thirdPartyLoginUrl = UrlUtils.join(url1, url2);
        }
        // The access token, openid and nickname are joined by two full-width signs and followed by
        // the key. For example, "T", "O", "N" with key "K" give "T＃O＃NK".
        String thirdInfo = RsaUtils.encryptWithDefaultKey(access_token + "＃" + openid + "＃"
                + nickname + NetworkManager.getSecurityKey());
        BasicNameValuePair param1 = new BasicNameValuePair("thirdtype", channel);
        BasicNameValuePair param2;
        // If encryption yields null or an empty string, only the raw access_token is sent as
        // thirdinfo, and openid and nickname are then not sent at all.
        if (!TextUtils.isEmpty(thirdInfo)) {
            param2 = new BasicNameValuePair("thirdinfo", thirdInfo);
        } else {
            param2 = new BasicNameValuePair("thirdinfo", access_token);
        }
        BasicNameValuePair param3 = new BasicNameValuePair("source", LoginConstants.source);
        BasicNameValuePair param4 = new BasicNameValuePair("appid", appId);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{param1, param2, param3, param4};
        // The tag and message are fixed strings, so no token or user data reaches the log.
        Logger.logTagged("SINALOGIN", "loginFromSinaQQ");
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, thirdPartyLoginUrl, postParams,
                new PassportCommonParser());
        PassportCommonBean loginFromThirdPartyResBean = getRequestExecutor().execute(req);
        if (loginFromThirdPartyResBean != null) {
            loginFromThirdPartyResBean.setCookies(req.getCookies());
        }
        return loginFromThirdPartyResBean;
    }

    /**
     * 通过微信官方授权信息获取用户信息
     *
     * @param code
     * @param urlType
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean wechatLogin(String code, String urlType) throws CommException,
            IOException, VolleyError {
        // The endpoint is chosen the same way as in thirdPartyLogin: "login" or "bind" exactly,
        // otherwise the URL stays empty.
        String wechatUrl = "";
        if ("login".equals(urlType)) {
            String url1 = "https://passport.example/";
            String url2 = "third/app/oauth_login";
            wechatUrl = UrlUtils.join(url1, url2);
        } else if ("bind".equals(urlType)) {
            String url1 = "https://passport.example/";
            String url2 = "third/app/oauth_bind";
            wechatUrl = UrlUtils.join(url1, url2);
        }
        // The authorization code plus the key is encrypted. If that yields null or empty, the raw
        // code is sent in the code field instead.
        String params = RsaUtils.encryptWithDefaultKey(code + NetworkManager.getSecurityKey());
        BasicNameValuePair param1 = new BasicNameValuePair("thirdtype", "WECHAT");
        BasicNameValuePair param2;
        if (!TextUtils.isEmpty(params)) {
            param2 = new BasicNameValuePair("code", params);
        } else {
            param2 = new BasicNameValuePair("code", code);
        }
        BasicNameValuePair param3 = new BasicNameValuePair("source", LoginConstants.source);
        // thirdtype is fixed to "WECHAT" and appid comes from LoginConstants.WX_APP_ID, so callers
        // pass only the code and the URL type.
        BasicNameValuePair param4 = new BasicNameValuePair("appid", LoginConstants.WX_APP_ID);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{param1, param2, param3, param4};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, wechatUrl, postParams, new PassportCommonParser());
        PassportCommonBean wechatLoginBean = getRequestExecutor().execute(req);
        if (wechatLoginBean != null) {
            wechatLoginBean.setCookies(req.getCookies());
        }
        return wechatLoginBean;
    }


    /***
     * web验证ppu的合法性。
     * @param ppu
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean validatePpu(String ppu)
            throws CommException, IOException, VolleyError {
        String url1 = "https://passport.example/";
        String url2 = "ppu/validate";
        final String mPostUrl = UrlUtils.join(url1, url2);
        // The ppu is sent in clear next to the encrypted security key. The result is returned
        // without attaching cookies, even though the cookie policy is set.
        BasicNameValuePair param1 = new BasicNameValuePair("source", LoginConstants.source);
        BasicNameValuePair param2 = new BasicNameValuePair("ppu", ppu);
        String s = NetworkManager.getSecurityKey();
        String params = RsaUtils.encryptWithDefaultKey(s);
        BasicNameValuePair param3 = new BasicNameValuePair("security", params);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{param1, param2, param3};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, mPostUrl, postParams,
                new PassportCommonParser());
        req.setParam("http.protocol.cookie-policy", "compatibility");
        return getRequestExecutor().execute(req);
    }

    /**
     * The request first carries only the encrypted security key. The caller's params map and the
     * UploadFile's file, file name and form name are added to it before execution. Only
     * VolleyError is declared.
     */
    public static UserInfoUpdateBean updateFace(Map<String, String> params, UploadFile file) throws VolleyError {
        String url1 = "https://passport.example/";
        String url2 = "user/face/update_b";
        final String mPostUrl = UrlUtils.join(url1, url2);
        String security = RsaUtils.encryptWithDefaultKey(NetworkManager.getSecurityKey());
        BasicNameValuePair param = new BasicNameValuePair("security", security);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{param};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);

        PassportRequest<UserInfoUpdateBean> req = new PassportRequest<UserInfoUpdateBean>(
                1, mPostUrl, postParams, new UserInfoUpdateParser());
        req.addParams(params);
        req.addFile(file.getFileName(), file.getFormName(), file
                .getFile(), null);
        return getRequestExecutor().execute(req);
    }

    /**
     * 获取登陆的用户列表
     *
     * @param deviceInfo
     * @param sign
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */

    public static DunLoginUserListBean getDunLoginUserList(String deviceInfo, String sign)
            throws CommException, IOException, VolleyError {
        // 请求链接
        String url1 = "https://passport.example/";
        String url2 = "app/dunlogin_userlist";
        final String mPostUrl = UrlUtils.join(url1, url2);
        // 设置参数
        String params = RsaUtils.encryptWithDefaultKey(deviceInfo + "＃" + sign + NetworkManager.getSecurityKey());
        // info is the encryption of deviceInfo and sign joined by the full-width sign with the key
        // appended; source is the only field in clear.
        BasicNameValuePair param1 = new BasicNameValuePair("source", LoginConstants.source);
        BasicNameValuePair param2 = new BasicNameValuePair("info", params);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{param1, param2};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<DunLoginUserListBean> req = new PassportRequest<DunLoginUserListBean>(
                1, mPostUrl, postParams, new DunLoginUserListParser());
        // The cookie policy is set, but the returned user-list bean is given no cookies.
        req.setParam("http.protocol.cookie-policy", "compatibility");
        return getRequestExecutor().execute(req);
    }

    /**
     * 点聚实时登陆
     *
     * @param userId
     * @param token
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static DunLoginBean dunLogin(String userId, String token)
            throws CommException, IOException, VolleyError {
        // 请求链接
        String url1 = "https://passport.example/";
        String url2 = "app/dunlogin";
        final String mPostUrl = UrlUtils.join(url1, url2);
        // userId and token are sent in clear, and security is the encrypted key alone, as in
        // getUserInfo.
        BasicNameValuePair param1 = new BasicNameValuePair("source", LoginConstants.source);
        BasicNameValuePair param2 = new BasicNameValuePair("token", token);
        BasicNameValuePair param3 = new BasicNameValuePair("userid", userId);
        String params = RsaUtils.encryptWithDefaultKey(NetworkManager.getSecurityKey());
        BasicNameValuePair param4 = new BasicNameValuePair("security", params);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{param1, param2, param3, param4};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<DunLoginBean> req = new PassportRequest<DunLoginBean>(
                1, mPostUrl, postParams, new DunLoginParser());
        req.setParam("http.protocol.cookie-policy", "compatibility");
        return getRequestExecutor().execute(req);
    }

    /***
     * 绑定第三方登录
     * @param token
     * @param type
     * @param openId
     * @param nickname
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean bindThirdLogin(String token, String type, String openId, String nickname)
            throws CommException, IOException, VolleyError {
        String mPostUrlBindLogin = "";
        // Here a full-width sign also precedes the security key. type "W", openId "O", nickname
        // "N" and key "K" give "W＃O＃N＃K", whereas the other calls append the key directly after
        // the last field.
        String thirdInfo = RsaUtils.encryptWithDefaultKey(type + "＃" + openId + "＃"
                + nickname + "＃" + NetworkManager.getSecurityKey());
        String url1 = "https://passport.example/";
        String url2 = "third/app/bindlogin";
        // The URL variable starts empty but is always assigned here, because this call has a
        // single endpoint.
        mPostUrlBindLogin = UrlUtils.join(url1, url2);
        BasicNameValuePair param1 = new BasicNameValuePair("source", LoginConstants.source);
        // token goes in clear, and the ciphertext travels in the info field.
        BasicNameValuePair param2 = new BasicNameValuePair("token", token);
        BasicNameValuePair param3 = new BasicNameValuePair("info", thirdInfo);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{param1, param2, param3};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, mPostUrlBindLogin, postParams,
                new PassportCommonParser());
        req.setParam("http.protocol.cookie-policy", "compatibility");
        return getRequestExecutor().execute(req);
    }

    /***
     * 第三方注册登录
     * @param tokenCode
     * @param thirdtype
     * @param openId
     * @param mobilecode
     * @param token
     * @return
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean thirdRegLogin(String tokenCode, String thirdtype, String openId, String mobilecode, String token)
            throws CommException, IOException, VolleyError {
        String mPostUrlThirdReg = "";
        // thirdtype and openId are joined by the full-width sign and the key is appended with no
        // separator. For example, "Q", "O" and "K" give "Q＃OK", sent as secretkey.
        String thirdInfo = RsaUtils.encryptWithDefaultKey(thirdtype + "＃" + openId
                + NetworkManager.getSecurityKey());
        String url1 = "https://passport.example/";
        String url2 = "third/app/reglogin";
        mPostUrlThirdReg = UrlUtils.join(url1, url2);
        BasicNameValuePair param1 = new BasicNameValuePair("source", LoginConstants.source);
        // tokenCode and token are separate fields, tokencode and token, and both are sent in clear
        // with the SMS mobilecode.
        BasicNameValuePair param2 = new BasicNameValuePair("tokencode", tokenCode);
        BasicNameValuePair param3 = new BasicNameValuePair("secretkey", thirdInfo);
        BasicNameValuePair param4 = new BasicNameValuePair("mobilecode", mobilecode);
        BasicNameValuePair param5 = new BasicNameValuePair("token", token);
        BasicNameValuePair[] pairs = new BasicNameValuePair[]{param1, param2, param3, param4, param5};
        final List<NameValuePair> postParams = ParamUtils.toList(pairs);
        PassportRequest<PassportCommonBean> req = new PassportRequest<PassportCommonBean>(
                1, mPostUrlThirdReg, postParams,
                new PassportCommonParser());
        // As in bindThirdLogin, the cookie policy is set, but the result is returned without
        // cookies attached.
        req.setParam("http.protocol.cookie-policy", "compatibility");
        return getRequestExecutor().execute(req);
    }
}
