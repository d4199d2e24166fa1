/*
 * A food and recipe search screen with live suggestions. Each text change sends the typed text to
 * DietController.searchFoodAjax, fills ajaxCookbookItems and either shows the suggestion list or a
 * no-result message. Pressing the keyboard's search action, or tapping a suggestion, runs
 * doSearch, which calls searchFood. When that returns results, doSearch opens
 * SearchCookbookResultActivity with them, the keyword and the diet type this screen was started
 * with. The suggestion list is shared in place with SearchAjaxAdapter, and searchResultModel is
 * one object reused by every search.
 */
package com.sysavex.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.DietController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.AjaxCookbookItem;
import com.sysavex.model.CookbookItem;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索食物菜谱界面
 *
 */
public class SearchCookbookActivity extends Activity implements View.OnClickListener,
        TextView.OnEditorActionListener, TextWatcher, AdapterView.OnItemClickListener {
    private EditText et_search;
    private View layout_history;
    private ListView lv_history, lv_searchResult;
    private TextView tv_noSearchResult;

    private SearchAjaxAdapter searchAjaxAdapter;
    /**
     * The same list object is given to the adapter, so it is always changed in place with clear
     * and addAll, never reassigned.
     */
    private List<AjaxCookbookItem> ajaxCookbookItems = new ArrayList<AjaxCookbookItem>();
    private DietController.DietType dietType;

    /**
     * Reused across searches; doSearch empties it when each search starts.
     */
    private CookbookSearchResult searchResultModel = new CookbookSearchResult();

    private DietController dietController = DietController.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_search_cook_book);

        et_search = (EditText) findViewById(R.id.et_search);
        layout_history = findViewById(R.id.layout_history);
        lv_history = (ListView) findViewById(R.id.lv_history);
        lv_searchResult = (ListView) findViewById(R.id.lv_searchResult);
        tv_noSearchResult = (TextView) findViewById(R.id.tv_noSearchResult);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_clearHistory).setOnClickListener(this);

        et_search.setOnEditorActionListener(this);
        et_search.addTextChangedListener(this);

        searchAjaxAdapter = new SearchAjaxAdapter(this, ajaxCookbookItems);
        lv_searchResult.setAdapter(searchAjaxAdapter);
        lv_searchResult.setOnItemClickListener(this);

        // Only forwarded to the result screen; this screen does not otherwise use it.
        dietType = (DietController.DietType) getIntent().getSerializableExtra("dietType");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_cancel) { // 返回
            finish();
        } else if (viewId == R.id.btn_clearHistory) { // 清空
            // Clearing history only hides the history panel.
            layout_history.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 搜索
            // 开始搜索
            String search_content = et_search.getText().toString();

            // Empty text shows a toast instead of searching.
            if (!TextUtils.isEmpty(search_content)) {
                doSearch(search_content);
            } else {
                UIUtils.toast("请输入搜索内容!");
            }
        }

        // Returning false leaves the editor's own handling of the action in place.
        return false;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        final String search_content = s.toString();

        // Empty text clears the suggestions without a request, and leaves the visibility of the
        // list and the no-result text as they were.
        if (TextUtils.isEmpty(s)) {
            ajaxCookbookItems.clear();
            searchAjaxAdapter.notifyDataSetChanged();
        } else {
            // 搜索
            dietController.searchFoodAjax(search_content,
                    new TaskListener<List<AjaxCookbookItem>>() {
                        @Override
                        public void onTaskStart() {
                        }

                        @Override
                        public void onTaskSucess(List<AjaxCookbookItem> ajaxCookbookItem) {

                            ajaxCookbookItems.clear();
                            ajaxCookbookItems.addAll(ajaxCookbookItem);

                            // With no suggestions, the list is hidden and the message is shown
                            // with the typed text; typing "鸡" gives "暂无\"鸡\"搜索结果". Each visibility
                            // is set only when it actually differs.
                            if (ajaxCookbookItems.size() == 0) {
                                if (lv_searchResult.getVisibility() != View.GONE) {
                                    lv_searchResult.setVisibility(View.GONE);
                                }

                                if (tv_noSearchResult.getVisibility() != View.VISIBLE) {
                                    tv_noSearchResult.setVisibility(View.VISIBLE);
                                }
                                tv_noSearchResult.setText("暂无\"" + search_content + "\"搜索结果");
                            } else {
                                if (lv_searchResult.getVisibility() != View.VISIBLE) {
                                    lv_searchResult.setVisibility(View.VISIBLE);
                                }
                                if (tv_noSearchResult.getVisibility() != View.GONE) {
                                    tv_noSearchResult.setVisibility(View.GONE);
                                }

                                searchAjaxAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onTaskFilad(int errorCode, String errorMsg) {
                        }

                        @Override
                        public void onTaskFinish() {
                        }
                    });
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    

    /**
     * Shows each suggestion's title, in a list backed by the activity's ajaxCookbookItems.
     */
    class SearchAjaxAdapter extends BaseAdapter {

        private LayoutInflater mInflayter;
        private List<AjaxCookbookItem> data;

        public SearchAjaxAdapter(Context context, List<AjaxCookbookItem> data) {
            mInflayter = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflayter.inflate(R.layout.item_search_ajax, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_foodName = (TextView) convertView.findViewById(R.id.tv_foodName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }
            AjaxCookbookItem item = data.get(position);
            viewHolder.tv_foodName.setText(item.title);
            return convertView;
        }

        /**
         * Caches the row's single TextView and is stored in the row's tag.
         */
        class ViewHolder {
            TextView tv_foodName;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_searchResult) {
            // Guards against a tap position beyond the current list, which each reply can shrink.
            // A tapped suggestion searches by its title.
            if (position < ajaxCookbookItems.size()) {
                doSearch(ajaxCookbookItems.get(position).title);
            }
        }
    }

    private void doSearch(final String keyword) {
        dietController.searchFood(keyword, new TaskListener<List<CookbookItem>>() {

            @Override
            public void onTaskStart() {
                // The shared result list is emptied when each search starts, so results from an
                // earlier search are not mixed in; this relies on onTaskStart coming before
                // onTaskSucess.
                searchResultModel.cookbookItems.clear();
            }

            @Override
            public void onTaskSucess(List<CookbookItem> cookbookItems) {
                searchResultModel.cookbookItems.addAll(cookbookItems);
                // When the search returns nothing, nothing else happens: the screen does not
                // change and no message is shown.
                if (searchResultModel.cookbookItems.size() != 0) {
                    // 进入到搜索结果界面
                    Intent intent = new Intent(SearchCookbookActivity.this,
                            SearchCookbookResultActivity.class);
                    // The whole result object is passed as a Serializable extra, which the result
                    // screen reads back under the same key.
                    intent.putExtra("searchResult", searchResultModel);
                    intent.putExtra("dietType", dietType);
                    intent.putExtra("searchContent", keyword);
                    startActivity(intent);

                }

            }

            @Override
            public void onTaskFilad(int errorCode, String errorMsg) {

            }

            @Override
            public void onTaskFinish() {

            }
        });
    }

}
