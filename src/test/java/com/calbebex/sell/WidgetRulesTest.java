package com.calbebex.sell;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calbebex.ShopTest;
import com.calbebex.utils.StringUtils;
import com.calbebex.widget.MoneyWatcher;
import com.calbebex.widget.PwdEditText;
import com.calbebex.widget.RushBuyCountDownTimerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The input rules the wallet, demand and product forms rest on. */
public class WidgetRulesTest extends ShopTest {

    private static String type(EditText field, String keys) {
        for (char c : keys.toCharArray()) field.append(String.valueOf(c));
        return field.getText().toString();
    }

    /**
     * moneyFilter (withdraw amount, demand and product price): digits with at most two decimals, no sign.
     * A lone "." gets through, and isDouble must refuse it, or the withdraw check would parse it.
     */
    @Test
    public void moneyFilterAndIsDouble() {
        EditText money = new EditText(context());
        money.setFilters(StringUtils.moneyFilter);
        assertEquals("12.34", type(money, "-12.345"));
        money.setText("");
        assertEquals(".", type(money, "."));
        assertFalse(StringUtils.isDouble("."));
    }

    /** MoneyWatcher(6, 2) on the product price: six whole digits, two decimals, no leading zeros. */
    @Test
    public void moneyWatcherTrims() {
        EditText price = new EditText(context());
        price.addTextChangedListener(new MoneyWatcher(6, 2));
        price.setText("1234567.891");
        assertEquals("123456.89", price.getText().toString());
        price.setText("05");
        assertEquals("5", price.getText().toString());
        price.setText(".5");
        assertEquals("0.5", price.getText().toString());
    }

    /** PwdEditText: the finish listener gets the password at the sixth digit, not before; a seventh is refused. */
    @Test
    public void pwdEditTextFinishesAtSix() {
        PwdEditText pwd = new PwdEditText(context());
        List<String> finished = new ArrayList<>();
        pwd.setOnInputFinishListener(finished::add);
        type(pwd, "12345");
        assertEquals(0, finished.size());
        type(pwd, "67");
        assertEquals("123456", pwd.getText().toString());
        assertEquals(1, finished.size());
        assertEquals("123456", finished.get(0));
    }

    /** The live countdown of the old home tab: one second off per tick, borrowing across minutes and hours. */
    @Test
    public void countdownBorrowsAcrossUnits() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RushBuyCountDownTimerView timer = new RushBuyCountDownTimerView(screen);
        screen.setContentView(timer);
        timer.setTime(1, 0, 1);
        timer.start();
        String[] shown = new String[2];
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            shown[i] = ((TextView) timer.getChildAt(0)).getText() + ":" + ((TextView) timer.getChildAt(2)).getText()
                    + ":" + ((TextView) timer.getChildAt(4)).getText();
        }
        assertEquals("01:00:00", shown[0]);
        assertEquals("00:59:59", shown[1]);
    }
}
