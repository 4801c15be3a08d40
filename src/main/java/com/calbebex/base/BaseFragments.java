/*
 * Fragment counterpart of the base activity. onCreateView inflates the subclass layout, sets the
 * host window to pan for the keyboard, and optionally wraps the view under the shared title bar.
 * It then binds ButterKnife to the resulting view and calls init before returning it. The title
 * bar is off by default, and its left button finishes the host activity rather than removing the
 * fragment.
 */
package com.calbebex.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calbebex.R;

public abstract class BaseFragments extends Fragment {

    protected Fragment mFragment;

    protected Activity mActivity;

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
     * 是否显示TitleBar
     */
    protected Boolean showTitalBar() {
        return false;
    }

    /**
     * 生成视图
     */
    public abstract int setLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mFragment = this;

        // Taken here, so mActivity is null until onCreateView runs; it is then used for the
        // window, the title and the finish call.
        mActivity = getActivity();

        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        boolean showTitle = showTitalBar();

        int layoutId = setLayoutId();
        // Inflated with no parent so it can be either returned directly or nested in the title
        // layout; the host window's attribute object supplies MATCH_PARENT layout params.
        View originView = inflater.inflate(layoutId, null);
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        originView.setLayoutParams(params);

        if (originView.getBackground() == null)
            originView.setBackgroundColor(getResources().getColor(
                    R.color.background));

        if (showTitle) {
            LinearLayout view = (LinearLayout) View.inflate(mActivity,
                    R.layout.layout_base_title, null);
            view.addView(originView);
            initTitleBar(view);
            // From here the wrapper is what gets bound and returned, so bound fields can come from
            // both the bar and the content.
            originView = view;
        }



        ButterKnife.bind(this, originView);

        init();


        return originView;
    }

    /**
     * 初始化
     */
    protected void init() {

    }


    /**
     * 设置标题栏左边按钮图标
     *
     * @param resourceId 图标资源ID
     */
    protected void setTitleLeftBtnDrawable(int resourceId) {
        // btnLeft is only looked up when showTitalBar returns true, so call this only in fragments
        // that show the title bar; the same holds for btnRight below.
        Drawable drawable = getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        btnLeft.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置标题栏右边按钮图标
     *
     * @param resourceId 图标资源ID
     */
    protected void setTitleRightBtnDrawable(int resourceId) {
        Drawable drawable = getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar(View view) {
        btnLeft = ButterKnife.findById(view, R.id.left_button);
        txtTitle = ButterKnife.findById(view, R.id.action_title);
        btnRight = ButterKnife.findById(view, R.id.right_button);
        // The title comes from the host activity's title, not from the fragment.
        CharSequence strTitle = mActivity.getTitle();
        txtTitle.setText(strTitle);
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        btnRight.setVisibility(View.INVISIBLE);
    }


}
