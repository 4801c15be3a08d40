/*
 * Lists express company names from a string-array resource and returns the tapped one. The name
 * and code arrays are read at the same position, so they must match in length and order. A tap
 * builds an ExpressItem from the pair and finishes with result code 12.
 */
package com.calbebex.activity.discover;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calbebex.R;
import com.calbebex.base.BaseActivity;
import com.calbebex.bean.ExpressItem;

/**
 * 选择快递公司：名称与编码取自 res 的 express_names / express_codes，选中的 ExpressItem 放在
 * "express" 里以结果码 12 返回（PickSetexpressActivity 以请求码 2 等待）
 */
public class PickExpressActivitya extends BaseActivity {

    @Override
    public int setLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        txtTitle.setText(R.string.pick_express_title);
        final String[] names = getResources().getStringArray(R.array.express_names);
        final String[] codes = getResources().getStringArray(R.array.express_codes);
        ListView lv = (ListView) findViewById(R.id.list_view);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because ExpressItem travels as an Intent extra, it has to be Serializable or
                // Parcelable.
                setResult(12, new Intent().putExtra("express", new ExpressItem(names[position], codes[position])));
                finish();
            }
        });
    }
}
