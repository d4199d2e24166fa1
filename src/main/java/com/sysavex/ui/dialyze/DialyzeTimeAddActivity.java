/*
 * Lets the user pick a dialysis time on three wheels (hour 6 to 24, minute 00 to 59, and a period
 * of 上午, 下午 or 夜间) and choose the weekdays to repeat it in a dialog, then uploads the choice with
 * DialyzeController.pushDialyzeTime. Moving the hour wheel sets the period wheel to the range
 * holding that hour, and moving the period wheel sets the hour wheel to the first hour of that
 * range. Weekday toggles live in states, which both the dialog label and the upload read. A
 * successful upload sets RESULT_OK and closes the screen.
 */
package com.sysavex.ui.dialyze;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widget.wheelview.OnWheelChangedListener;
import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.controller.DialyzeController;
import com.sysavex.controller.TaskListener;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.view.RingDialog;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DialyzeTimeAddActivity extends BaseActivity implements OnWheelChangedListener, View.OnClickListener {

    private WheelView wv_hour, wv_second, wv_period;
    private TextView tv_period,tv_repeat_content;
    private Button btn_ensure,btn_time_ensure;
    private RingDialog dateDialog;
    // 时
    private List<String> hours;
    private TimeAddAdapter hourAdapter;
    // 分
    private List<String> minutes;
    private TimeAddAdapter minuteAdapter;
    // 上午下午
    private List<String> periods;
    private TimeAddAdapter periodAdapter;
    private List<String> repoids;
    // 时间1，2，3
    private int time_code;
    /**
     * Current wheel values as strings, starting at the first entry of each list: "6", "00" and 上午.
     */
    private String hour, minute, period;
    private AlertDialog alertDialog;
    private TextView tv_ensure, tv_cancel;
    private ImageView iv_one,iv_two,iv_thress,iv_four,iv_five,iv_six,iv_zeor;
    private RelativeLayout rl_one,rl_two,rl_thress,rl_four,rl_five,rl_six,rl_zero;
    /**
     * Length 8 so the days use indexes 1 to 7; index 0 is never set, and index 7 belongs to the
     * rl_zero row.
     */
    private int[] states;
    /**
     * Day names from R.array.date, read at the same indexes as states, so the array needs at least
     * eight entries.
     */
    private String[] stateContents;
    private DialyzeController dialyzeController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialyzeController = DialyzeController.getInstance();
        setContentView(R.layout.activity_dialyze_time_add);
        setTitle("透析时间的添加");
        initView();
        initDialog();
    }

    /**
     * Builds the weekday dialog once; its views stay bound to the fields, so toggled marks persist
     * between openings until Cancel clears them.
     */
    private void initDialog() {
    	// 初始化dialog
		View dialong_weight_inputview = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
		dateDialog = new RingDialog(this, 0, 0, dialong_weight_inputview, R.style.dialog);
    	tv_cancel = (TextView)dialong_weight_inputview.findViewById(R.id.tv_dialog_cancle);
    	tv_ensure = (TextView)dialong_weight_inputview.findViewById(R.id.tv_dialog_ensure);
    	iv_one = (ImageView)dialong_weight_inputview.findViewById(R.id.iv_monday);
    	iv_two = (ImageView)dialong_weight_inputview.findViewById(R.id.iv_two);
    	iv_thress = (ImageView)dialong_weight_inputview.findViewById(R.id.iv_thress);
    	iv_four = (ImageView)dialong_weight_inputview.findViewById(R.id.iv_four);
    	iv_five = (ImageView)dialong_weight_inputview.findViewById(R.id.iv_five);
    	iv_six = (ImageView)dialong_weight_inputview.findViewById(R.id.iv_six);
    	iv_zeor = (ImageView)dialong_weight_inputview.findViewById(R.id.iv_sunday);
    	rl_one = (RelativeLayout)dialong_weight_inputview.findViewById(R.id.rl_one);
    	rl_two = (RelativeLayout)dialong_weight_inputview.findViewById(R.id.rl_two);
    	rl_thress = (RelativeLayout)dialong_weight_inputview.findViewById(R.id.rl_three);
    	rl_four = (RelativeLayout)dialong_weight_inputview.findViewById(R.id.rl_four);
    	rl_five = (RelativeLayout)dialong_weight_inputview.findViewById(R.id.rl_five);
    	rl_six = (RelativeLayout)dialong_weight_inputview.findViewById(R.id.rl_six);
    	rl_zero = (RelativeLayout)dialong_weight_inputview.findViewById(R.id.rl_zero);
    	// In onClick the rows rl_one to rl_six map to states indexes 1 to 6, and rl_zero maps to
    	// index 7.
    	rl_one.setOnClickListener(this);
    	rl_two.setOnClickListener(this);
    	rl_thress.setOnClickListener(this);
    	rl_four.setOnClickListener(this);
    	rl_five.setOnClickListener(this);
    	rl_six.setOnClickListener(this);
    	rl_zero.setOnClickListener(this);
    	tv_cancel.setOnClickListener(this);
    	tv_ensure.setOnClickListener(this);
	}

	private void initView() {
        wv_hour = (WheelView) findViewById(R.id.wv_hour);
        wv_second = (WheelView) findViewById(R.id.wv_second);
        wv_period = (WheelView) findViewById(R.id.wv_period);
        tv_period = (TextView)findViewById(R.id.tv_period);
        btn_ensure = (Button)findViewById(R.id.btn_addtime_ensure);
        tv_repeat_content = (TextView)findViewById(R.id.tv_repoid_content);
        tv_period.setOnClickListener(this);
        btn_ensure.setOnClickListener(this);
        // 初始化数据
        hours = new ArrayList<String>();
        for (int i = 6; i <= 24; i++) {
            hours.add("" + i);
        }
        minutes = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
        	// Pads single digits, so index 5 gives "05", while the hour strings stay unpadded.
        	if (i < 10) {
        		minutes.add("0" + i);
        	}else {
        		minutes.add("" + i);
			}
        }
        periods = new ArrayList<>();
        periods.add("上午");
        periods.add("下午");
        periods.add("夜间");
        period = periods.get(0);
        hour = hours.get(0);
        minute = minutes.get(0);
        // 初始化adapter
        hourAdapter = new TimeAddAdapter(hours);
        minuteAdapter = new TimeAddAdapter(minutes);
        periodAdapter = new TimeAddAdapter(periods);
        // 设置数据
        wv_hour.setAdapter(hourAdapter);
        wv_second.setAdapter(minuteAdapter);
        wv_period.setAdapter(periodAdapter);
        // 增加监听事件
        wv_hour.addChangingListener(this);
        wv_second.addChangingListener(this);
        wv_period.addChangingListener(this);
        states = new int[8];
        stateContents = getResources().getStringArray(R.array.date);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
        case R.id.wv_hour:
            // newValue is the wheel index; index 4 gives hour "10", which the checks below place
            // in period index 0.
            hour = hours.get(newValue);
            int h = Integer.parseInt(hour);
            // Hours 6–12, 13–17 and 18–24 select period index 0, 1 and 2. These must stay in the
            // same order as the periods list.
            if (6<=h && h<=12) {
                wv_period.setCurrentItem(0);
            }else if (13<=h && h<=17) {
                wv_period.setCurrentItem(1);
            }else if (18<=h && h<=24) {
                wv_period.setCurrentItem(2);
            }
            break;
        case R.id.wv_second:
            minute = minutes.get(newValue);
            break;
        case R.id.wv_period:
            period = periods.get(newValue);
            if ("上午".equals(period)) {
                // Indexes 0, 7 and 12 are hours 6, 13 and 18, the first hour of each range in the
                // hour case above.
                wv_hour.setCurrentItem(0);
            } else if ("下午".equals(period)) {
                wv_hour.setCurrentItem(7);
            } else {
                wv_hour.setCurrentItem(12);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_period:
        	dateDialog.show();
            break;
        case R.id.btn_addtime_ensure:
        	StringBuilder repeatDays = new StringBuilder();
        	// Days 1 to 6 are each appended with a trailing '|' and day 7 as a bare 0. States 1, 3
        	// and 7 give "1|3|0", states 1 and 3 alone give "1|3|", and none gives an empty
        	// string. The upload reads states directly, so it takes the toggles as they stand even
        	// if the dialog's confirm never refreshed the label.
        	for (int i = 1; i < 8; i++) {
				if (states[i] == 1) {
					if (i == 7) {
						repeatDays.append(0);
					}else {
						repeatDays.append(i+"|");
					}
				}
			}
        	// The period label maps to codes 1, 2 and 3 in the order of the periods list.
        	if (period.equals("上午")) {
        		time_code = 1;
			}else if (period.equals("下午")) {
				time_code = 2;
			}else {
				time_code = 3;
			}
        	// Hour index 3 and minute index 5 give "9:05".
        	String time = hour+":"+minute;
        	dialyzeController.pushDialyzeTime(repeatDays.toString(), time, time_code, new TaskListener<String>() {

				@Override
				public void onTaskStart() {
					
				}

				@Override
				public void onTaskSucess(String result) {
					UIUtils.toast("上传成功");
					DialyzeTimeAddActivity.this.setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onTaskFilad(int errorCode, String error) {
					// On failure the error text is shown and the screen stays open for another
					// try.
					UIUtils.toast(error);
				}

				@Override
				public void onTaskFinish() {
					
				}
			});
            break;
        case R.id.rl_one:
			changeState(1, iv_one);
            break;
        case R.id.rl_two:
			changeState(2, iv_two);
            break;
        case R.id.rl_three:
			changeState(3, iv_thress);
            break;
        case R.id.rl_four:
			changeState(4, iv_four);
            break;
        case R.id.rl_five:
			changeState(5, iv_five);
            break;
        case R.id.rl_six:
			changeState(6, iv_six);
            break;
        case R.id.rl_zero:
			changeState(7, iv_zeor);
            break;
        case R.id.tv_dialog_cancle:
            // Cancel drops every toggle, not just those changed since the dialog opened, and
            // clears the label.
            for (int i = 1; i <= 7; i++) {
                states[i] = 0;
            }
            for (ImageView check : new ImageView[]{iv_one, iv_two, iv_thress, iv_four, iv_five, iv_six, iv_zeor}) {
                check.setVisibility(View.INVISIBLE);
            }
            tv_repeat_content.setText("");
        	dateDialog.dismiss();
            break;
        case R.id.tv_dialog_ensure:
        	dateDialog.dismiss();
            // Confirm keeps the toggles and only refreshes the label.
            showDate();
            break;
        }
        
    }
    
    /**
     * Lists the names of the toggled days, each followed by a space, or 每天 when all seven are on;
     * with none on, the label becomes empty.
     */
    private void showDate() {
        StringBuilder sb = new StringBuilder();
        int count =0;
        for (int i = 1; i <= 7; i++) {
            if (states[i] == 1) {
                count++;
                sb.append(stateContents[i]+" ");
            }
        }
        if (count == 7) {
            tv_repeat_content.setText("每天");
        }else {
            tv_repeat_content.setText(sb.toString());
        }
    }

    /**
     * Flips one day between 0 and 1 and shows its check mark only when it is 1, keeping the array
     * and the marks in step.
     */
    private void changeState(int index, ImageView imageView) {
        int state = states[index];
        if (state == 0) {
            states[index] = 1;
            imageView.setVisibility(View.VISIBLE);
        } else {
            states[index] = 0;
            imageView.setVisibility(View.INVISIBLE);
        }
    }

}
