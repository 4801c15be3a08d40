/*
 * Connects a WaitreceiptGood screen to the views of its layout and later lets go of them. bind
 * passes the finder, target and source to a new InnerUnbinder. Its constructor looks up each
 * required view, casts it into the target's field and attaches a debounced click listener that
 * forwards to target.onClick. unbind reverses this: it nulls the fields, detaches those listeners
 * and drops the target. Views can only be found once the layout exists, and unbind may run only
 * once per unbinder.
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
 * Keeps no state of its own, so each bind call builds a separate unbinder that owns that one
 * binding.
 */
public class WaitreceiptGood$$ViewBinder<T extends WaitreceiptGood> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and each view that got a listener, so unbind can undo exactly what the
   * constructor set up.
   */
  protected static class InnerUnbinder<T extends WaitreceiptGood> implements Unbinder {
    protected T target;

    /**
     * The five View fields keep every view that got a click listener. Two of them, the logistics
     * button and right_button, have no target field, so only these references let unbind detach
     * their listeners.
     */
    private View view2131689714;

    private View view2131689929;

    private View view2131689715;

    private View view2131689915;

    private View view2131690141;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Clickable views are first fetched as plain View into this shared variable, so the same
      // reference can be cast into a target field and also kept for unbind.
      View view;
      // In ButterKnife, a required lookup fails with an exception instead of returning null when
      // the id is missing or has the wrong type. The quoted text names the field in that error
      // message.
      target.linearProduct = finder.findRequiredViewAsType(source, R.id.linear_product, "field 'linearProduct'", LinearLayout.class);
      target.tv_ReceiverPeople = finder.findRequiredViewAsType(source, R.id.tv_receiver_people, "field 'tv_ReceiverPeople'", TextView.class);
      target.tv_ReceiverPhone = finder.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tv_ReceiverPhone'", TextView.class);
      target.tv_ReceiverAddress = finder.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tv_ReceiverAddress'", TextView.class);
      target.tv_Order_code = finder.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tv_Order_code'", TextView.class);
      target.tv_Create_time = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_Create_time'", TextView.class);
      target.tv_Order_Amount = finder.findRequiredViewAsType(source, R.id.tv_order_Amount, "field 'tv_Order_Amount'", TextView.class);
      target.tv_Store_name = finder.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_Store_name'", TextView.class);
      target.tv_remark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_chat_seller, "field 'btnChatSeller' and method 'onClick'");
      target.btnChatSeller = (TextView) finder.castView(view, R.id.btn_chat_seller, "field 'btnChatSeller'");
      view2131689714 = view;
      // A debouncing listener ignores a click that comes right after one it has just handled. This
      // means a quick double tap reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_confirmation_goods_receipt, "field 'btn_confirmation_goods_receipt' and method 'onClick'");
      target.btn_confirmation_goods_receipt = (TextView) finder.castView(view, R.id.btn_confirmation_goods_receipt, "field 'btn_confirmation_goods_receipt'");
      view2131689929 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvAlipayno = finder.findRequiredViewAsType(source, R.id.tv_alipayno, "field 'tvAlipayno'", TextView.class);
      target.tvAlipayTime = finder.findRequiredViewAsType(source, R.id.tv_alipay_time, "field 'tvAlipayTime'", TextView.class);
      target.tvShipTime = finder.findRequiredViewAsType(source, R.id.tv_ship_time, "field 'tvShipTime'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_call_phone, "field 'btnCallPhone' and method 'onClick'");
      target.btnCallPhone = (TextView) finder.castView(view, R.id.btn_call_phone, "field 'btnCallPhone'");
      view2131689715 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_shipping_fee = finder.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tv_shipping_fee'", TextView.class);
      target.tr_head_and_name = finder.findRequiredViewAsType(source, R.id.tr_head_and_name, "field 'tr_head_and_name'", TableRow.class);
      // This view is bound only for its click handler. Nothing is assigned to the target, and the
      // local reference is the only handle kept.
      view = finder.findRequiredView(source, R.id.btn_look_ogistics_information, "method 'onClick'");
      view2131689915 = view;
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
      T target = this.target;
      // A second unbind call reaches this check after target has been cleared below, so it throws
      // instead of working on views that are already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field means the target holds no view references once unbinding is
      // done.
      target.linearProduct = null;
      target.tv_ReceiverPeople = null;
      target.tv_ReceiverPhone = null;
      target.tv_ReceiverAddress = null;
      target.tv_Order_code = null;
      target.tv_Create_time = null;
      target.tv_Order_Amount = null;
      target.tv_Store_name = null;
      target.tv_remark = null;
      target.btnChatSeller = null;
      target.btn_confirmation_goods_receipt = null;
      target.tvAlipayno = null;
      target.tvAlipayTime = null;
      target.tvShipTime = null;
      target.btnCallPhone = null;
      target.tv_shipping_fee = null;
      target.tr_head_and_name = null;

      // Each listener is removed before its reference is dropped, so these views can no longer
      // call back into the target.
      view2131689714.setOnClickListener(null);
      view2131689714 = null;
      view2131689929.setOnClickListener(null);
      view2131689929 = null;
      view2131689715.setOnClickListener(null);
      view2131689715 = null;
      view2131689915.setOnClickListener(null);
      view2131689915 = null;
      view2131690141.setOnClickListener(null);
      view2131690141 = null;

      // target is cleared last; the null check at the top depends on this to detect repeated
      // unbinding.
      this.target = null;
    }
  }
}
