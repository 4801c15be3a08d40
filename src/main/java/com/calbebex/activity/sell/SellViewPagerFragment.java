/*
 * Builds the selling tab's screen from three inputs: whether a user is logged in, whether the user
 * is a seller, and the stored Audit_Status. A logged-out user gets a prompt leading to
 * LoginActivity. Non-sellers, and sellers not yet or unsuccessfully verified, get a prompt leading
 * to the verification screen. Sellers under review see a status message only. A verified seller
 * gets a tabbed ViewPager plus a button for adding a listing, and this fragment then relays that
 * pager's page events to the tab strip and the adapter.
 */
package com.calbebex.activity.sell;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.activity.me.InFoUpdateFragment;
import com.calbebex.activity.user.LoginActivity;
import com.calbebex.adapter.tab.ShangJiaTabPagerAdapter;
import com.calbebex.ui.pagertab.PagerSlidingTabStrip;
import com.calbebex.utils.UserUtils;

/**
 * The OnPageChangeListener role serves only the seller pager, and this fragment is registered as
 * that listener in the status 1 branch alone.
 */
public class SellViewPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {
    public String TAG = "HomeTAB";
    private ViewPager mViewPager;
    private ShangJiaTabPagerAdapter sJTabAdapter;
    private PagerSlidingTabStrip mTabStrip;
    View view;
    private int screenWidth;//屏幕宽度
    private TextView tv_title;
    private TextView btn_toAudit;
    private TextView tv_login;
    private GridView gridview;
    private SharedPreferences sp;
    private String token;
    private boolean isLogin = false;
    private boolean isSeller = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = UserUtils.getUserSharedPreferences(getActivity());
        token = UserUtils.getAccessToken(getActivity());
        // isLogin is false only when the token equals the empty string; a null token makes equals
        // return false, so it counts as logged in. The state is read only here, so a login made
        // elsewhere shows up only once this view is created again.
        isLogin = !"".equals(token);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        if (isLogin) {
            if (UserUtils.isSeller(getActivity())) {
                // Audit_Status defaults to 0 when nothing is stored, so such a seller sees the
                // verify prompt. A value outside 0 to 3 matches no case, and view keeps whatever
                // it held before this call.
                switch (sp.getInt("Audit_Status", 0)) {
                    case 0:
                        //还未实名认证，去认证
                        view = inflater.inflate(R.layout.layout_audit, container, false);
                        btn_toAudit = (TextView) view.findViewById(R.id.tv_authentication);
                        btn_toAudit.setVisibility(View.VISIBLE);
                        btn_toAudit.setText("去认证");
                        tv_title = (TextView) view.findViewById(R.id.audittitle);
                        tv_title.setVisibility(View.VISIBLE);
                        tv_title.setText("还未进行卖家实名认证");
                        // toAuditPageListener uses btn_toAudit, so it must run after the
                        // findViewById that sets it above.
                        toAuditPageListener();
                        break;
                    case 1:
                        //成为卖家,添加
                        view = inflater.inflate(R.layout.fragment_home, container, false);
                        view.findViewById(R.id.titlebar_back).setVisibility(View.GONE);
                        TextView tv = (TextView) view.findViewById(R.id.titlebar_right);
                        tv.setText("新上架");
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), AddShangJiaCommodityActivity.class);
                                startActivity(intent);
                            }
                        });
                        view.findViewById(R.id.rl_home_actionbar).setVisibility(View.VISIBLE);
                        mViewPager = (ViewPager) view.findViewById(R.id.main_tab_pager);
                        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_strip);
                        // The adapter is built only when neither the pager nor this fragment has
                        // one. A view created again therefore reuses the existing sJTabAdapter and
                        // its child FragmentManager.
                        if ((mViewPager.getAdapter() == null) && (sJTabAdapter == null)) {
                            sJTabAdapter = new ShangJiaTabPagerAdapter(getChildFragmentManager(), getActivity(), mViewPager);
                        }
                        // The ViewPager keeps this many pages alive on each side of the current
                        // one, using the count the adapter reports.
                        mViewPager.setOffscreenPageLimit(sJTabAdapter.getCacheCount());
                        mViewPager.setAdapter(sJTabAdapter);
                        // Only this branch registers the listener, and it sets mTabStrip and
                        // sJTabAdapter first, so the page callbacks below can use both.
                        mViewPager.setOnPageChangeListener(this);
                        mTabStrip.setViewPager(mViewPager);
                        break;
                    case 2:
                        view = inflater.inflate(R.layout.layout_audit, container, false);
                        btn_toAudit = (TextView) view.findViewById(R.id.tv_authentication);
                        btn_toAudit.setVisibility(View.VISIBLE);
                        btn_toAudit.setText("去认证");
                        tv_title = (TextView) view.findViewById(R.id.audittitle);
                        tv_title.setVisibility(View.VISIBLE);
                        tv_title.setText("认证失败，请重新去认证");
                        toAuditPageListener();
                        break;
                    case 3:
                        //申请中，不能添加
                        view = inflater.inflate(R.layout.layout_audit, container, false);
                        tv_title = (TextView) view.findViewById(R.id.audittitle);
                        tv_title.setVisibility(View.VISIBLE);
                        tv_title.setText("审核中，请耐心等待");
                        btn_toAudit = (TextView) view.findViewById(R.id.tv_authentication);
                        btn_toAudit.setVisibility(View.VISIBLE);
                        // While under review, the button shows a status text but gets no click
                        // listener, so tapping it does nothing.
                        btn_toAudit.setText("审核中");
                        break;

                }
            } else {
                //不是卖家，去申请
                view = inflater.inflate(R.layout.layout_audit, container, false);
                btn_toAudit = (TextView) view.findViewById(R.id.tv_authentication);
                btn_toAudit.setVisibility(View.VISIBLE);
                btn_toAudit.setText("去认证");
                tv_title = (TextView) view.findViewById(R.id.audittitle);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("还未进行卖家实名认证");
                toAuditPageListener();

            }

        } else {
            //未登录，去登录
            view = inflater.inflate(R.layout.layout_audit, container, false);
            tv_login = (TextView) view.findViewById(R.id.tv_authentication);
            tv_login.setVisibility(View.VISIBLE);
            tv_login.setText("去登录");
            TextView tv_log = (TextView) view.findViewById(R.id.audittitle);
            tv_log.setVisibility(View.VISIBLE);
            tv_log.setText("当前用户暂未登录");
            // The login prompt stores its button in tv_login rather than btn_toAudit and opens
            // LoginActivity directly instead of using toAuditPageListener.
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        }

        return view;

    }



    /**
     * Attaches a click that opens InFoUpdateFragment through an Intent. btn_toAudit must already
     * be set, and it is called only from branches that have just looked it up.
     */
    public void toAuditPageListener() {
        btn_toAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), InFoUpdateFragment.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Each of these three callbacks forwards the event to the tab strip, and the last two also
        // pass the position to the adapter. They fire only from the status 1 pager, where both
        // objects are set.
        mTabStrip.onPageScrollStateChanged(arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        mTabStrip.onPageScrolled(arg0, arg1, arg2);
        sJTabAdapter.onPageScrolled(arg0);
    }

    @Override
    public void onPageSelected(int arg0) {
        mTabStrip.onPageSelected(arg0);
        sJTabAdapter.onPageSelected(arg0);
    }
}
