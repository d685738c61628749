/*
 * Validates a ppu in the background and, if the server accepts it, saves it, writes it into
 * cookies and fetches the user's profile. Back on the main thread it passes the validation code to
 * the offline check, saves a returned profile and reports the outcome through the TYPE_CHECK_PPU
 * callback. An exception in the background step is logged, and whatever results were obtained are
 * still handed on, so either half of the pair may be null.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.util.Pair;

import com.dortefen.loginsdk.internal.LoginHelper;
import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.login.store.UserDataStore;
import com.dortefen.loginsdk.model.BasicInfo;
import com.dortefen.loginsdk.model.LoginResultBuilder;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.LoginCookieUtils;
import com.dortefen.loginsdk.utils.OfflineAlertUtils;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

import java.util.HashMap;

/**
 * 检测ppu是否有效的任务
 */
public class PpuCheckTask extends ConcurrentAsyncTask<String, Void, Pair<PassportCommonBean, BasicInfo>> {

    private Context context = null;

    public PpuCheckTask(Context context) {
        this.context = context;
        // LoginPrefs is initialised here, before doInBackground saves the ppu through it.
        LoginPrefs.init(context);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Pair<PassportCommonBean, BasicInfo> doInBackground(String... params) {
        // Only the first parameter is used.
        String ppu = params[0];

        BasicInfo basicInfo = null;
        PassportCommonBean passportCommonBean = null;
        try {
            passportCommonBean = PassportApi.validatePpu(ppu);
            Logger.log("ppu check response returned");

            // Only code 0 counts as valid. The ppu from the response is then saved, while the
            // cookie map and the profile request use the ppu that was passed in.
            if (passportCommonBean.getCode() == 0) {
                Logger.log("save ppu information");
                //保存ppu
                String userId = passportCommonBean.getUserId();
                LoginPrefs.savePpu(passportCommonBean.getPpu());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uid", userId);
                map.put("PPU", ppu);
                LoginCookieUtils.syncCookieMap(context, map);
                LoginCookieUtils.setDefaultCookies(context);
                LoginCookieUtils.setLastExpireTime(System.currentTimeMillis());


                //请求用户个人信息
                basicInfo = PassportApi.getUserInfo(UserDataStore.getImei(context), ppu);

                Logger.log("user info response returned");
            }
        } catch (Exception e) {
            // If validatePpu throws, both results stay null; if getUserInfo throws, only basicInfo
            // is null.
            Logger.logThrowable("check ppu failed", e);
        }

        return new Pair<>(passportCommonBean, basicInfo);
    }

    @Override
    protected void onPostExecute(Pair<PassportCommonBean, BasicInfo> result) {

        if (result.first != null) {
            Logger.log("check ppu code");
            // Any non-null validation result, whatever its code, is passed to the offline check.
            OfflineAlertUtils.logoutIfOffline(context, result.first.getCode(), result.first.getMsg());
        }

        if (result.second != null) {
            // Profile code 0 saves the fields and notifies observers, and 999 shows the server's
            // message; other codes are ignored.
            switch (result.second.getCode()) {

                case 0:
                    UserDataStore.saveUserInfo(context, result.second.getUserName(), result.second.getMobile(), result.second.getNickname(),
                            result.second.getHeadUrl(), result.second.getGender(), result.second.getBirthday());

                    LoginCookieUtils.setLastExpireTime(System.currentTimeMillis());
                    UserCenter.getInstance(context).notifyUserInfoChanged();
                    break;

                case 999:
                    ToastUtils.showToast(context.getApplicationContext(), result.second.getMsg());
                    break;
            }
        }

        // Success needs a validation bean with code 0. For example, a null bean left by an
        // exception reports failure with the fallback text, while a bean with code 1 reports
        // failure with the server's message.
        boolean success = (result.first != null && result.first.getCode() == 0);
        String message = success ? "自动登录成功" : "自动登录失败";
        LoginHelper.notifyCallback(
                LoginHelper.TYPE_CHECK_PPU,
                success,
                result.first != null ? result.first.getMsg() : message,
                LoginResultBuilder.build(result.first, null));
    }
}
