/*
 * Logs in as one user and, through reflection, calls every public static method that has
 * parameters on Api, UserApi and CommodityApi. Each answer must be a 200 whose body is a JSON
 * object with a boolean "status". The exceptions are start/stopRecordVideo, which must answer 200
 * with a plain string. Answers are keyed by class, method name and parameter count, so overloads
 * stay apart.
 */
package com.calbebex.talk;

import com.calbebex.ShopTest;
import com.calbebex.api.Api;
import com.calbebex.api.CommodityApi;
import com.calbebex.api.UserApi;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every public call of the three API classes gets a real answer from the stand-in. */
public class ApiTest extends ShopTest {

    /** User 16002 of data/talk.json: whatever the calls change, they change for this user alone. */
    private static final String TOKEN = "talk-api-token";

    @Test
    public void everyCallIsServed() throws Exception {
        logIn(16002, TOKEN);
        Map<String, Answer> answers = new LinkedHashMap<>();
        for (Class<?> api : new Class<?>[]{Api.class, UserApi.class, CommodityApi.class}) {
            for (Method m : api.getDeclaredMethods()) {
                Class<?>[] types = m.getParameterTypes();
                // Methods that take no arguments have no handler to answer through, so they are
                // skipped together with non-public and instance methods.
                if (!Modifier.isPublic(m.getModifiers()) || !Modifier.isStatic(m.getModifiers()) || types.length == 0) continue;
                Object[] args = new Object[types.length];
                Answer answer = new Answer();
                for (int i = 0; i < types.length; i++) {
                    assertTrue(m.toString(), types[i] == int.class || types[i] == String.class || types[i] == JsonHttpResponseHandler.class);
                    // Every int gets 1, every String gets the token and every handler slot gets
                    // this method's Answer. For example, productShow(int, handler) runs as
                    // productShow(1, answer).
                    args[i] = types[i] == int.class ? (Object) 1 : types[i] == String.class ? TOKEN : answer;
                }
                m.invoke(null, args);
                // Example key: "Api.productShow2".
                answers.put(api.getSimpleName() + "." + m.getName() + types.length, answer);
            }
        }
        // The wait ends only when every Answer has a non-zero code. Failures count too, because
        // Answer stores a status of 0 as -1.
        waitFor(() -> answers.values().stream().allMatch(Answer::done));
        List<String> bad = new ArrayList<>();
        for (Map.Entry<String, Answer> e : answers.entrySet()) {
            Answer a = e.getValue();
            boolean record = e.getKey().matches("CommodityApi\\.(start|stop)RecordVideo\\d");
            boolean ok = a.code == 200 && (a.body instanceof String ? record
                    : a.body instanceof JSONObject && ((JSONObject) a.body).opt("status") instanceof Boolean);
            if (!ok) bad.add(e.getKey() + " " + a.code + " " + a.body);
        }
        assertEquals(bad.toString(), 0, bad.size());
        // This fails the run if reflection found almost no calls, which would make the empty bad
        // list prove nothing.
        assertTrue(answers.size() > 100);
    }
}
