// Stand-in for the old WeChat Open SDK (libammsdk, com.tencent.mm.sdk.openapi.IWXAPI): only the members the SDK calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
