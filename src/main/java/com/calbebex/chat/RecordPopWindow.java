/*
 * Activity screen that records a voice clip while the user presses and holds a view, then returns
 * the clip's file path to its caller. init creates a VoiceRecorder, attaches PressToSpeakListen to
 * the press-to-talk view and loads 14 microphone frames. The recorder is given micImagesHandler,
 * whose messages pick a frame by msg.what. Releasing inside the view stops the recording and
 * returns its path with RESULT_OK under the "voicepath" extra. Releasing above the view's top edge
 * discards the recording. The close button finishes without a result.
 */
package com.calbebex.chat;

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

/**
 * @描述： 录音弹窗
 */
public class RecordPopWindow extends BaseActivity {
    @BindView(R.id.tv_press_space)
    TextView tv_PressSpace; // “按住说话”的按钮
    @BindView(R.id.tv_window_close)
    TextView btn_WindowClose; // 关闭当前窗口
    @BindView(R.id.iv_mic_image)
    ImageView iv_MicImage;
    @BindView(R.id.tv_recording_hint)
    TextView tv_RecordingHint; // 录音状态提示语
    @BindView(R.id.rl_recording_container)
    RelativeLayout rlRecordingContainer; // 录音布局
    private VoiceRecorder recorder;//录音类
    /**
     * Holds 14 frames at indexes 0 to 13; micImagesHandler indexes it directly, so any msg.what
     * outside that range throws ArrayIndexOutOfBoundsException.
     */
    private Drawable[] micImages;// 麦克风图片

    @Override
    public int setLayoutId() {
        return R.layout.activity_record_pop_window;
    }

    @Override
    protected void init() {
        super.init();
        recorder = new VoiceRecorder();
        // 注册按住说话点击事件处理
        tv_PressSpace.setOnTouchListener(new PressToSpeakListen());

        // Order matters: index i shows record_animate_ i+1, so a message with what = 0 shows the
        // first frame and what = 13 shows the last.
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
                getResources().getDrawable(R.drawable.record_animate_14),};
    }

    @OnClick(R.id.tv_window_close)
    public void onClick() {
        // setResult is never called on this path, so the caller gets Android's default
        // RESULT_CANCELED.
        mActivity.finish();
    }

    /**
     * 按住说话listener
     */
    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The check runs before any UI change, so a failed check leaves the screen
                    // untouched. Returning false from ACTION_DOWN means no later events of this
                    // gesture reach the listener.
                    if (!Utils.PhotoTools.hasSDCard()) {
                        Utils.showToast(mActivity, "发送语音需要sdcard支持！");
                        return false;
                    }
                    v.setPressed(true);
                    rlRecordingContainer.setVisibility(View.VISIBLE);
                    tv_RecordingHint.setText(R.string.move_up_to_cancel);
                    // On failure the press state is cleared and the gesture ends.
                    try {
                        recorder.startRecording(mActivity, micImagesHandler);
                    } catch (Exception e) {
                        v.setPressed(false);
                        rlRecordingContainer.setVisibility(View.INVISIBLE);
                        Utils.showToast(mActivity, "程序异常,请稍候再试按下");
                        return false;
                    }
                    // Returning true claims the gesture, so the MOVE and UP events that follow are
                    // delivered here.
                    return true;

                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    rlRecordingContainer.setVisibility(View.INVISIBLE);
                    // The Y coordinate is relative to the view, so a negative value means the
                    // finger is above its top edge. Releasing at y = -20 discards the recording;
                    // releasing at y = 15 stops it and returns its path.
                    if (event.getY() < 0) {
                        recorder.discardRecording();
                    } else {
                        // The path comes from stopRecording and is passed to the caller through
                        // the result Intent before the screen closes.
                        String voicepath = recorder.stopRecording();
                        Intent data = new Intent();
                        data.putExtra("voicepath", voicepath);
                        setResult(RESULT_OK, data);
                        mActivity.finish();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Uses the same y < 0 test as ACTION_UP, so the hint always matches what
                    // releasing at that point will do.
                    if (event.getY() < 0) {
                        tv_RecordingHint.setText(R.string.release_to_cancel);
                    } else {
                        tv_RecordingHint.setText(R.string.move_up_to_cancel);
                        tv_RecordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                // Catches the remaining actions, such as ACTION_CANCEL. It hides the panel and
                // drops any recording in progress, and returning false stops this listener from
                // handling the gesture further.
                default:
                    rlRecordingContainer.setVisibility(View.INVISIBLE);
                    if (recorder != null) {
                        recorder.discardRecording();
                    }
                    return false;
            }
        }
    }

    @Override
    protected Boolean showTitleBar() {
        return false;
    }

    // 音量图片切换
    private Handler micImagesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handler() with no arguments binds to the looper of the thread that builds the
            // activity, so this update runs on that thread whichever thread sends the message.
            iv_MicImage.setImageDrawable(micImages[msg.what]);
        }
    };

}
