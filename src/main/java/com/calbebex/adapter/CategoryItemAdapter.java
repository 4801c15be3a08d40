/*
 * Lays out categories two to a row in a list, each cell with an image from the image host and a
 * title. Tapping an image opens the product list for that category. Each list entry is a
 * two-element CategoryItem array. getView fills the cells through the static fields of viewHolder,
 * which are reassigned on every call. A single listener class then picks slot 0 or 1 from the id
 * of the clicked view.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.R;
import com.calbebex.activity.home.OriginListActivity;
import com.calbebex.bean.CategoryItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CategoryItemAdapter extends BaseAdapter {

    private Context context;

    private int resource;

    private CategoryItem item[];

    private LayoutInflater li;

    private int cellWidth;

    private ArrayList<CategoryItem[]> Items;

    public CategoryItemAdapter(Context context, int resource, int screenWidth, ArrayList<CategoryItem[]> Items) {
        super();
        this.context = context;
        this.resource = resource;
        // Integer division, e.g. a 1080-pixel screen gives cells 216 pixels wide.
        this.cellWidth = screenWidth / 5;
        this.Items = Items;
    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int position) {
        return Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each entry needs at least two slots, since both item[0] and item[1] are read below.
        item = (CategoryItem[]) getItem(position);

        if (convertView == null) {

            // A new row is a LinearLayout wrapper with the resource inflated into it as a child;
            // recycled rows skip this step and are searched by id again below.
            convertView = new LinearLayout(context);
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            li = (LayoutInflater) context.getSystemService(inflater);
            li.inflate(resource, (ViewGroup) convertView, true);
        }

        // These fields are static, so they point at whichever row was bound last; every use of
        // them below runs right after this lookup within the same call.
        viewHolder.width = (LinearLayout) convertView.findViewById(R.id.category_layout_width);
        // The width is set on every bind, so recycled rows get it as well as new ones.
        viewHolder.width.getLayoutParams().width = cellWidth;
        viewHolder.iv_img1 = (ImageView) convertView.findViewById(R.id.item_category_img);
        viewHolder.iv_img2 = (ImageView) convertView.findViewById(R.id.item_category_imgs);
        viewHolder.iv_title1 = (TextView) convertView.findViewById(R.id.item_category_title);
        viewHolder.iv_title2 = (TextView) convertView.findViewById(R.id.item_category_titles);

        // A null first slot skips both image and title, so the row keeps whatever that view
        // showed before. A null second slot clears its image and title.
        if (item[0] != null) {
            ImageLoader.getInstance().displayImage(
                    "http://images.example/" + item[0].getPhoto_Path(),
                    viewHolder.iv_img1);
            viewHolder.iv_title1.setText("" + item[0].getProduct_Name());
        }
        if (item[1] != null) {
            ImageLoader.getInstance().displayImage(
                    "http://images.example/" + item[1].getPhoto_Path(),
                    viewHolder.iv_img2);
            viewHolder.iv_title2.setText("" + item[1].getProduct_Name());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_img2);
            viewHolder.iv_img2.setImageDrawable(null);
            viewHolder.iv_title2.setText("");
        }

        viewHolder.iv_img1.setOnClickListener(new OnclickListener(position));
        // Clearing the listener for an empty second slot keeps taps there from reading item[1].
        viewHolder.iv_img2.setOnClickListener(item[1] != null ? new OnclickListener(position) : null);

        return convertView;
    }

    static class viewHolder {
        static ImageView iv_img1;
        static ImageView iv_img2;

        static TextView iv_title1;
        static TextView iv_title2;

        static LinearLayout width;

    }

    class OnclickListener implements View.OnClickListener {

        private int position;

        public OnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Every tap also passes "select_tag" with the fixed value 10.
            intent.setClass(context, OriginListActivity.class)
                    .putExtra("select_tag",10);

            // The first image's id selects slot 0; any other clicked view, here only the second
            // image, selects slot 1.
            if (v.getId() == R.id.item_category_img) {
                intent.putExtra(
                        "Category_ID",
                        Items.get(position)[0]
                                .getCategory_ID()
                );
            } else {
                intent.putExtra(
                        "Category_ID",
                        Items.get(position)[1]
                                .getCategory_ID()
                );
            }
            context.startActivity(intent);
        }
    }

}
