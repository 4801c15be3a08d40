/*
 * Attaches SingleInfoActivity's view fields to the views found in a layout, and routes clicks on
 * four of those views to the activity's onClick. bind does no lookups itself. It creates an
 * InnerUnbinder, whose constructor finds, casts and assigns every view at once. The unbinder keeps
 * the target and the four clickable views so that unbind can later clear the fields and detach the
 * listeners. bind must run before unbind, and unbind may run only once, because a second call
 * throws.
 */
package com.calbebex.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Typed to SingleInfoActivity or a subclass, so the constructor can write the package-private view
 * fields directly.
 */
public class SingleInfoActivity$$ViewBinder<T extends SingleInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // A missing or wrongly typed required view makes this call fail right away, not when the field
    // is first used.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SingleInfoActivity> implements Unbinder {
    /**
     * Held until unbind, and a null here marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Each of these four fields keeps one clickable view so that unbind can remove its listener;
     * the names are used as they stand.
     */
    private View view2131689869;

    private View view2131689868;

    private View view2131689860;

    private View view2131689863;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup searches source for the id and casts the result; the quoted text names the
      // field in the error raised if the view is absent or of the wrong type.
      target.iv_storePhotoa = finder.findRequiredViewAsType(source, R.id.store_photoa, "field 'iv_storePhotoa'", ImageView.class);
      target.iv_storePhotob = finder.findRequiredViewAsType(source, R.id.store_photob, "field 'iv_storePhotob'", ImageView.class);
      target.iv_storePhotoc = finder.findRequiredViewAsType(source, R.id.store_photoc, "field 'iv_storePhotoc'", ImageView.class);
      target.iv_userhead = finder.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_userhead'", CircleImageView.class);
      target.tv_realname = finder.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tv_realname'", TextView.class);
      target.tv_usernick = finder.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tv_usernick'", TextView.class);
      target.iv_seller_authentication = finder.findRequiredViewAsType(source, R.id.seller_Authentication, "field 'iv_seller_authentication'", ImageView.class);
      target.iv_rating = finder.findRequiredViewAsType(source, R.id.iv_rating, "field 'iv_rating'", ImageView.class);
      target.tv_sex_boy = finder.findRequiredViewAsType(source, R.id.tv_sex_boy, "field 'tv_sex_boy'", TextView.class);
      target.tv_sex_girl = finder.findRequiredViewAsType(source, R.id.tv_sex_girl, "field 'tv_sex_girl'", TextView.class);
      target.tv_sign = finder.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
      target.layout_isRunner = finder.findRequiredViewAsType(source, R.id.layout_is_runner, "field 'layout_isRunner'", LinearLayout.class);
      // Views that are both a field and a click target are found once as a plain View, then cast
      // for the field and kept for unbind.
      view = finder.findRequiredView(source, R.id.btn_add_follow, "field 'btn_add_follow' and method 'onClick'");
      target.btn_add_follow = finder.castView(view, R.id.btn_add_follow, "field 'btn_add_follow'");
      view2131689869 = view;
      // The debouncing listener drops rapid repeated clicks before forwarding one to the
      // activity's single onClick, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_chat, "field 'btn_chat' and method 'onClick'");
      target.btn_chat = finder.castView(view, R.id.btn_chat, "field 'btn_chat'");
      view2131689868 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.layout_isSeller = finder.findRequiredViewAsType(source, R.id.layout_is_seller, "field 'layout_isSeller'", LinearLayout.class);
      target.ll_product_hint = finder.findRequiredViewAsType(source, R.id.ll_product_hint, "field 'll_product_hint'", LinearLayout.class);
      target.ll_product_image = finder.findRequiredViewAsType(source, R.id.ll_product_image, "field 'll_product_image'", LinearLayout.class);
      // btn_onclick_look and btn_more have no field on the activity, so only the listener is
      // attached and the view is kept.
      view = finder.findRequiredView(source, R.id.btn_onclick_look, "method 'onClick'");
      view2131689860 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_more, "method 'onClick'");
      view2131689863 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Copying to a local before the null check makes a second unbind throw rather than silently
      // do nothing.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fields stops the activity from holding views after unbinding.
      target.iv_storePhotoa = null;
      target.iv_storePhotob = null;
      target.iv_storePhotoc = null;
      target.iv_userhead = null;
      target.tv_realname = null;
      target.tv_usernick = null;
      target.iv_seller_authentication = null;
      target.iv_rating = null;
      target.tv_sex_boy = null;
      target.tv_sex_girl = null;
      target.tv_sign = null;
      target.layout_isRunner = null;
      target.btn_add_follow = null;
      target.btn_chat = null;
      target.layout_isSeller = null;
      target.ll_product_hint = null;
      target.ll_product_image = null;

      // Listeners are removed before the references are dropped, so these views no longer call
      // into the target.
      view2131689869.setOnClickListener(null);
      view2131689869 = null;
      view2131689868.setOnClickListener(null);
      view2131689868 = null;
      view2131689860.setOnClickListener(null);
      view2131689860 = null;
      view2131689863.setOnClickListener(null);
      view2131689863 = null;

      // Cleared last; this null is what the guard at the top of unbind checks.
      this.target = null;
    }
  }
}
