/*
 * Reads the whole region JSON once and then steps down through it, using the province and city
 * fields as the level state. A null province means the list shows provinces, and a null city means
 * it shows one province's cities; past that it shows counties. show swaps in the array for the new
 * level and rebuilds the names the adapter displays. Each click either goes one level deeper or
 * calls back to return the picks.
 */
package com.calbebex.activity.address;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbebex.R;
import com.calbebex.adapter.ProvinceTextAdapter;
import com.calbebex.base.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市县选择：数据来自 res/raw/region.json，依次点省、市、县，
 * 以结果码 10 返回 "province"、"city"、"county"（没有县时为 ""）
 */
public class AddressActivity extends BaseActivity {

    private ArrayList<String> names = new ArrayList<String>();
    private ProvinceTextAdapter adapter;
    /** 当前列表对应的数据：省、某省的市、某市的县 */
    private JSONArray current;
    /**
     * Both stay null until picked and are never reset, so together they also record which level
     * the list is showing.
     */
    private String province, city;

    @Override
    public int setLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        ListView lv = (ListView) findViewById(R.id.list_view);
        adapter = new ProvinceTextAdapter(this, names);
        lv.setAdapter(adapter);
        Scanner sc = null;
        try {
            InputStream in = getResources().openRawResource(R.raw.region);
            sc = new Scanner(in, "UTF-8");
            // The \\A delimiter makes next() return the whole stream as one string. If parsing
            // fails, the list stays empty and current stays null.
            show(new JSONArray(sc.useDelimiter("\\A").next()));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (sc != null) {
                sc.close();
            }
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes current, which lines up with names because show builds both
                // from the same array.
                JSONObject obj = current.optJSONObject(position);
                if (province == null) {
                    province = obj.optString("name");
                    show(obj.optJSONArray("city"));
                } else if (city == null) {
                    city = obj.optString("name");
                    // A city with no "area" array, or an empty one, finishes here with an empty
                    // county. For example, a city entry with "area": [] returns "province", "city"
                    // and "county" = "".
                    if (obj.optJSONArray("area") == null || obj.optJSONArray("area").length() == 0) {
                        back("");
                    } else {
                        show(obj.optJSONArray("area"));
                    }
                } else {
                    // County entries are plain strings, not objects, so the value is read with
                    // optString.
                    back(current.optString(position));
                }
            }
        });
    }

    /** 显示一级数据：对象取 name，县一级是字符串 */
    private void show(JSONArray arr) {
        current = arr;
        names.clear();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            names.add(obj != null ? obj.optString("name") : arr.optString(i));
        }
        adapter.notifyDataSetChanged();
    }

    private void back(String county) {
        // The result code is 10 rather than RESULT_OK, so the caller has to check for 10.
        setResult(10, new Intent().putExtra("province", province).putExtra("city", city).putExtra("county", county));
        finish();
    }
}
