// Stand-in for the old WeChat Open SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). No WeChat app is present:
// "installed" is false unless a test sets it. When installed, a SendAuth.Req is answered at once with a code
// derived from the app id, scope and state; the reply goes to the next handleIntent call, as WeChat would hand
// it to the app's entry activity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
    public static boolean installed = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(appId);
    }

    static class StandInApi implements IWXAPI {
        final String appId;
        BaseResp pending;

        StandInApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed || !(req instanceof SendAuth.Req)) {
                return false;
            }
            SendAuth.Req auth = (SendAuth.Req) req;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ERR_OK;
            resp.state = auth.state;
            resp.code = "wxcode-" + Integer.toHexString((appId + "|" + auth.scope + "|" + auth.state).hashCode());
            pending = resp;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (pending == null) {
                return false;
            }
            BaseResp resp = pending;
            pending = null;
            handler.onResp(resp);
            return true;
        }
    }
}
