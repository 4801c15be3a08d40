/*
 * Binds RecordPopWindow's view fields and its close-click handler with Butter Knife, and undoes
 * those bindings. bind hands off to InnerUnbinder, whose constructor looks up each required view
 * in source, stores it in the target's field and routes clicks on the close view to
 * target.onClick(). unbind nulls those fields, removes the click listener and clears the target,
 * so it can run only once.
 */
package com.calbebex.chat;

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
     * Keeps the close view so that unbind can later remove its click listener.
     */
    private View view2131689792;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tv_PressSpace = finder.findRequiredViewAsType(source, R.id.tv_press_space, "field 'tv_PressSpace'", TextView.class);
      View view;
      // Uses the untyped lookup because the same View is needed both for the field and for
      // attaching the listener.
      view = finder.findRequiredView(source, R.id.tv_window_close, "field 'btn_WindowClose' and method 'onClick'");
      target.btn_WindowClose = finder.castView(view, R.id.tv_window_close, "field 'btn_WindowClose'");
      view2131689792 = view;
      // Butter Knife's debouncing listener drops clicks that arrive in quick succession before it
      // calls doClick.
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
      // A second unbind throws, because the target is set to null at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_PressSpace = null;
      target.btn_WindowClose = null;
      target.iv_MicImage = null;
      target.tv_RecordingHint = null;
      target.rlRecordingContainer = null;

      // Removing the listener also drops the anonymous class's reference to the target.
      view2131689792.setOnClickListener(null);
      view2131689792 = null;

      this.target = null;
    }
  }
}
