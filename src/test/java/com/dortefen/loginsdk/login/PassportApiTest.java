/*
 * Calls PassportApi against a PassportServer started before and stopped after each test, then
 * checks both the parsed beans and the form fields the server recorded under each path. The
 * asserted codes are 0 on success, 1 for an unknown user, 2 for a wrong SMS code, 100016 for an
 * empty QQ access token, and 998 for an empty bind action, which is refused before any request.
 * The last test stops the server so that a network failure surfaces as a VolleyError.
 */
package com.dortefen.loginsdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortefen.loginsdk.SdkTestRunner;
import com.dortefen.loginsdk.login.network.VolleyError;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SmsResponseBean;
import com.dortefen.passportstub.PassportServer;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Passport calls that no screen makes, and the network layer's own rules, against the passport stand-in. */
@RunWith(SdkTestRunner.class)
public class PassportApiTest {
    /**
     * The unreachable-server test replaces this, so tearDown stops a running server there too.
     */
    private PassportServer server;

    @Before
    public void setUp() {
        server = PassportServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Requests an SMS code for a fixed number. The returned token is what the server uses later to
     * look up the code it issued.
     */
    private SmsResponseBean smsCode() throws Exception {
        SmsResponseBean sms = PassportApi.getMobileCode("src", "13800000000", "0", null, null, "");
        assertEquals(0, sms.getCode());
        return sms;
    }

    @Test
    public void dunLoginListsUsersThenLogsInByIdAndToken() throws Exception {
        String id = server.addUser("alice");
        // The user list comes back inside the message text, so only the name is checked.
        assertTrue(PassportApi.getDunLoginUserList("device", "sign").getMsg().contains("alice"));
        PassportCommonBean bean = PassportApi.dunLogin(id, "token");
        assertEquals(0, bean.getCode());
        assertEquals(id, bean.getUserId());
        assertEquals(server.ppuOf(id), bean.getPpu());
        // An id the server does not know is refused with code 1.
        assertEquals(1, PassportApi.dunLogin("nobody", "token").getCode());
    }

    @Test
    public void bindAccountClearsTheSafeFlagOnlyOnTheConfirmPasswordPage() throws Exception {
        String id = server.addUser("bob");
        assertEquals("1", PassportApi.bindAccount("https://passport.example/app/bind", id, "pw", "r").getIsSafe());
        // Only the confirmPsw URL turns isSafe to "0"; the bind URL leaves it at "1".
        assertEquals("0", PassportApi.bindAccount("https://passport.example/app/confirmPsw", id, "pw", "r").getIsSafe());
        Map<String, String> sent = server.requests("app/confirmPsw").get(0);
        assertEquals(id, sent.get("token"));
        assertEquals("RSA2", sent.get("vptype"));
        // The recorded form sends the user id as token and RSA2 as vptype, and the password field
        // no longer contains the plain text.
        assertFalse(sent.get("password").contains("pw"));
    }

    @Test
    public void smsTokenCallsCheckTheIssuedCode() throws Exception {
        SmsResponseBean sms = smsCode();
        // removeWarn succeeds when given the code the server issued for this token.
        assertEquals(0, PassportApi.removeWarn("pw", "13800000000", server.smsCode(sms.getToken()), "warn", sms.getToken()).getCode());
        // A wrong code gives 2, and retrying with the last issued code registers the user and
        // returns a PPU.
        assertEquals(2, PassportApi.thirdRegLogin(sms.getToken(), "QQ", "open", "000000", "tok").getCode());
        PassportCommonBean reg = PassportApi.thirdRegLogin(sms.getToken(), "QQ", "open", server.lastSmsCode(), "tok");
        assertEquals(0, reg.getCode());
        assertNotNull(reg.getPpu());
    }

    @Test
    public void riskMobileLoginSendsTheUserIdAsToken() throws Exception {
        String id = server.addUser("carol");
        PassportCommonBean bean = PassportApi.riskMobileLogin(RuntimeEnvironment.getApplication(), "pw", id);
        assertEquals(0, bean.getCode());
        // The server's first riskmobilelogin request carries the user id in its token field.
        assertEquals(id, server.requests("riskmobilelogin").get(0).get("token"));
    }

    @Test
    public void qqUserInfoNeedsAnAccessToken() throws Exception {
        assertEquals(0, new PassportApi().getQqUserInfo("at", "app", "open").getCode());
        // An empty access token gives 100016, while a non-empty one gives 0.
        assertEquals(100016, new PassportApi().getQqUserInfo("", "app", "open").getCode());
    }

    @Test
    public void loginReplyBringsItsCookiesAndThePostCarriesItsFields() throws Exception {
        server.addUser("dave");
        PassportCommonBean bean = PassportApi.doLogin("dave", "pw", true, null, null);
        assertEquals(0, bean.getCode());
        boolean ppuCookie = false;
        for (Cookie c : bean.getCookies()) {
            // Scans every returned cookie for one named PPU whose value equals the bean's PPU.
            ppuCookie |= "PPU".equals(c.getName()) && bean.getPpu().equals(c.getValue());
        }
        assertTrue(ppuCookie);
        Map<String, String> sent = server.requests("login/dologin").get(0);
        assertEquals("dave", sent.get("username"));
        assertEquals("true", sent.get("isremember"));
        // isremember mirrors the boolean argument, and validcodetype goes out as "200" with the
        // code arguments null.
        assertEquals("200", sent.get("validcodetype"));
    }

    @Test
    public void emptyBindActionGives998WithoutARequest() throws Exception {
        // The empty last argument ends the call with 998, and neither the bind path nor the unbind
        // path receives a request.
        assertEquals(998, PassportApi.bindOrUnbindMobile("src", "138", "1", "t", "").getCode());
        assertTrue(server.requests("mobile/bind").isEmpty());
        assertTrue(server.requests("mobile/unbind").isEmpty());
    }

    @Test
    public void unreachableServerEndsInVolleyError() throws Exception {
        server.stop();
        try {
            PassportApi.doLogin("dave", "pw", false, null, null);
            // This line is reached only if doLogin returns normally, which fails the test.
            fail("no server, no reply");
        } catch (VolleyError expected) {
        } finally {
            // Restarting in finally gives tearDown a running server to stop, whatever the outcome.
            server = PassportServer.start();
        }
    }
}
