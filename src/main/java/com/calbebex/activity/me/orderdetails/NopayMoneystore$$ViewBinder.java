/*
 * Binds NopayMoneystore's view fields and click handling to a layout through Butter Knife. bind
 * creates an InnerUnbinder, and its constructor does all the work. It looks up each view in the
 * source through the Finder and stores it in the matching field of the target. It also gives five
 * clickable views a debounced listener that forwards to target.onClick. The unbinder keeps the
 * target and those five views so that unbind can null the fields, detach the listeners and drop
 * its own references, and it can be used only once.
 */
package com.calbebex.activity.me.orderdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;
import com.calbebex.widget.CircleImageView;

/**
 * Butter Knife calls bind with a Finder that looks up views in the source object. All binding
 * happens in the InnerUnbinder constructor, so every field is set by the time bind returns.
 */
public class NopayMoneystore$$ViewBinder<T extends NopayMoneystore> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds what unbind needs to undo the binding: the target, and the views that received click
     * listeners.
     */
    protected static class InnerUnbinder<T extends NopayMoneystore> implements Unbinder {
        /**
         * Set to null as the last step of unbind. A null value is how a second unbind call detects
         * that the bindings were already cleared.
         */
        protected T target;

        /**
         * Kept only so unbind can remove this view's click listener. The four fields below do the
         * same for the pay, chat, call and right_button views.
         */
        private View view2131689716;

        private View view2131689717;

        private View view2131689728;

        private View view2131689729;

        private View view2131690141;

        /**
         * Each findRequired call throws, with a message built from its description string, when
         * the id is missing from the source. The AsType calls also throw when the view is not of
         * the given class, so the activity's layout must contain every id used here with a
         * matching view type.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.linearProduct = finder.findRequiredViewAsType(source, R.id.linear_product, "field 'linearProduct'", LinearLayout.class);
            target.ll_store_bootton_status = finder.findRequiredViewAsType(source, R.id.ll_store_bootton_status, "field 'll_store_bootton_status'", LinearLayout.class);
            target.ll_runner_layout = finder.findRequiredViewAsType(source, R.id.ll_runner_layout, "field 'll_runner_layout'", LinearLayout.class);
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
            target.tr_cancel_time = finder.findRequiredViewAsType(source, R.id.tr_cancel_time, "field 'tr_cancel_time'", TableRow.class);
            target.tv_alipay_no = finder.findRequiredViewAsType(source, R.id.tv_alipay_no, "field 'tv_alipay_no'", TextView.class);
            target.tv_pay_time = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
            target.tv_refund_time = finder.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'tv_refund_time'", TextView.class);
            target.tv_refund_cause = finder.findRequiredViewAsType(source, R.id.tv_refund_cause, "field 'tv_refund_cause'", TextView.class);
            // A view that is both a field and a click target is fetched once as a plain View. It
            // is then cast into the field, remembered for unbind and given a listener, and its
            // description string names both uses for the error message.
            View view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'btn_cancel_order' and method 'onClick'");
            target.btn_cancel_order = (TextView) finder.castView(view, R.id.btn_cancel_order, "field 'btn_cancel_order'");
            view2131689716 = view;
            // DebouncingOnClickListener drops a click that arrives before the previous one has
            // been handled, so a fast double tap gives one onClick call. Every listener here
            // forwards to the same target.onClick, which tells the buttons apart by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_topay_money, "field 'btn_topay_money' and method 'onClick'");
            target.btn_topay_money = (TextView) finder.castView(view, R.id.btn_topay_money, "field 'btn_topay_money'");
            view2131689717 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_refund_time_title = finder.findRequiredViewAsType(source, R.id.tv_refund_time_title, "field 'tv_refund_time_title'", TextView.class);
            target.tv_refund_cause_title = finder.findRequiredViewAsType(source, R.id.tv_refund_cause_title, "field 'tv_refund_cause_title'", TextView.class);
            target.tv_cancel_time = finder.findRequiredViewAsType(source, R.id.tv_cancel_time, "field 'tv_cancel_time'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_chat_store, "field 'btn_chat_store' and method 'onClick'");
            target.btn_chat_store = (TextView) finder.castView(view, R.id.btn_chat_store, "field 'btn_chat_store'");
            view2131689728 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_runner_name = finder.findRequiredViewAsType(source, R.id.tv_runner_name, "field 'tv_runner_name'", TextView.class);
            target.runner_head = finder.findRequiredViewAsType(source, R.id.runner_head, "field 'runner_head'", CircleImageView.class);
            target.iv_runnergrade = finder.findRequiredViewAsType(source, R.id.iv_runnergrade, "field 'iv_runnergrade'", ImageView.class);
            target.tv_runner_ship_time = finder.findRequiredViewAsType(source, R.id.tv_runner_ship_time, "field 'tv_runner_ship_time'", TextView.class);
            // The call and complaint buttons only get listeners. The activity has no fields for
            // them, so nothing for these ids is stored on the target, but the ids must still exist
            // in the layout.
            view = finder.findRequiredView(source, R.id.btn_call_store, "method 'onClick'");
            view2131689729 = view;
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
            // Copying the field into a local lets the check and the clearing below work on one
            // reference. A second call throws because the last step below nulls this.target.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls every bound field so the activity stops pointing at the views. Activity code
            // that touches these fields after unbinding sees null.
            target.linearProduct = null;
            target.ll_store_bootton_status = null;
            target.ll_runner_layout = null;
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
            target.tr_cancel_time = null;
            target.tv_alipay_no = null;
            target.tv_pay_time = null;
            target.tv_refund_time = null;
            target.tv_refund_cause = null;
            target.btn_cancel_order = null;
            target.btn_topay_money = null;
            target.tv_refund_time_title = null;
            target.tv_refund_cause_title = null;
            target.tv_cancel_time = null;
            target.btn_chat_store = null;
            target.tv_runner_name = null;
            target.runner_head = null;
            target.iv_runnergrade = null;
            target.tv_runner_ship_time = null;

            // Each listener is detached before its view reference is dropped, because the
            // listener's anonymous class still refers to the target.
            view2131689716.setOnClickListener(null);
            view2131689716 = null;
            view2131689717.setOnClickListener(null);
            view2131689717 = null;
            view2131689728.setOnClickListener(null);
            view2131689728 = null;
            view2131689729.setOnClickListener(null);
            view2131689729 = null;
            view2131690141.setOnClickListener(null);
            view2131690141 = null;

            this.target = null;
        }
    }
}
