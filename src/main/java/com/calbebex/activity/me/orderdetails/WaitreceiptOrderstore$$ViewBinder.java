/*
 * Binds the order-detail activity's views and click handling. The constructor looks up each
 * required view in source by resource id, stores it in the matching target field, and gives five
 * views a debouncing listener that forwards the click to target.onClick. Those five views are also
 * kept in the unbinder's own fields so that unbind can detach their listeners. unbind then nulls
 * every field it set, and the null target it leaves behind makes any second call throw
 * IllegalStateException.
 */
package com.calbebex.activity.me.orderdetails;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;

public class WaitreceiptOrderstore$$ViewBinder<T extends WaitreceiptOrderstore> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups happen in the constructor, so the views must already exist in source when bind
    // is called.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views so that the bindings can be undone later.
   */
  protected static class InnerUnbinder<T extends WaitreceiptOrderstore> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove this view's click listener.
     */
    private View btnRefundMoneyView;

    private View btnSpecifytheairView;

    private View btnChatSellerView;

    private View btnCallSellerView;

    private View rightButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused as a scratch reference for each view that gets a click listener.
      View view;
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
      // The refund button is both a field and a click target, so it is looked up untyped once,
      // then cast into tv_Refund_money and wired up; the description string names both uses for
      // the lookup's error message.
      view = finder.findRequiredView(source, R.id.btn_refund_money, "field 'tv_Refund_money' and method 'onClick'");
      target.tv_Refund_money = finder.castView(view, R.id.btn_refund_money, "field 'tv_Refund_money'");
      btnRefundMoneyView = view;
      // Butter Knife's debouncing listener filters out rapid repeat clicks, so a quick double tap
      // reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_total_receiving_person = finder.findRequiredViewAsType(source, R.id.tv_show_order_receiving_person, "field 'tv_total_receiving_person'", TextView.class);
      // This and the following views only route clicks and are not stored on the target.
      view = finder.findRequiredView(source, R.id.btn_specifytheair, "method 'onClick'");
      btnSpecifytheairView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_chat_seller, "method 'onClick'");
      btnChatSellerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_call_seller, "method 'onClick'");
      btnCallSellerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.right_button, "method 'onClick'");
      rightButtonView = view;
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
      // A null target means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the target's view fields drops the activity's references to views of a layout it
      // no longer uses.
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
      target.tv_Refund_money = null;
      target.tv_total_receiving_person = null;

      // Each listener is removed before the reference is dropped, because the anonymous listener
      // captures target.
      btnRefundMoneyView.setOnClickListener(null);
      btnRefundMoneyView = null;
      btnSpecifytheairView.setOnClickListener(null);
      btnSpecifytheairView = null;
      btnChatSellerView.setOnClickListener(null);
      btnChatSellerView = null;
      btnCallSellerView.setOnClickListener(null);
      btnCallSellerView = null;
      rightButtonView.setOnClickListener(null);
      rightButtonView = null;

      // Clearing target is what makes a later unbind call fail the guard above.
      this.target = null;
    }
  }
}
