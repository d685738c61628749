/*
 * Listens for incoming SMS and hands verification codes to a listener. startListening registers a
 * broadcast receiver for the SMS and data-SMS actions, and stopListening unregisters it. The
 * registered flag makes repeated calls to either method harmless. The receiver searches the body
 * of a matching message with the caller's regular expression and reports every match.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码读取器
 * 通过 BroadcastReceiver 拦截短信，用正则提取验证码
 */
public class SmsCodeReader {

    private Context context;
    private SmsCodeListener listener;
    private SmsReceiver receiver;
    private String pattern;
    private boolean registered;

    public SmsCodeReader(Context context, SmsCodeListener listener, String pattern) {
        this.context = context;
        this.pattern = pattern;
        this.listener = listener;
    }

    public void startListening() {
        if (!registered) {
            receiver = new SmsReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            filter.addAction("android.intent.action.DATA_SMS_RECEIVED");
            // Priority 1000 places this receiver early among the ordered-broadcast receivers for
            // these actions.
            filter.setPriority(1000);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void stopListening() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * 短信接收器
     */
    public class SmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean found = false;
            Bundle bundle = intent.getExtras();
            // The pdus extra holds the raw parts of one or more messages. Without it the broadcast
            // is ignored and nothing is logged.
            if (bundle.get("pdus") != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                SmsMessage smsMessage[] = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    smsMessage[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    // Only the first part whose body contains the fixed marker text is searched.
                    // The break after it skips the remaining parts, even when the pattern found
                    // nothing in that part.
                    if (!TextUtils.isEmpty(smsMessage[i].getMessageBody()) && smsMessage[i].getMessageBody().contains("示例公司")) {
                        // Every match of the pattern is reported in order, so a body with two
                        // matching numbers calls the listener twice.
                        Pattern pattern = Pattern.compile(SmsCodeReader.this.pattern);
                        Matcher matcher = pattern.matcher(smsMessage[i].getMessageBody());
                        while (matcher.find()) {
                            found = true;
                            if (listener != null) {
                                listener.onCodeFound(matcher.group());
                            }
                        }
                        break;
                    }
                }
                // This log line is written when no marker-bearing part matched, including when no
                // part carried the marker at all.
                if (!found) {
                    Logger.logTagged("dxb", "SmsBroadcastReceiver 正则" + SmsCodeReader.this.pattern + "没有识别出验证码");
                }
            }
        }
    }

    /**
     * 验证码识别监听器
     */
    public interface SmsCodeListener {
        void onCodeFound(String code);
    }
}
