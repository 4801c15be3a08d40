/*
 * Base screen for the app's activities. onCreate inflates the subclass layout from setLayoutId,
 * optionally wraps it under a shared title bar, then binds ButterKnife views and calls init, so
 * subclasses only supply a layout id and override hooks. It also fetches the keyboard and
 * connectivity services and makes the window resize for the keyboard, which starts hidden. It
 * drops touch-down events that arrive within 500 ms of the last accepted one. The title-bar
 * buttons exist only when showTitleBar returns true.
 */
package com.calbebex.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbebex.R;

public abstract class BaseActivity extends FragmentActivity {

    protected Activity mActivity;

    /**
     * 经过处理后的view
     */
    protected View originView;

    /**
     * 左边按钮
     */
    protected Button btnLeft;

    /**
     * 标题
     */
    protected TextView txtTitle;

    /**
     * 右边按钮
     */
    protected Button btnRight;

    /**
     * Set in onCreate and read by isHaveNet, so it is null before onCreate runs.
     */
    public ConnectivityManager net_manager;




    public InputMethodManager manager;


    /**
     * 重复点击时间控制
     */
    private final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Time of the last accepted touch-down in milliseconds; starting at 0 lets the first touch
     * through.
     */
    private long lastClickTime = 0;

    /**
     * 是否显示标题栏
     */
    protected Boolean showTitleBar() {
        return true;
    }

    /**
     * 添加View
     */
    public abstract int setLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        net_manager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            if (getCurrentFocus() != null){
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        mActivity = this;

        Boolean showTitle = showTitleBar();

        int layoutId = setLayoutId();
        // The layout is inflated without a parent so it can be added either under the title bar or
        // directly as the content view.
        originView = View.inflate(this, layoutId, null);
        originView.setFocusableInTouchMode(false);
        // The window's attribute object serves as the view's layout params, with both sizes set to
        // MATCH_PARENT so the content fills its container.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        originView.setLayoutParams(params);

        if (originView.getBackground() == null)
            originView.setBackgroundColor(getResources().getColor(
                    R.color.background));
        // The title layout's root must be a LinearLayout; the content is appended after the bar's
        // own child views.
        if (showTitle) {
            LinearLayout view = (LinearLayout) View.inflate(this,
                    R.layout.layout_base_title, null);
            view.addView(originView);
            this.setContentView(view);
            initTitleBar();
        } else {
            this.setContentView(originView);
        }

        // Binding runs after setContentView so annotated fields find their views, and init runs
        // last so subclasses can use those fields.
        ButterKnife.bind(this);

        init();

    }

    /**
     * 设置标题栏左边按钮图标
     *
     * @param resourceId 图标资源ID，为0时清除图标
     */
    protected void setTitleLeftBtnDrawable(int resourceId) {

        if (resourceId == 0) {
            btnLeft.setCompoundDrawables(null, null, null, null);
            return;
        }

        // setCompoundDrawables draws with the drawable's bounds, so bounds are set to its minimum
        // size first; without them the icon would have no size.
        Drawable drawable = getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        btnLeft.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置标题栏右边按钮图标
     *
     * @param resourceId 图标资源ID，为0时清除图标
     */
    protected void setTitleRightBtnDrawable(int resourceId) {

        if (resourceId == 0) {
            btnRight.setCompoundDrawables(null, null, null, null);
            return;
        }

        Drawable drawable = getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 初始化
     */
    protected void init() {
        // Subclasses that override init should call super to keep the portrait lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is checked. Returning true consumes it so no child view starts the
        // gesture, while later move and up events pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否快速点击
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: last accepted at 1000 and a touch at 1300 gives 300, not over 500, so it is
        // rejected and lastClickTime stays 1000. A touch at 1600 gives 600, is accepted, and
        // becomes the new mark.
        if (timeD > MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        btnLeft = ButterKnife.findById(this, R.id.left_button);
        txtTitle = ButterKnife.findById(this, R.id.action_title);
        btnRight = ButterKnife.findById(this, R.id.right_button);
        CharSequence strTitle = this.getTitle();
        txtTitle.setText(strTitle);

        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right button keeps its space but stays hidden until a subclass makes it visible.
        btnRight.setVisibility(View.INVISIBLE);
    }


    public Boolean isHaveNet() {
        NetworkInfo networkInfo = net_manager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself available; net_manager must
        // already be set by onCreate.
        return networkInfo != null && networkInfo.isAvailable() ? true : false;
    }

}
