/*
 * Runs a one-to-one chat screen between the logged-in user and the target user named in the
 * launching Intent. Text, voice, image and product-share messages all leave through
 * SocketClient.chatToOne with a type code. Replies arrive on two socket events; new ones are saved
 * locally, and each one is appended to mList, which ChatMessageAdapter shows. Pulling down loads
 * older pages from local storage into the front of the same list. init must finish setting up the
 * views and the adapter before initSocket registers the listeners, and onDestroy removes those
 * listeners using the stored references.
 */
package com.calbebex.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.MyProductListActivity;
import com.calbebex.R;
import com.calbebex.adapter.ChatMessageAdapter;
import com.calbebex.api.SocketClient;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.ChatMessages;
import com.calbebex.bean.EventBusBean;
import com.calbebex.config.AppConfig;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.calbebex.utils.VoiceRecorder;
import com.refresh.PullListView;
import com.refresh.PullToRefreshLayout;

import de.greenrobot.event.EventBus;

import io.socket.emitter.Emitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements the pull-to-refresh callback so that a pull-down gesture loads the next older page of
 * local history.
 */
public class ChatActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.btn_switch_voice)
    Button btn_SwitchVoice;
    @BindView(R.id.btn_switch_keyboard)
    Button btn_SwitchKeyboard;
    @BindView(R.id.ll_press_to_speak)
    LinearLayout ll_PressToSpeak;
    @BindView(R.id.et_send_context)
    EditText et_SendContext;
    @BindView(R.id.rl_send)
    RelativeLayout rl_Send;
    @BindView(R.id.btn_add)
    Button btn_Add;
    @BindView(R.id.btn_send)
    Button btn_Send;
    @BindView(R.id.iv_mic_image)
    ImageView ivMicImage;
    @BindView(R.id.tv_recording_hint)
    TextView tvRecordingHint;
    @BindView(R.id.rl_recording_container)
    RelativeLayout rlRecordingContainer;
    @BindView(R.id.ll_more_layout)
    LinearLayout ll_MoreLayout;
    @BindView(R.id.btn_gallery)
    RadioButton btn_Gallery;
    @BindView(R.id.btn_camera)
    RadioButton btn_Camera;
    @BindView(R.id.btn_share)
    RadioButton btn_Share;
    @BindView(R.id.pullListView)
    PullListView mListView;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout mRefreshLayout;

    /**
     * Read from the Intent with 0 meaning missing. It also forms the per-user socket event name
     * used in both registration and removal.
     */
    private int target_user_no;
    private String target_user_name;
    /**
     * Defaults to 1 when the extra is absent; only the value 0 shows the share button.
     */
    private int user_type;
    private ChatMessageAdapter mAdapter;
    /**
     * Shared by the adapter, both socket listeners and getLocalData: older pages are inserted at
     * the front, and live messages are appended at the end.
     */
    private List<ChatMessages> mList = new ArrayList<>();
    /**
     * An empty ChatMessages used only as a handle for the isExists and findChatListWithUser
     * queries.
     */
    private ChatMessages messages = new ChatMessages();
    private VoiceRecorder voiceRecorder;
    private MediaPlayer mediaPlayer;
    private Emitter.Listener chatMessageListener;
    private Emitter.Listener chatUserMessageListener;
    /**
     * Set when the gallery or camera is opened, then read again in onActivityResult to find the
     * same file through the crop step, so it must not change in between.
     */
    private String image_name = null;

    /**
     * Starts at 1 and advances only after a page comes back non-empty.
     */
    private int pageIndex = 1;

    @Override
    public int setLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void init() {
        super.init();
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setPullUpEnable(false);
        mediaPlayer = new MediaPlayer();
        voiceRecorder = new VoiceRecorder();
        et_SendContext.addTextChangedListener(new TextChange());
        et_SendContext.setOnTouchListener(new TextOnTouch());
        btn_Add.setOnTouchListener(new AddBtnOnTouch());
        ll_PressToSpeak.setOnTouchListener(new PressToSpeakListen());
        target_user_no = getIntent().getIntExtra("target_user_no", 0);
        target_user_name = getIntent().getStringExtra("target_user_name");
        user_type = getIntent().getIntExtra("user_type", 1);
        if(user_type==0) {
            btn_Share.setVisibility(View.VISIBLE);
        }else{
            btn_Share.setVisibility(View.GONE);
        }
        // Closes the screen when the target is missing, no user is logged in (current user 0), or
        // the target is the user themself. finish does not end init, so the lines below still run.
        if (target_user_no == 0 || UserUtils.getCurrentUserNo(mActivity) == 0 || UserUtils.getCurrentUserNo(mActivity)==target_user_no) {
            Utils.showToast(mActivity, "系统出错，请稍候");
            mActivity.finish();
        }else{
            txtTitle.setText(target_user_name);
        }
        // The adapter gets the activity's MediaPlayer, so voice playback uses the same player that
        // onDestroy releases.
        mAdapter = new ChatMessageAdapter(this,mList,mediaPlayer);
        // Loads the first local page into mList before the adapter is attached. For a page of 10
        // messages, pageIndex goes from 1 to 2.
        getLocalData();
        mListView.setAdapter(mAdapter);
        mListView.setSelection(130);

        // Fourteen recording frames. micImagesHandler indexes this array with msg.what, so
        // VoiceRecorder's messages must carry values from 0 to 13.
        micImages = new Drawable[] {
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
                getResources().getDrawable(R.drawable.record_animate_14),
        };
        // Registered last, so incoming messages only arrive once mList, the adapter and the list
        // view exist.
        initSocket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters by listener reference, so only this activity's handlers are removed from the
        // shared socket. The event name is rebuilt from the same target_user_no used in
        // initSocket.
        SocketClient.socket.off("chat_message", chatMessageListener);
        SocketClient.socket.off("chat_message_" + target_user_no, chatUserMessageListener);
        mediaPlayer.release();
    }

    /**
     * Shows the send button while the field holds text and the add button when it is empty, so
     * only one of them is visible at a time.
     */
    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!TextUtils.isEmpty(charSequence)) {
                btn_Add.setVisibility(View.GONE);
                btn_Send.setVisibility(View.VISIBLE);
            } else {
                btn_Send.setVisibility(View.GONE);
                btn_Add.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Hides the soft keyboard when add is touched. Returning false lets the touch go on to become
     * the click that toggles the more panel.
     */
    class AddBtnOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return false;
        }
    }

    /**
     * Closes the more panel when the text field is touched while the panel is open and a view has
     * focus. Returning false leaves normal EditText touch handling intact.
     */
    class TextOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getCurrentFocus() != null && ll_MoreLayout.getVisibility() == View.VISIBLE) {
                    ll_MoreLayout.setVisibility(View.GONE);
                }
            }
            return false;
        }
    }

    @OnClick({R.id.btn_switch_voice, R.id.btn_switch_keyboard, R.id.ll_press_to_speak, R.id.btn_add,R.id.btn_share, R.id.btn_send, R.id.btn_gallery, R.id.btn_camera})
    public void onClick(View view) {
        // Captured once before the switch, so each branch decides from the panel state at the
        // moment of the tap.
        Boolean isAddMoreLayoutVisible = ll_MoreLayout.getVisibility() == View.VISIBLE;
        switch (view.getId()) {
            // Voice mode swaps the toggle buttons, hides the text row, shows press-to-speak and
            // closes the more panel. btn_switch_keyboard does the exact reverse.
            case R.id.btn_switch_voice:
                btn_SwitchVoice.setVisibility(View.GONE);
                btn_SwitchKeyboard.setVisibility(View.VISIBLE);
                rl_Send.setVisibility(View.GONE);
                ll_PressToSpeak.setVisibility(View.VISIBLE);
                if (isAddMoreLayoutVisible) {
                    ll_MoreLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_switch_keyboard:
                btn_SwitchKeyboard.setVisibility(View.GONE);
                btn_SwitchVoice.setVisibility(View.VISIBLE);
                ll_PressToSpeak.setVisibility(View.GONE);
                rl_Send.setVisibility(View.VISIBLE);
                if (isAddMoreLayoutVisible) {
                    ll_MoreLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_add:
                if (isAddMoreLayoutVisible) {
                    ll_MoreLayout.setVisibility(View.GONE);
                } else {
                    ll_MoreLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Opens product selection only for a logged-in user; otherwise the tap does nothing.
            case R.id.btn_share:
                if (UserUtils.isLogin(mActivity)) {
                    Intent itt = new Intent(mActivity, MyProductListActivity.class);
                    // Request code REQUEST_CODE_SHARE_PRODUCT is the one onActivityResult matches for a chosen product.
                    startActivityForResult(itt, AppConfig.RequestCode.REQUEST_CODE_SHARE_PRODUCT);
                }
                break;
            case R.id.btn_send:
                // Despite its name, this holds the typed message text.
                String productName = et_SendContext.getText().toString();
                if (UserUtils.getCurrentUserNo(mActivity) != 0) {
                    if (TextUtils.isEmpty(productName)) {
                        Utils.showToast(mActivity, "文本不能为空");
                    } else {
                        // Across the calls in this class, the argument slots are: text third,
                        // voice fourth, image sixth, a type code seventh (0 text, 1 voice, 2
                        // image, 3 product) and the product id eighth. The fifth slot is null in
                        // every call.
                        SocketClient.chatToOne(UserUtils.getAccessToken(mActivity), target_user_no, productName, null, null, null, 0, 0);
                        // Clearing the field also fires TextChange, which swaps the send button
                        // back to add.
                        et_SendContext.setText("");
                    }
                }else {
                    Utils.showToast(mActivity, "请先登录");
                }
                break;
            case R.id.btn_gallery:
                // A timestamped file name is stored first, so the crop result can be located under
                // the same name later.
                image_name = Utils.PhotoTools.getNowTime() + ".png";
                Utils.PhotoTools.openGallery(mActivity, image_name);
                break;
            case R.id.btn_camera:
                image_name = Utils.PhotoTools.getNowTime() + ".png";
                Utils.PhotoTools.openCamera(mActivity, image_name);
                break;
        }
    }

    /**
     * Touch-driven voice capture. Press starts recording. Dragging above the view's top edge
     * switches the hint to release-to-cancel. Releasing above the edge discards the recording;
     * releasing anywhere else stops it and sends the audio as base64 with type 1.
     */
    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!Utils.PhotoTools.hasSDCard()) {
                        Utils.showToast(mActivity,"发送语音需要sdcard支持！");
                        // Returning false on ACTION_DOWN means Android sends no further events of
                        // this gesture here, so no recording is started or stopped.
                        return false;
                    }
                    v.setPressed(true);
                    rlRecordingContainer.setVisibility(View.VISIBLE);
                    tvRecordingHint.setText(R.string.move_up_to_cancel);
                    try {
                        voiceRecorder.startRecording(mActivity,micImagesHandler);
                    } catch (Exception e) {
                        v.setPressed(false);
                        rlRecordingContainer.setVisibility(View.INVISIBLE);
                        Utils.showToast(mActivity, "程序异常,请稍候再试按下");
                        return false;
                    }
                    // Returning true claims the gesture, so the later MOVE and UP events reach
                    // this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The y coordinate is relative to the view, so a negative value means the
                    // finger has moved above its top edge.
                    if (event.getY() < 0) {
                        tvRecordingHint.setText(R.string.release_to_cancel);
                    } else {
                        tvRecordingHint.setText(R.string.move_up_to_cancel);
                        tvRecordingHint.setBackgroundColor(0);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    rlRecordingContainer.setVisibility(View.INVISIBLE);

                    if (event.getY() < 0) {
                        voiceRecorder.discardRecording();
                    } else {
                        // stopRecording returns the recorded file's path; that file is
                        // base64-encoded and sent. A failure anywhere in this block only shows a
                        // toast.
                        String voicepath=voiceRecorder.stopRecording();
                        try {
                            String voicestr = Utils.encodebase64File(voicepath);
                            SocketClient.chatToOne(UserUtils.getAccessToken(mActivity), target_user_no,null,voicestr, null,null,1,0);
                        }catch(Exception e){
                            Utils.showToast(mActivity,"程序异常,请稍候再试释放");
                        }
                    }

                    return true;
                // Any other action, such as a cancel, hides the overlay and discards whatever was
                // recorded.
                default:
                    rlRecordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    return false;
            }
        }
    }

    private Drawable[] micImages;
    /**
     * Created during activity construction, so the handler uses the main thread's Looper and the
     * image update runs on the UI thread.
     */
    private Handler micImagesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ivMicImage.setImageDrawable(micImages[msg.what]);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; only RESULT_OK continues to the request-code switch.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A picked image goes on to cropping under image_name. The crop's completion comes
                // back here as CROP_RESULT_CODE.
                case AppConfig.RequestCode.GALLERY_CODE:
                    Uri uri = data.getData();
                    if (uri != null) {
                        Utils.PhotoTools.cropPhoto(mActivity, uri, image_name, AppConfig.RequestCode.GALLERY_CODE);
                    }
                    break;
                case AppConfig.RequestCode.CAMERA_CODE:
                    // The camera wrote to getSaveFilePath()/image_name. The FileProvider authority
                    // string must match a provider declared in the manifest.
                    File fileDir = new File(Utils.PhotoTools.getSaveFilePath(), image_name);
                    Uri photoUri = FileProvider.getUriForFile(mActivity, "com.calbebex.fileprovider", fileDir);
                    Utils.PhotoTools.cropPhoto(mActivity, photoUri, image_name, AppConfig.RequestCode.CAMERA_CODE);
                    break;
                case AppConfig.RequestCode.CROP_RESULT_CODE:
                    Bitmap photo = BitmapFactory.decodeFile(Utils.PhotoTools.getSaveFilePath() + image_name);
                    String photo_str = null;
                    if (photo != null) {
                        // photo_str stays null if decoding fails, and the message is still sent
                        // with type 2.
                        photo_str = Utils.PictureTools.bitmaptoString(photo, 20);
                    }
                    SocketClient.chatToOne(UserUtils.getAccessToken(mActivity), target_user_no, null, null, null, photo_str, 2, 0);
                    if (ll_MoreLayout.getVisibility() == View.VISIBLE) {
                        ll_MoreLayout.setVisibility(View.GONE);
                    }
                    break;
                case AppConfig.RequestCode.REQUEST_CODE_SHARE_PRODUCT:
                    // Product_ID 0 means no product was chosen, and nothing is sent.
                    int productid = data.getIntExtra("Product_ID", 0);
                    if(productid!=0) {
                        SocketClient.chatToOne(UserUtils.getAccessToken(mActivity), target_user_no, null, null, null, null, 3, productid);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private void initSocket() {
        // The listener is stored in a field as it is registered, so onDestroy can remove exactly
        // this one.
        SocketClient.socket.on("chat_message", chatMessageListener = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // Socket callbacks may arrive off the main thread; mList and the views are only
                // touched on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The array is walked from its last element to its first, so [a, b, c] is
                        // appended as c, b, a.
                        JSONArray jsArr = (JSONArray) args[0];
                        for(int i=(jsArr.length()-1);i>=0;i--) {
                            try {
                                ChatMessages item = new ChatMessages(jsArr.getJSONObject(i));
                                // A missing id reads as 0. Only messages with unseen ids are saved
                                // and trigger the refresh_chat_list event, but every parsed item
                                // is appended to mList.
                                if(!messages.isExists(JSONUtils.getInt(jsArr.getJSONObject(i), "id", 0)) ){
                                    item.save();
                                    EventBus.getDefault().post(new EventBusBean("refresh_chat_list"));
                                }
                                mList.add(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The list is refreshed and scrolled to the newest row only when the
                        // payload had at least one entry.
                        if (jsArr.length() > 0) {
                            mAdapter.notifyDataSetChanged();
                            mListView.setSelection(mList.size() - 1);
                        }
                    }
                });
            }
        });
        // Per-conversation event: for target 42 the name is "chat_message_42". It is handled the
        // same way as the general event, with extra logging.
        SocketClient.socket.on("chat_message_" + target_user_no, chatUserMessageListener = new Emitter.Listener() {


            @Override
            public void call(final Object... args) {
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jsArr = (JSONArray) args[0];
                        for (int i = (jsArr.length() - 1); i >= 0; i--) {
                            try {
                                ChatMessages item = new ChatMessages(jsArr.getJSONObject(i));
                                Log.i("TAG", "对象11： " + jsArr.getJSONObject(i).toString());
                                Log.i("TAG", "文本11： " + messages.isExists(JSONUtils.getInt(jsArr.getJSONObject(i), "id", 0)));
                                Log.i("TAG", "Arr1： " + jsArr.length());
                                if (!messages.isExists(JSONUtils.getInt(jsArr.getJSONObject(i), "id", 0))) {
                                    item.save();
                                    EventBus.getDefault().post(new EventBusBean("refresh_chat_list"));
                                }
                                mList.add(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (jsArr.length() > 0) {
                            mAdapter.notifyDataSetChanged();
                            mListView.setSelection(mList.size() - 1);
                        }
                    }
                });
            }
        });
    }

    /**
     * After a 1000 ms delay, the refresh animation is ended and the next older page is loaded.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.refreshFinish(true);
                getLocalData();
            }
        }, 1000);
    }

    /**
     * Left empty because pull-up is disabled in init.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {}

    /**
     * Fetches page pageIndex for this pair of users. Each item is inserted at index 0 in fetch
     * order, so a page [m1, m2, m3] lands in front as m3, m2, m1. An empty page leaves pageIndex
     * unchanged, so the next pull asks for the same page again.
     */
    public void getLocalData(){

        List<ChatMessages> _list = messages.findChatListWithUser(UserUtils.getCurrentUserNo(mActivity),target_user_no,pageIndex);

        if(_list.size()>0) {
            pageIndex++;
            for (int i = 0; i < _list.size(); i++) {
                mList.add(0, _list.get(i));
            }
            // pageIndex has already been incremented, so it is at least 2 here and this branch
            // runs for every non-empty page.
            if(pageIndex>1) {
                mAdapter.notifyDataSetChanged();
                // Scrolls to the last newly inserted row; for 10 loaded rows that is position 9,
                // right before the rows that were already shown.
                mListView.setSelection(_list.size()-1);
            }
        }

    }
}
