/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout, then keeps the strip's
 * scroll position, the tab colours and an underline in step with the pager. setViewPager must run
 * first, after the pager has its adapter, because it reads the page count and titles. It registers
 * no listener, so the host must forward the pager's three callbacks. onPageScrolled writes
 * currentPosition and currentPositionOffset, and onDraw reads those two fields to place the red
 * line.
 */
package com.calbebex.ui.pagertab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.R;

/**
 * ViewPager 的标签栏：每页一个标签（适配器的 getPageTitle），点击标签翻到该页，选中页的标签变红，
 * 下方红线随翻页滑动。页面事件由宿主转给 onPageScrolled / onPageSelected / onPageScrollStateChanged。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** Up to this many tabs share the width; more scroll sideways. */
    private static final int MAX_EXPANDED_TABS = 4;

    /**
     * Sole child of the scroll view; tabs are added in page order, so a child's index equals its
     * page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    /**
     * Page at the left of the current scroll; onDraw starts the line from this page's tab.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition towards the next page, as passed to
     * onPageScrolled.
     */
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport lets the container stretch to the strip's full width, which the weighted
        // tabs need when there are few pages.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this the indicator line would never be
        // painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.widget_red));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        tabsContainer.removeAllViews();
        // The count is read once, so pages added later get no tab until setViewPager is called
        // again.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Final copy so each click listener keeps its own tab's index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // With four or fewer pages, each tab gets zero width and weight 1, so the pages split
            // the strip evenly; with five or more, each tab wraps its text and the row scrolls.
            LinearLayout.LayoutParams lp = count <= MAX_EXPANDED_TABS
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // Starts on the pager's current page and colours that tab; the line follows on the next
        // draw.
        currentPosition = pager.getCurrentItem();
        onPageSelected(currentPosition);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        // Scrolls by the same fraction of this tab's width: at offset 0.5 on a 200 px tab, the
        // target moves 100 px past that tab's left edge.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null)
            scrollToChild(position, (int) (positionOffset * tab.getWidth()));
        // Redraw so onDraw moves the line to the new offset.
        invalidate();
    }

    public void onPageSelected(int position) {
        // Recolours every tab, so the result does not depend on which tab was red before.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.widget_red : R.color.widget_text_gray));
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Once scrolling settles, snaps to the selected tab with no offset; the pager check covers
        // a call that comes before setViewPager.
        if (state == ViewPager.SCROLL_STATE_IDLE && pager != null)
            scrollToChild(pager.getCurrentItem(), 0);
    }

    /**
     * Scrolls so the tab at position (plus offset pixels) sits near the left edge.
     */
    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null)
            return;
        int x = tab.getLeft() + offset;
        // Leaves 52 dp of the previous tab in view, except at the first tab with no offset; at
        // density 2, a tab whose left edge is at 300 gives x = 300 - 104 = 196.
        if (position > 0 || offset > 0)
            x -= dp(52);
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        // No tab at currentPosition, for example when the adapter has no pages, means there is no
        // line to draw.
        if (tab == null)
            return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Between two pages the line slides from one tab towards the next.
        if (next != null && currentPositionOffset > 0f) {
            // Interpolates both edges: a tab spanning 0..200 and a next tab spanning 200..360 at
            // offset 0.25 give a line from 50 to 240.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        // The line is 2 dp tall and sits flush with the strip's bottom edge.
        canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), indicatorPaint);
    }

    private int dp(int v) {
        // Truncates to int: at density 1.5, dp(12) is 18 and dp(1) is 1.
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
