/*
 * Connects a WaitshipGoodstore screen to its layout views through ButterKnife: bind() builds an
 * InnerUnbinder whose constructor looks up each view by resource id, stores it in the matching
 * field of the target, and routes the clicks of three views to target.onClick. The unbinder keeps
 * the target and those three clickable views, so unbind() can later null every bound field and
 * detach the listeners. unbind() must follow binding and may run only once; a second call throws.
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

/**
 * The bound T may be WaitshipGoodstore or a subclass, since only fields and the onClick method
 * declared on WaitshipGoodstore are touched.
 */
public class WaitshipGoodstore$$ViewBinder<T extends WaitshipGoodstore> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned Unbinder is the only handle that can clear these bindings, so the caller has to
    // keep it until teardown.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WaitshipGoodstore> implements Unbinder {
    /**
     * Holds the screen whose fields were filled; unbind() sets it to null, and that null is how a
     * repeated unbind() is detected.
     */
    protected T target;

    /**
     * These three fields keep the clickable views so unbind() can still remove their listeners
     * after the target's own fields are cleared; the third view has no target field at all.
     */
    private View view2131689714;

    private View view2131689715;

    private View view2131690141;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws an exception naming the field if the layout lacks the id or
      // the view has another type, so the layout and the field declarations must match.
      target.linearProduct = finder.findRequiredViewAsType(source, R.id.linear_product, "field 'linearProduct'", LinearLayout.class);
      target.tv_ReceiverPeople = finder.findRequiredViewAsType(source, R.id.tv_receiver_people, "field 'tv_ReceiverPeople'", TextView.class);
      target.tv_ReceiverPhone = finder.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tv_ReceiverPhone'", TextView.class);
      target.tv_ReceiverAddress = finder.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tv_ReceiverAddress'", TextView.class);
      target.tv_Order_code = finder.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tv_Order_code'", TextView.class);
      target.tv_Create_time = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_Create_time'", TextView.class);
      target.tv_Order_Amount = finder.findRequiredViewAsType(source, R.id.tv_order_Amount, "field 'tv_Order_Amount'", TextView.class);
      target.tv_Store_name = finder.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_Store_name'", TextView.class);
      target.tv_remark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
      target.tv_apipay_no = finder.findRequiredViewAsType(source, R.id.tv_apipay_no, "field 'tv_apipay_no'", TextView.class);
      target.tv_pay_time = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
      target.tv_runner_receive_order_time = finder.findRequiredViewAsType(source, R.id.tv_runner_receive_order_time, "field 'tv_runner_receive_order_time'", TextView.class);
      target.tv_runner_notake_good = finder.findRequiredViewAsType(source, R.id.tv_runner_notake_good, "field 'tv_runner_notake_good'", TextView.class);
      target.tv_runner_name = finder.findRequiredViewAsType(source, R.id.tv_runner_name, "field 'tv_runner_name'", TextView.class);
      target.tv_runner_ship_time = finder.findRequiredViewAsType(source, R.id.tv_runner_ship_time, "field 'tv_runner_ship_time'", TextView.class);
      target.iv_runner_head = finder.findRequiredViewAsType(source, R.id.runner_head, "field 'iv_runner_head'", CircleImageView.class);
      // The view is looked up once, then cast for the field, and the same reference gets the
      // listener, so the field and the listener sit on one view.
      view = finder.findRequiredView(source, R.id.btn_chat_seller, "field 'btnChatSeller' and method 'onClick'");
      target.btnChatSeller = (TextView) finder.castView(view, R.id.btn_chat_seller, "field 'btnChatSeller'");
      view2131689714 = view;
      // The debouncing listener drops a click that arrives while an earlier one is still being
      // handled, then forwards to target.onClick, which dispatches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_call_phone, "field 'btnCallPhone' and method 'onClick'");
      target.btnCallPhone = (TextView) finder.castView(view, R.id.btn_call_phone, "field 'btnCallPhone'");
      view2131689715 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.iv_runnergrade = finder.findRequiredViewAsType(source, R.id.iv_runnergrade, "field 'iv_runnergrade'", ImageView.class);
      // This view is bound only for its click; no field on the target receives it.
      view = finder.findRequiredView(source, R.id.right_button, "method 'onClick'");
      view2131690141 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call, or a call after the target was cleared, throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.linearProduct = null;
      target.tv_ReceiverPeople = null;
      target.tv_ReceiverPhone = null;
      target.tv_ReceiverAddress = null;
      target.tv_Order_code = null;
      target.tv_Create_time = null;
      target.tv_Order_Amount = null;
      target.tv_Store_name = null;
      target.tv_remark = null;
      target.tv_apipay_no = null;
      target.tv_pay_time = null;
      target.tv_runner_receive_order_time = null;
      target.tv_runner_notake_good = null;
      target.tv_runner_name = null;
      target.tv_runner_ship_time = null;
      target.iv_runner_head = null;
      target.btnChatSeller = null;
      target.btnCallPhone = null;
      target.iv_runnergrade = null;

      // Listener removal uses the views kept here, because the target's fields above are already
      // null.
      view2131689714.setOnClickListener(null);
      view2131689714 = null;
      view2131689715.setOnClickListener(null);
      view2131689715 = null;
      view2131690141.setOnClickListener(null);
      view2131690141 = null;

      // Clearing target last marks this unbinder as used.
      this.target = null;
    }
  }
}
