/*
 * Dry-weight picker with one wheel for whole kilograms and one for the tenth digit 0–9. Confirm
 * joins them as "integer.point" and hands the text to the listener. begin records the value at
 * index 0 of the integer wheel, so a wheel index maps back to kilograms. setAdapter lets a caller
 * swap that wheel's range.
 */
package com.sysavex.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.utils.LogUtils;

public class DryWeightDialog extends Dialog implements
											android.view.View.OnClickListener{

	private Context context;
	private String weight = "60.0";	//干体重
	private int integer;	//整数位
	private int begin = 20;	//起始位
	private int point;	//小数位
	private WheelView wheelInteger, wheelPoint;
	private TextView tvCancel, tvMakeSure;
	private NumericWheelAdapter adapter;
	private OnChooseFinishListener listener;
	
	public interface OnChooseFinishListener{
		public void onChooseFinish(String dry);
	}
	
	public DryWeightDialog(Context context,OnChooseFinishListener listener) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_edit_dry_weight);
		this.listener = listener;
		this.context = context;
		wheelInteger = (WheelView)findViewById(R.id.wheel_integer);
		wheelPoint = (WheelView)findViewById(R.id.wheel_point);
		wheelInteger.setLabel(".");
		adapter = new NumericWheelAdapter(20, 200);
		wheelInteger.setAdapter(adapter);
		// Index 40 from a start of 20 is 60, matching the default "60.0".
		wheelInteger.setCurrentItem(40);
		wheelPoint.setLabel("kg");
		wheelPoint.setAdapter(new NumericWheelAdapter(0,9));

		tvCancel = (TextView)findViewById(R.id.btn_cancel);
		tvMakeSure = (TextView)findViewById(R.id.btn_makeSure);
		tvCancel.setOnClickListener(this);
		tvMakeSure.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_makeSure:
			// Example: index 40 plus begin 20 gives 60; with point 5 the result is "60.5".
			integer = wheelInteger.getCurrentItem()+begin;
			LogUtils.d("dd", integer+"-----");
			point = wheelPoint.getCurrentItem();
			weight = integer + "." + point;	
			listener.onChooseFinish(weight);
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}
	
	/**
	 * begins must equal the new adapter's first value, or confirm reports a shifted number. For
	 * example, a 30–150 adapter with begins 30 maps index 5 to 35.
	 */
	public void setAdapter(NumericWheelAdapter adapter,int begins){
		wheelInteger.setCurrentItem(0);
		this.begin = begins;
		wheelInteger.setAdapter(adapter);
	}
}
