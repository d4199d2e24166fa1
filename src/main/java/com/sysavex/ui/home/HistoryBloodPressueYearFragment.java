/*
 * Shows a 364-day span of blood pressure readings as a line chart and moves that span by 364 days
 * when the chart reports a scroll. selectDay is the day the current span is built around: it
 * starts at today and is shifted before each request. Each successful response updates startDay,
 * the first recorded day, which bounds paging backwards. It also replaces currentDays with the
 * labels that getDaysOfYearByDay returns for the requested day.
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

public class HistoryBloodPressueYearFragment extends BaseFragment implements LineChartView.OnScrollChangedListener{
	
	private LineChartView lineChart_year;
	
	private  ProgressBar progressBar;
	
	private BloodPressureController bloodPressureController = BloodPressureController.getInstance();
	
	private String startDay;
	private String today;
	private String[] currentDays = new String[4];
	/**
	 * Changes only in 364-day steps from today, so the spans stay aligned with the first one
	 * loaded.
	 */
	private String selectDay;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.fragment_history_blood_pressue_year, null);		
		 lineChart_year = (LineChartView) view.findViewById(R.id.lineChart_year);
		 lineChart_year.setOnScrollChangedListener(this);
		 progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		 
		 return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		today = TimeFormatUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd");			
		selectDay = today;
		
		loadData(today, 1);
	}
	
	@Override
	public void onScrollLeft() {
		// Moves forward only while selectDay is before today.
		if (TimeFormatUtils.dateAMoreThanDateB(selectDay,today)<0) {
			// selectDay moves before the request is sent. If the request fails, the chart still
			// shows the old span, but later scrolls continue from the new selectDay.
			selectDay = TimeFormatUtils.addDay(selectDay,364);
			
			loadData(selectDay, 1);
		}
	}

	@Override
	public void onScrollRight() {
		// Goes back only while the window (363 days up to selectDay) starts after startDay. Before
		// startDay is loaded, the comparison gives 0 and shows the toast.
		if (TimeFormatUtils.dateAMoreThanDateB(selectDay,startDay)<=363) {
			UIUtils.toast("已到最早记录!");
		} else {
			// Steps back one span and passes actionType 2. The forward step and the first load
			// pass 1.
			selectDay = TimeFormatUtils.addDay(selectDay,-364);
			loadData(selectDay, 2);
		}
	}
	private  void loadData(final String  day,int  actionType){
		LogUtils.debug("加载的天是:"+day);
		// The year view passes 3 as the first argument and sends the day unchanged, including
		// today's date.
		bloodPressureController.loadHistoryBloodPressue(3,day,actionType,new TaskListener<BloodPressureStatistics>() {
			@Override
			public void onTaskStart() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTaskSucess(
					BloodPressureStatistics bloodPressureStatistics) {
				startDay = bloodPressureStatistics.blood_start_date;		
				currentDays= TimeFormatUtils.getDaysOfYearByDay(day);
				// All day offsets are measured from the first label date of the span.
				String minDay = currentDays[0];
				
				 //绘制图表数据
				List<BloodPressureStatistics.BloodPressureItem> datas = bloodPressureStatistics.bloodPressureItems;
				LineChartView.DataItem[] bloodPressueDatas= new LineChartView.DataItem[datas.size()];
				for (int i = 0; i < bloodPressueDatas.length; i++) {
					bloodPressueDatas[i]  = new LineChartView.DataItem();
					// Readings are cut to whole numbers before they are charted.
					bloodPressueDatas[i].lowValue  = (int)datas.get(i).low;
					bloodPressueDatas[i].highValue = (int)datas.get(i).high;
					// The offset is the value dateAMoreThanDateB returns for the reading's date
					// against minDay. The scroll checks above also treat that value as a count of
					// days.
					bloodPressueDatas[i].dayIndexOffset = TimeFormatUtils.dateAMoreThanDateB(datas.get(i).date, minDay);
				}
				
				// 364 is passed to the chart as the span length, the same step that the scroll
				// handlers use.
				lineChart_year.setDataItems(currentDays, 364, bloodPressueDatas);				
		
				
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
}
