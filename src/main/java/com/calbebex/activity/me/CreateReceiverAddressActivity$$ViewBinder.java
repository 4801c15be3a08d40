/*
 * Binds the address form's six input fields and two click targets to the activity. The
 * InnerUnbinder constructor assigns each required view into the activity's fields and routes
 * clicks on the region row and on the header's right button to the activity's onClick. unbind, to
 * be called once, nulls the fields, detaches both listeners and drops the target.
 */
package com.calbebex.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;
import com.calbebex.widget.ClearEditText;
import com.suke.widget.SwitchButton;

public class CreateReceiverAddressActivity$$ViewBinder<T extends CreateReceiverAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CreateReceiverAddressActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept here rather than on the activity, so unbind can remove
     * their listeners.
     */
    private View trCityPickView;

    private View rightButton;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.et_receiverPerson = finder.findRequiredViewAsType(source, R.id.et_receiver_person, "field 'et_receiverPerson'", ClearEditText.class);
      target.et_tellPhone = finder.findRequiredViewAsType(source, R.id.et_tell_phone, "field 'et_tellPhone'", ClearEditText.class);
      target.et_zipCode = finder.findRequiredViewAsType(source, R.id.et_zip_code, "field 'et_zipCode'", ClearEditText.class);
      target.tv_cityAddress = finder.findRequiredViewAsType(source, R.id.tv_city_address, "field 'tv_cityAddress'", TextView.class);
      target.et_Address = finder.findRequiredViewAsType(source, R.id.et_address, "field 'et_Address'", ClearEditText.class);
      target.sb_SetDefault = finder.findRequiredViewAsType(source, R.id.switch_button_set_default, "field 'sb_SetDefault'", SwitchButton.class);
      View view;
      view = finder.findRequiredView(source, R.id.tr_city_pick_view, "method 'onClick'");
      trCityPickView = view;
      // DebouncingOnClickListener ignores repeat clicks in quick succession, which keeps a fast
      // double tap from opening the picker or submitting twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Both listeners call the same onClick, which tells the two sources apart by view id.
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.right_button, "method 'onClick'");
      rightButton = view;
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
      // A second call throws because target was nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_receiverPerson = null;
      target.et_tellPhone = null;
      target.et_zipCode = null;
      target.tv_cityAddress = null;
      target.et_Address = null;
      target.sb_SetDefault = null;


      // Removing the listeners drops their references to the target, so the views no longer call
      // into the activity after unbinding.
      trCityPickView.setOnClickListener(null);
      trCityPickView = null;
      rightButton.setOnClickListener(null);
      rightButton = null;

      this.target = null;
    }
  }
}
