/*
 * Robolectric tests of the wallet screens, run as seller users through the SellBase helpers. Each
 * test logs in, starts an account or wallet screen, and waits for the balance loaded from the
 * server before it acts. A withdrawal goes from the account screen to the withdraw screen and then
 * through a password dialog. It is checked by its toast, by the withdraw screen finishing, and by
 * the balance and logs read back afterwards. Binding an account drives four dialogs in a fixed
 * order through dialogStep, which always works on the latest dialog shown.
 */
package com.calbebex.sell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.MainActivity;
import com.calbebex.R;
import com.calbebex.activity.me.AccountActivity;
import com.calbebex.activity.me.AccountActivitytwo;
import com.calbebex.activity.me.BillLogActivity;
import com.calbebex.activity.me.WalletActivity;
import com.calbebex.activity.me.WithdrawLogActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Balance, binding an Alipay account with a password, withdrawing, and the two logs. */
public class WalletTest extends SellBase {

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no such view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into a view of the latest dialog, then taps a view of it. */
    private static Dialog dialogStep(int field, String value, int button) {
        // Always the newest dialog, so callers must have just opened the dialog they mean to
        // drive.
        Dialog d = ShadowDialog.getLatestDialog();
        // Zero is never a valid resource id, so passing 0 lets a step only type or only click.
        if (field != 0) ((TextView) d.findViewById(field)).setText(value);
        if (button != 0) d.findViewById(button).performClick();
        // Runs the main-looper work the click posted, so the next dialog or toast exists before
        // the next step reads it.
        ShadowLooper.idleMainLooper();
        // Returned so a caller can later see whether another dialog has replaced this one.
        return d;
    }

    /** From the Me tab: balance, withdraw 20 of 50 with the password, then both logs list it. */
    @Test
    public void withdrawFromMeTab() {
        // This user starts with a balance of 50 and a bound account.
        logIn(15003, "sell-15003");
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.tab_me);
        // The balance item starts the account screen; next(main) takes that intent and start
        // launches it.
        main.findViewById(R.id.me_balance).performClick();
        AccountActivity account = start(AccountActivity.class, next(main));
        // The balance arrives asynchronously, so the test polls for ￥50.00 before reading the
        // bound account line.
        waitFor(() -> text(account, R.id.tv_me_withdrawal_amount).equals("￥50.00"));
        assertEquals("提现到：bing@pay.example", text(account, R.id.tv_accountpage_bind_alipyid));

        // The withdraw entry starts the withdraw screen; its intent is taken from the account
        // screen in the same way.
        click(account, R.id.tv_me_tixianyue);
        AccountActivitytwo two = start(AccountActivitytwo.class, next(account));
        ((TextView) two.findViewById(R.id.et_me_tixian_account)).setText("20");
        click(two, R.id.btn_account_two_next);
        // No button is clicked: setting the password alone must submit the withdrawal, which the
        // toast wait then confirms.
        dialogStep(R.id.input_psw, "123456", 0);
        waitForToast("提现成功");
        // After a successful withdrawal the withdraw screen closes itself.
        assertTrue(two.isFinishing());

        // A fresh screen reloads the balance from the server: 50 − 20 leaves 30.
        AccountActivity again = start(AccountActivity.class, new Intent());
        waitFor(() -> text(again, R.id.tv_me_withdrawal_amount).equals("￥30.00"));
        click(again, R.id.withdraw_log);
        ListView withdraws = (ListView) start(WithdrawLogActivity.class, next(again)).findViewById(R.id.list_view);
        // Each log must hold exactly one entry, the withdrawal of 20.
        waitFor(() -> withdraws.getAdapter().getCount() == 1);
        click(again, R.id.titlebar_right);
        ListView bills = (ListView) start(BillLogActivity.class, next(again)).findViewById(R.id.list_view);
        waitFor(() -> bills.getAdapter().getCount() == 1);
    }

    /** Refusals: no account bound, more than the balance, a wrong password (its retry dialog). */
    @Test
    public void withdrawRefusals() {
        // This user has no bound account.
        logIn(15005, "sell-15005");
        AccountActivity unbound = start(AccountActivity.class, new Intent());
        // The bind line becomes clickable only once the account data has loaded, so the withdraw
        // click is judged against loaded data.
        waitFor(() -> unbound.findViewById(R.id.tv_accountpage_bind_alipyid).hasOnClickListeners());
        click(unbound, R.id.tv_me_tixianyue);
        assertEquals("请先绑定支付宝帐号", ShadowToast.getTextOfLatestToast());

        logIn(15004, "sell-15004");
        // Started directly with a "money" extra of 50.0, the balance the amount is checked
        // against.
        AccountActivitytwo two = start(AccountActivitytwo.class, new Intent().putExtra("money", 50.0));
        TextView amount = (TextView) two.findViewById(R.id.et_me_tixian_account);
        // 50.01 is one cent over 50.0, so a toast refuses it and no dialog opens.
        amount.setText("50.01");
        click(two, R.id.btn_account_two_next);
        assertEquals("超出账户余额,请修改后再试", ShadowToast.getTextOfLatestToast());
        // Exactly the balance passes the check, so the comparison allows equality.
        amount.setText("50");
        click(two, R.id.btn_account_two_next);
        // 654321 is not this user's password; the dialog is kept so the test can tell when it is
        // replaced.
        Dialog password = dialogStep(R.id.input_psw, "654321", 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != password);
        // The replacing dialog has the reset-password view, so it is the retry dialog and not
        // another password prompt.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_again_set_accountpsw) != null);
    }

    /** Binds an account through the four dialogs; the balance read back keeps its cents. */
    private static void bind(Activity a, String alipay) {
        waitFor(() -> a.findViewById(R.id.tv_accountpage_bind_alipyid).hasOnClickListeners());
        click(a, R.id.tv_accountpage_bind_alipyid);
        // The order is fixed: enter and confirm the account, confirm again, set the withdraw
        // password, repeat it.
        dialogStep(R.id.et_user_bindalipay_no, alipay, R.id.tv_bind_alipayno);
        dialogStep(0, null, R.id.bind_alipaynotwo_next);
        dialogStep(R.id.pet_pwd, "135790", R.id.tv_set_accountpsw_next);
        // Both entries match; 135790 is the password the wallet test later withdraws with.
        dialogStep(R.id.pet_pwds, "135790", R.id.tv_set_accountpsw_nexts);
        waitFor(() -> text(a, R.id.tv_accountpage_bind_alipyid).equals("提现到：" + alipay));
        assertEquals("提现密码设置成功！！！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountBindKeepsCents() {
        // This user has a balance of 12.5, which must read back as ￥12.5 after binding, with its
        // cents kept.
        logIn(15001, "sell-15001");
        AccountActivity a = start(AccountActivity.class, new Intent());
        bind(a, "jia@pay.example");
        assertEquals("￥12.5", text(a, R.id.tv_me_withdrawal_amount));
    }

    /** The wallet binds, then withdraws 2.5: on the withdraw screen's result it shows the new balance. */
    @Test
    public void walletBindKeepsCentsThenWithdrawReloads() {
        logIn(15002, "sell-15002");
        WalletActivity w = start(WalletActivity.class, new Intent());
        bind(w, "yi@pay.example");
        assertEquals("￥12.5", text(w, R.id.tv_me_withdrawal_amount));
        // The wallet starts the withdraw screen for a result, so its intent comes from
        // getNextStartedActivityForResult and not from next.
        click(w, R.id.tv_me_tixianyue);
        Intent request = Shadows.shadowOf(w).getNextStartedActivityForResult().intent;
        AccountActivitytwo two = start(AccountActivitytwo.class, request);
        ((TextView) two.findViewById(R.id.et_me_tixian_account)).setText("2.5");
        click(two, R.id.btn_account_two_next);
        dialogStep(R.id.input_psw, "135790", 0);
        waitForToast("提现成功");
        // Handing the withdraw screen's result code back to the wallet is what makes the wallet
        // reload its balance.
        Shadows.shadowOf(w).receiveResult(request, Shadows.shadowOf(two).getResultCode(), null);
        // The reloaded balance shows a different yen sign (¥ instead of ￥) and two decimals.
        waitFor(() -> text(w, R.id.tv_me_withdrawal_amount).equals("¥10.00"));
    }
}
