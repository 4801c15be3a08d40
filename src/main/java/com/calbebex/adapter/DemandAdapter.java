/*
 * Lists purchase requests in rows showing the requester's avatar, description, origin, category,
 * price ceiling and three yes/no delivery flags. getView reuses or builds a row wrapped in a
 * LinearLayout, binds it through the static fields of DemandViewHolder, and attaches tap listeners
 * by position. When the owner of a request taps its row, they can edit it in UpdateDemandActivity
 * or delete it through CommodityApi. A successful delete reply removes the item and refreshes the
 * list. When Listenerlog is not 1, a contact button also opens a chat with the requester unless
 * the request is the user's own.
 */
package com.calbebex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbebex.R;
import com.calbebex.activity.discover.UpdateDemandActivity;
import com.calbebex.api.CommodityApi;
import com.calbebex.bean.DemandItem;
import com.calbebex.chat.ChatActivity;
import com.calbebex.utils.JSONUtils;
import com.calbebex.utils.UserUtils;
import com.calbebex.widget.CircleImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 需求信息的列表适配器
 */
public class DemandAdapter extends BaseAdapter {
    private Context context;//上下文
    /**
     * Layout resource inflated into each new row; its views must carry the ids looked up in
     * getView.
     */
    private int resource;
    private ArrayList<DemandItem> items;
    private int Listenerlog = 0;//为1时只设置条目点击，否则还显示联系买家按钮
    /**
     * Current user's number, read once in the constructor and compared with each item's owner in
     * getView and LogClick.
     */
    private int user_no;
    /**
     * Item of the row most recently bound; the listeners read the list by position instead.
     */
    private DemandItem item;

    /**
     * @param context
     * @param resource
     * @param Listenerlog 为1时只设置条目点击，否则还显示联系买家按钮
     * @param items
     */
    public DemandAdapter(Context context, int resource, int Listenerlog, ArrayList<DemandItem> items) {
        this.context = context;
        this.resource = resource;
        this.items = items;
        this.Listenerlog = Listenerlog;
        user_no = UserUtils.getCurrentUserNo(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        item = (DemandItem) getItem(position);
        LinearLayout testView;
        // A recycled row is reused as it is. A new row is a LinearLayout with the resource
        // inflated and attached inside it, which is why convertView can be cast back to
        // LinearLayout.
        if (convertView == null) {
            testView = new LinearLayout(context);
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
            li.inflate(this.resource, testView, true);
        } else {
            testView = (LinearLayout) convertView;
        }
        //前景属性
        DemandViewHolder.item_btn = (LinearLayout) testView.findViewById(R.id.demand_item_click);

        // The holder fields are static, so every call overwrites them; they only hold the views of
        // the row being bound right now and are not kept per row.
        DemandViewHolder.userphoto = (CircleImageView) testView.findViewById(R.id.item_demand_userphoto);
        DemandViewHolder.chatbuyer = (TextView) testView.findViewById(R.id.item_demand_chatbuy);
        DemandViewHolder.content = (TextView) testView.findViewById(R.id.item_demand_content);
        DemandViewHolder.caigoudi = (TextView) testView.findViewById(R.id.demand_caigoudi);
        DemandViewHolder.category = (TextView) testView.findViewById(R.id.demand_category);
        DemandViewHolder.price = (TextView) testView.findViewById(R.id.deman_price);

        DemandViewHolder.iv_zhiyou = (ImageView) testView.findViewById(R.id.item_iv_ziyou);
        DemandViewHolder.iv_ship = (ImageView) testView.findViewById(R.id.item_iv_qinzisonghuo);
        DemandViewHolder.iv_invoice = (ImageView) testView.findViewById(R.id.item_iv_tigongxiaopiao);

        // The avatar URL is the user host joined with the stored photo name.
        ImageLoader.getInstance().displayImage("http://user.chatshop.example/" + item.getUser_Photo(), DemandViewHolder.userphoto);
        // Appending an empty string turns a null description into the text "null" rather than
        // passing null to setText.
        DemandViewHolder.content.setText(item.getDemand_Content() + "");
        DemandViewHolder.caigoudi.setText(item.getOrigin_Name());
        DemandViewHolder.category.setText(item.getProduct_Name());
        // Maximum price with two decimals and a suffix meaning "within this amount", e.g. 150
        // shows as "150.00以内".
        DemandViewHolder.price.setText(String.format("%.2f", item.getMax_Price()) + "以内");
        // Each flag shows the checked icon only when it equals 1; 0 or any other value shows the
        // unchecked one.
        DemandViewHolder.iv_zhiyou.setImageResource(item.getDirect_Mail() == 1 ? R.drawable.check_on_demand : R.drawable.check_off_demand);
        DemandViewHolder.iv_ship.setImageResource(item.getShip_Type() == 1 ? R.drawable.check_on_demand : R.drawable.check_off_demand);
        DemandViewHolder.iv_invoice.setImageResource(item.getInvoice() == 1 ? R.drawable.check_on_demand : R.drawable.check_off_demand);
        // Both modes make the row tappable through LogClick. Only the other mode wires the contact
        // button, and it sets the button's visibility afresh on each bind, so a recycled row
        // hidden for one item shows again for the next. In mode 1 the button keeps whatever
        // visibility the layout or a previous bind left.
        if (Listenerlog == 1) {
            DemandViewHolder.item_btn.setOnClickListener(new LogClick(position));
        } else {
            DemandViewHolder.item_btn.setOnClickListener(new LogClick(position));
            DemandViewHolder.chatbuyer.setVisibility(View.VISIBLE);
            DemandViewHolder.chatbuyer.setOnClickListener(new contactBuyer(position));

            //我的发布信息，不能和自己聊天
            if (item.getUser_No() == user_no || item.getUser_No() == 0) {
                // INVISIBLE keeps the button's space so rows line up whether or not it shows; an
                // owner number of 0 hides it as well.
                DemandViewHolder.chatbuyer.setVisibility(View.INVISIBLE);
            }
        }
        return testView;
    }

    static class DemandViewHolder {
        static LinearLayout item_btn;
        static CircleImageView userphoto;
        static TextView chatbuyer;//和采购的聊天
        static TextView content;//描述
        static TextView caigoudi;//采购地
        static TextView category;//类别
        static TextView price;//价格
        static ImageView iv_zhiyou;//直邮
        static ImageView iv_ship;//亲自送货
        static ImageView iv_invoice;//提供小票
    }


    /**
     * 修改或删除自己发布的需求
     */
    class LogClick implements View.OnClickListener {
        private int position;
        /**
         * Item chosen for deletion, kept so the response handler removes that exact object even if
         * positions shift before the reply arrives.
         */
        private DemandItem target;

        public LogClick(int p) {
            position = p;
        }

        @Override
        public void onClick(View v) {
            //如果是我的发布信息，我发布的可以修改和删除
            if (items.get(position).getUser_No() == user_no) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);//创建对话框
                builder.setTitle("选择操作");
                final String[] titles = {"修改", "删除", "取消"};
                builder.setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choices are matched by their title text, so renaming an entry in titles
                        // needs the same change in these comparisons.
                        if (titles[which].equals("修改")) {
                            Intent intent = new Intent();
                            intent.setClass(context, UpdateDemandActivity.class);
                            // The whole item is passed as a Serializable extra, so DemandItem has
                            // to implement Serializable for this cast to succeed.
                            intent.putExtra("demanditem", (Serializable) items.get(position));
                            context.startActivity(intent);
                        } else if (titles[which].equals("删除")) {
                            //删除需求
                            (new AlertDialog.Builder(context))
                                    .setMessage("确认删除该条需求？")
                                    .setCancelable(false)
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        // The positive slot carries the cancel label and only
                                        // closes the dialog; deletion sits on the negative slot
                                        // below.
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    })
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            UserUtils.getAccessToken(context);
                                            // The delete request is sent only when the user is
                                            // logged in; otherwise the dialog closes and nothing
                                            // is sent.
                                            if (UserUtils.isLogin(context)) {
                                                target = items.get(position);
                                                CommodityApi.removeDemand(UserUtils.getAccessToken(context), target.getDemand_ID(), handler);
                                            }
                                        }
                                    }).create().show();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }

        }

        //删除需求的回调
        private JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                // A transport or HTTP error leaves the list unchanged and shows the failure toast.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Success needs a true status field in the JSON body; a missing field counts as
                // false, so an HTTP success without it still shows the failure toast.
                if (JSONUtils.getBoolean(response, "status", false)) {
                    // Removes the item by object, then notifyDataSetChanged redraws the list, so
                    // the row disappears and every later row moves up one position.
                    items.remove(target);
                    notifyDataSetChanged();
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * 联系采购商
     */
    class contactBuyer implements View.OnClickListener {
        private int position;

        public contactBuyer(int p) {
            position = p;
        }

        @Override
        public void onClick(View v) {
            // Chat opens only when the current user number is nonzero and differs from the request
            // owner; the number is read fresh here rather than taken from user_no.
            if (UserUtils.getCurrentUserNo(context) != items.get(position).getUser_No() &&
                    UserUtils.getCurrentUserNo(context) != 0) {
                Intent intent = new Intent();
                // ChatActivity receives the owner's number and nickname as target_user_no and
                // target_user_name.
                intent.putExtra("target_user_no", items.get(position).getUser_No());
                intent.putExtra("target_user_name", items.get(position).getUser_Nick_Name());
                intent.setClass(context, ChatActivity.class);
                context.startActivity(intent);
            }
        }
    }

}
