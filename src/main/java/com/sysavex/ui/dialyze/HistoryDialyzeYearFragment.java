/*
 * Shows a one-year window of dialysis weight history on a scrollable line chart and moves that
 * window by 364 days when the chart reports a scroll. The first load uses the current date,
 * formatted as yyyy-MM-dd and stored in both today and selectDay. Each scroll handler shifts
 * selectDay and calls loadData, which maps the response's weights and dry weights onto the chart
 * by their offset from the first day that getDaysOfYearByDay returns. start_treate_date from each
 * successful response limits backward scrolling.
 */
package com.sysavex.ui.dialyze;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sysavex.R;
import com.sysavex.controller.DialyzeController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.DialyzeWeight;
import com.sysavex.model.DialyzeWeight.DryWeight;
import com.sysavex.model.DialyzeWeight.Weight;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.view.DialyzeWeightLineChartView;
import com.sysavex.ui.view.DialyzeWeightLineChartView.DataItem;
import com.sysavex.ui.view.DialyzeWeightLineChartView.DataItem2;
import com.sysavex.ui.view.DialyzeWeightLineChartView.OnScrollChangedListener;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

public class HistoryDialyzeYearFragment extends BaseFragment implements
		OnScrollChangedListener {

	/**
	 * Sent as the first argument of every history request; it tells this view's requests apart
	 * from the month view, which sends 1.
	 */
	private final static int DATA_TYPE = 2;
	/**
	 * Action types sent with each request: LEFT (1) for the first load and forward scrolls, RIGHT
	 * (2) for backward scrolls.
	 */
	private final static int LEFT = 1;
	private final static int RIGHT = LEFT + 1;

	private String selectDay;
	private String today;
	private DialyzeController dialyzeController = DialyzeController
			.getInstance();

	private DialyzeWeightLineChartView lineChartView;
	private ProgressBar progressBar;
	/**
	 * Empty until a load succeeds; onScrollRight compares selectDay with it.
	 */
	private String start_treate_date = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_history_dialyze_year,
				null);
		lineChartView = (DialyzeWeightLineChartView) view
				.findViewById(R.id.lineChart_year);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		lineChartView.setOnScrollChangedListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		today = TimeFormatUtils.timeFormat(System.currentTimeMillis(),
				"yyyy-MM-dd");
		selectDay = today;
		loadData(selectDay, LEFT);
	}

	private void loadData(final String date, final int actionType) {
		LogUtils.debug("提交的日期:" + date);
		// When the date equals today an empty string is sent instead, so the first load and a
		// return to today produce the same request.
		dialyzeController.loadDialyzeHistory(DATA_TYPE, today
				.equals(date) ? "" : date, actionType,
				new TaskListener<DialyzeWeight>() {
					@Override
					public void onTaskStart() {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTaskSucess(DialyzeWeight dialyzeWeight) {
						start_treate_date = dialyzeWeight.start_treate_date;
						// minDay, the first entry of days, is the reference point for every offset
						// computed below.
						String[] days = TimeFormatUtils.getDaysOfYearByDay(date);
						String minDay = days[0];
						DataItem[] dataItems = new DataItem[dialyzeWeight.weights
								.size()];
						for (int i = 0; i < dialyzeWeight.weights.size(); i++) {
							Weight weight = dialyzeWeight.weights.get(i);
							dataItems[i] = new DataItem();
							dataItems[i].lowValue = (float) weight.bodyweight_after;
							dataItems[i].highValue = (float) weight.bodyweight_bef;
							// Logs the same offset that the next line stores, next to the two
							// dates it came from.
							LogUtils.debug("treate_date="+weight.treate_date+"   minDay="+minDay+"   哈哈哈哈:"+TimeFormatUtils.dateAMoreThanDateB(weight.treate_date, minDay));
							// The offset is dateAMoreThanDateB of the treatment date against
							// minDay; the chart positions the after/before weight pair with it.
							dataItems[i].dayIndexOffset = TimeFormatUtils.dateAMoreThanDateB(weight.treate_date, minDay);
						}

						DataItem2[] dataItem2s = new DataItem2[dialyzeWeight.dryWeights.size()];
						for (int i = 0; i < dialyzeWeight.dryWeights.size(); i++) {
							DryWeight dryWeight = dialyzeWeight.dryWeights
									.get(i);
							dataItem2s[i] = new DataItem2();
							dataItem2s[i].value = (float) dryWeight.dry_weight;
							// Dry weights use the same reference day, so both series line up on
							// one axis.
							dataItem2s[i].dayInexOffset = TimeFormatUtils
									.dateAMoreThanDateB(dryWeight.date, minDay);
						}
						// 364 is the span passed along with the year's days, and it matches the
						// 364-day step of the scroll handlers.
						lineChartView.setDataItems(days,
								364, dataItems,
								dataItem2s);

					}

					// A failed request leaves the chart as it was; only onTaskFinish hides the
					// progress bar.
					@Override
					public void onTaskFilad(int errorCode, String errorMsg) {
					}

					@Override
					public void onTaskFinish() {
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onScrollLeft() {
		// Forward movement is blocked once the window is back at today.
		if (!today.equals(selectDay)) {
			selectDay = TimeFormatUtils.addDay(selectDay, 364);
			loadData(selectDay, LEFT);
		}
	}

	@Override
	public void onScrollRight() {
		// -1 means selectDay is earlier than the first treatment date, so the user gets a toast
		// instead of another request.
		if (TimeFormatUtils.AGreaterThanB(selectDay, start_treate_date) == -1) {
			UIUtils.toast("没有更多数据!");
		} else {
			selectDay = TimeFormatUtils.addDay(selectDay, -364);
			loadData(selectDay, RIGHT);
		}
	}

}
