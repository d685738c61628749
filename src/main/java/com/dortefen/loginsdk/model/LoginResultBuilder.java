package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.external.Request;

/**
 * Builds the {@link LoginSDKBean} handed to the host; a null request gives operate 0.
 */
public class LoginResultBuilder {

    /**
     * From a passport reply; a null reply gives code -1 with no message.
     */
    public static LoginSDKBean build(PassportCommonBean result, Request request) {
        LoginSDKBean bean = create(request);
        if (result == null) {
            bean.code = -1;
        } else {
            bean.code = result.getCode();
            bean.msg = result.getMsg();
            bean.userId = result.getUserId();
            bean.ppu = result.getPpu();
        }
        return bean;
    }

    /**
     * A failure without a reply.
     */
    public static LoginSDKBean build(String msg, Request request) {
        LoginSDKBean bean = create(request);
        bean.code = -1;
        bean.msg = msg;
        return bean;
    }

    public static LoginSDKBean buildCancelled(String msg, Request request) {
        LoginSDKBean bean = build(msg, request);
        bean.cancelled = true;
        return bean;
    }

    private static LoginSDKBean create(Request request) {
        LoginSDKBean bean = new LoginSDKBean();
        bean.operate = request == null ? 0 : request.getOperate();
        return bean;
    }
}
