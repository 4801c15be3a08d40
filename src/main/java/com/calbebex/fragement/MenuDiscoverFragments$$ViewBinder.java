/*
 * Binds the discover fragment's views and click handlers, and later undoes that binding. bind
 * passes the work to InnerUnbinder, whose constructor looks up each required view from the source
 * through the Finder and assigns it to the target's fields. The two clickable views are kept in
 * fields of their own so that unbind can detach their listeners. unbind clears those fields and
 * listeners and then drops the target, so a second call throws.
 */
package com.calbebex.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;
import com.calbebex.widget.ClearEditText;
import com.calbebex.widget.HorizontalListView;

public class MenuDiscoverFragments$$ViewBinder<T extends MenuDiscoverFragments> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MenuDiscoverFragments> implements Unbinder {
    protected T target;

    private View view2131690178;

    private View view2131690177;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.spinner = finder.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
      View view;
      // iv_need is both stored on the target and given a click listener, which is why the lookup's
      // failure message names both the field and the method.
      view = finder.findRequiredView(source, R.id.iv_need, "field 'iv_need' and method 'onClick'");
      target.iv_need = (ImageView) finder.castView(view, R.id.iv_need, "field 'iv_need'");
      view2131690178 = view;
      // Both views send clicks to the same target.onClick, which tells them apart by view id. The
      // debouncing listener drops rapid repeated clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.hlv_country = finder.findRequiredViewAsType(source, R.id.hlv_country, "field 'hlv_country'", HorizontalListView.class);
      target.hlv_category = finder.findRequiredViewAsType(source, R.id.hlv_category, "field 'hlv_category'", HorizontalListView.class);
      target.et_search = finder.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
      // tv_search is looked up only for its click handler and is not assigned to any target field.
      view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
      view2131690177 = view;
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.spinner = null;
      target.iv_need = null;
      target.hlv_country = null;
      target.hlv_category = null;
      target.et_search = null;

      view2131690178.setOnClickListener(null);
      view2131690178 = null;
      view2131690177.setOnClickListener(null);
      view2131690177 = null;

      this.target = null;
    }
  }
}
