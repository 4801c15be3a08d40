/*
 * Connects a NopayMoney screen to the views of its layout. The InnerUnbinder constructor looks up
 * each required view in the source by resource id, stores it in the matching field of the target,
 * and attaches click listeners that forward to target.onClick. Five clickable views are also kept
 * in the unbinder's own fields so that unbind can detach their listeners later. unbind can succeed
 * only once: it nulls the target's view fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.calbebex.activity.me.orderdetails;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;

/**
 * bind does every lookup at once through the InnerUnbinder constructor and returns that unbinder,
 * which the caller must keep in order to call unbind later.
 */
public class NopayMoney$$ViewBinder<T extends NopayMoney> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target from construction until unbind, plus the views whose click listeners it must
   * remove.
   */
  protected static class InnerUnbinder<T extends NopayMoney> implements Unbinder {
    /**
     * A null value means the bindings were already cleared; unbind uses it as its guard.
     */
    protected T target;

    /**
     * Cancel-order view, kept only so unbind can remove its click listener.
     */
    private View view2131689716;

    /**
     * Pay-button view, kept for the same listener cleanup.
     */
    private View view2131689717;

    /**
     * Chat view, kept for listener cleanup.
     */
    private View view2131689714;

    /**
     * Call-phone view; the target has no field for it, so this is its only reference here.
     */
    private View view2131689715;

    /**
     * Right-button view; like the call-phone view, it is bound for clicks only and has no target
     * field.
     */
    private View view2131690141;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails if the id is missing from source or the view is not of the
      // given class; the quoted text names the field in that error message.
      target.linearProduct = finder.findRequiredViewAsType(source, R.id.linear_product, "field 'linearProduct'", LinearLayout.class);
      target.ll_boottom_button = finder.findRequiredViewAsType(source, R.id.ll_boottom_button, "field 'll_boottom_button'", LinearLayout.class);
      target.tv_ReceiverPeople = finder.findRequiredViewAsType(source, R.id.tv_receiver_people, "field 'tv_ReceiverPeople'", TextView.class);
      target.tv_ReceiverPhone = finder.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tv_ReceiverPhone'", TextView.class);
      target.tv_ReceiverAddress = finder.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tv_ReceiverAddress'", TextView.class);
      target.tv_Order_code = finder.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tv_Order_code'", TextView.class);
      target.tv_Create_time = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_Create_time'", TextView.class);
      target.tv_Order_Amount = finder.findRequiredViewAsType(source, R.id.tv_order_Amount, "field 'tv_Order_Amount'", TextView.class);
      target.tv_Store_name = finder.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_Store_name'", TextView.class);
      target.tv_remark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
      target.tv_Order_status = finder.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_Order_status'", TextView.class);
      target.tr_alipay_no = finder.findRequiredViewAsType(source, R.id.tr_alipay_no, "field 'tr_alipay_no'", TableRow.class);
      target.tr_pay_time = finder.findRequiredViewAsType(source, R.id.tr_pay_time, "field 'tr_pay_time'", TableRow.class);
      target.tr_refund_time = finder.findRequiredViewAsType(source, R.id.tr_refund_time, "field 'tr_refund_time'", TableRow.class);
      target.tr_reund_cause = finder.findRequiredViewAsType(source, R.id.tr_reund_cause, "field 'tr_reund_cause'", TableRow.class);
      target.tv_alipay_no = finder.findRequiredViewAsType(source, R.id.tv_alipay_no, "field 'tv_alipay_no'", TextView.class);
      target.tv_pay_time = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
      target.tv_refund_time = finder.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'tv_refund_time'", TextView.class);
      target.tv_refund_cause = finder.findRequiredViewAsType(source, R.id.tv_refund_cause, "field 'tv_refund_cause'", TextView.class);
      // For a view that has both a field and a click handler, it is looked up once, castView
      // assigns it to the field with the field's declared type, and the same View is then kept for
      // unbind.
      view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'btn_cancel_order' and method 'onClick'");
      target.btn_cancel_order = finder.castView(view, R.id.btn_cancel_order, "field 'btn_cancel_order'");
      view2131689716 = view;
      // DebouncingOnClickListener filters rapid repeated clicks before calling doClick; every
      // bound view forwards to the single target.onClick, which dispatches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_topay_money, "field 'btn_topay_money' and method 'onClick'");
      target.btn_topay_money = finder.castView(view, R.id.btn_topay_money, "field 'btn_topay_money'");
      view2131689717 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_refund_agree_time = finder.findRequiredViewAsType(source, R.id.tv_refund_agree_time, "field 'tv_refund_agree_time'", TextView.class);
      target.tv_shipping_fee = finder.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tv_shipping_fee'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_chat_seller, "field 'btn_chat_seller' and method 'onClick'");
      target.btn_chat_seller = finder.castView(view, R.id.btn_chat_seller, "field 'btn_chat_seller'");
      view2131689714 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tr_head_and_name = finder.findRequiredViewAsType(source, R.id.tr_head_and_name, "field 'tr_head_and_name'", TableRow.class);
      target.tr_refund_agree_time = finder.findRequiredViewAsType(source, R.id.tr_refund_agree_time, "field 'tr_refund_agree_time'", TableRow.class);
      // This view and right_button are bound for the click handler only, so a missing id fails
      // with a message that names the method rather than a field.
      view = finder.findRequiredView(source, R.id.btn_call_phone, "method 'onClick'");
      view2131689715 = view;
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

    @Override
    public void unbind() {
      // The target is read into a local and the field cleared first, so a second call reaches the
      // null check and throws instead of touching views again.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.linearProduct = null;
      target.ll_boottom_button = null;
      target.tv_ReceiverPeople = null;
      target.tv_ReceiverPhone = null;
      target.tv_ReceiverAddress = null;
      target.tv_Order_code = null;
      target.tv_Create_time = null;
      target.tv_Order_Amount = null;
      target.tv_Store_name = null;
      target.tv_remark = null;
      target.tv_Order_status = null;
      target.tr_alipay_no = null;
      target.tr_pay_time = null;
      target.tr_refund_time = null;
      target.tr_reund_cause = null;
      target.tv_alipay_no = null;
      target.tv_pay_time = null;
      target.tv_refund_time = null;
      target.tv_refund_cause = null;
      target.btn_cancel_order = null;
      target.btn_topay_money = null;
      target.tv_refund_agree_time = null;
      target.tv_shipping_fee = null;
      target.btn_chat_seller = null;
      target.tr_head_and_name = null;
      target.tr_refund_agree_time = null;

      // Each anonymous listener captures the target, so it is removed to stop those views from
      // keeping the target reachable after unbind.
      view2131689716.setOnClickListener(null);
      view2131689716 = null;
      view2131689717.setOnClickListener(null);
      view2131689717 = null;
      view2131689714.setOnClickListener(null);
      view2131689714 = null;
      view2131689715.setOnClickListener(null);
      view2131689715 = null;
      view2131690141.setOnClickListener(null);
      view2131690141 = null;
    }
  }
}
