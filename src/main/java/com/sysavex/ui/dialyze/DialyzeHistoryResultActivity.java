/*
 * Shows a swipeable month calendar and marks the days with dialysis records that DialyzeController
 * returns for that month. A ViewPager cycles three CalendarCard views, chosen by page position
 * modulo three, and is moved to page 498 at start. Each page selection steps the shared month in
 * dialyzeTiems by one, clears its days, redraws the card and requests that month's days, and the
 * reply replaces the day list and redraws the card again. Tapping a marked day opens
 * DialyzeDetailActivity for that date and closes this screen, and the arrow buttons move the pager
 * by one page.
 */
package com.sysavex.ui.dialyze;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.DialyzeController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.CustomDate;
import com.sysavex.model.DialyzeDate;
import com.sysavex.ui.view.CalendarCard;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.UIUtils;

import java.util.List;

public class DialyzeHistoryResultActivity extends Activity implements View.OnClickListener, CalendarCard.OnCellClickListener {

	// viewpager当前的索引
	private int mCurrentIndex = 498;
	// 手势滑动的方向
	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}
	// 日历手势滑动的方向
	private SildeDirection mDirection = SildeDirection.NO_SILDE;

	// 日历组件

	private ViewPager mViewPager;
	private ImageView preImgBtn, nextImgBtn;
	private ImageView closeImgBtn;
	private TextView monthText;
	private CalendarCard[] mShowViews;
	private CalendarViewAdapter<CalendarCard> adapter;
	private DialyzeController dialyzeController = DialyzeController
			.getInstance();
	/**
	 * Month on screen and its dialysis day numbers; moved by measureDirection and
	 * updateCalendarView, filled by the request callbacks and read by upDate and clickDate.
	 */
	private DialyzeDate dialyzeTiems;
	private DialyzeDate dialyzeTiems2;
	private CustomDate customDate;
	private String time;// 当前年月

	private boolean isNetWork = true;// 网络请求成功默认为true
	/**
	 * False until the first page selection, which takes the year and month from the card instead
	 * of stepping them.
	 */
	private boolean isFirst;
	/**
	 * Last selected page, kept so the request callbacks redraw the card of that page.
	 */
	private int curPosition;
	private int requestCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialyze_history_result);
		mViewPager = (ViewPager) findViewById(R.id.vp_calendar);
		preImgBtn = (ImageView) findViewById(R.id.btnPreMonth);
		nextImgBtn = (ImageView) findViewById(R.id.btnNextMonth);
		monthText = (TextView) findViewById(R.id.tvCurrentMonth);
		closeImgBtn = (ImageView) findViewById(R.id.btnClose);
		preImgBtn.setOnClickListener(this);
		nextImgBtn.setOnClickListener(this);
		closeImgBtn.setOnClickListener(this);
		CalendarCard[] views = new CalendarCard[3];
		for (int i = 0; i < 3; i++) {
			views[i] = new CalendarCard(this, this);
		}
		dialyzeTiems = new DialyzeDate();
		dialyzeTiems2 = new DialyzeDate();
		adapter = new CalendarViewAdapter<CalendarCard>(views);
		customDate = new CustomDate();
		setViewPager();
		loadData();
	}

	private void loadData() {
		LogUtils.d("history-time" + requestCount++, time);
		dialyzeController.getHistoryDialyzeResult(time,
				new TaskListener<List<String>>() {

					@Override
					public void onTaskStart() {
					}

					@Override
					public void onTaskSucess(List<String> result) {
						isNetWork = true;
						dialyzeTimeFormate(result);
						upDate(curPosition);
					}

					@Override
					public void onTaskFilad(int errorCode, String error) {
						isNetWork = false;
					}

					@Override
					public void onTaskFinish() {
						upDate(curPosition);
					}
				});
	}

	private void loadDataFirst() {
		LogUtils.d("history-time" + requestCount++, time);
		dialyzeController.getHistoryDialyzeResult(time,
				new TaskListener<List<String>>() {

					@Override
					public void onTaskStart() {
					}

					@Override
					public void onTaskSucess(List<String> result) {
						isNetWork = true;
						dialyzeTimeFormateTwo(result);
					}

					@Override
					public void onTaskFilad(int errorCode, String error) {
						isNetWork = false;
					}

					@Override
					public void onTaskFinish() {
						upDate(curPosition);
					}
				});
	}

	private void setViewPager() {
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// viewpager切换时的viewpager索引
			@Override
			public void onPageSelected(int position) {
				measureDirection(position);
				updateCalendarView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mViewPager.setCurrentItem(498);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			this.finish();
			break;
		case R.id.btnPreMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.btnNextMonth:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		}
	}

	@Override
	public void clickDate(CustomDate date) {
		// Linear search of the day numbers; an empty list or no match ends the loop with i equal
		// to the size, which leads to the toast below.
		List<Integer> dialyzeDays = dialyzeTiems.dialyzeDays;
		int i;
		for (i = 0; i < dialyzeDays.size(); i++) {
			if (date.day == dialyzeDays.get(i)) {
				// 查看透析数据
				Intent intent = new Intent(this, DialyzeDetailActivity.class);
				// Parts are joined without zero padding, so day 5 of month 3 gives a string ending
				// in -3-5.
				String dateText = date.year + "-" + date.month + "-" + date.day;
				intent.putExtra("date", dateText);
				startActivity(intent);
				finish();
				break;
			}
		}
		if (i == dialyzeDays.size()) {
			UIUtils.toast("该时间您没有透析");
		}
	}

	@Override
	public void changeDate(CustomDate date) {
		monthText.setText(date.year + "年" + date.month + "月");
	}

	/**
	 * 计算方向
	 * 
	 * @param position
	 */
	private void measureDirection(int position) {
		LogUtils.d("history-time", position + "----");
		// Each selection moves the month by exactly one, whatever the distance between position
		// and mCurrentIndex: month 12 stepping right becomes month 1 of the next year, and month 1
		// stepping left becomes month 12 of the year before. Equal positions leave the month and
		// the direction as they are.
		if (position > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;
			if (dialyzeTiems.month == 12) {
				dialyzeTiems.year += 1;
				dialyzeTiems.month = 1;
			} else {
				dialyzeTiems.month += 1;
			}
			LogUtils.d("history-time", "---right");
		} else if (position < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
			if (dialyzeTiems.month == 1) {
				dialyzeTiems.year -= 1;
				dialyzeTiems.month = 12;
			} else {
				dialyzeTiems.month -= 1;
			}
			LogUtils.d("history-time", "---left");
		}
		mCurrentIndex = position;
	}

	/**
	 * 更新日历视图
	 * 
	 * @param position
	 */
	private void updateCalendarView(int position) {
		// Cards are addressed by position modulo three, so page 498 uses card 0 and page 499 uses
		// card 1.
		mShowViews = adapter.getAllItems();

		// 第一次加载时从当前日历卡片获取年月
		if (isFirst) {
			// No zero padding in the request string; month 3 gives a value ending in -3-1.
			time = dialyzeTiems.year + "-" + dialyzeTiems.month + "-1";
			LogUtils.d("history-time", "two" + requestCount);
		} else {
			dialyzeTiems.year = mShowViews[position % mShowViews.length].getYear();
			dialyzeTiems.month = mShowViews[position % mShowViews.length]
					.getMonth();
			time = dialyzeTiems.year + "-" + dialyzeTiems.month + "-1";
			isFirst = true;
			LogUtils.d("history-time", "first");
		}
		curPosition = position;
		// A new request is made for each month, also after a failed one. The card is first redrawn
		// with no marked days.
		if (isNetWork) {
			dialyzeTiems.dialyzeDays.clear();
			upDate(curPosition);
			loadData();
		} else {
			dialyzeTiems.dialyzeDays.clear();
			upDate(curPosition);
			loadData();
		}
	}

	/**
	 * Pushes dialyzeTiems into the card for this page and plays the slide for the last direction.
	 * It then resets the direction, so later redraws of the same month, such as the one after a
	 * reply, use middleSlide.
	 */
	public void upDate(int position) {
		// 设置新的日期
		if (mDirection == SildeDirection.RIGHT) {

			mShowViews[position % mShowViews.length].upDialyzeDate(dialyzeTiems);
			mShowViews[position % mShowViews.length].rightSlide();

		} else if (mDirection == SildeDirection.LEFT) {

			mShowViews[position % mShowViews.length].upDialyzeDate(dialyzeTiems);
			mShowViews[position % mShowViews.length].leftSlide();

		} else {

			mShowViews[position % mShowViews.length].upDialyzeDate(dialyzeTiems);
			mShowViews[position % mShowViews.length].middleSlide();
		}

		mDirection = SildeDirection.NO_SILDE;
	}

	/**
	 * 底层将当前一个月的时间回传，需要对其格式化，得到有日期的数据
	 */
	private void dialyzeTimeFormate(List<String> result) {
		// 如果当前一个月内没有透析数据，那么就不用对其格式化
		if (result != null) {
			DialyzeDate dialyzeTiems1 = new DialyzeDate();
			for (int i = 0; i < result.size(); i++) {

				String time = result.get(i);
				String[] times = time.split("-");
				if (times != null && times.length == 3) {
					dialyzeTiems1.dialyzeDays.add(Integer.parseInt(times[2]));
				}
			}
			// Replaces the list object rather than adding to it, so no days of an earlier month
			// remain.
			dialyzeTiems.dialyzeDays = dialyzeTiems1.dialyzeDays;
		}
	}

	/**
	 * 底层将当前一个月的时间回传，需要对其格式化，得到有日期的数据
	 */
	private void dialyzeTimeFormateTwo(List<String> result) {
		// 如果当前一个月内没有透析数据，那么就不用对其格式化
		if (result != null) {
			DialyzeDate dialyzeTiems1 = new DialyzeDate();
			for (int i = 0; i < result.size(); i++) {

				String time = result.get(i);
				String[] times = time.split("-");
				if (times != null && times.length == 3) {
					dialyzeTiems1.dialyzeDays.add(Integer.parseInt(times[2]));
					dialyzeTiems2.year = Integer.parseInt(times[0]);
					dialyzeTiems2.month = Integer.parseInt(times[1]);
				}
			}
			dialyzeTiems.dialyzeDays = dialyzeTiems1.dialyzeDays;
			customDate.year = dialyzeTiems2.year;
			customDate.month = dialyzeTiems2.month;

			CalendarCard baseCalendarView = mShowViews[curPosition];
			CalendarCard.setmShowDate(customDate);
			setViewPager();
		}
	}
}
