/*
 * Binds ChatActivity's layout views to its fields and routes clicks on eight of them to the
 * activity's single onClick method, then undoes all of it on unbind. bind hands the target, Finder
 * and source to an InnerUnbinder, whose constructor does every lookup in layout order. Each view
 * that gets a click listener is also kept in a private field, so unbind can detach that listener
 * later. unbind works once: it clears target at the end, and a second call throws.
 */
package com.calbebex.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calbebex.R;
import com.refresh.PullListView;
import com.refresh.PullToRefreshLayout;

/**
 * Implements ButterKnife's ViewBinder contract; bind does no lookups itself and only builds the
 * InnerUnbinder that does them.
 */
public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound activity while bindings are live; a null target is the marker that unbind
     * has already run.
     */
    protected static class InnerUnbinder<T extends ChatActivity> implements Unbinder {
        protected T target;

        /**
         * These eight fields keep the raw View for each clickable control, so unbind can remove
         * its listener. The other eight bound views carry no listener and need no handle here.
         */
        private View btnSwitchVoiceView;
        private View btnSwitchKeyboardView;
        private View llPressToSpeakView;
        private View btnAddView;
        private View btnSendView;
        private View btnGalleryView;
        private View btnCameraView;
        private View btnShareView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails when the id is absent from source; the description string
            // names both the field and the onClick method so the error points at what needed the
            // view.
            view = finder.findRequiredView(source, R.id.btn_switch_voice, "field 'btn_SwitchVoice' and method 'onClick'");
            // castView checks that the found view really is a Button, so a layout that uses
            // another widget type for this id fails at bind time.
            target.btn_SwitchVoice = (Button) finder.castView(view, R.id.btn_switch_voice, "field 'btn_SwitchVoice'");
            btnSwitchVoiceView = view;
            // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
            // handled, so a quick double tap calls onClick only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    // Every listener forwards the clicked view to the same target.onClick, which
                    // tells the buttons apart by view id.
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_switch_keyboard, "field 'btn_SwitchKeyboard' and method 'onClick'");
            target.btn_SwitchKeyboard = (Button) finder.castView(view, R.id.btn_switch_keyboard, "field 'btn_SwitchKeyboard'");
            btnSwitchKeyboardView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // The press-to-speak row is a LinearLayout, yet it is bound for clicks the same way as
            // the buttons.
            view = finder.findRequiredView(source, R.id.ll_press_to_speak, "field 'll_PressToSpeak' and method 'onClick'");
            target.ll_PressToSpeak = (LinearLayout) finder.castView(view, R.id.ll_press_to_speak, "field 'll_PressToSpeak'");
            llPressToSpeakView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // findRequiredViewAsType does the lookup and cast in one step; it is used for the
            // views that have no click handler.
            target.et_SendContext = finder.findRequiredViewAsType(source, R.id.et_send_context, "field 'et_SendContext'", EditText.class);
            target.rl_Send = finder.findRequiredViewAsType(source, R.id.rl_send, "field 'rl_Send'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_Add' and method 'onClick'");
            target.btn_Add = (Button) finder.castView(view, R.id.btn_add, "field 'btn_Add'");
            btnAddView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_Send' and method 'onClick'");
            target.btn_Send = (Button) finder.castView(view, R.id.btn_send, "field 'btn_Send'");
            btnSendView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            target.ivMicImage = finder.findRequiredViewAsType(source, R.id.iv_mic_image, "field 'ivMicImage'", ImageView.class);
            target.tvRecordingHint = finder.findRequiredViewAsType(source, R.id.tv_recording_hint, "field 'tvRecordingHint'", TextView.class);
            target.rlRecordingContainer = finder.findRequiredViewAsType(source, R.id.rl_recording_container, "field 'rlRecordingContainer'", RelativeLayout.class);
            target.ll_MoreLayout = finder.findRequiredViewAsType(source, R.id.ll_more_layout, "field 'll_MoreLayout'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.btn_gallery, "field 'btn_Gallery' and method 'onClick'");
            // Gallery, camera and share are cast to RadioButton, matching the field types in
            // ChatActivity.
            target.btn_Gallery = (RadioButton) finder.castView(view, R.id.btn_gallery, "field 'btn_Gallery'");
            btnGalleryView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_camera, "field 'btn_Camera' and method 'onClick'");
            target.btn_Camera = (RadioButton) finder.castView(view, R.id.btn_camera, "field 'btn_Camera'");
            btnCameraView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_Share' and method 'onClick'");
            target.btn_Share = (RadioButton) finder.castView(view, R.id.btn_share, "field 'btn_Share'");
            btnShareView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // The list and its refresh container come from the com.refresh package and are bound
            // by type like any other view.
            target.mListView = finder.findRequiredViewAsType(source, R.id.pullListView, "field 'mListView'", PullListView.class);
            target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mRefreshLayout'", PullToRefreshLayout.class);
        }

        /**
         * Clears the activity's view fields first, then detaches listeners, and clears target
         * last.
         */
        @Override public void unbind() {
            T target = this.target;
            // Because target is set to null at the end of this method, a second unbind call stops
            // here with an IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.btn_SwitchVoice = null;
            target.btn_SwitchKeyboard = null;
            target.ll_PressToSpeak = null;
            target.et_SendContext = null;
            target.rl_Send = null;
            target.btn_Add = null;
            target.btn_Send = null;
            target.ivMicImage = null;
            target.tvRecordingHint = null;
            target.rlRecordingContainer = null;
            target.ll_MoreLayout = null;
            target.btn_Gallery = null;
            target.btn_Camera = null;
            target.btn_Share = null;
            target.mListView = null;
            target.mRefreshLayout = null;

            // Setting the listener to null drops the anonymous listener that still refers to
            // target.
            btnSwitchVoiceView.setOnClickListener(null);
            btnSwitchVoiceView = null;
            btnSwitchKeyboardView.setOnClickListener(null);
            btnSwitchKeyboardView = null;
            llPressToSpeakView.setOnClickListener(null);
            llPressToSpeakView = null;
            btnAddView.setOnClickListener(null);
            btnAddView = null;
            btnSendView.setOnClickListener(null);
            btnSendView = null;
            btnGalleryView.setOnClickListener(null);
            btnGalleryView = null;
            btnCameraView.setOnClickListener(null);
            btnCameraView = null;
            btnShareView.setOnClickListener(null);
            btnShareView = null;

            // Clearing target releases the activity and also arms the double-unbind guard above.
            this.target = null;
        }
    }
}
