/*
 * Binds the order screen's views and click handlers to a WaitreceiptGoodstore through
 * ButterKnife's Finder. bind creates an InnerUnbinder whose constructor finds each required view
 * in source, stores it in the matching field of the target, and attaches a debouncing listener to
 * each of five buttons; every listener forwards to target.onClick. The unbinder keeps its own
 * reference to each of those five buttons so that unbind can detach their listeners. unbind then
 * nulls the target's view fields and its own target, so each bind can be released once.
 */
package com.calbebex.activity.me.orderdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;
import com.calbebex.widget.CircleImageView;

public class WaitreceiptGoodstore$$ViewBinder<T extends WaitreceiptGoodstore> implements ViewBinder<T> {
  /**
   * Each call returns a new unbinder that owns the bindings made for this target and source; the
   * caller must keep it to release them later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WaitreceiptGoodstore> implements Unbinder {
    protected T target;

    /**
     * These five fields hold the clickable buttons, which are not target fields, so unbind can
     * reach them to remove their listeners.
     */
    private View view2131689915;

    private View view2131689931;

    private View view2131689932;

    private View view2131689933;

    private View view2131690141;

    /**
     * findRequiredViewAsType throws if a view is missing or has the wrong type, and its
     * description string names the field in that error, so the layout must contain every one of
     * these ids.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // One local is reused for each button lookup before it is copied into its own field.
      View view;
      target.linearProduct = finder.findRequiredViewAsType(source, R.id.linear_product, "field 'linearProduct'", LinearLayout.class);
      target.tv_ReceiverPeople = finder.findRequiredViewAsType(source, R.id.tv_receiver_people, "field 'tv_ReceiverPeople'", TextView.class);
      target.tv_ReceiverPhone = finder.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tv_ReceiverPhone'", TextView.class);
      target.tv_ReceiverAddress = finder.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tv_ReceiverAddress'", TextView.class);
      target.tv_Order_code = finder.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tv_Order_code'", TextView.class);
      target.tv_Create_time = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_Create_time'", TextView.class);
      target.tv_apipay_no = finder.findRequiredViewAsType(source, R.id.tv_apipay_no, "field 'tv_apipay_no'", TextView.class);
      target.tv_pay_time = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
      target.tv_runner_receive_order_time = finder.findRequiredViewAsType(source, R.id.tv_runner_receive_order_time, "field 'tv_runner_receive_order_time'", TextView.class);
      target.tv_Order_Amount = finder.findRequiredViewAsType(source, R.id.tv_order_Amount, "field 'tv_Order_Amount'", TextView.class);
      target.tv_Store_name = finder.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_Store_name'", TextView.class);
      target.tv_runner_ship_time = finder.findRequiredViewAsType(source, R.id.tv_runner_ship_time, "field 'tv_runner_ship_time'", TextView.class);
      target.tv_remark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
      target.tv_runner_name = finder.findRequiredViewAsType(source, R.id.tv_runner_name, "field 'tv_runner_name'", TextView.class);
      target.tv_ship_time = finder.findRequiredViewAsType(source, R.id.tv_ship_time, "field 'tv_ship_time'", TextView.class);
      target.iv_runner_head = finder.findRequiredViewAsType(source, R.id.runner_head, "field 'iv_runner_head'", CircleImageView.class);
      target.iv_runnergrade = finder.findRequiredViewAsType(source, R.id.iv_runnergrade, "field 'iv_runnergrade'", ImageView.class);
      view = finder.findRequiredView(source, R.id.btn_look_ogistics_information, "method 'onClick'");
      view2131689915 = view;
      // DebouncingOnClickListener ignores further clicks until the current one has been
      // dispatched, so a double tap does not run onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All five buttons call the same target method, which tells them apart by view id.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_chat_runer, "method 'onClick'");
      view2131689931 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_call_runer, "method 'onClick'");
      view2131689932 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_confirm_receipt, "method 'onClick'");
      view2131689933 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.right_button, "method 'onClick'");
      view2131690141 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      // A null target means unbind has already run, so a second call fails with
      // IllegalStateException instead of touching released views.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.linearProduct = null;
      target.tv_ReceiverPeople = null;
      target.tv_ReceiverPhone = null;
      target.tv_ReceiverAddress = null;
      target.tv_Order_code = null;
      target.tv_Create_time = null;
      target.tv_apipay_no = null;
      target.tv_pay_time = null;
      target.tv_runner_receive_order_time = null;
      target.tv_Order_Amount = null;
      target.tv_Store_name = null;
      target.tv_runner_ship_time = null;
      target.tv_remark = null;
      target.tv_runner_name = null;
      target.tv_ship_time = null;
      target.iv_runner_head = null;
      target.iv_runnergrade = null;

      // Each anonymous listener captures target, so a button's listener must be removed before
      // that button reference is dropped, or the view would keep the activity reachable.
      view2131689915.setOnClickListener(null);
      view2131689915 = null;
      view2131689931.setOnClickListener(null);
      view2131689931 = null;
      view2131689932.setOnClickListener(null);
      view2131689932 = null;
      view2131689933.setOnClickListener(null);
      view2131689933 = null;
      view2131690141.setOnClickListener(null);
      view2131690141 = null;

      // Clearing target last is what makes any later unbind call hit the null check.
      this.target = null;
    }
  }
}
