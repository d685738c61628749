// Stand-in for the old WeChat Open SDK's BaseReq (com.tencent.mm.sdk.openapi): a request sent to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
