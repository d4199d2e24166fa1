/*
 * Shows a two-wheel year and month picker in a dialog and hands the choice to a callback as a
 * "yyyy-MM" string. The constructor builds the wheels and wires both buttons; onClick either
 * reports the selection and closes, or just closes.
 */
package com.sysavex.ui.account.HealthRecordFragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;

public class ChooseDateDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private WheelView wheel_year,wheel_month;
	private Button btCancel, btSure;
	private onDateChooseListener listener;
	private int year,month;
	private String date;

	/**
	 * Protected, so only classes in this package can create it. The year wheel spans 1970 to 2100,
	 * so a year's item index is that year minus 1970.
	 */
	protected ChooseDateDialog(Context context,onDateChooseListener listener) {
		super(context);
		this.setContentView(R.layout.dialog_date_choose);
		this.context = context;
		this.listener = listener;
		wheel_year =(WheelView) this.findViewById(R.id.date_year);
		wheel_month =(WheelView) this.findViewById(R.id.date_month);
		btCancel = (Button) this.findViewById(R.id.btn_cancel);
		btSure = (Button) this.findViewById(R.id.btn_makeSure);
		btCancel.setOnClickListener(this);
		btSure.setOnClickListener(this);
		this.setTitle("请选择您的日期");
		wheel_year.setLabel("年");
		wheel_year.setAdapter(new NumericWheelAdapter(1970, 2100));
		// Index 30 preselects 1970 + 30 = 2000.
		wheel_year.setCurrentItem(30);
		wheel_month.setLabel("月");
		wheel_month.setAdapter(new NumericWheelAdapter(1, 12));
	}

	/************************************************************
	 * 自定义接口
	 *********************************************************************/
	public interface onDateChooseListener {
		public void dateChoose(String date);
	}

	/*************************************************************
	 * 子控件点击事件
	 ****************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
			// Turns wheel indexes back into values: year index 30 gives 2000 and month index 2
			// gives 3, which the padding below renders as "2000-03"; months 10 to 12 need no
			// leading zero.
			year =1970+wheel_year.getCurrentItem();
			month = wheel_month.getCurrentItem()+1;
			if (month < 10) {
				date = year + "-0" + month;
			} else {
				date = year + "-" + month;
			}
			listener.dateChoose(date);
			this.dismiss();
			break;
		case R.id.btn_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
