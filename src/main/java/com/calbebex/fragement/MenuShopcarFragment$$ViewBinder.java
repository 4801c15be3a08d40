/*
 * Connects the shopping-cart fragment's view fields to their layout views through ButterKnife.
 * bind creates an InnerUnbinder, whose constructor looks up each required view by id in the source
 * and assigns it to the matching field on the target. unbind later sets those same six fields back
 * to null. The unbinder's only state is the target, so unbind has to follow a bind and can run
 * just once; a second call throws IllegalStateException.
 */
package com.calbebex.fragement;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;

public class MenuShopcarFragment$$ViewBinder<T extends MenuShopcarFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MenuShopcarFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent from the layout or the view is not of the requested
      // class. The quoted field name appears in that error.
      target.exListView = finder.findRequiredViewAsType(source, R.id.exListView, "field 'exListView'", ExpandableListView.class);
      target.cb_check_all = finder.findRequiredViewAsType(source, R.id.all_chekbox, "field 'cb_check_all'", CheckBox.class);
      target.tv_total_price = finder.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
      target.tv_delete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
      target.tv_go_to_pay = finder.findRequiredViewAsType(source, R.id.tv_go_to_pay, "field 'tv_go_to_pay'", TextView.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.exListView = null;
      target.cb_check_all = null;
      target.tv_total_price = null;
      target.tv_delete = null;
      target.tv_go_to_pay = null;
      target.mRefreshLayout = null;

      // Clearing the target marks the bindings as released, and that is what the null check above
      // detects on a repeated unbind.
      this.target = null;
    }
  }
}
