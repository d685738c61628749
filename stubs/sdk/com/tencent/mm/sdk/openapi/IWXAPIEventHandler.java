// Stand-in for the old WeChat Open SDK's IWXAPIEventHandler (com.tencent.mm.sdk.openapi): receives WeChat's replies.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
