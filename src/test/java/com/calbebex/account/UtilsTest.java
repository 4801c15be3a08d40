/*
 * Checks how UserUtils keeps the login in the app context, and how JSONUtils reads values with
 * defaults. The JSONUtils cases cover null objects, missing keys, JSON nulls and values of another
 * type.
 */
package com.calbebex.account;

import android.content.Context;

import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of UserUtils (the kept login) and JSONUtils (defaults and coercion). */
public class UtilsTest extends AccountTest {

    @Test
    public void loginKeptByPutUser() throws Exception {
        Context c = context();
        assertEquals("", UserUtils.getAccessToken(c));
        assertFalse(UserUtils.isLogin(c));
        UserUtils.putUser(c, new JSONObject("{status:true,access_token:'tok',user:{User_No:11001,User_Nick_Name:'n'}}"));
        assertTrue(UserUtils.isLogin(c));
        assertEquals("tok", UserUtils.getAccessToken(c));
        assertEquals(11001, UserUtils.getCurrentUserNo(c));
        // a users/show answer carries no token and leaves the login as it is
        UserUtils.putUser(c, new JSONObject("{status:true,user:{User_No:11001,User_Nick_Name:'m'}}"));
        assertEquals("tok", UserUtils.getAccessToken(c));
    }

    @Test
    public void jsonDefaultsAndCoercion() throws Exception {
        assertEquals("d", JSONUtils.getString(null, "k", "d"));
        assertEquals(7, JSONUtils.getInt(null, "k", 7));
        // Each key holds a type other than the one its getter reads, to show coercion: '12'
        // becomes 12, '2.5' becomes 2.5, the number 7 becomes "7" and 'true' becomes true.
        JSONObject o = new JSONObject("{n:null,i:'12',d:'2.5',s:7,b:'true',o:{},a:[1,'x']}");
        assertEquals("d", JSONUtils.getString(o, "missing", "d"));
        // A JSON null is treated like a missing key, so the default comes back for strings and
        // ints alike.
        assertEquals("d", JSONUtils.getString(o, "n", "d"));
        assertEquals(3, JSONUtils.getInt(o, "n", 3));
        assertEquals(12, JSONUtils.getInt(o, "i", 0));
        assertEquals(2.5, JSONUtils.getDouble(o, "d", 0), 0);
        assertEquals("7", JSONUtils.getString(o, "s", ""));
        assertTrue(JSONUtils.getBoolean(o, "b", false));
        // Asking for the wrong container type gives the default, with no conversion between object
        // and array.
        assertNull(JSONUtils.getJSONObject(o, "a", null));
        assertNull(JSONUtils.getJSONArray(o, "o", null));
        // Array elements come back as strings, so the number 1 reads as "1". A missing key gives
        // back the default array as passed.
        assertArrayEquals(new String[]{"1", "x"}, JSONUtils.getStringArray(o, "a", null));
        assertArrayEquals(new String[]{"", ""}, JSONUtils.getStringArray(o, "missing", new String[]{"", ""}));
    }
}
