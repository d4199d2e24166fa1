package com.sysavex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sysavex.model.CustomDate;
import com.sysavex.model.DialyzeDate;

import java.util.Calendar;

/**
 * A month grid of 6 weeks by 7 days, Sunday first. Dialysis days are marked with a filled circle,
 * today with a ring. The shown month is shared by all cards (the pager recycles them), and each
 * slide moves it and redraws this card.
 */
public class CalendarCard extends View {

	private static final int TOTAL_COL = 7;
	private static final int TOTAL_ROW = 6;
	private static final int COLOR_MARK = Color.rgb(30, 136, 229);
	private static final int COLOR_TEXT = Color.rgb(51, 51, 51);

	private static CustomDate mShowDate;

	public interface OnCellClickListener {
		void clickDate(CustomDate date);

		void changeDate(CustomDate date);
	}

	private OnCellClickListener mCellClickListener;
	private DialyzeDate dialyzeDate;
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int touchSlop;
	private float mCellWidth, mCellHeight;
	private float mDownX, mDownY;
	// The month this card was last filled with; day cells are [firstCol, firstCol + days).
	private int year, month, firstCol, days;

	public CalendarCard(Context context, OnCellClickListener listener) {
		super(context);
		mCellClickListener = listener;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		Calendar today = Calendar.getInstance();
		mShowDate = new CustomDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 1);
		fillDate();
	}

	public static void setmShowDate(CustomDate date) {
		mShowDate = date;
	}

	public int getYear() {
		return mShowDate.year;
	}

	public int getMonth() {
		return mShowDate.month;
	}

	/**
	 * Marks the days in date.dialyzeDays. The object is kept, so a list swapped into it later is
	 * drawn on the next fill.
	 */
	public void upDialyzeDate(DialyzeDate date) {
		dialyzeDate = date;
	}

	public void leftSlide() {
		moveMonth(-1);
	}

	public void rightSlide() {
		moveMonth(1);
	}

	public void middleSlide() {
		fillDate();
	}

	private void moveMonth(int step) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mShowDate.year, mShowDate.month - 1 + step, 1);
		mShowDate = new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
		fillDate();
	}

	private void fillDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mShowDate.year, mShowDate.month - 1, 1);
		year = mShowDate.year;
		month = mShowDate.month;
		firstCol = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (mCellClickListener != null) {
			mCellClickListener.changeDate(mShowDate);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCellWidth = w / (float) TOTAL_COL;
		mCellHeight = h / (float) TOTAL_ROW;
		mTextPaint.setTextSize(Math.min(mCellWidth, mCellHeight) / 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Calendar today = Calendar.getInstance();
		float radius = Math.min(mCellWidth, mCellHeight) * 0.4f;
		for (int day = 1; day <= days; day++) {
			int cell = firstCol + day - 1;
			float cx = (cell % TOTAL_COL + 0.5f) * mCellWidth;
			float cy = (cell / TOTAL_COL + 0.5f) * mCellHeight;
			mTextPaint.setColor(COLOR_TEXT);
			if (dialyzeDate != null && dialyzeDate.dialyzeDays.contains(day)) {
				mCirclePaint.setStyle(Paint.Style.FILL);
				mCirclePaint.setColor(COLOR_MARK);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
				mTextPaint.setColor(Color.WHITE);
			} else if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1
					&& day == today.get(Calendar.DAY_OF_MONTH)) {
				mCirclePaint.setStyle(Paint.Style.STROKE);
				mCirclePaint.setColor(COLOR_MARK);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
			}
			canvas.drawText(String.valueOf(day), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
		}
	}

	/**
	 * A tap (not a swipe, which the pager takes) on a day of the shown month reports that day.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - mDownX) < touchSlop && Math.abs(event.getY() - mDownY) < touchSlop
					&& mCellWidth > 0 && mCellHeight > 0) {
				int cell = (int) (mDownY / mCellHeight) * TOTAL_COL + (int) (mDownX / mCellWidth);
				int day = cell - firstCol + 1;
				if (day >= 1 && day <= days && mCellClickListener != null) {
					mCellClickListener.clickDate(new CustomDate(year, month, day));
				}
			}
			break;
		}
		return true;
	}
}
