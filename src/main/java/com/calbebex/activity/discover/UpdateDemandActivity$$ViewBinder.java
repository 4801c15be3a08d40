/*
 * Binds the views of the demand-editing screen into the activity's fields and sends clicks on the
 * origin label, the category label and the right-hand button to the activity's onClick method.
 * bind creates an InnerUnbinder whose constructor does every lookup at once against the given
 * source. The caller keeps that unbinder and calls unbind once when the views go away, which
 * clears the fields and detaches the three listeners.
 */
package com.calbebex.activity.discover;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;
import com.calbebex.widget.ClearEditText;
import com.suke.widget.SwitchButton;

public class UpdateDemandActivity$$ViewBinder<T extends com.calbebex.activity.discover.UpdateDemandActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the three clickable views from construction until unbind; a null target
   * marks it as already unbound.
   */
  protected static class InnerUnbinder<T extends com.calbebex.activity.discover.UpdateDemandActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listeners from these views.
     */
    private View originView;

    private View categoryView;

    private View rightButtonView;

    /**
     * Each lookup is required, and the description string is what Finder puts in its error when
     * the id is missing, so a layout without one of these ids fails here rather than later.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tv_origin, "field 'tv_origin' and method 'onClick'");
      target.tv_origin = finder.castView(view, R.id.tv_origin, "field 'tv_origin'");
      originView = view;
      // The listener debounces repeated taps and forwards the tapped view, so onClick can tell the
      // three sources apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category' and method 'onClick'");
      target.tv_category = finder.castView(view, R.id.tv_category, "field 'tv_category'");
      categoryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.et_maxprice = finder.findRequiredViewAsType(source, R.id.et_maxprice, "field 'et_maxprice'", ClearEditText.class);
      target.tv_direct_mail = finder.findRequiredViewAsType(source, R.id.tv_direct_mail, "field 'tv_direct_mail'", TextView.class);
      target.sb_direct_mail = finder.findRequiredViewAsType(source, R.id.sb_direct_mail, "field 'sb_direct_mail'", SwitchButton.class);
      target.tv_deliveryInPerson = finder.findRequiredViewAsType(source, R.id.tv_delivery_in_person, "field 'tv_deliveryInPerson'", TextView.class);
      target.sb_deliveryInPerson = finder.findRequiredViewAsType(source, R.id.sb_delivery_in_person, "field 'sb_deliveryInPerson'", SwitchButton.class);
      target.tv_invoice = finder.findRequiredViewAsType(source, R.id.tv_invoice, "field 'tv_invoice'", TextView.class);
      target.sb_invoice = finder.findRequiredViewAsType(source, R.id.sb_invoice, "field 'sb_invoice'", SwitchButton.class);
      target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", ClearEditText.class);
      // The right button only gets a click handler; no activity field receives it.
      view = finder.findRequiredView(source, R.id.right_button, "method 'onClick'");
      rightButtonView = view;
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
      // A second unbind call fails loudly instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_origin = null;
      target.tv_category = null;
      target.et_maxprice = null;
      target.tv_direct_mail = null;
      target.sb_direct_mail = null;
      target.tv_deliveryInPerson = null;
      target.sb_deliveryInPerson = null;
      target.tv_invoice = null;
      target.sb_invoice = null;
      target.tv_content = null;

      originView.setOnClickListener(null);
      originView = null;
      categoryView.setOnClickListener(null);
      categoryView = null;
      rightButtonView.setOnClickListener(null);
      rightButtonView = null;

      // Clearing target last is what makes the check above trip on a repeat call.
      this.target = null;
    }
  }
}
