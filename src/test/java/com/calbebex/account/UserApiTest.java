/*
 * Exercises the account calls of UserApi and Api.login in order and checks each answer's status
 * flag. Registration and password change each need a texted code. The code helper captures
 * standard output while a code request runs and parses the code from it. That lets a test feed
 * either the right code or a wrong one into the next call.
 */
package com.calbebex.account;

import com.calbebex.api.Api;
import com.calbebex.api.UserApi;
import com.calbebex.utils.JSONUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user service calls of UserApi. Codes reach the user by text message; the stand-in prints them. */
public class UserApiTest extends AccountTest {

    /**
     * A missing status counts as failure through the false default.
     */
    static boolean ok(JSONObject answer) {
        return JSONUtils.getBoolean(answer, "status", false);
    }

    /** Asks for a code for phone and reads it from what the stand-in prints. */
    static String code(String phone, Consumer<JsonHttpResponseHandler> ask) {
        // System.out is swapped for a buffer only while the request runs. It is restored in
        // finally, so a failing assert does not leave output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertTrue(ok(call(ask)));
        } finally {
            System.setOut(out);
        }
        // For example, a printed line "code for 13911000990: 4821" yields "4821". The phone is put
        // into the pattern as it is, which matches because it holds only digits.
        Matcher m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(printed.toString());
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void signUpWithTheTextedCode() {
        String phone = "13911000990";
        assertTrue(ok(call(h -> UserApi.verifyUser(phone, h))));
        String code = code(phone, h -> UserApi.getSignCode(phone, h));
        // A wrong code, the real one with x in front, must fail both the check and the
        // registration before the right one is used.
        assertFalse(ok(call(h -> UserApi.checkCode(phone, "x" + code, h))));
        assertFalse(ok(call(h -> UserApi.register(phone, "pw990", "1", "新人", "x" + code, h))));
        assertTrue(ok(call(h -> UserApi.checkCode(phone, code, h))));
        JSONObject made = call(h -> UserApi.register(phone, "pw990", "1", "新人", code, h));
        assertTrue(ok(made));
        // verifyUser succeeded for the unused phone above and fails once that phone is registered.
        assertFalse(ok(call(h -> UserApi.verifyUser(phone, h))));
        JSONObject me = call(h -> UserApi.verifyToken(made.optString("access_token"), h));
        assertEquals("新人", me.optJSONObject("user").optString("User_Nick_Name"));
        assertTrue(ok(call(h -> Api.login(phone, "pw990", h))));
    }

    @Test
    public void passwordSetOnlyAfterTheTextedCode() {
        String phone = "13911000009";
        // Setting a password before any code has been verified is refused.
        assertFalse(ok(call(h -> UserApi.updatePassword(phone, "new11009", h))));
        String code = code(phone, h -> UserApi.getPassCode(phone, h));
        assertTrue(ok(call(h -> UserApi.verifyPassCode(phone, code, h))));
        assertTrue(ok(call(h -> UserApi.updatePassword(phone, "new11009", h))));
        // After the change the old password no longer logs in and the new one does.
        assertFalse(ok(call(h -> Api.login(phone, "old11009", h))));
        assertTrue(ok(call(h -> Api.login(phone, "new11009", h))));
    }
}
