/*
 * Lets the user pick a food to add to a meal, with one swipeable tab per FoodCategory. The first
 * tab lists popular foods and the rest page through each category's cookbooks ten at a time; both
 * go through DietController callbacks that fill a Page's list and refresh its adapter. The pages
 * list, the pager's views and foodCategories share one index order, so tab i is labeled with
 * foodCategories[i]. Pages load lazily on first selection, and tapping an item opens AddFoodDialog
 * for the meal type passed in the "dietType" extra.
 */
package com.sysavex.ui.home;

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
import com.sysavex.controller.DietController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.CookbookItem;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.ViewPageAdapter;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CookbookListActivity extends BaseActivity implements SmartTabLayout.TabProvider, ViewPager.OnPageChangeListener {
    public static final int RESULT_ADD_SUCCESS = 2;

    private SmartTabLayout tab;
    private ViewPager viewPager;

    private DietController.DietType dietType;
    /**
     * Sets the tab count and order; index 0 labels the popular tab, whose loading does not use
     * that category's id.
     */
    private DietController.FoodCategory[] foodCategories = DietController.FoodCategory.values();
    private List<Page> pages = new ArrayList<Page>();
    private DietController dietController = DietController.getInstance();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_list);
        tab = (SmartTabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Each tab's label view is built by createTabView on this activity.
        tab.setCustomTabView(this);
        viewPager.setAdapter(new ViewPageAdapter(createPages()));
        tab.setViewPager(viewPager);

        // The title below needs this extra to be non-null; the pages read it only in click
        // handlers, which run after onCreate.
        dietType = (DietController.DietType)getIntent().getSerializableExtra("dietType");
        setTitle(String.format(getResources().getString(R.string.title_addFood), dietType.getValue()));
        tab.setOnPageChangeListener(this);

        findViewById(R.id.et_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CookbookListActivity.this, SearchCookbookActivity.class);
                intent.putExtra("dietType", dietType);
                startActivity(intent);
            }
        });

        // The first tab is loaded here because the loading in onPageSelected only covers pages the
        // user switches to.
        if (pages.size() > 0) {
            pages.get(0).loadData(true);
        }
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        TextView textView = new TextView(this);
        // Position indexes foodCategories directly, relying on createPages having built one page
        // per category in the same order.
        textView.setText(foodCategories[position].getName());
        textView.setGravity(Gravity.CENTER);
        int padding = UIUtils.dp2px(5);
        textView.setPadding(padding, padding, padding, padding);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(lp);

        textView.setTextColor(getResources().getColorStateList(R.color.color_blue_gray_tab));
        return textView;
    }

    private List<View> createPages() {
        List<View> result = new ArrayList<View>();
        //常用食物页面
        Page page = new PopularPage();
        // Page 0 is the popular list and gets a null category, which its overridden loadData never
        // reads.
        pages.add(page);
        result.add(page.createPageView(null, this));
        //其它页面
        for (int i=1; i<foodCategories.length; i++) {
            // Starting at 1 skips the category whose slot the popular page took, keeping page and
            // tab indexes aligned.
            DietController.FoodCategory foodCategory = foodCategories[i];
            page = new Page();
            pages.add(page);
            result.add(page.createPageView(foodCategory, this));
        }
        return result;
    }

    /**
     * Replaces category paging with a single fetch of the popular food list.
     */
    class PopularPage extends Page {
        @Override
        public void loadData(final boolean refresh) {
            dietController.loadPopularFoodList(new TaskListener<List<CookbookItem>>() {

                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskSucess(List<CookbookItem> result) {
                    // Each success replaces the whole list with the result, whether the call came
                    // from refresh or load-more.
                    data.clear();
                    data.addAll(result);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onTaskFilad(int errorCode, String errorMsg) {

                }

                @Override
                public void onTaskFinish() {
                    // The refresh flag picks which XListView indicator to stop, matching the
                    // gesture that started the load.
                    if (refresh) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }
                    listView.setRefreshTime(TimeFormatUtils.simpleTimeFormat(System.currentTimeMillis()));
                }
            });
        }
    }

    /**
     * One tab's content: it owns its data list, XListView and adapter, and receives that list's
     * refresh, load-more and item-click events.
     */
    class Page implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
        /**
         * Number of items requested per loadCookbooks call.
         */
        public static final int PAGE_SIZE = 10;

        /**
         * Shared with the adapter by reference, so every change must be followed by
         * notifyDataSetChanged.
         */
        protected List<CookbookItem> data = new ArrayList<CookbookItem>();
        protected XListView listView;
        protected CookbookAdapter adapter;
        protected DietController.FoodCategory category;

        public View createPageView(DietController.FoodCategory category, Context context) {
            this.category = category;

            listView = (XListView) LayoutInflater.from(context).inflate(R.layout.layout_view_page, null);
            adapter = new CookbookAdapter(context, data, new CookbookAdapter.FoodListItemTextCreater());
            listView.setAdapter(adapter);
            listView.setXListViewListener(this);
            listView.setOnItemClickListener(this);
            listView.setPullLoadEnable(true);

            return listView;
        }

        public List<CookbookItem> getData() {
            return data;
        }

        /**
         * Load-more passes the fid of the last loaded item as lastId, while refresh passes 0; with
         * ten items whose last fid is 57, load-more sends 57, and an empty list sends 0 either
         * way.
         */
        public void loadData(final boolean refresh) {
            int lastId = 0;
            if (!refresh) {
                int last = data.size() - 1;
                if (last < 0) {
                    lastId = 0;
                } else {
                    lastId = data.get(last).fid;
                }
            } else {
                // Cleared before the request, and the adapter is told at once.
                data.clear();
                adapter.notifyDataSetChanged();
            }
            dietController.loadCookbooks(category.getId(), lastId, PAGE_SIZE, new TaskListener<List<CookbookItem>>() {

                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskSucess(List<CookbookItem> result) {
                    // Appends, so after a refresh the result fills the list cleared above, and
                    // after load-more it follows the existing rows.
                    data.addAll(result);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onTaskFilad(int errorCode, String errorMsg) {

                }

                @Override
                public void onTaskFinish() {
                    if (refresh) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }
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
            // 列表带有下拉刷新头部，位置需减一
            int selectPosition = position - 1;
            // Position 0 gives -1 and any position past the last item gives an index of at least
            // data.size(); both are ignored, so only real items open the dialog.
            if (selectPosition >= 0 && selectPosition < data.size()) {
                // The dialog gets the tapped item, the meal type from the intent and the Add mode.
                AddFoodDialog dialog = new AddFoodDialog(CookbookListActivity.this, data.get(selectPosition), dietType, AddFoodDialog.HandleType.Add);
                dialog.show();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A tab loads the first time it is selected with an empty list; a tab whose last load
        // returned nothing loads again each time it is selected.
        Page page = pages.get(position);
        if (page.getData().size() == 0) {
            page.loadData(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
