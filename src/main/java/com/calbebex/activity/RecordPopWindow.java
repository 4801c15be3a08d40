/*
 * Shows a hold-to-record screen. Pressing tv_PressSpace starts a VoiceRecorder, and dragging above
 * that view switches the hint to release-to-cancel. Releasing above the view discards the
 * recording; releasing on it returns the file path in the "voicepath" extra with RESULT_OK and
 * finishes. While recording, the recorder posts messages to micImagesHandler, whose what value
 * selects one of fourteen microphone frames. init reads the bound views, so they must be bound
 * before it runs.
 */
package com.calbebex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.R;
import com.calbebex.base.BaseActivity;
import com.calbebex.utils.Utils;
import com.calbebex.utils.VoiceRecorder;

public class RecordPopWindow extends BaseActivity {

    @BindView(R.id.tv_press_space)
    TextView tv_PressSpace;
    @BindView(R.id.tv_window_close)
    TextView btn_WindowClose;
    @BindView(R.id.iv_mic_image)
    ImageView iv_MicImage;
    @BindView(R.id.tv_recording_hint)
    TextView tv_RecordingHint;
    @BindView(R.id.rl_recording_container)
    RelativeLayout rlRecordingContainer;

    private VoiceRecorder recorder;
    /**
     * Frames are indexed 0 to 13 by micImagesHandler, so messages must carry a what value in that
     * range.
     */
    private Drawable[] micImages;

    @Override
    public int setLayoutId() {
        return R.layout.activity_record_pop_window;
    }

    @Override
    protected void init() {
        super.init();
        // The recorder is created before the touch listener is attached, so the first touch
        // already has a recorder to start.
        recorder = new VoiceRecorder();
        tv_PressSpace.setOnTouchListener(new PressToSpeakListen());
        micImages = new Drawable[]{
                getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14)};
    }

    @OnClick(R.id.tv_window_close)
    public void onClick() {
        // Closing this way sets no result, so the caller receives the default RESULT_CANCELED and
        // no path.
        mActivity.finish();
    }

    @Override
    protected Boolean showTitleBar() {
        return false;
    }

    /**
     * 长按说话按钮touch事件
     */
    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // Returning false on the down event means this listener gets no further events
                    // for that gesture, so no move or up is handled without a recording.
                    if (!Utils.PhotoTools.hasSDCard()) {
                       Utils.showToast(mActivity,"发送语音需要sdcard支持！");
                        return false;
                    }

                    v.setPressed(true);
                    rlRecordingContainer.setVisibility(View.VISIBLE);
                    tv_RecordingHint.setText(R.string.move_up_to_cancel);

                    // If starting fails, the pressed state and container are reset and false ends
                    // the gesture, so no later up tries to stop a recording that never began.
                    try {
                        recorder.startRecording(mActivity, micImagesHandler);
                    } catch (Exception e) {
                        v.setPressed(false);
                        rlRecordingContainer.setVisibility(View.INVISIBLE);
                        Utils.showToast(mActivity,"程序异常,请稍候再试按下");
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // Y is measured from the view's top, so a negative value means the finger is
                    // above the view; for example y = -20 shows release-to-cancel, y = 15 shows
                    // move-up-to-cancel.
                    if (event.getY() < 0) {
                        tv_RecordingHint.setText(R.string.release_to_cancel);
                    } else {
                        tv_RecordingHint
                                .setText(R.string.move_up_to_cancel);
                        tv_RecordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;

                }
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    rlRecordingContainer.setVisibility(View.INVISIBLE);
                    // The same above-the-view test as in the move case decides between cancel and
                    // send.
                    if (event.getY() < 0) {
                        recorder.discardRecording();
                    } else {
                        // 发送语音消息
                        String voicepath = recorder.stopRecording();
                        // The path reaches the calling activity only through this result Intent.
                        Intent data = new Intent();
                        data.putExtra("voicepath", voicepath);
                        setResult(RESULT_OK,data);
                        mActivity.finish();

                    }
                    return true;
                // Other actions, such as a cancelled gesture, hide the container and discard the
                // recording without sending anything.
                default:
                    rlRecordingContainer.setVisibility(View.INVISIBLE);
                    if (recorder != null) {
                        recorder.discardRecording();
                    }
                    return false;
            }
        }
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that creates it, here the
     * activity's thread, so setImageDrawable runs on the thread that owns the views.
     */
    private Handler micImagesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            iv_MicImage.setImageDrawable(micImages[msg.what]);
        }
    };
}
