/*
 * Switches the blood pressure history between week, month and year views held in one container.
 * Each tab click lights its indicator bar, adds that tab's fragment under its tag the first time
 * it is needed, shows it and hides the other two. onCreate first recovers any fragments the system
 * restored, using the same tags, then clicks the week tab so the screen opens on the week view.
 */
package com.sysavex.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sysavex.R;
import com.sysavex.ui.BaseActivity;

public class HistoryBloodPressueActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These are the bars under the three tabs; after any tab click exactly one of them is visible.
	 */
	private View view_weekIndicator;
	private View view_monthIndicator;
	private View view_yearIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_blood_pressue);
		setTitle(R.string.title_historyBloodPressue);
		view_weekIndicator = findViewById(R.id.view_weekIndicator);
		view_monthIndicator = findViewById(R.id.view_monthIndicator);
		view_yearIndicator = findViewById(R.id.view_yearIndicator);
		
		View weekRadioButton = findViewById(R.id.rb_week);
		findViewById(R.id.rb_month).setOnClickListener(this);
		findViewById(R.id.rb_year).setOnClickListener(this);
		weekRadioButton.setOnClickListener(this);
		// After a rotation or a process restore the system has put the fragments back; take them,
		// so none is added twice.
		FragmentManager fragmentManager = getSupportFragmentManager();
		historyBloodPressueWeekFragment = (HistoryBloodPressueWeekFragment) fragmentManager.findFragmentByTag("week");
		historyBloodPressueMonthFragment = (HistoryBloodPressueMonthFragment) fragmentManager.findFragmentByTag("month");
		historyBloodPressueYearFragment = (HistoryBloodPressueYearFragment) fragmentManager.findFragmentByTag("year");
		// performClick runs onClick just as a real tap would, so the fragment setup lives in one
		// place.
		weekRadioButton.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_week:
			view_weekIndicator.setVisibility(View.VISIBLE);
			view_monthIndicator.setVisibility(View.INVISIBLE);
			view_yearIndicator.setVisibility(View.INVISIBLE);
			
			FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
			if (null == historyBloodPressueWeekFragment) {
				historyBloodPressueWeekFragment = new HistoryBloodPressueWeekFragment();
				// The tag has to match the findFragmentByTag lookup in onCreate, or a restored
				// fragment would be missed and a second one added.
				beginTransaction.add(R.id.container, historyBloodPressueWeekFragment, "week");
			}
			// The order of show and hide does not matter, because all the steps apply together
			// when the transaction commits.
			beginTransaction.show(historyBloodPressueWeekFragment);
			if (null != historyBloodPressueMonthFragment) {
				beginTransaction.hide(historyBloodPressueMonthFragment);
			}
			if (null != historyBloodPressueYearFragment) {
				beginTransaction.hide(historyBloodPressueYearFragment);
			}
			// commitAllowingStateLoss does not throw if the activity state has already been saved,
			// but in that case this change may be missing after a restore.
			beginTransaction.commitAllowingStateLoss();
			break;

		case R.id.rb_month:
			view_weekIndicator.setVisibility(View.INVISIBLE);
			view_monthIndicator.setVisibility(View.VISIBLE);
			view_yearIndicator.setVisibility(View.INVISIBLE);
			
			FragmentTransaction beginTransaction2 = getSupportFragmentManager().beginTransaction();
			if (null == historyBloodPressueMonthFragment) {
				historyBloodPressueMonthFragment = new HistoryBloodPressueMonthFragment();
				beginTransaction2.add(R.id.container, historyBloodPressueMonthFragment, "month");
			}
			beginTransaction2.show(historyBloodPressueMonthFragment);
			if (null != historyBloodPressueWeekFragment) {
				beginTransaction2.hide(historyBloodPressueWeekFragment);
			}
			if (null != historyBloodPressueYearFragment) {
				beginTransaction2.hide(historyBloodPressueYearFragment);
			}
			beginTransaction2.commitAllowingStateLoss();
			break;
			
		case R.id.rb_year:
			view_weekIndicator.setVisibility(View.INVISIBLE);
			view_monthIndicator.setVisibility(View.INVISIBLE);
			view_yearIndicator.setVisibility(View.VISIBLE);
			FragmentTransaction beginTransaction3 = getSupportFragmentManager().beginTransaction();
			if (null == historyBloodPressueYearFragment) {
				historyBloodPressueYearFragment = new HistoryBloodPressueYearFragment();
				beginTransaction3.add(R.id.container, historyBloodPressueYearFragment, "year");
			}
			beginTransaction3.show(historyBloodPressueYearFragment);
			if (null != historyBloodPressueWeekFragment) {
				beginTransaction3.hide(historyBloodPressueWeekFragment);
			}
			if (null != historyBloodPressueMonthFragment) {
				beginTransaction3.hide(historyBloodPressueMonthFragment);
			}
			beginTransaction3.commitAllowingStateLoss();
			break;
		}
	}

	/**
	 * Each stays null until its tab is first chosen or onCreate finds a restored one, which is why
	 * every hide call checks for null.
	 */
	private HistoryBloodPressueMonthFragment historyBloodPressueMonthFragment;
	private HistoryBloodPressueWeekFragment historyBloodPressueWeekFragment;
	private HistoryBloodPressueYearFragment historyBloodPressueYearFragment;
}
