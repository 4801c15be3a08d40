/*
 * Flattens TREE into the parallel lists nodeNames and nodePids, one entry per list row, together
 * with the display labels. Provinces already in "provinces" are dropped, and so is any region left
 * with no provinces. The ListView's own checked state is the selection. A region click copies its
 * state to the rows that follow it, and the confirm button collects every checked row in list
 * order.
 */
package com.calbebex.activity.address;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calbebex.R;
import com.calbebex.base.BaseActivity;

import java.util.ArrayList;

/**
 * 运费地区多选：大区（pid 0）下挂省份（pid 为大区序号），省名与 CarriageModeActivity 的 strArray 一致。
 * "bundle" 里的 "provinces" 是其他运费行已选过的地区，不再列出。
 * 点确定以结果码 11 返回所选节点的 "nodeNameArr" 与 "nodePidArr"。
 */
public class TreeActivity extends BaseActivity {

    /**
     * The first entry of each row is the region and the rest are its provinces. Row g gives its
     * provinces pid g + 1, so the order of the rows fixes the pids.
     */
    private static final String[][] TREE = {
            {"华北", "北京市", "天津市", "河北省", "山西省", "内蒙古自治区"},
            {"东北", "辽宁省", "吉林省", "黑龙江省"},
            {"华东", "上海市", "江苏省", "浙江省", "安徽省", "福建省", "江西省", "山东省"},
            {"华中", "河南省", "湖北省", "湖南省"},
            {"华南", "广东省", "广西自治区", "海南省"},
            {"西南", "重庆市", "四川省", "贵州省", "云南省", "西藏自治区"},
            {"西北", "陕西省", "甘肃省", "青海省", "宁夏自治区", "新疆自治区"},
            {"港澳台及海外", "香港", "澳门", "台湾", "海外"}};

    private ArrayList<String> nodeNames = new ArrayList<String>();
    private ArrayList<Integer> nodePids = new ArrayList<Integer>();
    private ListView lv;

    @Override
    public int setLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init() {
        super.init();
        // Both the "bundle" extra and its "provinces" list must be present. contains is an exact
        // string match against the names in TREE.
        ArrayList<String> chosen = getIntent().getBundleExtra("bundle").getStringArrayList("provinces");
        ArrayList<String> labels = new ArrayList<String>();
        for (int g = 0; g < TREE.length; g++) {
            // Index where this region's row will be inserted once it is known that at least one
            // province remains.
            int head = nodeNames.size();
            for (int i = 1; i < TREE[g].length; i++) {
                if (!chosen.contains(TREE[g][i])) {
                    nodeNames.add(TREE[g][i]);
                    nodePids.add(g + 1);
                    // The leading spaces indent provinces under their region in the list;
                    // nodeNames keeps the bare name.
                    labels.add("        " + TREE[g][i]);
                }
            }
            // 大区下还有可选省份时才列出大区
            if (nodeNames.size() > head) {
                // Inserting at head shifts this region's provinces down by one. For example, with
                // nothing chosen, 华北 fills rows 0..5. 东北's provinces are first added at 6..8, then
                // 东北 goes in at 6 and they move to 7..9.
                nodeNames.add(head, TREE[g][0]);
                nodePids.add(head, 0);
                labels.add(head, TREE[g][0]);
            }
        }
        lv = (ListView) findViewById(R.id.list_view);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 勾选大区即勾选其下全部省份
                if (nodePids.get(position) == 0) {
                    // The loop stops at the next pid-0 row, which is the next region, so only this
                    // region's provinces follow. Unchecking a region unchecks them too. For
                    // example, clicking 东北 at row 6 sets rows 7..9.
                    for (int i = position + 1; i < nodePids.size() && nodePids.get(i) != 0; i++) {
                        lv.setItemChecked(i, lv.isItemChecked(position));
                    }
                }
            }
        });
        btnRight.setText("确定");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> nodeNameArr = new ArrayList<String>();
                ArrayList<Integer> nodePidArr = new ArrayList<Integer>();
                for (int i = 0; i < nodeNames.size(); i++) {
                    // A checked region row is returned as well, with pid 0, next to its checked
                    // provinces.
                    if (lv.isItemChecked(i)) {
                        nodeNameArr.add(nodeNames.get(i));
                        nodePidArr.add(nodePids.get(i));
                    }
                }
                // Result code 11. The two lists are parallel: entry i of nodePidArr is the pid of
                // entry i of nodeNameArr.
                setResult(11, new Intent().putStringArrayListExtra("nodeNameArr", nodeNameArr)
                        .putIntegerArrayListExtra("nodePidArr", nodePidArr));
                finish();
            }
        });
    }
}
