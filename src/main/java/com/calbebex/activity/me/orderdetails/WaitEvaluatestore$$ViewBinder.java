/*
 * Connects the views of a WaitEvaluatestore screen to its fields and sends taps on five buttons to
 * its onClick method, then undoes both. bind hands the target and the view source to a new
 * InnerUnbinder, and its constructor does every lookup and listener setup at once. The returned
 * Unbinder's unbind may be called only once. After it, the target's view fields are null and the
 * buttons no longer call back into the target.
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
 * Generic over T so the same binder serves WaitEvaluatestore and any subclass of it; the Finder
 * resolves each id against source.
 */
public class WaitEvaluatestore$$ViewBinder<T extends WaitEvaluatestore> implements ViewBinder<T> {
  /**
   * Does no work itself, because all lookups happen in the InnerUnbinder constructor, so a
   * required view missing from the layout fails during this call.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WaitEvaluatestore> implements Unbinder {
    /**
     * Holds the bound object until unbind and is null afterwards, which is how a repeated unbind
     * is detected.
     */
    protected T target;

    /**
     * The five click targets are kept separately because unbind must detach their listeners; four
     * of them have no field on the target.
     */
    private View viewBtnToevaluate;

    private View viewLookLogistics;

    private View viewChatStore;

    private View viewCallStore;

    private View viewRightButton;

    /**
     * Each findRequiredViewAsType looks up the id in source and casts it, failing with the quoted
     * description if the view is absent or of another type, so every id here must exist in the
     * layout, including rows that init later hides.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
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
      target.iv_runnerPhoto = finder.findRequiredViewAsType(source, R.id.iv_runner_photo, "field 'iv_runnerPhoto'", CircleImageView.class);
      target.tv_runnerName = finder.findRequiredViewAsType(source, R.id.tv_runner_name, "field 'tv_runnerName'", TextView.class);
      target.tv_runnerLastShiptime = finder.findRequiredViewAsType(source, R.id.tv_runner_last_shiptime, "field 'tv_runnerLastShiptime'", TextView.class);
      target.tv_ApipayNo = finder.findRequiredViewAsType(source, R.id.tv_apipay_no, "field 'tv_ApipayNo'", TextView.class);
      target.tv_PayTime = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_PayTime'", TextView.class);
      target.tv_ShipTime = finder.findRequiredViewAsType(source, R.id.tv_ship_time, "field 'tv_ShipTime'", TextView.class);
      target.tv_AffirmTime = finder.findRequiredViewAsType(source, R.id.tv_affirm_time, "field 'tv_AffirmTime'", TextView.class);
      target.tv_order_title_status = finder.findRequiredViewAsType(source, R.id.tv_order_title_status, "field 'tv_order_title_status'", TextView.class);
      // btn_toevaluate is both a field and a click target, so it is found once as a plain View,
      // cast for the field and kept for listener removal.
      View view = finder.findRequiredView(source, R.id.btn_toevaluate, "field 'btn_toevaluate' and method 'onClick'");
      target.btn_toevaluate = (TextView) finder.castView(view, R.id.btn_toevaluate, "field 'btn_toevaluate'");
      viewBtnToevaluate = view;
      // DebouncingOnClickListener drops further taps that arrive before the first is handled, so a
      // quick double tap does not, for example, open the evaluation screen twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_runner_take_time = finder.findRequiredViewAsType(source, R.id.tv_runner_take_time, "field 'tv_runner_take_time'", TextView.class);
      target.tr_runner_take_time = finder.findRequiredViewAsType(source, R.id.tr_runner_take_time, "field 'tr_runner_take_time'", TableRow.class);
      target.affirm_time_title = finder.findRequiredViewAsType(source, R.id.affirm_time_title, "field 'affirm_time_title'", TextView.class);
      target.iv_runnergrade = finder.findRequiredViewAsType(source, R.id.iv_runnergrade, "field 'iv_runnergrade'", ImageView.class);
      // The next four ids are bound for clicks only, so the description names just the method and
      // no field receives them.
      view = finder.findRequiredView(source, R.id.btn_look_ogistics_information, "method 'onClick'");
      viewLookLogistics = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_chat_store, "method 'onClick'");
      viewChatStore = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_call_store, "method 'onClick'");
      viewCallStore = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.right_button, "method 'onClick'");
      viewRightButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Reads the target into a local so the check and all the clears work on one value.
     */
    @Override public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of writing to the fields of a target that has already
      // been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing every view field lets the activity drop its references to the view hierarchy;
      // code that reads these fields after unbind gets null.
      target.linearProduct = null;
      target.tv_ReceiverPeople = null;
      target.tv_ReceiverPhone = null;
      target.tv_ReceiverAddress = null;
      target.tv_Order_code = null;
      target.tv_Create_time = null;
      target.tv_Order_Amount = null;
      target.tv_Store_name = null;
      target.tv_remark = null;
      target.iv_runnerPhoto = null;
      target.tv_runnerName = null;
      target.tv_runnerLastShiptime = null;
      target.tv_ApipayNo = null;
      target.tv_PayTime = null;
      target.tv_ShipTime = null;
      target.tv_AffirmTime = null;
      target.tv_order_title_status = null;
      target.btn_toevaluate = null;
      target.tv_runner_take_time = null;
      target.tr_runner_take_time = null;
      target.affirm_time_title = null;
      target.iv_runnergrade = null;

      // Each anonymous listener holds target, so listeners are removed to stop a view that
      // outlives the binding from still reaching the activity.
      viewBtnToevaluate.setOnClickListener(null);
      viewBtnToevaluate = null;
      viewLookLogistics.setOnClickListener(null);
      viewLookLogistics = null;
      viewChatStore.setOnClickListener(null);
      viewChatStore = null;
      viewCallStore.setOnClickListener(null);
      viewCallStore = null;
      viewRightButton.setOnClickListener(null);
      viewRightButton = null;

      // Cleared last so the state check at the top rejects any later unbind.
      this.target = null;
    }
  }
}
