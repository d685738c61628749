/*
 * Fetches a user's basic info off the main thread and routes the reply to one of four callback
 * methods on the main thread. doInBackground calls PassportApi.getUserInfo with the stored IMEI
 * and a token, and keeps any thrown exception in a field instead of rethrowing it. onPostExecute
 * reads that field together with the reply code to choose the callback. clearCallback lets the
 * owner detach, so a reply that arrives later is dropped.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.login.store.UserDataStore;
import com.dortefen.loginsdk.model.BasicInfo;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.OfflineAlertUtils;

public class BasicInfoTask extends ConcurrentAsyncTask<String, Void, BasicInfo> {

    public interface BasicInfoCallback {

        /**
         * 有用户信息数据
         */
        void onInfoLoaded(BasicInfo data);

        /**
         * 无用户信息数据
         */
        void onInfoEmpty(BasicInfo data);

        /**
         * 返回码为40
         */
        void onInfoUnavailable(BasicInfo data);

        /**
         * 返回码为999
         */
        void onInfoError(BasicInfo data);

    }

    private Exception e;
    private Context mContext;
    private BasicInfoCallback callback;

    public BasicInfoTask(Context context, BasicInfoCallback cb) {
        this.mContext = context;
        this.callback = cb;
    }

    public void clearCallback() {
        this.callback = null;
    }

    @Override
    protected BasicInfo doInBackground(String... params) {

        BasicInfo result = null;
        // Callers pass four strings in this order: user id, page source, cmode and token. The
        // token, the fourth, is the value handed to the request, and fewer than four arguments
        // throws ArrayIndexOutOfBoundsException.
        String userId = params[0];
        String pageFrom = params[1];
        String cmode = params[2];
        String token = params[3];
        try {
            result = PassportApi.getUserInfo(UserDataStore.getImei(mContext), token);
        } catch (Exception e) {
            // Storing the exception lets onPostExecute, on the main thread, see that the fetch
            // failed; result stays null in that case.
            this.e = e;
            Logger.logPlain("ytt", "getbasicinfo exception " + e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(BasicInfo result) {
        // With a null context or a cleared callback nothing is delivered.
        if (mContext == null || callback == null) {
            return;
        }

        // Code 0 counts as success; inside it, a null data payload goes to onInfoEmpty instead of
        // onInfoLoaded.
        if (e == null && result != null && result.getCode() == 0) {
            Logger.logPlain("LoginFragment", "" + result.getData());
            if ((null != result.getData())) {
                callback.onInfoLoaded(result);
            } else {
                callback.onInfoEmpty(result);
            }
        } else if (e == null && result != null) {
            // 判断错误码
            switch (result.getCode()) {
            case 40:
                callback.onInfoUnavailable(result);
                break;
            case 999:
                callback.onInfoError(result);
                break;
            default:
                break;
            }
            OfflineAlertUtils.logoutIfOffline(mContext, result.getCode(), result.getMsg());
        }
    }

    @Override
    protected void onPreExecute() {

    }

}
