/*
 * Binds the store detail screen's eleven view fields to layout views and later clears them. bind
 * creates an InnerUnbinder, whose constructor looks up each required view by id and assigns it
 * straight into the activity's package-visible fields. The returned Unbinder must be called once
 * when the views are released; it nulls the same fields and then its own target reference.
 */
package com.calbebex.activity.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;

public class StoreInfoActivity$$ViewBinder<T extends StoreInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen right away in the constructor, so a missing or mistyped view fails at
    // bind time rather than on first use.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends StoreInfoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent from source or the view is not of the given class;
      // the quoted string only names the field in that error message.
      target.ivStorePhoto = finder.findRequiredViewAsType(source, R.id.iv_store_photo, "field 'ivStorePhoto'", ImageView.class);
      target.tv_storeName = finder.findRequiredViewAsType(source, R.id.store_name, "field 'tv_storeName'", TextView.class);
      target.tvCountry = finder.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
      target.tvStoreAddress = finder.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
      target.tvStoreLoaction = finder.findRequiredViewAsType(source, R.id.tv_store_loaction, "field 'tvStoreLoaction'", TextView.class);
      target.tvZipcode = finder.findRequiredViewAsType(source, R.id.tv_zipcode, "field 'tvZipcode'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.tvStoreContent = finder.findRequiredViewAsType(source, R.id.tv_store_content, "field 'tvStoreContent'", TextView.class);
      target.iv1 = finder.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
      target.iv2 = finder.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
      target.iv3 = finder.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws, so each bind must be matched by
      // exactly one unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivStorePhoto = null;
      target.tv_storeName = null;
      target.tvCountry = null;
      target.tvStoreAddress = null;
      target.tvStoreLoaction = null;
      target.tvZipcode = null;
      target.tvPhone = null;
      target.tvStoreContent = null;
      target.iv1 = null;
      target.iv2 = null;
      target.iv3 = null;

      // Clearing the target last lets the null check above detect repeated calls.
      this.target = null;
    }
  }
}
