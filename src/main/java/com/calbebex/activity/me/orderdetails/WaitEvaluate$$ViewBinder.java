/*
 * Connects a WaitEvaluate screen to its layout. bind returns an InnerUnbinder. Its constructor
 * finds each required view in the source, stores it in the matching target field, and wires five
 * views to the target's onClick through debouncing listeners. The unbinder keeps its own
 * references to those five clickable views so unbind can detach their listeners. Each bind pairs
 * with one unbind, which clears the fields it set, removes the listeners and then drops the
 * target.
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

public class WaitEvaluate$$ViewBinder<T extends WaitEvaluate> implements ViewBinder<T> {
  /**
   * Each call builds a fresh unbinder, so bindings from one call never share state with another;
   * the source is whatever the Finder searches, and the target receives every view.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WaitEvaluate> implements Unbinder {
    /**
     * Held until unbind; a null here marks the bindings as cleared and makes a second unbind
     * throw.
     */
    protected T target;

    /**
     * Kept only so unbind can remove this view's listener; the other four View fields follow the
     * same rule for their views.
     */
    private View btnToEvaluateView;

    private View btnChatSellerView;

    private View btnCallPhoneView;

    private View btnLookLogisticsView;

    private View rightButtonView;

    /**
     * Only the required lookups are used, so a missing id or a view of the wrong class stops
     * binding here with the quoted field description instead of leaving a field null.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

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
      target.tv_shipping_fee = finder.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tv_shipping_fee'", TextView.class);
      // A view that both fills a field and takes clicks is found once and then cast, so the same
      // instance goes into the target field, into btnToEvaluateView and under the listener.
      view = finder.findRequiredView(source, R.id.btn_to_evaluate, "field 'btn_to_evaluate' and method 'onClick'");
      target.btn_to_evaluate = finder.castView(view, R.id.btn_to_evaluate, "field 'btn_to_evaluate'");
      btnToEvaluateView = view;
      // DebouncingOnClickListener ignores repeated taps in quick succession, so a double tap
      // reaches onClick once; every listener passes the tapped view on so onClick can branch on
      // its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_titleorder_status = finder.findRequiredViewAsType(source, R.id.tv_titleorder_status, "field 'tv_titleorder_status'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_chat_seller, "field 'btn_chat_seller' and method 'onClick'");
      target.btn_chat_seller = finder.castView(view, R.id.btn_chat_seller, "field 'btn_chat_seller'");
      btnChatSellerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_call_phone, "field 'btnCallPhone' and method 'onClick'");
      target.btnCallPhone = finder.castView(view, R.id.btn_call_phone, "field 'btnCallPhone'");
      btnCallPhoneView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_alipay_no = finder.findRequiredViewAsType(source, R.id.tv_alipay_no, "field 'tv_alipay_no'", TextView.class);
      target.tv_pay_time = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
      target.tv_ship_time = finder.findRequiredViewAsType(source, R.id.tv_ship_time, "field 'tv_ship_time'", TextView.class);
      target.tv_affirm_time = finder.findRequiredViewAsType(source, R.id.tv_affirm_time, "field 'tv_affirm_time'", TextView.class);
      // Field name and id differ here, and the next view is a TableRow rather than a TextView; the
      // type is checked, so changing either view's class in the layout means changing the field
      // too.
      target.tv_review_score = finder.findRequiredViewAsType(source, R.id.review_score, "field 'tv_review_score'", TextView.class);
      target.tv_affirtr_head_and_namem_time = finder.findRequiredViewAsType(source, R.id.tr_head_and_name, "field 'tv_affirtr_head_and_namem_time'", TableRow.class);
      // This view and right_button below have no field in the target; they are only clickable, so
      // the reference kept here is the only handle unbind has for them.
      view = finder.findRequiredView(source, R.id.btn_look_ogistics_information, "method 'onClick'");
      btnLookLogisticsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.right_button, "method 'onClick'");
      rightButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Clears in a fixed order: target fields, then listeners on the kept views, then the target
     * itself. The last step is what turns a repeated call into the exception.
     */
    @Override public void unbind() {
      T target = this.target;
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
      target.tv_shipping_fee = null;
      target.btn_to_evaluate = null;
      target.tv_titleorder_status = null;
      target.btn_chat_seller = null;
      target.btnCallPhone = null;
      target.tv_alipay_no = null;
      target.tv_pay_time = null;
      target.tv_ship_time = null;
      target.tv_affirm_time = null;
      target.tv_review_score = null;
      target.tv_affirtr_head_and_namem_time = null;

      // Removing the listener lets the anonymous listener, which captures target, be released
      // along with the view.
      btnToEvaluateView.setOnClickListener(null);
      btnToEvaluateView = null;
      btnChatSellerView.setOnClickListener(null);
      btnChatSellerView = null;
      btnCallPhoneView.setOnClickListener(null);
      btnCallPhoneView = null;
      btnLookLogisticsView.setOnClickListener(null);
      btnLookLogisticsView = null;
      rightButtonView.setOnClickListener(null);
      rightButtonView = null;

      this.target = null;
    }
  }
}
