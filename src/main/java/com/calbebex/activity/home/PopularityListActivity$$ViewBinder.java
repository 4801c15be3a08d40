/*
 * Connects PopularityListActivity to its layout. bind returns an InnerUnbinder that finds the
 * empty/error layout, the product grid and the pull-to-refresh frame by id and writes them into
 * the activity's fields. Its unbind sets those fields back to null.
 */
package com.calbebex.activity.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cptr.PtrClassicFrameLayout;
import com.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.calbebex.R;
import com.calbebex.widget.EmptyLayout;

public class PopularityListActivity$$ViewBinder<T extends PopularityListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PopularityListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // These lookups are required, so a layout missing any of the three ids makes binding fail.
      target.mErrorLayout = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mErrorLayout'", EmptyLayout.class);
      target.mGridview = finder.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridview'", GridViewWithHeaderAndFooter.class);
      target.ptrClassicFrameLayout = finder.findRequiredViewAsType(source, R.id.grid_view_frame, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the target was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mErrorLayout = null;
      target.mGridview = null;
      target.ptrClassicFrameLayout = null;

      this.target = null;
    }
  }
}
