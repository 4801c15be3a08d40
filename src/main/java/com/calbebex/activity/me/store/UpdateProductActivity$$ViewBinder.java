/*
 * Attaches the views of UpdateProductActivity's layout to the activity's fields and sends clicks
 * on two of them to its onClick method. bind only creates an InnerUnbinder, and that constructor
 * does every lookup and listener registration at once. The returned Unbinder reverses that work.
 * The two view fields keep the clickable views so unbind can detach their listeners, and unbind
 * works only once per bind.
 */
package com.calbebex.activity.me.store;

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
import com.calbebex.widget.ClearEditText;
import com.suke.widget.SwitchButton;

public class UpdateProductActivity$$ViewBinder<T extends com.calbebex.activity.me.store.UpdateProductActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.calbebex.activity.me.store.UpdateProductActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
     * a repeated call.
     */
    protected T target;

    /**
     * Clickable views are kept only so unbind can remove the listeners registered in the
     * constructor.
     */
    private View view2131690141;

    private View view2131689818;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView throws an exception that quotes the description string when the id is not
      // in source. A layout missing any of these ids therefore stops binding instead of leaving a
      // null field. This row is both stored in a field and wired to onClick, hence the combined
      // description.
      view2131689818 = finder.findRequiredView(source, R.id.tr_reservation_live, "field 'tr_ReservationLive' and method 'onClick'");
      target.tr_ReservationLive = finder.castView(view2131689818, R.id.tr_reservation_live, "field 'tr_ReservationLive'");
      // The debouncing listener suppresses repeated clicks in quick succession before passing the
      // view to target.onClick, which switches on the view id.
      view2131689818.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_liveTime = finder.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tv_liveTime'", TextView.class);
      // The right button has no field on the target; it is looked up only to attach the click
      // handler, so its description names just the method.
      view2131690141 = finder.findRequiredView(source, R.id.right_button, "method 'onClick'");
      view2131690141.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // findRequiredViewAsType also casts to the given class and fails if the layout's view has a
      // different type.
      target.sb_SetLimitToBuy = finder.findRequiredViewAsType(source, R.id.switch_button_set_limit_to_buy, "field 'sb_SetLimitToBuy'", SwitchButton.class);
      target.sb_OfferTicket = finder.findRequiredViewAsType(source, R.id.switch_button_offer_ticket, "field 'sb_OfferTicket'", SwitchButton.class);
      target.iv_store_photo = finder.findRequiredViewAsType(source, R.id.iv_product_photo, "field 'iv_store_photo'", ImageView.class);
      target.et_StoreName = finder.findRequiredViewAsType(source, R.id.et_store_name, "field 'et_StoreName'", ClearEditText.class);
      target.tv_StoreCategory = finder.findRequiredViewAsType(source, R.id.tv_store_category, "field 'tv_StoreCategory'", TextView.class);
      target.tv_VoiceDepict = finder.findRequiredViewAsType(source, R.id.tv_voice_depict, "field 'tv_VoiceDepict'", TextView.class);
      target.tv_StoreOrigin = finder.findRequiredViewAsType(source, R.id.tv_store_origin, "field 'tv_StoreOrigin'", TextView.class);
      target.tv_Location = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_Location'", TextView.class);
      target.et_StoreDepict = finder.findRequiredViewAsType(source, R.id.et_store_depict, "field 'et_StoreDepict'", ClearEditText.class);
      target.et_StoreNumber = finder.findRequiredViewAsType(source, R.id.et_store_number, "field 'et_StoreNumber'", ClearEditText.class);
      target.et_SinglePrice = finder.findRequiredViewAsType(source, R.id.et_single_price, "field 'et_SinglePrice'", ClearEditText.class);
      target.tv_IsLimit = finder.findRequiredViewAsType(source, R.id.tv_is_limit, "field 'tv_IsLimit'", TextView.class);
      target.et_LimitNumber = finder.findRequiredViewAsType(source, R.id.et_limit_number, "field 'et_LimitNumber'", ClearEditText.class);
      target.ll_IsLimitNumberBuy = finder.findRequiredViewAsType(source, R.id.ll_is_limit_number_buy, "field 'll_IsLimitNumberBuy'", LinearLayout.class);
      target.tv_IsOfferTicket = finder.findRequiredViewAsType(source, R.id.tv_is_offer_ticket, "field 'tv_IsOfferTicket'", TextView.class);
      target.trStoreCategory = finder.findRequiredViewAsType(source, R.id.tr_store_category, "field 'trStoreCategory'", TableRow.class);
      target.tr_VoiceDepict = finder.findRequiredViewAsType(source, R.id.tr_voice_depict, "field 'tr_VoiceDepict'", TableRow.class);
      target.tr_StoreOrigin = finder.findRequiredViewAsType(source, R.id.tr_store_origin, "field 'tr_StoreOrigin'", TableRow.class);
      target.tr_Location = finder.findRequiredViewAsType(source, R.id.tr_location, "field 'tr_Location'", TableRow.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each bind allows exactly one
      // unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field drops the activity's references to its views.
      target.tr_ReservationLive = null;
      target.tv_liveTime = null;
      target.sb_SetLimitToBuy = null;
      target.sb_OfferTicket = null;
      target.iv_store_photo = null;
      target.et_StoreName = null;
      target.tv_StoreCategory = null;
      target.tv_VoiceDepict = null;
      target.tv_StoreOrigin = null;
      target.tv_Location = null;
      target.et_StoreDepict = null;
      target.et_StoreNumber = null;
      target.et_SinglePrice = null;
      target.tv_IsLimit = null;
      target.et_LimitNumber = null;
      target.ll_IsLimitNumberBuy = null;
      target.tv_IsOfferTicket = null;
      target.trStoreCategory = null;
      target.tr_VoiceDepict = null;
      target.tr_StoreOrigin = null;
      target.tr_Location = null;

      // Each anonymous listener captures target, so leaving them on the views would keep the
      // activity reachable from those views.
      view2131689818.setOnClickListener(null);
      view2131689818 = null;
      view2131690141.setOnClickListener(null);
      view2131690141 = null;

      // Cleared last; this is what makes a later unbind fail the check above.
      this.target = null;
    }
  }
}
