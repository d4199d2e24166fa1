/*
 * Hosts the week, month and year weight-history fragments in one container and switches between
 * them from three tab views, each with an indicator bar. A fragment is created and added under its
 * tag the first time its tab is clicked. After that it is only shown or hidden, so its view and
 * loaded data are kept. onCreate looks the tagged fragments up first and then clicks the week tab,
 * which makes the week view visible. toWeightDetail is called from the week fragment when a chart
 * point is clicked.
 */
package com.sysavex.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sysavex.R;
import com.sysavex.ui.BaseActivity;

/**
 * 历史体重页面
 */
public class HistoryWeightActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Each tab click makes exactly one of the three indicator views visible.
	 */
	private View view_weekIndicator;
	private View view_monthIndicator;
	private View view_yearIndicator;
	/**
	 * Each of the three fragment fields stays null until its tab is first clicked, unless it was
	 * recovered by tag in onCreate.
	 */
	private HistoryWeightWeekFragment historyWeightWeekFragment;
	private HistoryWeightMonthFragment historyWeightMonthFragment;
	private HistoryWeightYearFragment historyWeightYearFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_weight);
		view_weekIndicator = findViewById(R.id.view_weekIndicator);
		view_monthIndicator = findViewById(R.id.view_monthIndicator);
		view_yearIndicator = findViewById(R.id.view_yearIndicator);

		setTitle(R.string.title_historyWeight);

		View rb_week = findViewById(R.id.rb_week);
		rb_week.setOnClickListener(this);
		findViewById(R.id.rb_month).setOnClickListener(this);
		findViewById(R.id.rb_year).setOnClickListener(this);
		// After a rotation or a process restore the system has put the fragments back; take them,
		// so none is added twice.
		FragmentManager fragmentManager = getSupportFragmentManager();
		// These tags must match the tags passed to ft.add in onClick.
		historyWeightWeekFragment = (HistoryWeightWeekFragment) fragmentManager.findFragmentByTag("week");
		historyWeightMonthFragment = (HistoryWeightMonthFragment) fragmentManager.findFragmentByTag("month");
		historyWeightYearFragment = (HistoryWeightYearFragment) fragmentManager.findFragmentByTag("year");
		// Routes through onClick, which adds the week fragment if none was recovered and hides any
		// other fragment that exists.
		rb_week.performClick();
	}

	@Override
	public void onClick(View v) {
		// The three branches follow one pattern: set the indicators, add the chosen fragment if
		// needed, show it, and hide the others.
		int id = v.getId();
		if (id == R.id.rb_week) {
			view_weekIndicator.setVisibility(View.VISIBLE);
			view_monthIndicator.setVisibility(View.INVISIBLE);
			view_yearIndicator.setVisibility(View.INVISIBLE);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Added only once. Later clicks reuse the same instance and leave its loaded data in
			// place.
			if (historyWeightWeekFragment == null) {
				historyWeightWeekFragment = new HistoryWeightWeekFragment();
				ft.add(R.id.container, historyWeightWeekFragment, "week");
			}
			ft.show(historyWeightWeekFragment);
			// A null fragment has never been opened, so there is nothing to hide.
			if (historyWeightMonthFragment != null) {
				ft.hide(historyWeightMonthFragment);
			}
			if (historyWeightYearFragment != null) {
				ft.hide(historyWeightYearFragment);
			}

			// Commits even after the activity state has been saved, without throwing. A switch
			// made then may be missing if the activity is later restored from that state.
			ft.commitAllowingStateLoss();
			
		} else if (id == R.id.rb_month) {
			view_weekIndicator.setVisibility(View.INVISIBLE);
			view_monthIndicator.setVisibility(View.VISIBLE);
			view_yearIndicator.setVisibility(View.INVISIBLE);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (historyWeightMonthFragment == null) {
				historyWeightMonthFragment = new HistoryWeightMonthFragment();
				ft.add(R.id.container, historyWeightMonthFragment, "month");
			}
			ft.show(historyWeightMonthFragment);
			if (historyWeightWeekFragment != null) {
				ft.hide(historyWeightWeekFragment);
			}
			if (historyWeightYearFragment != null) {
				ft.hide(historyWeightYearFragment);
			}

			ft.commitAllowingStateLoss();
		} else if (id == R.id.rb_year) {
			view_weekIndicator.setVisibility(View.INVISIBLE);
			view_monthIndicator.setVisibility(View.INVISIBLE);
			view_yearIndicator.setVisibility(View.VISIBLE);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (historyWeightYearFragment == null) {
				historyWeightYearFragment = new HistoryWeightYearFragment();
				ft.add(R.id.container, historyWeightYearFragment, "year");
			}
			ft.show(historyWeightYearFragment);
			if (historyWeightWeekFragment != null) {
				ft.hide(historyWeightWeekFragment);
			}
			if (historyWeightMonthFragment != null) {
				ft.hide(historyWeightMonthFragment);
			}
			ft.commitAllowingStateLoss();
		}
	}
	
	
	
	/**
	 * Opens the weight detail page with the date in the "date" extra and finishes this activity,
	 * so going back from the detail page does not return here.
	 */
	public void toWeightDetail(String date){
		Intent intent = new Intent();
		intent.setClass(this, WeightDetailActivity.class);
		intent.putExtra("date", date);
		startActivity(intent);
		finish();
	}

}
