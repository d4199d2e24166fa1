/*
 * Loads monthly weight summaries once, when the activity is created, and sorts them latest first
 * by their date. It then lists them through PieAdapter. Each row draws a pie chart with one slice
 * per evaluation item and, under it, a nested list filled by WeightEvaluateAdapter from the same
 * items. The first row's centre title comes from the device clock, and the other rows take their
 * month from their own date.
 */
package com.sysavex.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.sysavex.R;
import com.sysavex.controller.TaskListener;
import com.sysavex.controller.WeightController;
import com.sysavex.model.WeightOfMonthOrYear;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.view.AutoListView;
import com.sysavex.ui.view.PieChartView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryWeightMonthFragment extends BaseFragment {

	private AutoListView autoListView;
	private ProgressBar progressBar;
	
	
	private WeightController weightController ;
	
	{
		// Runs at construction, before any lifecycle callback, so the controller is ready when
		// onActivityCreated calls it.
		weightController = WeightController.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_weight_history,null);
		autoListView = (AutoListView) view.findViewById(R.id.list);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The only load. There is no paging, and the list is filled again only when the fragment's
		// activity is created again.
		weightController.loadWeightOfMonth(new TaskListener<List<WeightOfMonthOrYear>>() {
			
			
			@Override
			public void onTaskStart() {
				progressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onTaskSucess(List<WeightOfMonthOrYear> weightOfMonthOrYear) {
				// Orders entries by the numeric parts of their dates read as one number, each
				// part two digits up, larger first. For example, "2017-01" gives 201701.
				Collections.sort(weightOfMonthOrYear, new Comparator<WeightOfMonthOrYear>() {

					@Override
					public int compare(WeightOfMonthOrYear lhs,WeightOfMonthOrYear rhs) {
						// When either date is empty or null, the comparator returns -1 at once,
						// which places lhs first.
						int result = -1;
						if (TextUtils.isEmpty(lhs.date) || TextUtils.isEmpty(rhs.date)) {
							return result ;
						}
						String[] tmpA = lhs.date.split("-");
						String[] tmpB = rhs.date.split("-");
						
						
						if (tmpA != null &&  tmpB != null) {
							try {
								int sumOfA = 0;
								int sumOfB = 0;
								for(String tmp : tmpA){							
									// Each dash-separated part shifts the total two decimal
									// places. A yyyy-MM-dd date gives an eight-digit number and
									// yyyy-MM gives six, both within int range.
									sumOfA = sumOfA * 100 + Integer.parseInt(tmp);
								}
								for(String tmp : tmpB){
									sumOfB = sumOfB * 100 + Integer.parseInt(tmp);
								}
								
								 // Equal numbers give 1, not 0. A part that fails to parse leaves the
								 // result at -1.
								 result = sumOfA<=sumOfB? 1 : -1;
							} catch (RuntimeException e) {
								
							}
						}
						
						return result;
					}
				
				});
			
				// The adapter keeps the sorted response list itself, so the rows appear in the
				// sorted order.
				autoListView.setAdapter(new PieAdapter(getAttachedActivity(),weightOfMonthOrYear));
				
			}
			
			@Override
			public void onTaskFinish() {
				progressBar.setVisibility(View.GONE);
			}
			
			//请求失败
			@Override
			public void onTaskFilad(int errorCode, String errorMsg) {
			}
		});		
		
	}
	
	/**
	 * 饼状图 历史体重数据单日数据
	 */
	class PieAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
		/**
		 * The list that onTaskSucess sorted. Positions index straight into it.
		 */
		private List<WeightOfMonthOrYear> data;
		
		public PieAdapter(Context context,List<WeightOfMonthOrYear> data) {
			mInflater = LayoutInflater.from(context);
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
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused. Its pie and nested list are looked up and filled
			// again on every call.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_weight_history_piet, null);
			}
			
			WeightOfMonthOrYear weightOfMonthOrYear = data.get(position);
			PieChartView pie = (PieChartView) convertView.findViewById(R.id.pie);
			//饼体下面的listView
			AutoListView lv = (AutoListView) convertView.findViewById(R.id.lv);
			
			// One slice per evaluation item, in the order the items are listed.
			PieChartView.DataItem[] dataItems = new PieChartView.DataItem[weightOfMonthOrYear.weightItems.size()];
			
			for(int i=0;i<dataItems.length;i++){
 				WeightOfMonthOrYear.WeightItem weightItem = weightOfMonthOrYear.weightItems.get(i);
 				dataItems[i] = new PieChartView.DataItem();
 				// The slice value is the item's values cut to a whole number.
 				dataItems[i].value = (int)weightItem.values;
 				//饼状图 的每一个块 有3个属性,值. 名字. 颜色
				if(weightItem.evaluate == WeightOfMonthOrYear.EVALUATE_VERY_GOOD){//非常好
					dataItems[i].color = Color.rgb(105, 189, 132);
					dataItems[i].name  = "非常好";
				}else if(weightItem.evaluate == WeightOfMonthOrYear.EVALUATE_NORMAL){//一般
					dataItems[i].color = Color.rgb(33, 157, 208);
					dataItems[i].name  = "一般";
				}else if(weightItem.evaluate == WeightOfMonthOrYear.EVALUATE_BAD){//太差了  
					dataItems[i].color = Color.rgb(255, 115, 115);
					dataItems[i].name  = "太差了";
				}else if(weightItem.evaluate == WeightOfMonthOrYear.EVALUATE_DANGER){//危险
					dataItems[i].color = Color.rgb(181, 2, 2);
					dataItems[i].name  = "危险";
				}else if(weightItem.evaluate == WeightOfMonthOrYear.EVALUATE_NO_EDIT){//未填写
					dataItems[i].color = Color.rgb(174, 191, 203);
					dataItems[i].name  = "未填写";
				}
 			}
			
			//饼体中央文字
			String bigTitle = null;
			String smallTitle= null;
			
			//饼图中央 大小不一样的2个文字 (只有第一次有值)
			if(position == 0){
				// Row 0 always shows the current month and day from the device clock, whatever its
				// own date is. Calendar.MONTH counts from 0, so a month index of 2 gives "3月".
				Calendar calendar = Calendar.getInstance();
				bigTitle =(calendar.get(Calendar.MONTH) + 1)+"月";
				smallTitle = "截止" +calendar.get(Calendar.DAY_OF_MONTH)+"日";
			}else{
				// Other rows take the second dash-separated part of their date as the month and
				// have no small title.
				if(weightOfMonthOrYear.date !=null){
					String[] tmp = weightOfMonthOrYear.date.split("-");
					if(tmp !=null)
						bigTitle = tmp[1]+"月";
				}
			}
 			 
			pie.setDataItems(dataItems,bigTitle,smallTitle);	

			// The nested list shows the same items as the pie and gets a new adapter on every
			// getView call.
			lv.setAdapter(new WeightEvaluateAdapter(getAttachedActivity(),weightOfMonthOrYear.weightItems));
		
			return convertView;
		}
	}
	
	

}
