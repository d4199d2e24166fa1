/*
 * Shows articles in swipeable tabs, one page per article category, in the order the category enum
 * lists them. Categories are read in onCreate. onCreateView builds one Page per category and hands
 * their list views to the pager, and the tab strip builds a text tab for each position from the
 * same array, so tab, page and category indexes line up. The first page loads in
 * onActivityCreated; any other page loads the first time it is selected while still empty. Each
 * Page owns its article list, shares it with its adapter, and fetches five articles at a time,
 * using the last article id as a cursor.
 */
package com.sysavex.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.smarttab.SmartTabLayout;
import com.android.widget.xlistview.XListView;
import com.sysavex.R;
import com.sysavex.controller.FindController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.FindArticle;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.ViewPageAdapter;
import com.sysavex.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements SmartTabLayout.TabProvider, ViewPager.OnPageChangeListener {

    private static final String TAG = FindFragment.class.getName();
    private FindController findController = FindController.getInstance();
    private SmartTabLayout tab;
    private ViewPager viewPager;
    private FindController.ArticleCategory[] categories;
    private List<Page> pages = new ArrayList<Page>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateView, which builds one page per entry; the fragment
        // lifecycle calls onCreate first.
        categories = FindController.ArticleCategory.values();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        tab = (SmartTabLayout) view.findViewById(R.id.tab);
        tab.setDefaultTabTextColor(getResources().getColorStateList(R.color.color_blue_gray_text));
        tab.setCustomTabView(this);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPageAdapter(createPages()));
        tab.setViewPager(viewPager);
        tab.setOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the pages already exist; only the first tab is loaded
        // up front.
        if (pages.size() > 0) {
            pages.get(0).loadData(true);
        }
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        TextView textView = new TextView(getAttachedActivity());
        textView.setText(categories[position].getName());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColorStateList(R.color.color_blue_gray_tab));
        return textView;
    }

    private List<View> createPages() {
        List<View> result = new ArrayList<View>();
        // A view made again for the same fragment gets new pages, so the old ones are dropped.
        pages.clear();
        for (FindController.ArticleCategory category : categories) {
            Page page = new Page();
            pages.add(page);
            result.add(page.createPageView(category, getAttachedActivity()));
        }
        return result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Page page = pages.get(position);
        // Only an empty page is fetched, so switching back to a loaded tab keeps its items; a page
        // whose last load returned nothing or failed is fetched again on each visit.
        if (page.getData().size() == 0) {
            page.loadData(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    class Page implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

        /**
         * Number of articles requested per call, for refreshes and load-more alike.
         */
        public static final int PAGE_SIZE = 5;
        private FindController.ArticleCategory category;
        private XListView listView;
        private ArticleAdapter adapter;
        /**
         * The same list object is handed to the adapter, so every change here must be followed by
         * notifyDataSetChanged.
         */
        private List<FindArticle> data = new ArrayList<FindArticle>();

        public View createPageView(FindController.ArticleCategory category, Context context) {
            this.category = category;
            listView = (XListView) LayoutInflater.from(context).inflate(R.layout.layout_view_page, null);
            adapter = new ArticleAdapter(context, data);
            listView.setAdapter(adapter);
            listView.setXListViewListener(this);
            listView.setOnItemClickListener(this);
            listView.setPullLoadEnable(true);
            return listView;
        }

        public List<FindArticle> getData() {
            return data;
        }

        /**
         * A refresh empties the list and redraws at once, then asks for the newest articles with
         * id 0. Loading more passes the aid of the last item as the cursor; for example, five
         * items ending in aid 37 ask for the next five after 37. An empty list falls back to 0, as
         * a refresh would.
         */
        public void loadData(boolean refresh) {
            int articleId = 0;
            if (refresh) {
                articleId = 0;
                data.clear();
                adapter.notifyDataSetChanged();
            } else {
                int endPosition = data.size() - 1;
                if (endPosition < 0) {
                    articleId = 0;
                } else {
                    articleId = data.get(endPosition).aid;
                }
            }
            findController.loadArticles(category, articleId, PAGE_SIZE, new TaskListener<List<FindArticle>>() {
                @Override
                public void onTaskStart() {
                    listView.setPullLoadEnable(true);
                }

                @Override
                public void onTaskSucess(List<FindArticle> articles) {
                    // Results are appended in order, so the last item stays the cursor for the
                    // next load-more.
                    data.addAll(articles);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }

                @Override
                public void onTaskFilad(int errorCode, String errorMsg) {
                }

                @Override
                public void onTaskFinish() {
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    listView.setRefreshTime(TimeFormatUtils.simpleTimeFormat(System.currentTimeMillis()));
                }
            });
        }

        @Override
        public void onRefresh(XListView listView) {
            loadData(true);
        }

        @Override
        public void onLoadMore(XListView listView) {
            loadData(false);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent itJumpToDetail = new Intent(getAttachedActivity(), FindDetailActivity.class);
            // position is one ahead of the data index, so row 1 opens data item 0; the article's
            // aid goes to the detail screen.
            itJumpToDetail.putExtra("AID", data.get(position - 1).aid);
            startActivity(itJumpToDetail);
        }
    }


}
