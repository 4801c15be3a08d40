/*
 * Lists the tabs of the buyer's order screen in display order. Each tab pairs a position index, a
 * catalog number one greater than its index, a string resource for its title and the fragment
 * class to show. All nine tabs use BuyerOrderFragment. getTabByIdx maps a position back to its tab
 * and falls back to ORDER_ALL for any index it does not find.
 */
package com.calbebex.tab;

import com.calbebex.R;
import com.calbebex.activity.me.order.BuyerOrderFragment;

public enum BuyerOrderTab {
	ORDER_ALL(0, 1, R.string.frame_title_order_all, BuyerOrderFragment.class),
	ORDER_NEW(1, 2, R.string.frame_title_order_new, BuyerOrderFragment.class),
	ORDER_BUYER_PAY(2, 3, R.string.frame_title_order_buyer_pay, BuyerOrderFragment.class),
	ORDER_SELLER_SHIP(3, 4, R.string.frame_title_order_seller_ship, BuyerOrderFragment.class),
	ORDER_NOT_EVALUATED(4, 5, R.string.frame_title_order_not_evaluated, BuyerOrderFragment.class),
	ORDER_FINISH(5, 6, R.string.frame_title_order_finish, BuyerOrderFragment.class),
	ORDER_FROZEN(6, 7, R.string.frame_title_order_frozen, BuyerOrderFragment.class),
	ORDER_REFUND_FINISH(7, 8, R.string.frame_title_order_refund_finish, BuyerOrderFragment.class),
	ORDER_REFUND(8, 9, R.string.frame_title_order_refund, BuyerOrderFragment.class);

    private int idx;
    private int catalog;
    private int title;
    private Class<?> clz;

    /**
     * idx and clz are assigned directly, and catalog and title go through their setters, with the
     * same effect.
     */
    private BuyerOrderTab(int idx, int catalog, int title, Class<?> clz) {
        this.idx = idx;
        this.clz = clz;

        setCatalog(catalog);
        setTitle(title);
    }

    public Class<?> getClz() {
        return clz;
    }

    /**
     * Enum constants are single shared instances, so any setter here changes that value for every
     * user of the constant for the rest of the process.
     */
    public void setClz(Class<?> clz) {
        this.clz = clz;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getCatalog() {
        return catalog;
    }

    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    /**
     * Scans the constants in declaration order and compares their current idx. For example, 3
     * returns ORDER_SELLER_SHIP, and -1 or 9 returns ORDER_ALL. If setIdx has given two tabs the
     * same index, the one declared first wins.
     */
    public static BuyerOrderTab getTabByIdx(int i) {
        for (BuyerOrderTab tab : BuyerOrderTab.values()) {
            if (tab.getIdx() == i)
                return tab;
        }
        return BuyerOrderTab.ORDER_ALL;
    }
}
