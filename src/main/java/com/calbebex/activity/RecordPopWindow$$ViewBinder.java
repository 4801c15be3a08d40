/*
 * Binds RecordPopWindow's view fields to the views found by id in the source, and routes clicks on
 * the close view to the window's onClick, using ButterKnife's Finder. bind only creates an
 * InnerUnbinder, whose constructor does every lookup and listener hookup. Its unbind later clears
 * those same fields and removes the click listener, and it may run only once after bind.
 */
package com.calbebex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;

public class RecordPopWindow$$ViewBinder<T extends RecordPopWindow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RecordPopWindow> implements Unbinder {
    protected T target;

    /**
     * Keeps the close view so unbind can still detach its listener after the target's field has
     * been set to null.
     */
    private View view2131689792;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tv_PressSpace = finder.findRequiredViewAsType(source, R.id.tv_press_space, "field 'tv_PressSpace'", TextView.class);
      View view;
      // findRequiredView fails at bind time if the layout has no view with this id, so a missing
      // close view shows up at once rather than as a null later.
      view = finder.findRequiredView(source, R.id.tv_window_close, "field 'btn_WindowClose' and method 'onClick'");
      target.btn_WindowClose = finder.castView(view, R.id.tv_window_close, "field 'btn_WindowClose'");
      view2131689792 = view;
      // Clicks go through DebouncingOnClickListener, which filters rapid repeated clicks before
      // doClick forwards them to the window's onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      target.iv_MicImage = finder.findRequiredViewAsType(source, R.id.iv_mic_image, "field 'iv_MicImage'", ImageView.class);
      target.tv_RecordingHint = finder.findRequiredViewAsType(source, R.id.tv_recording_hint, "field 'tv_RecordingHint'", TextView.class);
      target.rlRecordingContainer = finder.findRequiredViewAsType(source, R.id.rl_recording_container, "field 'rlRecordingContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so repeated unbinds are reported
      // instead of silently ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_PressSpace = null;
      target.btn_WindowClose = null;
      target.iv_MicImage = null;
      target.tv_RecordingHint = null;
      target.rlRecordingContainer = null;

      view2131689792.setOnClickListener(null);
      view2131689792 = null;

      // Clearing target last is what marks this unbinder as spent for the check above.
      this.target = null;
    }
  }
}
