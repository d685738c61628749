/*
 * Robolectric tests of InputValidator's length filter and character checks, and of
 * PasswordChecker's password, user name and phone rules, which report the reason for a rejection
 * as a toast. Length is counted in units: a non-ASCII character weighs two, and the limit is 50.
 */
package com.dortefen.loginsdk.activity;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.SdkTestRunner;
import com.dortefen.loginsdk.utils.PasswordChecker;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(SdkTestRunner.class)
public class InputRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void lengthFilterStopsAtFiftyUnitsCountingNonAsciiAsTwo() {
        EditText edit = new EditText(ctx);
        edit.setFilters(new InputFilter[]{InputValidator.lengthFilter});
        // Trace: 48 units plus "ab" reaches 50, so the non-ASCII character (2 more) is dropped,
        // leaving 49 a's and b. Then 49 a's leave one unit, too few for a non-ASCII character but
        // enough for c, and d finds no room.
        edit.setText(repeat("a", 48));
        edit.append("ab中");
        assertEquals(repeat("a", 49) + "b", edit.getText().toString());
        edit.setText(repeat("a", 49));
        edit.append("中");
        edit.append("c");
        edit.append("d");
        assertEquals(repeat("a", 49) + "c", edit.getText().toString());
        // 25 non-ASCII characters weigh exactly 50, so all of them fit.
        edit.setText(repeat("中", 25));
        assertEquals(25, edit.length());
        // text already past the limit takes no more input
        edit.setFilters(new InputFilter[0]);
        // The filters are removed to plant 26 such characters (52 units). With the filter back,
        // append adds nothing.
        edit.setText(repeat("中", 26));
        edit.setFilters(new InputFilter[]{InputValidator.lengthFilter});
        edit.append("x");
        assertEquals(repeat("中", 26), edit.getText().toString());
        // a selection the input replaces no longer counts
        edit.setText(repeat("a", 50));
        // Replacing the last two units of a full 50 with two new ones is accepted, because the
        // replaced range is subtracted first.
        edit.getText().replace(48, 50, "bc");
        assertEquals(repeat("a", 48) + "bc", edit.getText().toString());
    }

    @Test
    public void validatorEdges() {
        assertTrue(InputValidator.isPhoneNumber("13912345678"));
        // Rejects the 11-digit number beginning 12 and the 10-digit number.
        assertFalse(InputValidator.isPhoneNumber("12912345678") || InputValidator.isPhoneNumber("1391234567"));
        assertTrue(InputValidator.containsSpecialChar("ab|c") && InputValidator.containsSpecialChar("a\\b"));
        assertFalse(InputValidator.containsSpecialChar("ab_c.9@"));
        assertTrue(InputValidator.isSequentialChars("abcd") && InputValidator.isSequentialChars("4321"));
        // A single character, a doubled character and a run that turns back are all not
        // sequential.
        assertFalse(InputValidator.isSequentialChars("1357") || InputValidator.isSequentialChars("aab")
                || InputValidator.isSequentialChars("a") || InputValidator.isSequentialChars("1232"));
        // Letter case is ignored, so aAaA counts as one repeated character.
        assertTrue(InputValidator.isSameChar("aAaA"));
        assertFalse(InputValidator.isSameChar("aab"));
        assertTrue(InputValidator.isLetters("abZ") && InputValidator.isDigits("09") && InputValidator.isUnderscores("__"));
        assertFalse(InputValidator.isLetters("ab|c") || InputValidator.isLetters("") || InputValidator.isDigits("1a")
                || InputValidator.isUnderscores("_a"));
        try {
            // WXAPIFactory.installed is a static switch. The finally block resets it so later
            // tests start with WeChat absent.
            WXAPIFactory.installed = false;
            assertFalse(InputValidator.isWXAppAvailable(ctx));
            WXAPIFactory.installed = true;
            assertTrue(InputValidator.isWXAppAvailable(ctx));
        } finally {
            WXAPIFactory.installed = false;
        }
    }

    @Test
    public void passwordAndUserNameRulesToastTheReason() {
        // Five and seventeen characters both fail the length rule with the same message, while six
        // mixed characters pass.
        assertEquals(ctx.getString(R.string.login_check_4), badPassword("a1b2c"));
        assertEquals(ctx.getString(R.string.login_check_4), badPassword("a1z8d6d3p2i3l2p2m"));
        assertEquals(ctx.getString(R.string.loginsdk_check_password_same), badPassword("AAAaaa"));
        assertEquals(ctx.getString(R.string.loginsdk_check_password_sequential), badPassword("654321"));
        assertNull(badPassword("a1b2c3"));
        // One non-ASCII character (2 units) is a valid user name, but one ASCII letter is too
        // short. 25 such characters pass, while adding one letter (51 units) is too long.
        assertTrue(PasswordChecker.isUserNameValid(ctx, "中") && PasswordChecker.isUserNameValid(ctx, repeat("中", 25)));
        assertFalse(PasswordChecker.isUserNameValid(ctx, "a"));
        assertEquals(ctx.getString(R.string.login_check_2), ShadowToast.getTextOfLatestToast());
        assertFalse(PasswordChecker.isUserNameValid(ctx, repeat("中", 25) + "a"));
        assertEquals(ctx.getString(R.string.login_check_1), ShadowToast.getTextOfLatestToast());
        assertFalse(PasswordChecker.isUserNameValid(ctx, "ab=c"));
        assertEquals(ctx.getString(R.string.login_check_3), ShadowToast.getTextOfLatestToast());
        assertTrue(PasswordChecker.isPhoneValid(ctx, "13912345678"));
        assertFalse(PasswordChecker.isPhoneValid(ctx, "1391234567"));
    }

    /**
     * Resets toasts first, so the returned text comes from this check. Null means the password was
     * accepted.
     */
    private String badPassword(String password) {
        ShadowToast.reset();
        return PasswordChecker.isPasswordInvalid(ctx, password) ? ShadowToast.getTextOfLatestToast() : null;
    }

    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }
}
