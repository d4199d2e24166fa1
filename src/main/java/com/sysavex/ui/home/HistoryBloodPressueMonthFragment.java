/*
 * Loads and draws blood pressure history one month window at a time in a line chart. selectDay
 * starts at today and moves 30 days per chart scroll: left moves toward today, right toward
 * startDay, the earliest record date that each response carries. Every successful response
 * rebuilds the chart from the days of the month around the requested day.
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
import com.sysavex.ui.view.LineChartView;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

import java.util.List;

// 历史血压月视图页面
public class HistoryBloodPressueMonthFragment extends BaseFragment implements LineChartView.OnScrollChangedListener {
	private LineChartView lineChart_month;
	private BloodPressureController bloodPressureController = BloodPressureController.getInstance();
	private String today;
	private String selectDay;
	/**
	 * 最早记录日期
	 */
	private String startDay;
	/**
	 * Holds four nulls until the first successful load replaces it.
	 */
	private String[] currentDays = new String[4];
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history_blood_pressue_month, null);
		lineChart_month = (LineChartView) view.findViewById(R.id.lineChart_week);
		lineChart_month.setOnScrollChangedListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		today = TimeFormatUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd");
		selectDay = today;
		
		loadData(selectDay, 1);
	}

	@Override
	public void onScrollLeft() {
		// No later window is requested once selectDay is no longer before today.
		if (TimeFormatUtils.dateAMoreThanDateB(selectDay, today) < 0) {
			selectDay = TimeFormatUtils.addDay(selectDay, 30);
			loadData(selectDay, 1);
		}
	}

	@Override
	public void onScrollRight() {
		// startDay is set only by a successful load, and a step back needs more than 30 days
		// between selectDay and startDay.
		if (TimeFormatUtils.dateAMoreThanDateB(selectDay, startDay) > 30) {
			selectDay = TimeFormatUtils.addDay(selectDay, -30);
			loadData(selectDay, 2);
		} else {
			UIUtils.toast("已到最早记录!");
		}
	}
	
	private void loadData(final String day, int actionType) {
		LogUtils.debug("加载的天是:" + day);
		// The callers pass actionType 1 for the first load and forward steps, and 2 for backward
		// steps.
		bloodPressureController.loadHistoryBloodPressue(2, day, actionType,
				new TaskListener<BloodPressureStatistics>() {

					@Override
					public void onTaskStart() {
						// The bar shows here and is hidden in onTaskFinish whatever the outcome,
						// so a failure leaves the chart as it was.
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTaskSucess(BloodPressureStatistics bloodPressureStatistic) {
						startDay = bloodPressureStatistic.blood_start_date;
						currentDays = TimeFormatUtils.getDaysOfMonthByDay(day);
						
						String minDay = currentDays[0];
						
						List<BloodPressureStatistics.BloodPressureItem> bloodPressureItems = bloodPressureStatistic.bloodPressureItems;
						LineChartView.DataItem[] dataItems = new LineChartView.DataItem[bloodPressureItems.size()];
						for (int i = 0; i < dataItems.length; i++) {
							dataItems[i] = new LineChartView.DataItem();
							dataItems[i].lowValue = (int) bloodPressureItems.get(i).low;
							dataItems[i].highValue = (int) bloodPressureItems.get(i).high;
							// Each reading's x position is its offset from currentDays[0], the
							// start of the window built for the requested day.
							dataItems[i].dayIndexOffset = TimeFormatUtils.dateAMoreThanDateB(bloodPressureItems.get(i).date, minDay);
						}
						lineChart_month.setDataItems(currentDays, 30, dataItems);
					}

					@Override
					public void onTaskFilad(int errorNo, String errorMessage) {

					}

					@Override
					public void onTaskFinish() {
						progressBar.setVisibility(View.GONE);
					}
				});
	}
}
