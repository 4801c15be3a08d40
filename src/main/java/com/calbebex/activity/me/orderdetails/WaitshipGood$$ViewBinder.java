/*
 * Connects the views of WaitshipGood's layout to its fields and sends clicks on five views to its
 * onClick, then undoes all of it on unbind. bind creates an InnerUnbinder whose constructor
 * performs every lookup in source through the Finder, so a missing required view fails at bind
 * time rather than later. Four buttons are stored both in the activity and in private fields here;
 * the right button is held only here, because the activity has no field for it. unbind may run
 * once: it clears the activity's fields, detaches each listener and then nulls target, and a
 * second call throws.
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

public class WaitshipGood$$ViewBinder<T extends WaitshipGood> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups happen inside the constructor, so the returned Unbinder is already fully
        // bound; the caller keeps it only to release the views later.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends WaitshipGood> implements Unbinder {
        protected T target;

        /**
         * These five references exist so that unbind can remove the listeners added in the
         * constructor; each is the same View object that was found there, kept before the cast.
         */
        private View btnChatSellerView;

        private View btnCallSellerView;

        private View btnRefundMoneyView;

        private View btnGototheDeliveryView;

        private View rightButtonView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.linearProduct = finder.findRequiredViewAsType(source, R.id.linear_product, "field 'linearProduct'", LinearLayout.class);
            target.tv_ReceiverPeople = finder.findRequiredViewAsType(source, R.id.tv_receiver_people, "field 'tv_ReceiverPeople'", TextView.class);
            target.tv_ReceiverPhone = finder.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tv_ReceiverPhone'", TextView.class);
            target.tv_ReceiverAddress = finder.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tv_ReceiverAddress'", TextView.class);
            target.tv_Order_code = finder.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tv_Order_code'", TextView.class);
            target.tv_Create_time = finder.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_Create_time'", TextView.class);
            target.tv_Order_Amount = finder.findRequiredViewAsType(source, R.id.tv_order_Amount, "field 'tv_Order_Amount'", TextView.class);
            target.tv_Store_name = finder.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_Store_name'", TextView.class);
            target.tv_remark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
            View view;
            // A view that is both a field and a click target is found once as a plain View and
            // then cast for the field, so the listener and the field share one object; the
            // description string names both uses for the error message.
            view = finder.findRequiredView(source, R.id.btn_chat_seller, "field 'btnChatSeller' and method 'onClick'");
            target.btnChatSeller = (TextView) finder.castView(view, R.id.btn_chat_seller, "field 'btnChatSeller'");
            btnChatSellerView = view;
            // DebouncingOnClickListener filters rapid repeat clicks before calling doClick; every
            // bound button forwards the clicked view to the single target.onClick, which tells
            // them apart by id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_call_seller, "field 'btnCallSeller' and method 'onClick'");
            target.btnCallSeller = (TextView) finder.castView(view, R.id.btn_call_seller, "field 'btnCallSeller'");
            btnCallSellerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_refund_money, "field 'btnRefundMoney' and method 'onClick'");
            target.btnRefundMoney = (TextView) finder.castView(view, R.id.btn_refund_money, "field 'btnRefundMoney'");
            btnRefundMoneyView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_alipay_no = finder.findRequiredViewAsType(source, R.id.tv_alipay_no, "field 'tv_alipay_no'", TextView.class);
            target.tv_pay_time = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
            target.tv_shipping_fee = finder.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tv_shipping_fee'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_gotothe_delivery, "field 'btnGototheDelivery' and method 'onClick'");
            target.btnGototheDelivery = (TextView) finder.castView(view, R.id.btn_gotothe_delivery, "field 'btnGototheDelivery'");
            btnGototheDeliveryView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tr_head_and_name = finder.findRequiredViewAsType(source, R.id.tr_head_and_name, "field 'tr_head_and_name'", TableRow.class);
            // The right button is only a click target, so it is looked up without a cast and never
            // assigned to the activity; its reference lives only in rightButtonView.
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
            // target doubles as the bound flag: it becomes null only at the end of a completed
            // unbind, so a second call fails here before touching any view.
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
            target.btnChatSeller = null;
            target.btnCallSeller = null;
            target.btnRefundMoney = null;
            target.tv_alipay_no = null;
            target.tv_pay_time = null;
            target.tv_shipping_fee = null;
            target.btnGototheDelivery = null;
            target.tr_head_and_name = null;

            // Listeners are removed from the views themselves, not just the fields nulled, so a
            // view still referenced elsewhere no longer calls back into the activity.
            btnChatSellerView.setOnClickListener(null);
            btnChatSellerView = null;
            btnCallSellerView.setOnClickListener(null);
            btnCallSellerView = null;
            btnRefundMoneyView.setOnClickListener(null);
            btnRefundMoneyView = null;
            btnGototheDeliveryView.setOnClickListener(null);
            btnGototheDeliveryView = null;
            rightButtonView.setOnClickListener(null);
            rightButtonView = null;

            // Clearing target last marks this unbinder as used, which the check at the top relies
            // on.
            this.target = null;
        }
    }
}
