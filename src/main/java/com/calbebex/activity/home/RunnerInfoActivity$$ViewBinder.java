/*
 * Connects RunnerInfoActivity to its layout. bind returns an InnerUnbinder that finds the name,
 * rating, phone, address, frequent-address and short-term-plan views by id and stores them in the
 * activity's fields. Its unbind clears all six. Each lookup is required and also checks the view's
 * class, so a missing id or a view of another type makes binding fail.
 */
package com.calbebex.activity.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;

public class RunnerInfoActivity$$ViewBinder<T extends RunnerInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RunnerInfoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvRealName = finder.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
      target.iv_rating = finder.findRequiredViewAsType(source, R.id.iv_rating, "field 'iv_rating'", ImageView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
      target.tvOftenAddress = finder.findRequiredViewAsType(source, R.id.tv_often_address, "field 'tvOftenAddress'", TextView.class);
      target.tvShortTermPlan = finder.findRequiredViewAsType(source, R.id.tv_short_term_plan, "field 'tvShortTermPlan'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, since the first call already dropped the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvRealName = null;
      target.iv_rating = null;
      target.tvPhone = null;
      target.tvAddress = null;
      target.tvOftenAddress = null;
      target.tvShortTermPlan = null;

      // Dropping the target marks this unbinder as used, which the check above relies on.
      this.target = null;
    }
  }
}
