/*
 * Binds the views of StoreBuyNowActivity's layout into its fields, connects three clickable views
 * to its onClick, and undoes both on unbind. bind returns an InnerUnbinder, and that object's
 * constructor does all the work at once. It looks up each required id from source through the
 * Finder and casts the view to the field's type. It also attaches debouncing click listeners. The
 * three clickable views are kept in private fields so that unbind can detach their listeners after
 * nulling the target's fields. Each binding can be cleared once only.
 */
package com.calbebex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class StoreBuyNowActivity$$ViewBinder<T extends StoreBuyNowActivity> implements ViewBinder<T> {
  /**
   * All lookups run inside this call, so a required id missing from the layout makes binding fail
   * right away rather than on a later field access.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StoreBuyNowActivity> implements Unbinder {
    /**
     * Nulled by unbind and then used as the "already cleared" marker.
     */
    protected T target;

    /**
     * These view references exist only so that unbind can remove the listeners. The go-to-pay view
     * has no field on the target, so this private reference is the only handle kept to it.
     */
    private View tvReceiverAddressView;
    private View btnAddReceiverAddressView;
    private View tvGoToPayView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tv_ReceiverPeople = finder.findRequiredViewAsType(source, R.id.tv_receiver_people, "field 'tv_ReceiverPeople'", TextView.class);
      target.tv_ReceiverPhone = finder.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tv_ReceiverPhone'", TextView.class);
      target.iv_storeHead = finder.findRequiredViewAsType(source, R.id.store_head, "field 'iv_storeHead'", CircleImageView.class);
      target.tv_StoreName = finder.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_StoreName'", TextView.class);
      target.iv_ProductPhoto = finder.findRequiredViewAsType(source, R.id.iv_product_photo, "field 'iv_ProductPhoto'", ImageView.class);
      target.tv_ProductName = finder.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_ProductName'", TextView.class);
      target.tv_Price = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_Price'", TextView.class);
      target.tv_Kind = finder.findRequiredViewAsType(source, R.id.tv_kind, "field 'tv_Kind'", TextView.class);
      target.tv_Num = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_Num'", TextView.class);
      target.et_Remark = finder.findRequiredViewAsType(source, R.id.et_remark, "field 'et_Remark'", EditText.class);
      target.tv_CountPrice = finder.findRequiredViewAsType(source, R.id.tv_count_price, "field 'tv_CountPrice'", TextView.class);
      target.tv_TotalPrice = finder.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_TotalPrice'", TextView.class);
      // findRequiredView plus castView is used instead of findRequiredViewAsType because this view
      // needs both a field assignment and a listener. The description names both, for the error
      // message.
      view = finder.findRequiredView(source, R.id.tv_receiver_address, "field 'tv_Receiver_address' and method 'onClick'");
      target.tv_Receiver_address = finder.castView(view, R.id.tv_receiver_address, "field 'tv_Receiver_address'");
      tvReceiverAddressView = view;
      // The debouncing listener drops rapid repeated clicks before forwarding to doClick. The
      // anonymous class captures target, which is why unbind must remove it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      target.tv_Rate = finder.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_Rate'", TextView.class);
      target.tv_hintrate = finder.findRequiredViewAsType(source, R.id.tv_hintrate, "field 'tv_hintrate'", TextView.class);
      target.tv_shipping_method = finder.findRequiredViewAsType(source, R.id.tv_shipping_method, "field 'tv_shipping_method'", TextView.class);
      target.tr_Rate = finder.findRequiredViewAsType(source, R.id.tr_rate, "field 'tr_Rate'", TableRow.class);
      target.ll_remark_edit = finder.findRequiredViewAsType(source, R.id.ll_remark_edit, "field 'll_remark_edit'", LinearLayout.class);
      target.tr_receiver_people = finder.findRequiredViewAsType(source, R.id.tr_receiver_people, "field 'tr_receiver_people'", TableRow.class);
      view = finder.findRequiredView(source, R.id.btn_add_receiver_address, "field 'btn_add_receiver_address' and method 'onClick'");
      target.btn_add_receiver_address = finder.castView(view, R.id.btn_add_receiver_address, "field 'btn_add_receiver_address'");
      btnAddReceiverAddressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      // This view only gets a click listener and is never stored on the target.
      view = finder.findRequiredView(source, R.id.tv_go_to_pay, "method 'onClick'");
      tvGoToPayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_ReceiverPeople = null;
      target.tv_ReceiverPhone = null;
      target.iv_storeHead = null;
      target.tv_StoreName = null;
      target.iv_ProductPhoto = null;
      target.tv_ProductName = null;
      target.tv_Price = null;
      target.tv_Kind = null;
      target.tv_Num = null;
      target.et_Remark = null;
      target.tv_CountPrice = null;
      target.tv_TotalPrice = null;
      target.tv_Receiver_address = null;
      target.tv_Rate = null;
      target.tv_hintrate = null;
      target.tv_shipping_method = null;
      target.tr_Rate = null;
      target.ll_remark_edit = null;
      target.tr_receiver_people = null;
      target.btn_add_receiver_address = null;

      // Removing the listeners drops the views' references to the captured target.
      tvReceiverAddressView.setOnClickListener(null);
      tvReceiverAddressView = null;
      btnAddReceiverAddressView.setOnClickListener(null);
      btnAddReceiverAddressView = null;
      tvGoToPayView.setOnClickListener(null);
      tvGoToPayView = null;

      // Clearing target last is what makes any later unbind fail the check above.
      this.target = null;
    }
  }
}
