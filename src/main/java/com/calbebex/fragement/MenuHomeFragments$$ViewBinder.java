/*
 * Connects the home fragment to its layout. The constructor finds each required view in source by
 * resource id, stores it in the matching fragment field, and puts debounced click listeners on the
 * three "more" buttons, all of which forward to target.onClick. bind only creates an
 * InnerUnbinder. That object keeps the target and the three clicked views so that unbind can later
 * null every field, remove the listeners and drop its own references. unbind works once: a second
 * call finds target null and throws IllegalStateException.
 */
package com.calbebex.fragement;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;
import com.calbebex.widget.HorizontalListView;
import com.calbebex.widget.RotateTextView;
import com.calbebex.widget.RushBuyCountDownTimerView;
import com.calbebex.widget.XCRoundRectImageView;
import com.youth.banner.Banner;

/**
 * The returned object is the only way to reverse the binding: the caller keeps it and calls unbind
 * when the views are torn down.
 */
public class MenuHomeFragments$$ViewBinder<T extends MenuHomeFragments> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Pairs one fragment instance with the views whose listeners it set, so that a binding can be
   * reversed exactly once.
   */
  protected static class InnerUnbinder<T extends MenuHomeFragments> implements Unbinder {
    /**
     * Non-null from the constructor until the end of unbind; null afterwards is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Kept apart from target.btnPopularityMore because unbind nulls the fragment fields before it
     * removes the listeners.
     */
    private View viewPopularityMore;

    private View viewSellerMore;

    /**
     * btn_livelook_more has no fragment field, so this is the only reference unbind has for
     * removing its listener.
     */
    private View viewLivelookMore;

    /**
     * Every view looked up here is required: a missing id throws at that line, and the fields
     * after it stay unassigned.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup both finds the view and checks its class. The quoted text names the field in
      // the error raised when the id is absent from source or the view is of another type.
      target.horizontal_ListView = finder.findRequiredViewAsType(source, R.id.horizontalListView, "field 'horizontal_ListView'", HorizontalListView.class);
      target.iv_Livephoto1 = finder.findRequiredViewAsType(source, R.id.iv_livephoto1, "field 'iv_Livephoto1'", ImageView.class);
      target.tv_LiveStatus1 = finder.findRequiredViewAsType(source, R.id.tv_live_status1, "field 'tv_LiveStatus1'", RotateTextView.class);
      target.fl_LiveStatus1 = finder.findRequiredViewAsType(source, R.id.fl_live_status1, "field 'fl_LiveStatus1'", FrameLayout.class);
      target.tv_LiveTime1 = finder.findRequiredViewAsType(source, R.id.tv_live_time1, "field 'tv_LiveTime1'", TextView.class);
      target.Count_DownTimer1 = finder.findRequiredViewAsType(source, R.id.CountDownTimer1, "field 'Count_DownTimer1'", RushBuyCountDownTimerView.class);
      target.iv_Livephoto2 = finder.findRequiredViewAsType(source, R.id.iv_livephoto2, "field 'iv_Livephoto2'", ImageView.class);
      target.tv_LiveStatus2 = finder.findRequiredViewAsType(source, R.id.tv_live_status2, "field 'tv_LiveStatus2'", RotateTextView.class);
      target.fl_LiveStatus2 = finder.findRequiredViewAsType(source, R.id.fl_live_status2, "field 'fl_LiveStatus2'", FrameLayout.class);
      target.tv_LiveTime2 = finder.findRequiredViewAsType(source, R.id.tv_live_time2, "field 'tv_LiveTime2'", TextView.class);
      target.Count_DownTimer2 = finder.findRequiredViewAsType(source, R.id.CountDownTimer2, "field 'Count_DownTimer2'", RushBuyCountDownTimerView.class);
      target.iv_Livephoto3 = finder.findRequiredViewAsType(source, R.id.iv_livephoto3, "field 'iv_Livephoto3'", ImageView.class);
      target.tv_LiveStatus3 = finder.findRequiredViewAsType(source, R.id.tv_live_status3, "field 'tv_LiveStatus3'", RotateTextView.class);
      target.fl_LiveStatus3 = finder.findRequiredViewAsType(source, R.id.fl_live_status3, "field 'fl_LiveStatus3'", FrameLayout.class);
      target.tv_LiveTime3 = finder.findRequiredViewAsType(source, R.id.tv_live_time3, "field 'tv_LiveTime3'", TextView.class);
      target.Count_DownTimer3 = finder.findRequiredViewAsType(source, R.id.CountDownTimer3, "field 'Count_DownTimer3'", RushBuyCountDownTimerView.class);
      target.iv_Popularity1 = finder.findRequiredViewAsType(source, R.id.iv_popularity1, "field 'iv_Popularity1'", ImageView.class);
      target.iv_Popularity2 = finder.findRequiredViewAsType(source, R.id.iv_popularity2, "field 'iv_Popularity2'", ImageView.class);
      target.iv_Popularity3 = finder.findRequiredViewAsType(source, R.id.iv_popularity3, "field 'iv_Popularity3'", ImageView.class);
      target.iv_Popularity4 = finder.findRequiredViewAsType(source, R.id.iv_popularity4, "field 'iv_Popularity4'", ImageView.class);
      target.ivSeller1 = finder.findRequiredViewAsType(source, R.id.iv_seller1, "field 'ivSeller1'", XCRoundRectImageView.class);
      target.tvSellerName1 = finder.findRequiredViewAsType(source, R.id.tv_seller_name1, "field 'tvSellerName1'", TextView.class);
      target.ivSeller2 = finder.findRequiredViewAsType(source, R.id.iv_seller2, "field 'ivSeller2'", XCRoundRectImageView.class);
      target.tvSellerName2 = finder.findRequiredViewAsType(source, R.id.tv_seller_name2, "field 'tvSellerName2'", TextView.class);
      target.ivSeller3 = finder.findRequiredViewAsType(source, R.id.iv_seller3, "field 'ivSeller3'", XCRoundRectImageView.class);
      target.tvSellerName3 = finder.findRequiredViewAsType(source, R.id.tv_seller_name3, "field 'tvSellerName3'", TextView.class);
      target.ivSeller4 = finder.findRequiredViewAsType(source, R.id.iv_seller4, "field 'ivSeller4'", XCRoundRectImageView.class);
      target.tvSellerName4 = finder.findRequiredViewAsType(source, R.id.tv_seller_name4, "field 'tvSellerName4'", TextView.class);
      target.ivSeller5 = finder.findRequiredViewAsType(source, R.id.iv_seller5, "field 'ivSeller5'", XCRoundRectImageView.class);
      target.tvSellerName5 = finder.findRequiredViewAsType(source, R.id.tv_seller_name5, "field 'tvSellerName5'", TextView.class);
      target.banner = finder.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
      // One lookup serves both the field and the click binding, and the description names both so
      // that a failure points at each use.
      View view = finder.findRequiredView(source, R.id.btn_popularity_more, "field 'btnPopularityMore' and method 'onClick'");
      target.btnPopularityMore = finder.castView(view, R.id.btn_popularity_more, "field 'btnPopularityMore'");
      viewPopularityMore = view;
      // The debouncing listener drops further clicks that arrive right after one has been handled,
      // until the main thread re-enables it, so a quick double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // All three listeners pass the clicked view through unchanged; onClick tells the buttons
          // apart only by getId.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_seller_more, "field 'btnSellerMore' and method 'onClick'");
      target.btnSellerMore = finder.castView(view, R.id.btn_seller_more, "field 'btnSellerMore'");
      viewSellerMore = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
      // Only a click is bound here; the fragment has no field for this button.
      view = finder.findRequiredView(source, R.id.btn_livelook_more, "method 'onClick'");
      viewLivelookMore = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a second call, after which target has been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields lets the fragment outlive its views without holding references to them.
      target.horizontal_ListView = null;
      target.iv_Livephoto1 = null;
      target.tv_LiveStatus1 = null;
      target.fl_LiveStatus1 = null;
      target.tv_LiveTime1 = null;
      target.Count_DownTimer1 = null;
      target.iv_Livephoto2 = null;
      target.tv_LiveStatus2 = null;
      target.fl_LiveStatus2 = null;
      target.tv_LiveTime2 = null;
      target.Count_DownTimer2 = null;
      target.iv_Livephoto3 = null;
      target.tv_LiveStatus3 = null;
      target.fl_LiveStatus3 = null;
      target.tv_LiveTime3 = null;
      target.Count_DownTimer3 = null;
      target.iv_Popularity1 = null;
      target.iv_Popularity2 = null;
      target.iv_Popularity3 = null;
      target.iv_Popularity4 = null;
      target.ivSeller1 = null;
      target.tvSellerName1 = null;
      target.ivSeller2 = null;
      target.tvSellerName2 = null;
      target.ivSeller3 = null;
      target.tvSellerName3 = null;
      target.ivSeller4 = null;
      target.tvSellerName4 = null;
      target.ivSeller5 = null;
      target.tvSellerName5 = null;
      target.banner = null;
      target.btnPopularityMore = null;
      target.btnSellerMore = null;
      target.mRefreshLayout = null;

      // Removing the listeners matters because each anonymous listener captures target; a view
      // kept alive elsewhere would otherwise keep the fragment reachable.
      viewPopularityMore.setOnClickListener(null);
      viewPopularityMore = null;
      viewSellerMore.setOnClickListener(null);
      viewSellerMore = null;
      viewLivelookMore.setOnClickListener(null);
      viewLivelookMore = null;

      // Cleared last so that a repeat call trips the check at the top.
      this.target = null;
    }
  }
}
