/*
 * Shows one runner's details, taken from a Runner parcel in the launching Intent, with the phone
 * number read from a separate extra. The rating value picks one of five heart images by range.
 */
package com.calbebex.activity.home;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbebex.R;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.Runner;

public class RunnerInfoActivity extends BaseActivity {
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.iv_rating)
    ImageView iv_rating;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_often_address)
    TextView tvOftenAddress;
    @BindView(R.id.tv_short_term_plan)
    TextView tvShortTermPlan;

    @Override
    public int setLayoutId() {
        return R.layout.activity_runner_info;
    }

    @Override
    protected void init() {
        super.init();
        Runner runner = (Runner) getIntent().getParcelableExtra("runner");
        String phone = getIntent().getStringExtra("ruuner_phone");
        // The phone is set even when no Runner was passed.
        tvPhone.setText(phone);
        if (runner != null) {
            tvRealName.setText(runner.getRunner_Name());
            tvAddress.setText(runner.getRunner_Address());
            tvShortTermPlan.setText(runner.getRecent_Plan());
            tvOftenAddress.setText(runner.getLocations());
            int rating = runner.getRunner_Rating();
            // The bands are up to 100, 101–200, 201–500, 501–800 and 801–1000, so a rating of 350
            // falls in the third band and shows bg_heart_32x104. Above 1000, no image is set and
            // the view stays as it was.
            if (rating <= 100) {
                iv_rating.setImageResource(R.mipmap.bg_heart_32px);
            } else if (rating > 100 && rating <= 200) {
                iv_rating.setImageResource(R.mipmap.bg_heart_32x68);
            } else if (rating > 200 && rating <= 500) {
                iv_rating.setImageResource(R.mipmap.bg_heart_32x104);
            } else if (rating > 500 && rating <= 800) {
                iv_rating.setImageResource(R.mipmap.bg_heart_32x140);
            } else if (rating > 800 && rating <= 1000) {
                iv_rating.setImageResource(R.mipmap.bg_heart_32x176);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields to this activity's views once the super call has run.
        ButterKnife.bind(this);
    }
}
