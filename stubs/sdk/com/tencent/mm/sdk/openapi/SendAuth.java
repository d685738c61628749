// Stand-in for the old WeChat Open SDK's SendAuth (com.tencent.mm.sdk.openapi): the sign-in request and its reply.
package com.tencent.mm.sdk.openapi;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
