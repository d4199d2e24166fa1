/*
 * Shows the full results of a food search handed over by SearchCookbookActivity. It reads the
 * "searchContent", "dietType" and "searchResult" extras, shows the keyword in the top text view
 * and lists the items with CookbookAdapter. Tapping an item opens an AddFoodDialog in Add mode for
 * that item with the forwarded diet type. The back button and a tap on the search text both finish
 * this screen.
 */
package com.sysavex.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.DietController;
import com.sysavex.model.CookbookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索食物菜谱结果界面
 *
 */
public class SearchCookbookResultActivity extends Activity implements AdapterView.OnItemClickListener {
	private TextView et_search;
	private ListView lv_cookbook;

	private DietController.DietType dietType;
	private List<CookbookItem> cookbookItemList = new ArrayList<CookbookItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_search_cook_book_result);

		et_search = (TextView) findViewById(R.id.et_search);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_cookbook = (ListView) findViewById(R.id.lv_cookbook);

		Intent data = getIntent();
		String searchContent = data.getStringExtra("searchContent");
		et_search.setText(searchContent);
		
		dietType = (DietController.DietType) data.getSerializableExtra("dietType");
		CookbookSearchResult searchResult = (CookbookSearchResult) data
				.getSerializableExtra("searchResult");
		// Replaces the empty starting list with the list from the passed result, so adapter
		// positions and onItemClick index the same list.
		cookbookItemList = searchResult.cookbookItems;

		lv_cookbook.setAdapter(new CookbookAdapter(this, cookbookItemList,
				new CookbookAdapter.FoodListItemTextCreater()));

		lv_cookbook.setOnItemClickListener(this);
		
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
		        finish();
		    }
		});


		// Tapping the search text closes this screen, returning to the search screen.
		et_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as the index into cookbookItemList, the same list the
		// adapter shows.
		AddFoodDialog addFood = new AddFoodDialog(
                SearchCookbookResultActivity.this, cookbookItemList.get(position),
                dietType, AddFoodDialog.HandleType.Add);
        addFood.show();
	}

}
