/*
 * Shows one day's morning and evening weight entries, taken from the "date" extra or from today,
 * together with the dry weight and, for a logged-in user, an evaluation of each entry. loadWeights
 * fetches the day's WeightList and fills both slots. Every change path calls it again so the
 * screen follows the stored data: the weight dialogs, the dry-weight dialog, a completed login and
 * the title arrows. The morning_delete and evening_delete flags it sets decide how the edit
 * dialogs open. Closing returns RESULT_HAS_MODIFY once anything was saved or deleted.
 */
package com.sysavex.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.widget.wheelview.NumericWheelAdapter;
import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.controller.TimeType;
import com.sysavex.controller.WeightController;
import com.sysavex.model.WeightItem;
import com.sysavex.model.WeightList;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.account.DryWeightDialog;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.StringUtils;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

/**
 * 某一天的体重详情
 * 
 */
public class WeightDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to setResult by closeActivity only when hasModify is true; otherwise no result code
	 * is set before finishing.
	 */
	public static final int RESULT_HAS_MODIFY = 1;
	private AccountController accountController = AccountController.getInstance();
	private WeightController weightController = WeightController.getInstance();
	private TextView tv_suttle, btn_modifySuttle;
	private View layout_suttle, layout_noLogin, btn_historyWeight;
	private TextView tv_morningValue, tv_eveningValue, tv_morningWeight, tv_morningEvaluate, tv_morningIncrease, tv_eveningWeight, tv_eveningIncrease,
			tv_eveningEvaluate, tv_morningEvaluateShort, tv_eveningEvaluateShort;
	private ImageView iv_morningEvaluate, iv_eveningEvaluate;
	private View layout_morningSummary, layout_eveningSummary;
	private View tv_morningZF, tv_eveningZF;
	private LinearLayout layout_morning, layout_evening;
	/**
	 * Holds the result of the last successful load only; onClick reads its dryWeight for the
	 * dialogs, so until a load succeeds the dialogs get 0.
	 */
	private WeightList weightList;
	/**
	 * Set once in onCreate as yyyy-MM-dd; setTitleArrow compares selectDay against it to decide
	 * arrows and dry-weight editing.
	 */
	private String today;
	/**
	 * True when the last load found no entry for that slot or failed outright; onClick passes the
	 * opposite value to the dialog's setIsHomeDelete.
	 */
	private boolean evening_delete, morning_delete;
	/**
	 * Set by any successful save or delete and by a saved dry weight; never reset while the
	 * activity lives.
	 */
	private boolean hasModify = false;
	private String selectDay; // 当前选中的天

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight_detail);
		tv_suttle = (TextView) findViewById(R.id.tv_suttle);
		layout_suttle = findViewById(R.id.layout_suttle);
		btn_modifySuttle = (TextView) findViewById(R.id.btn_modifySuttle);

		tv_morningValue = (TextView) findViewById(R.id.tv_morningValue);
		tv_eveningValue = (TextView) findViewById(R.id.tv_eveningValue);
		layout_morning = (LinearLayout) findViewById(R.id.layout_morning);
		layout_evening = (LinearLayout) findViewById(R.id.layout_evening);
		layout_morningSummary = findViewById(R.id.layout_morningSummary);
		layout_eveningSummary = findViewById(R.id.layout_eveningSummary);

		tv_morningZF = findViewById(R.id.tv_morningZF);
		tv_eveningZF = findViewById(R.id.tv_eveningZF);

		tv_morningWeight = (TextView) findViewById(R.id.tv_morningWeight);
		tv_morningEvaluate = (TextView) findViewById(R.id.tv_morningEvaluate);
		tv_morningIncrease = (TextView) findViewById(R.id.tv_morningIncrease);
		iv_morningEvaluate = (ImageView) findViewById(R.id.iv_morningEvaluate);
		tv_morningEvaluateShort = (TextView) findViewById(R.id.tv_morningEvaluateShort);

		tv_eveningWeight = (TextView) findViewById(R.id.tv_eveningWeight);
		tv_eveningEvaluate = (TextView) findViewById(R.id.tv_eveningEvaluate);
		tv_eveningIncrease = (TextView) findViewById(R.id.tv_eveningIncrease);
		iv_eveningEvaluate = (ImageView) findViewById(R.id.iv_eveningEvaluate);
		tv_eveningEvaluateShort = (TextView) findViewById(R.id.tv_eveningEvaluateShort);

		layout_noLogin = findViewById(R.id.layout_noLogin);
		btn_historyWeight = findViewById(R.id.btn_historyWeight);

		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		btn_modifySuttle.setOnClickListener(this);
		btn_historyWeight.setOnClickListener(this);
		tv_morningValue.setOnClickListener(this);
		tv_eveningValue.setOnClickListener(this);

		TextView titleView = getTitleView();
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		// A missing or empty extra falls back to today, so the screen always has a day to load.
		String date = getIntent().getStringExtra("date");
		today = TimeFormatUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd");
		if (TextUtils.isEmpty(date)) {
			selectDay = today;
		} else {
			selectDay = date;
		}
		setTitle(selectDay);

		// The load is asynchronous, so the two calls below run before data arrives; setTitleArrow
		// must come after setLoginLayout because both set btn_modifySuttle's visibility and the
		// later call decides it.
		loadWeights(selectDay);
		setLoginLayout();
		setTitleArrow();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Stays 0 until a load has succeeded and weightList is set.
		float dryWeight = 0f;// 当前 的干体重
		if (weightList != null) {
			dryWeight = (float) weightList.dryWeight;
		}
		if (id == R.id.tv_morningValue) {
			// 点击修改早上体重
			WeightHandleDialog dialog = new WeightHandleDialog(this, dryWeight, new WeightHandleDialog.OnWeightHandleListener() {
				@Override
				public void onWeightHandleSuccess(float value) {
					tv_morningValue.setText(String.valueOf(value));
					loadWeights(selectDay);
					hasModify = true;
				}

				@Override
				public void onDelete() {
					hasModify = true;
					loadWeights(selectDay);
				}
			});
			dialog.setDefaultData(selectDay);
			// An empty slot opens the dialog with setIsHomeDelete(false), a filled slot with true.
			if (morning_delete) {
				dialog.setIsHomeDelete(false);
			} else {
				dialog.setIsHomeDelete(true);
			}
			dialog.show(WeightHandleDialog.HandleType.Edit, WeightHandleDialog.HTimeType.Morning);
		} else if (id == R.id.tv_eveningValue) {
			// 点击修改晚上体重
			WeightHandleDialog dialog = new WeightHandleDialog(this, dryWeight, new WeightHandleDialog.OnWeightHandleListener() {
				@Override
				public void onWeightHandleSuccess(float value) {
					hasModify = true;
					tv_eveningValue.setText(String.valueOf(value));
					loadWeights(selectDay);
				}

				@Override
				public void onDelete() {
					hasModify = true;
					loadWeights(selectDay);
				}
			});
			dialog.setDefaultData(selectDay);
			if (evening_delete) {
				dialog.setIsHomeDelete(false);
			} else {
				dialog.setIsHomeDelete(true);
				LogUtils.d("weight", "even-----------");
			}
			dialog.show(WeightHandleDialog.HandleType.Edit, WeightHandleDialog.HTimeType.Evening);
		} else if (id == R.id.btn_login) {
			toLogin();
		} else if (id == R.id.btn_register) {
			toRegister();
		} else if (id == R.id.btn_historyWeight) {
			// 查看历史体重
			Intent intent = new Intent(this, HistoryWeightActivity.class);
			startActivity(intent);
		} else if (id == R.id.btn_modifySuttle) {
			// 修改干体重
			modifyDryWeight();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录成功后刷新
		if (requestCode == 1 && resultCode == 2) {
			setLoginLayout();
			loadWeights(selectDay);
			setTitleArrow();
		}
	}

	/**
	 * Switches between the logged-in view and the login/register prompt. The logged-in view has
	 * the dry-weight panel, history button and evaluation widgets. An isBethune user never gets
	 * the dry-weight edit button here.
	 */
	private void setLoginLayout() {
		if (accountController.isLogin()) {
			layout_suttle.setVisibility(View.VISIBLE);
			layout_noLogin.setVisibility(View.GONE);
			if (accountController.getCurrentLoginUser().isBethune) {
				btn_modifySuttle.setVisibility(View.GONE);
			} else {
				btn_modifySuttle.setVisibility(View.VISIBLE);
			}

			btn_historyWeight.setVisibility(View.VISIBLE);

			tv_morningEvaluate.setVisibility(View.VISIBLE);
			tv_morningIncrease.setVisibility(View.VISIBLE);
			iv_morningEvaluate.setVisibility(View.VISIBLE);
			tv_morningEvaluateShort.setVisibility(View.VISIBLE);

			tv_eveningEvaluate.setVisibility(View.VISIBLE);
			tv_eveningIncrease.setVisibility(View.VISIBLE);
			iv_eveningEvaluate.setVisibility(View.VISIBLE);
			tv_eveningEvaluateShort.setVisibility(View.VISIBLE);
			tv_morningZF.setVisibility(View.VISIBLE);
			tv_eveningZF.setVisibility(View.VISIBLE);
		} else {
			layout_suttle.setVisibility(View.GONE);
			layout_noLogin.setVisibility(View.VISIBLE);
			btn_modifySuttle.setVisibility(View.GONE);

			btn_historyWeight.setVisibility(View.GONE);

			tv_morningEvaluate.setVisibility(View.GONE);
			tv_morningIncrease.setVisibility(View.GONE);
			iv_morningEvaluate.setVisibility(View.GONE);
			tv_morningEvaluateShort.setVisibility(View.GONE);

			tv_eveningEvaluate.setVisibility(View.GONE);
			tv_eveningIncrease.setVisibility(View.GONE);
			iv_eveningEvaluate.setVisibility(View.GONE);
			tv_eveningEvaluateShort.setVisibility(View.GONE);
			tv_morningZF.setVisibility(View.GONE);
			tv_eveningZF.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads asynchronously. On failure both slots are emptied, so no other day's values stay
	 * on screen, and the error is shown. weightList is replaced only on success.
	 */
	private void loadWeights(String day) {
		weightController.loadWeightOfDay(day, new TaskListener<WeightList>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskFinish() {
			}

			@Override
			public void onTaskSucess(WeightList t) {
				weightList = t;
				// This "<value>kg" text is later parsed back by modifyDryWeight, which cuts it at
				// "kg" to seed the wheel range.
				tv_suttle.setText(t.dryWeight + "kg");
				boolean hasMorning = false, hasEvening = false;
				// Items of other time types are ignored; if two items share a slot, the later one
				// overwrites what the earlier one wrote.
				for (WeightItem item : t.weightItems) {
					if (item.timeType == TimeType.Evening) {
						hasEvening = true;
						// The circle shows the number through format2Point, while the summary line
						// below shows it unformatted.
						tv_eveningValue.setText(StringUtils.format2Point(item.number));
						tv_eveningWeight.setText("今日体重" + item.number + "kg");
						if (accountController.isLogin()) {// 已登录才有评价
							tv_eveningIncrease.setText(item.increase + " %");
							tv_eveningIncrease.setTextColor(getEvaluateColor(item.status));
							tv_eveningEvaluate.setText("保持" + WeightController.getEvaluateName(item.status));
							iv_eveningEvaluate.setImageResource(getResId(item.status));
							tv_eveningEvaluateShort.setText(WeightController.getEvaluateName(item.status));
						} else {
							tv_eveningIncrease.setText("");
							tv_eveningEvaluate.setText("");
							iv_eveningEvaluate.setImageDrawable(null);
							tv_eveningEvaluateShort.setText("");
						}
						// The circle colour follows the status even when logged out, although the
						// evaluation texts are cleared in that case.
						layout_evening.setBackgroundDrawable(createShapeDrawable(getEvaluateColor(item.status)));
					} else if (item.timeType == TimeType.Morning) {
						hasMorning = true;
						tv_morningValue.setText(StringUtils.format2Point(item.number));
						tv_morningWeight.setText("今日体重" + item.number + "kg");
						if (accountController.isLogin()) {// 已登录才有评价
							tv_morningIncrease.setText(item.increase + " %");
							tv_morningIncrease.setTextColor(getEvaluateColor(item.status));
							tv_morningEvaluate.setText("保持" + WeightController.getEvaluateName(item.status));
							iv_morningEvaluate.setImageResource(getResId(item.status));
							tv_morningEvaluateShort.setText(WeightController.getEvaluateName(item.status));
						} else {
							tv_morningIncrease.setText("");
							tv_morningEvaluate.setText("");
							iv_morningEvaluate.setImageDrawable(null);
							tv_morningEvaluateShort.setText("");
						}
						layout_morning.setBackgroundDrawable(createShapeDrawable(getEvaluateColor(item.status)));
					}
				}

				// A slot without an item must be reset explicitly, since its views still hold the
				// previous day's values after a day switch.
				if (!hasMorning) {
					morning_delete = true;
					layout_morningSummary.setVisibility(View.GONE);
					setMorningDataIsEmpty();
				} else {
					morning_delete = false;
					layout_morningSummary.setVisibility(View.VISIBLE);
				}
				if (!hasEvening) {
					evening_delete = true;
					layout_eveningSummary.setVisibility(View.GONE);
					setEveningDataIsEmpty();
				} else {
					evening_delete = false;
					layout_eveningSummary.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onTaskFilad(int errorCode, String errorMsg) {
				// A failed load sets both slots as if empty, so the dialogs then open with
				// setIsHomeDelete(false) for both.
				morning_delete = true;
				layout_morningSummary.setVisibility(View.GONE);
				setMorningDataIsEmpty();
				evening_delete = true;
				layout_eveningSummary.setVisibility(View.GONE);
				setEveningDataIsEmpty();
				UIUtils.toast(errorMsg);
			}
		});
	}

	/**
	 * Maps a status to its icon: very good and normal get their own icons, bad and danger share
	 * the very-bad icon, and any other value gets the not-filled icon.
	 */
	private int getResId(int status) {
		int i = R.drawable.icon_evaluate_very_bad;
		if (status == WeightItem.STATUS_VERY_GOOD) {
			i = R.drawable.icon_evaluate_very_good;
		} else if (status == WeightItem.STATUS_BAD || status == WeightItem.STATUS_DANGER) {
			i = R.drawable.icon_evaluate_very_bad;
		} else if (status == WeightItem.STATUS_NORMAL) {
			i = R.drawable.icon_evaluate_normal;
		} else {
			i = R.drawable.icon_evaluate_no_edit;
		}
		return i;
	}

	/**
	 * Uses the same status split as getResId but gives bad (pink) and danger (red) separate
	 * colours; very good is green, normal blue, anything else gray.
	 */
	private int getEvaluateColor(int status) {
		return status == WeightItem.STATUS_VERY_GOOD ? getResources().getColor(R.color.evaluate_green) : status == WeightItem.STATUS_BAD ? getResources().getColor(R.color.evaluate_pink) : status == WeightItem.STATUS_DANGER ? getResources().getColor(
				R.color.evaluate_red) : status == WeightItem.STATUS_NORMAL ? getResources().getColor(R.color.evaluate_blue) : getResources().getColor(R.color.evaluate_gray);
	}

	/**
	 * Filled oval used as the background of a slot circle; a new drawable is made on every call.
	 */
	private GradientDrawable createShapeDrawable(int color) {
		GradientDrawable result = new GradientDrawable();
		result.setShape(GradientDrawable.OVAL);
		result.setColor(color);
		return result;
	}

	/**
	 * 编辑干体重
	 */
	private void modifyDryWeight() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("干体重应该在主治医生确认新数值后修改,为了准确进行体重管理,请不要私自修改.");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DryWeightDialog dryWeightDialog = new DryWeightDialog(WeightDetailActivity.this, new DryWeightDialog.OnChooseFinishListener() {
					@Override
					public void onChooseFinish(final String result) {
						weightController.editDryWeight(result, new TaskListener<String>() {
							@Override
							public void onTaskStart() {
							}

							@Override
							public void onTaskFinish() {
							}

							@Override
							public void onTaskSucess(String t) {
								tv_suttle.setText(result + "kg");
								UIUtils.toast("修改成功!");
								loadWeights(selectDay);
								hasModify = true;
							}

							@Override
							public void onTaskFilad(int errorCode, String errorMsg) {
								UIUtils.toast(errorMsg);
							}
						});
					}
				});
				// The wheel range is derived from the label, for example "60.0kg" gives 60.0, then
				// 54.0 to 66.0, truncated by the int casts to 54..66. An empty label shows the
				// dialog without setting an adapter here.
				String oldDrtString = tv_suttle.getText().toString();
				if (!TextUtils.isEmpty(oldDrtString)) {
					int i = oldDrtString.indexOf("kg");
					oldDrtString = oldDrtString.substring(0, i);
					LogUtils.d("dd", oldDrtString);
					double oldDryWeight = Double.parseDouble(oldDrtString);
					// 可选范围为当前干体重的 90% ~ 110%
					double start = oldDryWeight * 0.9;
					double end = oldDryWeight * 1.1;
					int minWeight = (int) start;
					int maxWeight = (int) end;
					NumericWheelAdapter adapter = new NumericWheelAdapter(minWeight, maxWeight);
					dryWeightDialog.setAdapter(adapter, minWeight);
				}

				dryWeightDialog.show();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	@Override
	public void onTitleLeftArrowClick() {
		// Moves one day back, reloads, then updates title and arrows for the new day.
		selectDay = TimeFormatUtils.addDay(selectDay, -1);
		loadWeights(selectDay);
		setTitle(selectDay);
		setTitleArrow();
	}

	@Override
	public void onTitleRightArrowClick() {
		// Moves one day forward; this arrow is visible only when setTitleArrow found the
		// comparison result -1.
		selectDay = TimeFormatUtils.addDay(selectDay, 1);
		loadWeights(selectDay);
		setTitle(selectDay);
		setTitleArrow();
	}

	/**
	 * 设置早上的时候无数据
	 */
	private void setMorningDataIsEmpty() {
		// Placeholder text and blue circle mark a slot that can be tapped to add an entry.
		tv_morningValue.setText("点击添加");
		layout_morning.setBackgroundDrawable(createShapeDrawable(getResources().getColor(R.color.blue)));
	}

	/**
	 * 设置晚上的时候无数据
	 */
	private void setEveningDataIsEmpty() {
		tv_eveningValue.setText("点击添加");
		layout_evening.setBackgroundDrawable(createShapeDrawable(getResources().getColor(R.color.blue)));
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	public void onTitleBackPressed() {
		closeActivity();
	}

	/**
	 * hasModify is set by any save or delete in the weight dialogs, even if the values end up
	 * unchanged, and by a saved dry weight.
	 */
	private void closeActivity() {
		if (hasModify) {
			setResult(RESULT_HAS_MODIFY);
		}
		finish();
	}

	/**
	 * 设置箭头的隐藏或显示
	 */
	private void setTitleArrow() {
		// A result of -1 shows both arrows and hides the dry-weight button; any other result hides
		// the forward arrow. When logged in, only a result of 0 shows the button again, and only
		// for a user who is not isBethune.
		int tmp = TimeFormatUtils.AGreaterThanB(selectDay, today);
		if (tmp == -1) {
			setTitleRightArrowVisible(View.VISIBLE);
			setTitleLeftArrowVisible(View.VISIBLE);
			btn_modifySuttle.setVisibility(View.GONE);
		} else {
			setTitleRightArrowVisible(View.INVISIBLE);
			setTitleLeftArrowVisible(View.VISIBLE);
		}
		if (accountController.isLogin()) {
			if (tmp == 0) {
				if (accountController.getCurrentLoginUser().isBethune) {
					btn_modifySuttle.setVisibility(View.GONE);
				} else {
					btn_modifySuttle.setVisibility(View.VISIBLE);
				}
			} else {
				btn_modifySuttle.setVisibility(View.GONE);
			}
		}
	}

}
