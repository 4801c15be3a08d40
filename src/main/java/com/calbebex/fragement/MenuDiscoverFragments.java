/*
 * Shows the discover screen: a search box with a product-or-user selector, plus two horizontal
 * lists of origins and paired categories. init fills the selector, attaches adapters to both lists
 * and requests their data; handler then refills those lists and notifies the adapters. onClick
 * either opens OriginListActivity for a product search or sends a user search, whose handler opens
 * SearchUserLstActivity when any users come back. The need icon opens DemandFragment.
 */
package com.calbebex.fragement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbebex.R;
import com.calbebex.activity.buy.DemandFragment;
import com.calbebex.activity.discover.SearchUserLstActivity;
import com.calbebex.activity.home.OriginListActivity;
import com.calbebex.adapter.CategoryItemAdapter;
import com.calbebex.adapter.OriginItemAdapter;
import com.calbebex.api.CommodityApi;
import com.calbebex.base.BaseFragments;
import com.calbebex.bean.CategoryItem;
import com.calbebex.bean.OriginItem;
import com.calbebex.bean.ProductItem;
import com.calbebex.bean.UserItem;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.utils.Utils;
import com.calbebex.widget.ClearEditText;
import com.calbebex.widget.HorizontalListView;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MenuDiscoverFragments extends BaseFragments {
	private String searchtv;
	@BindView(R.id.spinner) Spinner spinner;
	@BindView(R.id.iv_need) ImageView iv_need;
	@BindView(R.id.hlv_country) HorizontalListView hlv_country;
	@BindView(R.id.hlv_category) HorizontalListView hlv_category;
	@BindView(R.id.et_search) ClearEditText et_search;
	private List<ProductItem> Citems=new ArrayList<>();
	/**
	 * Filled by searchsshandler. Only its size decides what happens next, because the opened
	 * activity receives just the search text.
	 */
	private List<UserItem> userlist=new ArrayList<>();
	private OriginItemAdapter originAdapter;
	private CategoryItemAdapter categoryAdapter;
	private int screenWidth;
	/**
	 * Spinner rows in position order: index 0 is product and index 1 is user. onClick reads the
	 * chosen row by the spinner's position, so this order must match the labels compared there.
	 */
	private ArrayList<HashMap<String, String>> hashMaps=null;
// 更新原产地
	private ArrayList<OriginItem> originmList=new ArrayList<>();
	//分类，每两个一组
	private ArrayList<CategoryItem[]> categorymList=new ArrayList<>();

	@Override
	public int setLayoutId() {
		return R.layout.layout_menu_discover;
	}

	@Override
	protected void init() {
		super.init();
		hashMaps=new ArrayList<HashMap<String, String>>();
		HashMap<String, String> hashMap1 = new HashMap<String, String>();
		hashMap1.put("text", "商品");
		HashMap<String, String> hashMap2 = new HashMap<String, String>();
		hashMap2.put("text", "用户");
		hashMaps.add(hashMap1);
		hashMaps.add(hashMap2);
		SimpleAdapter simpleAdapter = new SimpleAdapter(mActivity, hashMaps, R.layout.menu_pick_alertdialog, new String[]{"text"}, new int[]{R.id.pickmenu_item});
		spinner.setAdapter(simpleAdapter);


		screenWidth = Utils.Screen.getWidthPixels();

		originAdapter = new OriginItemAdapter(getActivity(), R.layout.item_origin, screenWidth, originmList);
		categoryAdapter = new CategoryItemAdapter(getActivity(), R.layout.item_category, screenWidth, categorymList);

		hlv_country.setAdapter(originAdapter);
		hlv_category.setAdapter(categoryAdapter);

		// The request is asynchronous, so both lists stay empty until handler succeeds. A failed
		// request leaves them empty.
		CommodityApi.getBuyData(handler);

		// 原产地点击一项
		hlv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/** 原产地  **/
				if (originmList.get(position)!=null){
					OriginItem item = originmList.get(position);
					if (item.getOrigin_ID()!=0){
						// A tap here and a product search both open OriginListActivity, told apart
						// by select_tag: 12 with Origin_ID here, and 9 with searchStr in onClick.
						startActivity(new Intent(mActivity, OriginListActivity.class)
								.putExtra("Origin_ID",originmList.get(position).getOrigin_ID()).putExtra("select_tag",12));
					}
				}


			}
		});

	}
	@OnClick({R.id.tv_search,R.id.iv_need})
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tv_search:
				// Input is trimmed first, so whitespace-only text shows the toast instead of
				// starting a search.
				if (et_search.getText().toString().trim().length()>0){
					searchtv=et_search.getText().toString().trim();
					HashMap<String, String> map=hashMaps.get(spinner.getSelectedItemPosition());
					String searchst=map.get("text");
					if ("商品".equals(searchst)){
							startActivity(new Intent(mActivity, OriginListActivity.class).putExtra("searchStr",searchtv).putExtra("select_tag",9));
					}else if ("用户".equals(searchst)){
						// The result arrives in searchsshandler, which passes searchtv (set just
						// above) when it opens the user list.
						CommodityApi.searchUserByKey(1,searchtv,searchsshandler);
					}
				}else Utils.showToast(mActivity,"请填写搜索文字");
				break;
			case R.id.iv_need:
				// DemandFragment opens only when UserUtils.isLogin returns true.
				if (UserUtils.isLogin(getActivity())) {
					startActivity(new Intent(mActivity, DemandFragment.class));
				}
				break;
		}
	}
	private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {}
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject jsobj) {
			if (JSONUtils.getBoolean(jsobj, "status", false)) {
				try {
					// Both arrays are read before anything is cleared. A response missing either
					// key throws into the catch below, and the old list contents remain.
					JSONArray originArr = jsobj.getJSONArray("origins");
					JSONArray categoryArr = jsobj.getJSONArray("categories");
					if(originArr != null && categoryArr != null){
						// Clears both lists first, so a repeated request replaces their contents.
						originmList.clear();
						categorymList.clear();
						for(int i = 0; i < originArr.length(); i ++){
							OriginItem item = new OriginItem(originArr.getJSONObject(i));
							originmList.add(item);
						}
						// This first array is never stored; index 0 always replaces it before any
						// odd index writes to it.
						CategoryItem[] items = new CategoryItem[2];
						// Categories are paired. An even index starts a new pair and stores it, and
						// an odd index completes it. With 5 items you get [0,1], [2,3] and [4,null].
						for(int i = 0; i < categoryArr.length(); i ++){
							CategoryItem item = new CategoryItem(categoryArr.getJSONObject(i));
							if((i % 2) == 0){
								items = new CategoryItem[2];
								items[0] = item;
								categorymList.add(items);
							} else{
								items[1] = item;
							}
						}
						// Adapters are notified only after both loops finish. A parse error inside
						// a loop skips this step, leaving the lists partly refilled without a
						// redraw.
						originAdapter.notifyDataSetChanged();
						categoryAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	//按用户搜索
	private JsonHttpResponseHandler searchsshandler = new JsonHttpResponseHandler() {
		// A failed request runs only the base handling, and no toast is shown.
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			if (JSONUtils.getBoolean(response, "status", false)) {
				// Results count only when status is true and error_code is 0. A missing error_code
				// defaults to 1 and is treated as no result.
				if (JSONUtils.getInt(response,"error_code",1)==0){
					// If users is absent this is null, and the loop's length call throws into the
					// catch, so neither a toast nor the next screen appears.
					JSONArray jsArr=JSONUtils.getJSONArray(response,"users",null);
					userlist.clear();
					try {
						for(int i = 0; i < jsArr.length(); i ++){
							UserItem item = new UserItem(jsArr.getJSONObject(i));
							userlist.add(item);
						}
						if (userlist.size()>0){
							Intent intent=new Intent();
							intent.putExtra("name",searchtv);
							intent.setClass(getActivity(),SearchUserLstActivity.class);
							startActivity(intent);
						}else if (userlist.size()==0){
							Utils.showToast(mActivity,"暂无搜索结果");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else Utils.showToast(mActivity,"暂无搜索结果");
			}else Utils.showToast(mActivity,"暂无搜索结果");
		}
	};

}
