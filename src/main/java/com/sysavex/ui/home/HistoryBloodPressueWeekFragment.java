/*
 * Shows one week of blood pressure readings as a line chart and pages between weeks when the chart
 * reports a scroll. onActivityCreated loads the week for today, and each scroll callback picks a
 * day seven days after or before the shown week and calls loadData again. On success, the listener
 * stores the first recorded day in startDay and the week's dates in currentDays, then rebuilds the
 * chart. The scroll checks read the first and last entries of currentDays, so they only mean
 * something after a load has succeeded.
 */
package com.sysavex.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sysavex.R;
import com.sysavex.controller.BloodPressureController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.BloodPressureStatistics;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.view.LineChartView3;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

import java.util.List;

public class HistoryBloodPressueWeekFragment extends BaseFragment implements LineChartView3.OnScrollChangedListener{
	
	private  LineChartView3 lineChart_week;	
	private  ProgressBar progressBar;
	
	private BloodPressureController bloodPressureController = BloodPressureController.getInstance();
	
	private String startDay;
	private String today;
	/**
	 * Seven nulls until the first successful load. onScrollLeft treats the null last entry as
	 * "stop", while onScrollRight only checks startDay.
	 */
	private String[] currentDays = new String[7];
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.fragment_history_blood_pressue_week, null);		
	
		 lineChart_week = (LineChartView3) view.findViewById(R.id.lineChart_week);
		 lineChart_week.setOnScrollChangedListener(this);
		 
		 progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		 return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		today = TimeFormatUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd");		
		loadData(today, 1);
	}
		
	@Override
	public void onScrollLeft() {
		String currentWeekLastDay = currentDays[6];
		
		// Stops when no week has loaded yet or when the shown week's last date is exactly equal,
		// as a string, to today's date.
		if (currentWeekLastDay == null || currentWeekLastDay.equals(today)) {
			UIUtils.toast("已到最早记录!");
		} else {
			// Asks for the day seven days after the shown week's last date, which falls in the
			// following week.
			loadData(TimeFormatUtils.addDay(currentWeekLastDay,7), 1);
		}
	}

	@Override
	public void onScrollRight() {
		// Removing the dashes turns a yyyy-MM-dd date into an eight-digit integer whose numeric
		// order matches date order. Paging back stops once the first recorded day is on or after
		// the shown week's first day.
		if (startDay == null || Integer.parseInt(startDay.replace("-", "")) >= Integer.parseInt(currentDays[0].replace("-", ""))) {
			UIUtils.toast("已到最早记录!");
		} else {
			// Seven days before the shown week's last date is the last date of the previous week.
			loadData(TimeFormatUtils.addDay(currentDays[6], -7), 1);
		}
	}
	private  void loadData(final String  day,int  actionType){
		LogUtils.debug("加载的天是:"+day);
		// The week view passes 1 as the first argument, and the year view passes 3. Today's date
		// is sent as an empty string, and any other day is sent as it is.
		bloodPressureController.loadHistoryBloodPressue(1,day.equals(today)? "" : day,actionType, new TaskListener<BloodPressureStatistics>() {
			@Override
			public void onTaskStart() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTaskSucess(
					BloodPressureStatistics bloodPressureStatistics) {
				startDay = bloodPressureStatistics.blood_start_date;
				// currentDays is rebuilt from the requested day, not from the response. After a
				// failed request the previous week stays in place, and the next scroll starts from
				// it.
				currentDays= TimeFormatUtils.getDaysOfWeekByDay(day);
				
				//for chart
				LineChartView3.DataItem[] dataItems = new LineChartView3.DataItem[bloodPressureStatistics.bloodPressureItems.size()];
				List<BloodPressureStatistics.BloodPressureItem> datas = bloodPressureStatistics.bloodPressureItems;
				
				
				// Each reading is placed at the index of its date within currentDays. A reading
				// whose date is not in the week keeps DataItem's default dayIndexOffset.
				for (int i = 0; i < dataItems.length; i++) {
					dataItems[i] = new LineChartView3.DataItem();
					dataItems[i].lowValue = (float) datas.get(i).low;
					dataItems[i].highValue = (float) datas.get(i).high;
					for (int j = 0; j < currentDays.length; j++) {
						if (currentDays[j].equals(datas.get(i).date)) {
							dataItems[i].dayIndexOffset = j;
							break;
						}
					}
				}
				
				// One axis label per day of the week, each cut to month and day by
				// clipMonthAndDay.
				String[] xScales = new String[currentDays.length];
				for(int i=0;i<currentDays.length;i++){
					xScales[i] = TimeFormatUtils.clipMonthAndDay(currentDays[i]);
				}
				
				lineChart_week.setDataItems(xScales, dataItems);
						
				
			}
			

			@Override
			public void onTaskFinish() {
				// Runs after both success and failure. onTaskFilad is empty, so a failed request
				// only hides the spinner and leaves the chart as it was.
				progressBar.setVisibility(View.GONE);
			}
			
			//请求失败
			@Override
			public void onTaskFilad(int errorCode, String errorMsg) {
			}
		});
	}
}
