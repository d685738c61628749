// Stand-in for the old WeChat Open SDK's BaseResp (com.tencent.mm.sdk.openapi): WeChat's reply; errCode 0 is success.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    public static final int ERR_OK = 0;

    public int errCode;
}
