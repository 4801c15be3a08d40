/*
 * Binds PutawayFragment's empty-state layout, header-and-footer grid and pull-to-refresh frame to
 * their ids through ButterKnife. unbind sets those fields back to null. InnerUnbinder's only state
 * is the target; unbind nulls the three fields and then the target, so a repeated call throws
 * IllegalStateException.
 */
package com.calbebex.fragement;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cptr.PtrClassicFrameLayout;
import com.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.calbebex.R;
import com.calbebex.widget.EmptyLayout;

public class PutawayFragment$$ViewBinder<T extends PutawayFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PutawayFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent or the view is not of the requested class, so the
      // layout must contain all three views.
      target.mErrorLayout = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mErrorLayout'", EmptyLayout.class);
      target.mGridview = finder.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridview'", GridViewWithHeaderAndFooter.class);
      target.ptrClassicFrameLayout = finder.findRequiredViewAsType(source, R.id.grid_view_frame, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mErrorLayout = null;
      target.mGridview = null;
      target.ptrClassicFrameLayout = null;

      this.target = null;
    }
  }
}
