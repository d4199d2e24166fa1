/*
 * Draws one week of weight and dry-weight readings as a two-series line chart and pages between
 * weeks when the chart reports a scroll. selectDay starts at today and moves in 7-day steps, and
 * each step calls loadData for the week of that day. Each successful response stores the first
 * weight date in start_treate_date, which bounds paging backwards. Clicking a chart point asks the
 * hosting HistoryWeightActivity to open the detail page for that point's date.
 */
package com.sysavex.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sysavex.R;
import com.sysavex.controller.TaskListener;
import com.sysavex.controller.WeightController;
import com.sysavex.model.WeightOfWeek;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.view.LineChartView2;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

public class HistoryWeightWeekFragment extends BaseFragment implements LineChartView2.OnScrollChangedListener, LineChartView2.NewOnClickListner{
	private LineChartView2 chart;
	private ProgressBar progressBar;
	private WeightController weightController;
	private String selectDay;
	private String start_treate_date;
	/**
	 * Starts as an empty string rather than null, so onScrollLeft's equals call works even before
	 * onActivityCreated sets today's date.
	 */
	private String today="";

	{
		weightController = WeightController.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history_weight_week, null);
		chart = (LineChartView2) view.findViewById(R.id.chart);
		chart.setOnScrollChangedListener(this);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		// The fragment is passed as LineChartView2's NewOnClickListner, so point clicks reach
		// onClickPoint below.
		chart.setOnClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		today = TimeFormatUtils.timeFormat(System.currentTimeMillis(),"yyyy-MM-dd");
		selectDay = today;		
		loadData(selectDay, 1);
	}

	private void loadData(final String date,int actionType) {
		// The request asks for the week of date; date also sets the axis and offsets.
		weightController.loadWeightOfWeek(date, actionType, new TaskListener<WeightOfWeek>() {

			@Override
			public void onTaskStart() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTaskSucess(WeightOfWeek weightOfWeek) {
				start_treate_date = weightOfWeek.weight_start_date;

				// The axis days come from the requested date. The first of them is the zero point
				// for every offset.
				String[] days = TimeFormatUtils.getDaysOfWeekByDay(date);
				String minDay = days[0];
				//折线图上数据
				LineChartView2.DataItem[] dataItems = new LineChartView2.DataItem[weightOfWeek.weights.size()];
				for(int i=0;i<dataItems.length;i++){
					WeightOfWeek.Weight weight = weightOfWeek.weights.get(i);
					dataItems[i] = new LineChartView2.DataItem();
					dataItems[i].weight = (float) weight.number;
					dataItems[i].date = weight.date;
					// The offset is the dateAMoreThanDateB result of the reading's date against
					// the week's first day.
					dataItems[i].dayIndexOffset = TimeFormatUtils.dateAMoreThanDateB(weight.date, minDay);
				}

				String [] scales = new String[days.length];
				for(int i=0;i<scales.length;i++){
					scales[i] = TimeFormatUtils.clipMonthAndDay(days[i]);
				}

				//干体重数据
				LineChartView2.DataItem[] dryDataItems = new LineChartView2.DataItem[weightOfWeek.dryWeights.size()];
				for(int i=0;i<dryDataItems.length;i++){
					WeightOfWeek.DryWeight weight = weightOfWeek.dryWeights.get(i);
					dryDataItems[i] = new LineChartView2.DataItem();
					dryDataItems[i].weight = (float) weight.weight;
					dryDataItems[i].date = weight.date;
					dryDataItems[i].dayIndexOffset = TimeFormatUtils.dateAMoreThanDateB(weight.date, minDay);

				}

				// The labels and both series are handed over together, so the chart replaces its
				// whole week in one call.
				chart.setData(scales, dataItems, dryDataItems);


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

	@Override
	public void onScrollLeft() {
		// Because selectDay starts at today and only changes in 7-day steps, going back n weeks
		// and then forward n weeks lands exactly on today again, which ends forward paging.
		if (!today.equals(selectDay)) {
			selectDay = TimeFormatUtils.addDay(selectDay,7);
			loadData(selectDay, 1);
		}     

	}

	@Override
	public void onScrollRight() {

		// A result of -1 from AGreaterThanB for selectDay against the first weight date shows the
		// toast. Any other result steps back a week with actionType 2.
		if (TimeFormatUtils.AGreaterThanB(selectDay,start_treate_date)==-1) {
			UIUtils.toast("没有更多数据!");
		} else {
			selectDay = TimeFormatUtils.addDay(selectDay,-7);
			loadData(selectDay, 2);
		}
	}

	@Override
	public void onClickPoint(String date) {
		// The cast assumes the fragment is hosted by HistoryWeightActivity; under any other
		// activity it throws ClassCastException.
		HistoryWeightActivity activity = (HistoryWeightActivity)getAttachedActivity();
		activity.toWeightDetail(date);
	}
}
