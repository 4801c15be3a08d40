/*
 * Binds the order-confirmation activity's views and click handlers, and undoes that binding later.
 * bind creates an InnerUnbinder, and its constructor looks up each view in source by resource id
 * and stores it in the matching field of the target. Three clickable views are wired to the
 * target's single onClick through debouncing listeners. The unbinder keeps the target and those
 * three views so that unbind can null every bound field and detach every listener. unbind may run
 * only once per binding.
 */
package com.calbebex.activity.carts;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Entry point called with the activity as target; all lookup work happens in the returned
 * unbinder's constructor.
 */
public class CarsTopayMoneyActivity$$ViewBinder<T extends CarsTopayMoneyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target and the clickable views from binding time until unbind.
   */
  protected static class InnerUnbinder<T extends CarsTopayMoneyActivity> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * The three view fields keep the clickable views so unbind can remove their listeners without
     * searching for them again.
     */
    private View view2131689612;

    private View view2131689608;

    private View view2131689607;

    /**
     * Each required lookup reports the quoted field or method description through Finder if the id
     * is absent from source, so binding fails at once rather than leaving a null field.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tv_receiverPeople = finder.findRequiredViewAsType(source, R.id.tv_receiver_people, "field 'tv_receiverPeople'", TextView.class);
      target.tv_receiverPhone = finder.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tv_receiverPhone'", TextView.class);
      // The address text is both a field and a click target, so it is found once as a plain View,
      // cast for the field, and kept for unbind.
      view = finder.findRequiredView(source, R.id.tv_receiver_address, "field 'tv_receiverAddress' and method 'onClick'");
      target.tv_receiverAddress = finder.castView(view, R.id.tv_receiver_address, "field 'tv_receiverAddress'");
      view2131689612 = view;
      // The debouncing listener suppresses rapid repeated clicks before forwarding to the target's
      // onClick, which tells the three sources apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      target.iv_storeHead = finder.findRequiredViewAsType(source, R.id.store_head, "field 'iv_storeHead'", CircleImageView.class);
      target.tv_storeName = finder.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_storeName'", TextView.class);
      target.ll_Product = finder.findRequiredViewAsType(source, R.id.ll_product, "field 'll_Product'", LinearLayout.class);
      target.et_remark = finder.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
      target.tv_rate = finder.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
      target.tv_countPrice = finder.findRequiredViewAsType(source, R.id.tv_count_price, "field 'tv_countPrice'", TextView.class);
      target.tv_TotalPrice = finder.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_TotalPrice'", TextView.class);
      target.tr_rate = finder.findRequiredViewAsType(source, R.id.tr_rate, "field 'tr_rate'", TableRow.class);
      target.tv_rateHint = finder.findRequiredViewAsType(source, R.id.tv_rate_hint, "field 'tv_rateHint'", TextView.class);
      target.tv_shippingmethod = finder.findRequiredViewAsType(source, R.id.tv_shipping_method, "field 'tv_shippingmethod'", TextView.class);
      target.tr_receiver_people = finder.findRequiredViewAsType(source, R.id.tr_receiver_people, "field 'tr_receiver_people'", TableRow.class);
      view = finder.findRequiredView(source, R.id.btn_add_receiver_address, "field 'btn_add_receiver_address' and method 'onClick'");
      target.btn_add_receiver_address = finder.castView(view, R.id.btn_add_receiver_address, "field 'btn_add_receiver_address'");
      view2131689608 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // The pay button has no field in the target; it is found only to attach the click listener
      // and is kept only for unbind.
      view = finder.findRequiredView(source, R.id.tv_go_to_pay, "method 'onClick'");
      view2131689607 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      // Works on a local copy so the field can be cleared last, after all bound references are
      // released.
      T target = this.target;
      // A second unbind on the same instance ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_receiverPeople = null;
      target.tv_receiverPhone = null;
      target.tv_receiverAddress = null;
      target.iv_storeHead = null;
      target.tv_storeName = null;
      target.ll_Product = null;
      target.et_remark = null;
      target.tv_rate = null;
      target.tv_countPrice = null;
      target.tv_TotalPrice = null;
      target.tr_rate = null;
      target.tv_rateHint = null;
      target.tv_shippingmethod = null;
      target.tr_receiver_people = null;
      target.btn_add_receiver_address = null;

      // Clearing the listeners drops the anonymous listeners that capture the target, so the views
      // no longer reach the activity through them.
      view2131689612.setOnClickListener(null);
      view2131689612 = null;
      view2131689608.setOnClickListener(null);
      view2131689608 = null;
      view2131689607.setOnClickListener(null);
      view2131689607 = null;

      this.target = null;
    }
  }
}
