/*
 * Shows a payment summary for an item count and a total price passed as intent extras, each
 * defaulting to 0. The activity registers itself with LiveApplication when created and removes
 * itself when destroyed, so the two calls stay paired.
 */
package com.calbebex.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calbebex.LiveApplication;
import com.calbebex.R;

public class PayActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_pay);
        LiveApplication.addActivity(this);
        Intent intent = getIntent();
        product_number = intent.getIntExtra("tag_product_num",0);
        product_totalprice = intent.getDoubleExtra("tag_product_totalprice",0);

        number = (TextView) findViewById(R.id.pay_page_product_number);
        number.setText(product_number+"件");

        total = (TextView) findViewById(R.id.pay_page_product_totalprice);
        // The total appears twice, prefixed with the ¥ sign, in the double's default string form;
        // for example, 12.5 shows as ¥12.5.
        total.setText("\u00a5"+product_totalprice);

        againtotal = (TextView) findViewById(R.id.pay_page_product_againprice);
        againtotal.setText("\u00a5"+product_totalprice);
    }
    private int product_number;
    private double product_totalprice;
    TextView number;
    TextView total;
    TextView againtotal;

    public void onDestroy() {
        super.onDestroy();
        LiveApplication.removeActivity(this);
    }
}
