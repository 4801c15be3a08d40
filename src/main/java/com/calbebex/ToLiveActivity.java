/*
 * Runs the seller's live broadcast screen: it previews the camera through SrsPublisher, publishes
 * to an RTMP stream named after the stored user number, and shows viewer comments from the
 * socket's room_message event as barrage text. Publisher callbacks report the stream's start and
 * stop to the socket server, while the start_video button asks CommodityApi to start or stop a
 * server-side recording. A start reply launches a background thread that counts seconds through
 * timehandler up to RECORD_VIDEO_TIME and then requests the stop itself. The flags isLive,
 * isrecord, isLight and bol are shared by the click handler, the callbacks and the timer, and
 * decide what each tap does.
 */
package com.calbebex;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.api.CommodityApi;
import com.calbebex.api.SocketClient;
import com.calbebex.utils.CommonUtils;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.BarrageView;
import com.loopj.android.http.JsonHttpResponseHandler;

import io.socket.emitter.Emitter;

import net.ossrs.yasea.SrsMp4Muxer;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.rtmp.RtmpPublisher;

import org.apache.http.Header;
import org.json.JSONArray;

public class ToLiveActivity extends Activity implements View.OnClickListener {
    private SrsPublisher mPublisher = new SrsPublisher();
    private String mNotifyMsg;
    private static final String TAG = "TAG";
    private SharedPreferences sp;
    /**
     * Upper bound in seconds for the recording counter; the end message is sent only once showtime
     * exceeds it, so 61 ticks (0 through 60) are displayed first.
     */
    private static final int RECORD_VIDEO_TIME = 60;
    private int productId = 0;
    ImageView switch_camera, start_live, start_video, on_light;
    /**
     * isLive is set by the connecting callback and cleared by the stopped callback or onPause;
     * isLight true means the next on_light tap turns the light on.
     */
    private Boolean isLive = false, isLight = false;
    BarrageView barrageview;
    /**
     * isrecord true means the next start_video tap requests a start and false means it requests a
     * stop; bol keeps the timer loop alive.
     */
    private boolean isrecord = false, bol = true;
    private FrameLayout record_time_layou;
    private TextView record_time;
    private Emitter.Listener roomMessageListener;
    /**
     * The earlier handler is kept so exceptions can be passed on to it and it can be put back in
     * onDestroy.
     */
    private Thread.UncaughtExceptionHandler previousExceptionHandler, uncaughtHandler;
    /**
     * Volatile so the timer thread sees the main thread replace or null this reference and leaves
     * its loop.
     */
    private volatile Thread timerThread;


    private JsonHttpResponseHandler startRecordhandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Only a 200 status starts the counter. Each start makes a new thread, so an older
            // loop no longer equals timerThread and exits.
            if (statusCode == 200) {
                CommonUtils.showToast(ToLiveActivity.this, "开始录制");
                // Set before the thread starts, because timerunnable exits at once while bol is
                // false; each recording counts from 0.
                bol = true;
                showtime = 0;
                start_video.setImageResource(R.drawable.icon_live_bg);
                record_time_layou.setVisibility(View.VISIBLE);
                // With isrecord false, the next start_video tap sends the stop request instead.
                isrecord = false;
                timerThread = new Thread(timerunnable);
                timerThread.start();
            }
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
        }
    };
    private JsonHttpResponseHandler stopRecordhandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Clearing bol ends the timer loop, and setting isrecord lets the next tap start a
            // fresh recording.
            if (statusCode == 200) {
                bol = false;
                CommonUtils.showToast(ToLiveActivity.this, "录制完成");
                record_time_layou.setVisibility(View.GONE);
                start_video.setImageResource(R.drawable.recording_btn);
                isrecord = true;
            }
            super.onFailure(statusCode, headers, responseString, throwable);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
        }
    };

    /*通过handler控制界面 实时更新录制时间*/
    private Handler timehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the elapsed seconds. Any other value means the limit was reached, so
            // the stop is requested from here, and stopRecordhandler then resets the flags.
            if (msg.what == 0) {
                record_time.setText(msg.obj.toString());

            } else {
                record_time.setText("录制时间完毕");
                CommodityApi.stopRecordVideo(UserUtils.getCurrentUserNo(ToLiveActivity.this), stopRecordhandler);
                record_time_layou.setVisibility(View.GONE);
                start_video.setImageResource(R.drawable.recording_btn);
            }
        }
    };
    int showtime = 0;
    Runnable timerunnable = new Runnable() {
        @Override
        public void run() {
            // The identity check makes a thread exit once a newer one replaces it, or once
            // onDestroy nulls the reference.
            while (bol && Thread.currentThread() == timerThread) {
                try {
                    // Example: at showtime 60 the text shows 60; after the next sleep showtime is
                    // 61, so the end message goes out and bol is cleared.
                    if (showtime <= RECORD_VIDEO_TIME) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = showtime;
                        timehandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        timehandler.sendMessage(msg);
                        bol = false;
                    }
                    Thread.sleep(1000);//线程暂停1秒，单位毫秒
                    // Checked again after the sleep so a replaced thread can't bump a counter that
                    // a new recording just reset to 0.
                    if (Thread.currentThread() == timerThread) {
                        showtime++;//计数加一
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_to_live);
        LiveApplication.addActivity(this);
        sp = UserUtils.getUserSharedPreferences(this);
        // A missing extra gives 0, which closes the screen.
        productId = this.getIntent().getIntExtra("productid", 0);
        if (productId == 0) {
            finish();
        }

        switch_camera = (ImageView) this.findViewById(R.id.switch_camera);
        start_live = (ImageView) this.findViewById(R.id.start_live);
        start_video = (ImageView) this.findViewById(R.id.start_video);
        on_light = (ImageView) this.findViewById(R.id.on_light);
        barrageview = (BarrageView) this.findViewById(R.id.barrageview);
        record_time = (TextView) this.findViewById(R.id.record_time_tv);
        record_time_layou = (FrameLayout) this.findViewById(R.id.recordtime_layout);

        //初始化弹幕
        barrageview.init();

        switch_camera.setOnClickListener(this);
        start_live.setOnClickListener(this);
        start_video.setOnClickListener(this);
        on_light.setOnClickListener(this);

        // The publisher draws its camera preview into this surface.
        mPublisher.setSurfaceView((SurfaceView) findViewById(R.id.live_surfaceview));


        // The listener is kept in a field so onDestroy can detach this exact instance from the
        // shared socket.
        SocketClient.socket.on("room_message", roomMessageListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                ToLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The socket delivers on its own thread, so the array is parsed inside
                        // runOnUiThread, where the barrage view can be updated.
                        JSONArray jsArr = (JSONArray) args[0];
                        // Walks from the last entry to the first. A missing Comment_Type defaults
                        // to 1 and is skipped; only type 0 is shown, as "nick:text".
                        for (int i = (jsArr.length() - 1); i >= 0; i--) {
                            try {
                                int msgType = JSONUtils.getInt(jsArr.getJSONObject(i), "Comment_Type", 1);
                                switch (msgType) {

                                    case 0:
                                        String user_nick = JSONUtils.getString(jsArr.getJSONObject(i), "nick_name", "");
                                        barrageview.notifyTextChange(user_nick + ":" + JSONUtils.getString(jsArr.getJSONObject(i), "Text_Comment", ""));
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });


        mPublisher.setPublishEventHandler(new RtmpPublisher.EventHandler() {
            @Override
            public void onRtmpConnecting(String msg) {
                mNotifyMsg = msg;
                ToLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isLive turns true at connecting time, before the connection succeeds, so
                        // record taps are accepted from then on.
                        isLive = true;
                    }
                });
            }

            @Override
            public void onRtmpConnected(String msg) {
                mNotifyMsg = msg;
                ToLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The socket server is told the stream is live only after RTMP connects,
                        // and only for a logged-in user.
                        if (UserUtils.isLogin(ToLiveActivity.this)) {
                            SocketClient.liveStart(productId, UserUtils.getAccessToken(ToLiveActivity.this));
                        }
                    }
                });
            }

            @Override
            public void onRtmpVideoStreaming(String msg) {

            }

            @Override
            public void onRtmpAudioStreaming(String msg){

            }

            @Override
            public void onRtmpStopped(String msg)  {
                mNotifyMsg = msg;
                ToLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLive = false;
                    }
                });
            }

            @Override
            public void onRtmpDisconnected(String msg)  {
                mNotifyMsg = msg;
                ToLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A disconnect also stops the timer through bol, restores the record icon
                        // and reports the stop for this product.
                        if (UserUtils.isLogin(getApplicationContext())) {

                            bol = false;
                            start_video.setImageResource(R.drawable.recording_btn);
                            SocketClient.liveStop(productId, UserUtils.getAccessToken(ToLiveActivity.this));
                        }
                    }
                });
            }

            @Override
            public void onRtmpOutputFps(final double fps){
            }
        });
        mPublisher.setRecordEventHandler(new SrsMp4Muxer.EventHandler() {
            @Override
            public void onRecordPause(String msg) {
                mNotifyMsg = msg;
                ToLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onRecordResume(String msg) {
                mNotifyMsg = msg;
                ToLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onRecordStarted(String msg) {
                ToLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onRecordFinished(String msg) {
                ToLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        // This handler is process-wide, so an uncaught exception on any thread stops publishing
        // and recording; it then passes the exception on to any handler set earlier.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Publishing and recording are stopped on the UI thread, but the exception is handed to
        // the earlier handler at once, without waiting for that to run.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                mNotifyMsg = e.getMessage();
                ToLiveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPublisher.stopPublish();
                        mPublisher.stopRecord();
                    }
                });
                if (previousExceptionHandler != null) {
                    previousExceptionHandler.uncaughtException(t, e);
                }
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while live stops publishing, resets the button icon and reports the
        // stop, provided the user is logged in.
        if (isLive) {
            if (UserUtils.isLogin(getApplicationContext())) {
                isLive = false;
                start_live.setImageResource(R.drawable.icon_video_start);
                mPublisher.stopPublish();
                SocketClient.liveStop(productId, UserUtils.getAccessToken(ToLiveActivity.this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_camera:
                // The modulo cycles through the cameras: with 2 cameras, id 0 becomes 1 and id 1
                // becomes 0. The count check keeps the modulo away from zero.
                if (mPublisher.getNumberOfCameras() > 0) {
                    mPublisher.switchCameraFace((mPublisher.getCamraId() + 1) % mPublisher.getNumberOfCameras());
                }

                break;
            case R.id.start_live:
                if (!isLive) {
                    // Preview is captured at 1280x720 and encoded at 384x640, a portrait frame.
                    mPublisher.setPreviewResolution(1280, 720);
                    mPublisher.setOutputResolution(384, 640);
                    mPublisher.setVideoHDMode();
                    // Moves to the next camera id with the same modulo cycle as the switch_camera
                    // button.
                    mPublisher.switchCameraFace((mPublisher.getCamraId() + 1) % mPublisher.getNumberOfCameras());
                    // The stream name is "seller" followed by the stored U_No, or 0 when none is
                    // stored.
                    String url = "rtmp://live.example:1935/live/seller" + sp.getInt("U_No", 0);
                    mPublisher.startPublish(url);
                    start_live.setImageResource(R.drawable.pause);
                    // After starting, the next record tap starts a recording and the next light
                    // tap turns the light on.
                    isrecord = true;
                    isLight = true;
                } else {
                    start_live.setImageResource(R.drawable.icon_video_start);
                    // isLive is not cleared here; the onRtmpStopped callback clears it.
                    mPublisher.stopPublish();
                }
                break;

            case R.id.start_video:
                // Recording requests are only sent while isLive is true; otherwise a toast asks
                // the user to start the broadcast first.
                if (isLive) {
                    if (isrecord) {
                        CommodityApi.startRecordVideo(UserUtils.getCurrentUserNo(this), productId, startRecordhandler);
                    } else {
                        CommodityApi.stopRecordVideo(UserUtils.getCurrentUserNo(this), stopRecordhandler);
                    }
                } else {
                    CommonUtils.showToast(ToLiveActivity.this, "请先开启直播");
                }
                break;
            case R.id.on_light:
                if (isLight) {
                    mPublisher.turnLightOn();
                    isLight = false;
                } else {
                    mPublisher.turnLightOff();
                    isLight = true;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveApplication.removeActivity(this);
        // Clearing bol and nulling timerThread both make a running timer loop exit after its
        // current sleep.
        bol = false;
        timerThread = null;
        mPublisher.stopPublish();
        // Removes only this screen's listener, leaving other room_message listeners on the shared
        // socket in place.
        SocketClient.socket.off("room_message", roomMessageListener);
        // Restores the earlier handler only if ours is still installed, so a handler set later by
        // other code is not overwritten.
        if (Thread.getDefaultUncaughtExceptionHandler() == uncaughtHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
        }
    }
}
