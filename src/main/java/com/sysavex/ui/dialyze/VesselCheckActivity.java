/*
 * Runs a four-question vascular access self-check. Each RadioGroup's choice is stored in answers
 * as YES (1) or NO (2), and 0 means unanswered. The begin button grades a complete set into one of
 * four results, shows the matching image and message, then uploads the answers, the result and a
 * time-of-day slot through DialyzeController. The second button hides the result and clears every
 * group and answer so the check can be repeated.
 */
package com.sysavex.ui.dialyze;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.DialyzeController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.BloodRoadCheck;
import com.sysavex.ui.BaseActivity;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

public class VesselCheckActivity extends BaseActivity implements
		OnCheckedChangeListener, OnClickListener {
	private RadioGroup requestion1;
	private RadioGroup requestion2;
	private RadioGroup requestion3;
	private RadioGroup requestion4;
	private TextView tv_check_content;
	private Button btnBeginCheck;
	private Button btnVesselChecke;
	private ImageView iv_check_statue;
	private RelativeLayout rl_vessel_check_container;
	private LinearLayout ly_container;
	/**
	 * These values go into answers and are uploaded unchanged as tremble, weaken, noise and pain.
	 * 0 marks a question not yet answered.
	 */
	private final int YES = 1;
	private final int NO = 2;
	private int[] answers;
	/**
	 * Time-of-day slot that getTime sets just before each upload; it stays 0 until the first
	 * grading.
	 */
	private int type;
	/**
	 * Created once in initView and reused for every upload, with all its fields overwritten each
	 * time.
	 */
	private BloodRoadCheck bloodRoadCheck;
	private DialyzeController dialyzeController = DialyzeController.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vessel_check);
		setTitle("血管通路自检");
		initView();
	}

	private void initView() {
		// Every answer starts at 0. onClick refuses to grade while any entry still holds that
		// value.
		answers = new int[4];
		for (int i = 0; i < 4; i++) {
			answers[i] = 0;
		}
		bloodRoadCheck = new BloodRoadCheck();
		requestion1 = (RadioGroup) findViewById(R.id.rg_requestion1);
		requestion2 = (RadioGroup) findViewById(R.id.rg_requestion2);
		requestion3 = (RadioGroup) findViewById(R.id.rg_requestion3);
		requestion4 = (RadioGroup) findViewById(R.id.rg_requestion4);
		btnBeginCheck = (Button) findViewById(R.id.btn_begin_check);
		btnVesselChecke = (Button) findViewById(R.id.btn_vessel_check);
		iv_check_statue = (ImageView) findViewById(R.id.iv_vessel_check_state);
		tv_check_content = (TextView) findViewById(R.id.tv_vessel_check_content);
		rl_vessel_check_container = (RelativeLayout) findViewById(R.id.rl_vessel_check_container);
		ly_container=(LinearLayout)findViewById(R.id.ly_container);
		requestion1.setOnCheckedChangeListener(this);
		requestion2.setOnCheckedChangeListener(this);
		requestion3.setOnCheckedChangeListener(this);
		requestion4.setOnCheckedChangeListener(this);
		btnBeginCheck.setOnClickListener(this);
		btnVesselChecke.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Dispatches on the checked button id alone, so group is unused. Any other id leaves
		// answers unchanged, including the -1 a group reports when clearCheck empties it.
		switch (checkedId) {
		case R.id.rb1_yes:
			answers[0] = YES;
			break;
		case R.id.rb1_no:
			answers[0] = NO;
			break;
		case R.id.rb2_yes:
			answers[1] = YES;
			break;
		case R.id.rb2_no:
			answers[1] = NO;
			break;
		case R.id.rb3_yes:
			answers[2] = YES;
			break;
		case R.id.rb3_no:
			answers[2] = NO;
			break;
		case R.id.rb4_yes:
			answers[3] = YES;
			break;
		case R.id.rb4_no:
			answers[3] = NO;
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_begin_check:
			if (answers != null) {
				int i = 0;
				// The loop breaks at the first 0, so i reaches answers.length only when all four
				// questions are answered.
				for (i = 0; i < answers.length; i++) {
					if (answers[i] == 0) {
						UIUtils.toast("您的问题没有回答完");
						break;
					}
				}
				if (i == answers.length) {
					// The questions are hidden and the result panel is shown in their place.
					ly_container.setVisibility(View.INVISIBLE);
					int result;
					// The branches are tested in order and the first match wins. For example,
					// YES,YES,NO,NO gives 1 and YES,YES,YES,NO gives 2. NO,NO for the first two
					// answers gives 4 whatever the last two are. Every other combination, such as
					// YES,NO,NO,NO, gives 3.
					if (answers[0] == YES && answers[1] == YES && answers[2] == NO && answers[3] == NO) {
						iv_check_statue.setImageResource(R.drawable.very_good);
						tv_check_content.setText("恭喜您，血管通路正常，继续保持哦");
						rl_vessel_check_container.setVisibility(View.VISIBLE);
						result = 1;
					} else if (answers[0] == YES && answers[1] == YES
							&& answers[2] == YES && answers[3] == NO) {
						iv_check_statue.setImageResource(R.drawable.just_so);
						tv_check_content.setText("血管通路轻度损害，请及时咨询");
						rl_vessel_check_container.setVisibility(View.VISIBLE);
						result = 2;
					} else if (answers[0] == NO && answers[1] == NO) {
						iv_check_statue.setImageResource(R.drawable.dialyze_danger);
						tv_check_content.setText("血管通路重度损害，请马上治疗");
						rl_vessel_check_container.setVisibility(View.VISIBLE);
						result = 4;
					} else {
						iv_check_statue.setImageResource(R.drawable.bad);
						tv_check_content.setText("血管通路中度损害，请及时就医");
						rl_vessel_check_container.setVisibility(View.VISIBLE);
						result = 3;
					}
					// type must be refreshed before it is copied into bloodRoadCheck.
					getTime();
					bloodRoadCheck.type = type;
					bloodRoadCheck.tremble = answers[0];
					bloodRoadCheck.weaken = answers[1];
					bloodRoadCheck.noise = answers[2];
					bloodRoadCheck.pain = answers[3];
					bloodRoadCheck.result = result;

					// The result is already on screen before the upload, so a failed upload only
					// adds a toast and does not change what is displayed.
					dialyzeController.pushVesselCheckResult(bloodRoadCheck,
							new TaskListener<String>() {
								@Override
								public void onTaskStart() {
								}

								@Override
								public void onTaskSucess(String t) {
									LogUtils.d("vessel", t);
									UIUtils.toast("自检成功");
								}

								@Override
								public void onTaskFilad(int errorCode,
										String errorMsg) {
									UIUtils.toast("上传服务器失败");
								}

								@Override
								public void onTaskFinish() {
								}
							});
				}
			}
			break;
		case R.id.btn_vessel_check:
			// answers is reset explicitly because the callbacks that clearCheck triggers pass -1,
			// which the switch ignores.
			ly_container.setVisibility(View.VISIBLE);
			rl_vessel_check_container.setVisibility(View.INVISIBLE);
			requestion1.clearCheck();
			requestion2.clearCheck();
			requestion3.clearCheck();
			requestion4.clearCheck();
			for (int i = 0; i < 4; i++) {
				answers[i] = 0;
			}
			break;
		default:
			break;
		}

	}

	// type by hour of day: 1:1-9 2:11-14 3:16-19 4:21-23
	private void getTime() {
		String s = TimeFormatUtils.timeFormat(System.currentTimeMillis(), "HH");
		// The HH pattern yields the hour as a number from 0 to 23.
		int hours = Integer.parseInt(s);
		// Hours 0, 10, 15 and 20 match no branch, so type keeps its previous value in those hours.
		if (hours > 0 && hours < 10) {
			type = 1;
		} else if (10 < hours && hours < 15) {
			type = 2;
		} else if (15 < hours && hours < 20) {
			type = 3;
		} else if (20 < hours && hours < 24) {
			type = 4;
		}
	}
}
