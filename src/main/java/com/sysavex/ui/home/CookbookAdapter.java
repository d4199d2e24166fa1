/*
 * Renders a list that mixes category header rows and food summary rows, choosing one of two
 * layouts per row by the item's dataType. Food rows get their title and summary from a pluggable
 * ItemTextCreater, a thumbnail loaded asynchronously by the shared image loader, and up to four
 * colored tag chips rebuilt on each bind. getItemViewType and getViewTypeCount keep recycled views
 * matched to the row kind, so a view inflated for one layout is only rebound with data of the same
 * kind.
 */
package com.sysavex.ui.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.CookbookItem;
import com.sysavex.net.ImageLoaderHelper;
import com.sysavex.utils.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CookbookAdapter extends BaseAdapter {

    /**
     * Strategy called for every non-category row to build its title and summary; category rows
     * bypass it and show item.title directly.
     */
    public static interface ItemTextCreater {
        String createTitleText(CookbookItem item);

        String createSummaryText(CookbookItem item);
    }

    public static class FoodListItemTextCreater implements CookbookAdapter.ItemTextCreater {

        @Override
        public String createTitleText(CookbookItem item) {
            return item.title;
        }

        @Override
        public String createSummaryText(CookbookItem item) {
            // The summary is the protein value followed by a fixed grams-of-protein suffix, the
            // same in all three creators.
            return item.protein+"克蛋白质";
        }
    }

    public static class RecommendItemTextCreater implements CookbookAdapter.ItemTextCreater {

        @Override
        public String createTitleText(CookbookItem item) {
            // Joins amount, unit and title with no separator, so the title reads as a quantity
            // followed by the food name.
            return item.amount + item.unit + item.title;
        }

        @Override
        public String createSummaryText(CookbookItem item) {
            return item.protein+"克蛋白质";
        }
    }

    public static class DietRecordItemTextCreater implements CookbookAdapter.ItemTextCreater {

        @Override
        public String createTitleText(CookbookItem item) {
            return item.amount + item.unit + item.title;
        }

        @Override
        public String createSummaryText(CookbookItem item) {
            return item.protein+"克蛋白质";
        }
    }

    /**
     * Caches a row's child views so rebinding skips findViewById; category rows fill only tv_title
     * and leave the other fields null.
     */
    static class ViewHolder {
        ImageView iv_cookbookIcon;
        TextView tv_title;
        TextView tv_lable;
        TextView tv_summary;
        LinearLayout tag_container;
    }

    private List<CookbookItem> data;

    private LayoutInflater mInflater;
	private Context context;
    private ImageLoader imageLoader = ImageLoaderHelper.getImageLoader();
    private DisplayImageOptions imageOptions = ImageLoaderHelper.createFoodImageOptions();
    /**
     * Supplied by the caller; getView calls it for every non-category row.
     */
    private CookbookAdapter.ItemTextCreater itemTextCreater;

    /**
     * One LayoutParams instance is assigned to every tag chip this adapter creates, with its
     * margins reset before each assignment.
     */
    private LinearLayout.LayoutParams lp;

    @Override
    public int getCount() {
        // Reads the caller's list directly, so callers must call notifyDataSetChanged after
        // changing it.
        return data.size();
    }

    public CookbookAdapter(Context context, List<CookbookItem> data, CookbookAdapter.ItemTextCreater itemTextCreater) {
        this.context = context;
        this.itemTextCreater = itemTextCreater;
        mInflater = LayoutInflater.from(context);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.data = data;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CookbookItem item = data.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (item.dataType == CookbookItem.DATA_TYPE_CATEGORY) {
                convertView = mInflater.inflate(R.layout.item_cookbook_category_name, null);
                viewHolder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
            } else {
                convertView = mInflater.inflate(R.layout.item_cookbook_summary, null);
                viewHolder.iv_cookbookIcon = (ImageView) convertView
                        .findViewById(R.id.iv_cookbookIcon);
                viewHolder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                viewHolder.tv_lable = (TextView) convertView
                        .findViewById(R.id.tv_lable);
                viewHolder.tv_summary = (TextView) convertView
                        .findViewById(R.id.tv_summary);
                viewHolder.tag_container = (LinearLayout) convertView.findViewById(R.id.tag_container);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (item.dataType == CookbookItem.DATA_TYPE_CATEGORY) {
            viewHolder.tv_title.setText(item.title);
        } else {
            viewHolder.tv_title.setText(itemTextCreater.createTitleText(item));
            viewHolder.tv_summary.setText(itemTextCreater.createSummaryText(item));
            // Starts an asynchronous load that the image loader binds to this ImageView, replacing
            // whatever a recycled view showed.
            imageLoader.displayImage(item.thumb_img, viewHolder.iv_cookbookIcon, imageOptions);

            String[] tag = item.tag;
            // Recycled rows still hold the previous item's chips, so they are cleared even when
            // the new item has no tags.
            viewHolder.tag_container.removeAllViews();
            if (tag != null) {

                int color = 0;
                int margin = UIUtils.dp2px(2);
                // 每个Item中最多显示4个标签
                for (int j = 0; j < tag.length && j <= 3; j++) {
                    TextView tagView =  (TextView) mInflater.inflate(R.layout.item_txt_tag, null);
                    lp.setMargins(margin, margin, margin, margin);
                    tagView.setLayoutParams(lp);
                    // An empty tag ends the loop; for tags {"低热量", "", "高蛋白"} only the first chip
                    // is added.
                    if (tag[j].equals(""))
                        break;
                    tagView.setText(tag[j]);
                    // mutate gives this chip its own background drawable, so recoloring it leaves
                    // other chips inflated from the same layout unchanged.
                    GradientDrawable drawable = (GradientDrawable) tagView.getBackground().mutate();

                    // Low and high variants share a color; a tag matching none of the four pairs
                    // keeps the previous tag's color, or 0 for the first tag, so {"高脂肪", "当季"}
                    // both get tag_fat.
                    if (tag[j].equalsIgnoreCase("低热量") || tag[j].equals("高热量"))
                        color = context.getResources().getColor(R.color.tag_heat);
                    else if (tag[j].equalsIgnoreCase("低脂肪") || tag[j].equals("高脂肪"))
                        color = context.getResources().getColor(R.color.tag_fat);
                    else if (tag[j].equalsIgnoreCase("低纤维") || tag[j].equals("高纤维"))
                        color = context.getResources().getColor(R.color.tag_fiber);
                    else if (tag[j].equalsIgnoreCase("低蛋白") || tag[j].equals("高蛋白"))
                        color = context.getResources().getColor(R.color.tag_glair);

                    drawable.setColor(color);
                    viewHolder.tag_container.addView(tagView);
                }
            }
        }
        return convertView;
    }

    /**
     * 获取Item中View类型的数目
     * */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 获取指定Item的类型
     * */
    @Override
    public int getItemViewType(int position) {
        // Category rows are type 0 and all others type 1, so a summary row never receives a header
        // view whose holder lacks tv_summary.
        return (data.get(position).dataType == CookbookItem.DATA_TYPE_CATEGORY) ? 0 : 1;
    }
}
