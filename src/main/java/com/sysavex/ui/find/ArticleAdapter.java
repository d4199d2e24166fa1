/*
 * Binds a list of article records to list rows, one row per record, and reuses inflated rows
 * through a holder kept in each row's tag. Each row shows the record's head image through the
 * shared image loader, its title, a formatted creation time and a compact view count.
 */
package com.sysavex.ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.model.FindArticle;
import com.sysavex.net.ImageLoaderHelper;
import com.sysavex.utils.TimeFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference and not copied, so the page that owns this list adds or clears records and
     * then calls notifyDataSetChanged to redraw.
     */
    private List<FindArticle> data;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ArticleAdapter(Context context, List<FindArticle> data) {
        mInflater = LayoutInflater.from(context);
        this.data = data;
        imageLoader = ImageLoaderHelper.getImageLoader();
        options = ImageLoaderHelper.createFindArticleImageOptions();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns null for every position; code that needs the article at a position reads its own
     * list, as the page's click handler does.
     */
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
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and its four
        // child views are cached in a holder; recycled rows then skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_find_article, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_articleIcon = (ImageView) convertView
                    .findViewById(R.id.iv_articleIcon);
            viewHolder.tv_articleName = (TextView) convertView
                    .findViewById(R.id.tv_articleName);
            viewHolder.tv_publishTime = (TextView) convertView
                    .findViewById(R.id.tv_publishTime);
            viewHolder.tv_readTimes = (TextView) convertView
                    .findViewById(R.id.tv_readTimes);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FindArticle article = data.get(position);
        imageLoader.displayImage(article.head_img,
                viewHolder.iv_articleIcon, options);
        String total = "";
        // Counts strictly above 10000 are divided by 10000 and given a W suffix; 10000 itself and
        // anything below it are shown as the plain number.
        if (article.viewtotal > 10000) {
            total = article.viewtotal / 10000
                    + "W";
        } else {
            total = "" + article.viewtotal;
        }
        viewHolder.tv_readTimes.setText(total);
        viewHolder.tv_publishTime.setText(TimeFormatUtils.getTime(article.created));
        viewHolder.tv_articleName.setText(article.title);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_articleIcon;
        TextView tv_articleName;
        TextView tv_publishTime;
        TextView tv_readTimes;
    }
}
