/*
 * Binds PublishDemandActivity's view fields and click handling. bind hands the finder, target and
 * source to InnerUnbinder, whose constructor looks up each required view by id and casts it into
 * the target's field. Clicks on the origin, category and right-button views are routed to
 * target.onClick through debouncing listeners. The unbinder keeps those three clickable views so
 * unbind can detach their listeners and then null the target's fields. unbind works once only,
 * because a second call finds target null and throws.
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

public class PublishDemandActivity$$ViewBinder<T extends PublishDemandActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each bind call creates a fresh unbinder holding its own view references, so bindings from
    // separate calls are released independently.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PublishDemandActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind runs; a null value marks that the bindings were
     * already cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on the origin view.
     */
    private View originView;

    private View categoryView;

    private View rightButtonView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if the id is absent from source; the description string names the
      // field and method for that error message.
      view = finder.findRequiredView(source, R.id.tv_origin, "field 'tv_origin' and method 'onClick'");
      target.tv_origin = finder.castView(view, R.id.tv_origin, "field 'tv_origin'");
      originView = view;
      // The debouncing listener filters rapid repeat clicks before forwarding one to doClick,
      // which calls the shared onClick.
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
      // These views only fill fields and get no listeners, so no references to them are kept here
      // for unbind.
      target.et_maxprice = finder.findRequiredViewAsType(source, R.id.et_maxprice, "field 'et_maxprice'", ClearEditText.class);
      target.tv_direct_mail = finder.findRequiredViewAsType(source, R.id.tv_direct_mail, "field 'tv_direct_mail'", TextView.class);
      target.sb_direct_mail = finder.findRequiredViewAsType(source, R.id.sb_direct_mail, "field 'sb_direct_mail'", SwitchButton.class);
      target.tv_deliveryInPerson = finder.findRequiredViewAsType(source, R.id.tv_delivery_in_person, "field 'tv_deliveryInPerson'", TextView.class);
      target.sb_deliveryInPerson = finder.findRequiredViewAsType(source, R.id.sb_delivery_in_person, "field 'sb_deliveryInPerson'", SwitchButton.class);
      target.tv_invoice = finder.findRequiredViewAsType(source, R.id.tv_invoice, "field 'tv_invoice'", TextView.class);
      target.sb_invoice = finder.findRequiredViewAsType(source, R.id.sb_invoice, "field 'sb_invoice'", SwitchButton.class);
      // The et_content field is filled from the R.id.tv_content view, cast to ClearEditText.
      target.et_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'et_content'", ClearEditText.class);
      // The right button has no field on the target; its view is stored only to attach and later
      // detach the click listener.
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
      // Rejects a second unbind, which would otherwise call setOnClickListener on views already
      // set to null.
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
      target.et_content = null;

      // Listeners are removed before the references are dropped, so the views no longer hold
      // callbacks into the activity.
      originView.setOnClickListener(null);
      originView = null;
      categoryView.setOnClickListener(null);
      categoryView = null;
      rightButtonView.setOnClickListener(null);
      rightButtonView = null;

      // Cleared last, because this is the flag the null check at the top reads.
      this.target = null;
    }
  }
}
