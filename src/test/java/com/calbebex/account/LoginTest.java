/*
 * Drives login and logout through the app's screens and checks what they leave behind: the kept
 * access token and user number, the Me tab's texts, the audit status saved in preferences, and the
 * toasts shown for refused input. Each step starts the next activity from the intent the previous
 * screen started. The tests therefore follow the app's own navigation rather than opening screens
 * directly.
 */
package com.calbebex.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.sell.SellViewPagerFragment;
import com.calbebex.activity.user.LoginActivity;
import com.calbebex.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Log in from the Me tab, log out with its exit button. */
public class LoginTest extends AccountTest {

    @Test
    public void logInFromMeTabThenLogOut() {
        MainActivity main = start(MainActivity.class, new Intent());
        meTab(main).findViewById(R.id.tv_authentication).performClick();
        // The Me tab's login entry starts LoginActivity. Using that started intent, not a fresh
        // one, checks that the tab really leads there.
        LoginActivity login = start(LoginActivity.class, started(main, LoginActivity.class));
        type(login, R.id.et_login_username, "13911000001");
        type(login, R.id.et_login_password, "pw11001");
        click(login, R.id.btn_login);
        // Login completes on a server answer. The activity finishing marks that the answer came
        // back, so the token and user number can be read below.
        waitFor(login::isFinishing);
        assertEquals("t11001", UserUtils.getAccessToken(login));
        assertEquals(11001, UserUtils.getCurrentUserNo(login));

        // The MainActivity started after login must load the profile by itself, so the test waits
        // for the nickname instead of reading it at once.
        MainActivity again = start(MainActivity.class, started(login, MainActivity.class));
        View me = meTab(again);
        waitFor(() -> "登录者".equals(text(me, R.id.u_nick)));
        me.findViewById(R.id.btn_exit_login).performClick();
        // Logout takes effect on the click itself, so no wait is needed. A fresh MainActivity then
        // shows the login prompt again.
        assertFalse(UserUtils.isLogin(again));
        MainActivity out = start(MainActivity.class, started(again, MainActivity.class));
        assertEquals("去登录", text(meTab(out), R.id.tv_authentication));
    }

    @Test
    public void meTabOpenedLoggedOutShowsTheProfileOnReturnAfterLogIn() {
        // setup() creates, starts and resumes the activity while logged out, so the tab first
        // shows the login prompt.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("去登录", text(meTab(first.get()), R.id.tv_authentication));
        logIn(11001, "t11001");
        // The login happens behind the running activity. Cycling it from pause back to resume
        // checks that the tab reloads the profile on return, not only when it is created.
        first.pause().stop().restart().start().resume();
        waitFor(() -> "登录者".equals(text(meTab(first.get()), R.id.u_nick)));
    }

    @Test
    public void certifiedSellerSeesTheSellListsRightAfterLogIn() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_login_username, "13900000002");
        type(login, R.id.et_login_password, "sellerpw");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        MainActivity main = start(MainActivity.class, started(login, MainActivity.class));
        click(main, R.id.tab_sell);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SellViewPagerFragment) assertEquals("新上架", text(f.getView(), R.id.titlebar_right));
        }
        // Login keeps the seller's audit status in preferences. For this account it reads 1, where
        // 0 is the default for nothing kept.
        assertEquals(1, prefs().getInt("Audit_Status", 0));
    }

    @Test
    public void emptyFieldsAndWrongPasswordRefused() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // With both fields empty the click is refused at once, so the toast is read immediately.
        // The wrong password below needs a server answer, so its toast is waited for.
        click(login, R.id.btn_login);
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_username, "13911000001");
        type(login, R.id.et_login_password, "wrong");
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        assertFalse(UserUtils.isLogin(login));
    }
}
