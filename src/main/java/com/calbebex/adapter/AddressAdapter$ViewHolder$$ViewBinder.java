/*
 * Binds the seven view fields of an address row holder to views found by id in a source, and
 * clears them again. bind creates an InnerUnbinder, whose constructor does every lookup at once
 * and keeps the target so that unbind can null each field. Each bind allows one unbind, since a
 * second call finds no target and throws.
 */
package com.calbebex.adapter;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;

public class AddressAdapter$ViewHolder$$ViewBinder<T extends AddressAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target between bind and unbind; a null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends AddressAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup also checks the view's type, and the quoted field name appears in the error
      // when the id is missing or the view has another type.
      target.tvReceiverPerson = finder.findRequiredViewAsType(source, R.id.tv_receiver_person, "field 'tvReceiverPerson'", TextView.class);
      target.tvReceiverPhone = finder.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tvReceiverPhone'", TextView.class);
      target.tvReceiverAddress = finder.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tvReceiverAddress'", TextView.class);
      target.btnSetDefaultAddress = finder.findRequiredViewAsType(source, R.id.btn_set_default_address, "field 'btnSetDefaultAddress'", CheckBox.class);
      target.btnTrash = finder.findRequiredViewAsType(source, R.id.btn_trash, "field 'btnTrash'", RadioButton.class);
      target.btnEdit = finder.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", RadioButton.class);
      target.rl_option_view = finder.findRequiredViewAsType(source, R.id.rl_option_view, "field 'rl_option_view'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvReceiverPerson = null;
      target.tvReceiverPhone = null;
      target.tvReceiverAddress = null;
      target.btnSetDefaultAddress = null;
      target.btnTrash = null;
      target.btnEdit = null;
      target.rl_option_view = null;

      // Dropping the target makes a repeated unbind throw instead of clearing the fields twice.
      this.target = null;
    }
  }
}
