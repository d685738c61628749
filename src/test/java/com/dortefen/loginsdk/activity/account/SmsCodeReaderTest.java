/*
 * Drives SmsCodeReader with SMS broadcasts built by sms(), and drives VerifyCodeTimer against a
 * Button, flushing Robolectric's main looper after each step so the assertions see every delivery.
 * The reader test sends SMS_RECEIVED and DATA_SMS_RECEIVED intents carrying hand-built PDUs and
 * reads the listener's list in arrival order. The timer test advances the looper clock to watch
 * the button's label and enabled state change.
 */
package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.dortefen.loginsdk.SdkTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(SdkTestRunner.class)
public class SmsCodeReaderTest {

    @Test
    public void markedSmsGivesEveryMatchOthersNothingAndStopEndsIt() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        final List<String> codes = new ArrayList<>();
        SmsCodeReader reader = new SmsCodeReader(ctx, new SmsCodeReader.SmsCodeListener() {
            public void onCodeFound(String code) { codes.add(code); }
        }, "\\d{6}");
        reader.startListening();
        sms(ctx, "android.provider.Telephony.SMS_RECEIVED", "Your code 111111");
        assertTrue(codes.isEmpty());
        // Three bodies go in one broadcast, but the expected list holds only the two codes of the
        // bracketed body, in the order they appear in it.
        sms(ctx, "android.provider.Telephony.SMS_RECEIVED", "Other 999999", "【示例公司】验证码123456，或654321", "示例公司 222222");
        assertEquals(Arrays.asList("123456", "654321"), codes);
        // The data-SMS action is heard as well, so its code becomes the third entry.
        sms(ctx, "android.intent.action.DATA_SMS_RECEIVED", "示例公司 333333");
        assertEquals("333333", codes.get(2));
        // After stopListening, the same kind of marked message no longer reaches the listener, so
        // the count stays at three.
        reader.stopListening();
        sms(ctx, "android.provider.Telephony.SMS_RECEIVED", "示例公司 444444");
        assertEquals(3, codes.size());
    }

    @Test
    public void verifyCodeTimerHoldsButtonThenGivesItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        final boolean[] done = {false};
        new VerifyCodeTimer(2000, 1000, button, activity, new VerifyCodeTimer.TimerFinishCallback() {
            public void onFinished(boolean finished) { done[0] = finished; }
        }).start();
        // Running the queued start makes the first tick happen, which disables the button and
        // prefixes the retry label with the seconds left.
        ShadowLooper.idleMainLooper();
        assertFalse(button.isEnabled());
        assertEquals("(2)重新获取", button.getText().toString());
        // Two more seconds of looper time pass the timer's 2000 ms, so the button is re-enabled,
        // the label is restored and the callback gets true.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(button.isEnabled() && done[0]);
        assertEquals("获取验证码", button.getText().toString());
    }

    private static void sms(Context ctx, String action, String... bodies) throws Exception {
        Object[] pdus = new Object[bodies.length];
        for (int i = 0; i < bodies.length; i++) {
            // GSM SMS-DELIVER, sender 1234, UCS-2 body
            byte[] ud = bodies[i].getBytes("UTF-16BE");
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            // These header bytes are the same for every body; only the length byte and the user
            // data after them differ.
            pdu.write(new byte[]{0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0});
            // The length is counted in octets of the UCS-2 body, and write(int) keeps only the low
            // 8 bits, so the bodies here must stay under 256 bytes.
            pdu.write(ud.length);
            pdu.write(ud);
            pdus[i] = pdu.toByteArray();
        }
        // Each PDU is a byte[] element of an Object[] under the "pdus" extra, the layout that SMS
        // intents use. Idling the looper then runs the receiver before the caller asserts.
        ctx.sendBroadcast(new Intent(action).putExtra("pdus", pdus));
        ShadowLooper.idleMainLooper();
    }
}
