/*
 * Displays a patient's past medical history as six rows (diabetes duration, glycemic control,
 * hypertension duration, cardiovascular, cerebrovascular and other history) and routes edits to
 * them. onCreateView builds the rows and, depending on the current user's isBethune flag, either
 * makes every row clickable or hides the arrows and leaves the rows inert. bindData must then be
 * called to fill the rows from a HealthArchives. Tapping a history row opens its editing activity
 * with the bound archive and finishes the host activity. The glycemic row edits in place through a
 * RadioButtonDialog, submits the choice, reloads the archive and rebinds.
 */
package com.sysavex.ui.account.HealthRecordFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthArchives;
import com.sysavex.model.HealthRecord;
import com.sysavex.model.RadioButtonItem;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.account.HealthRecordActivity.AnamnesisActivity;
import com.sysavex.ui.account.HealthRecordActivity.CardiovascularActivity;
import com.sysavex.ui.account.HealthRecordActivity.CerebrovascularActivity;
import com.sysavex.ui.account.HealthRecordActivity.DiabetesActivity;
import com.sysavex.ui.account.HealthRecordActivity.HypertensionActivity;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 页面名字：既往史
 */
public class PMHFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Clickable rows l1 to l6, in the same order as the arrows and value texts below; onClick
	 * tells them apart by these ids.
	 */
	private LinearLayout diabetesRow;
	private LinearLayout glycemicRow;
	private LinearLayout hypertensionRow;
	private LinearLayout cardiovascularRow;
	private LinearLayout cerebrovascularRow;
	private LinearLayout anamnesisRow;
	/**
	 * Arrows shown on each row; onCreateView hides them when the rows get no click listener.
	 */
	private ImageView diabetesArrow;
	private ImageView glycemicArrow;
	private ImageView hypertensionArrow;
	private ImageView cardiovascularArrow;
	private ImageView cerebrovascularArrow;
	private ImageView anamnesisArrow;
	/**
	 * Value texts filled by bindData; they are null until onCreateView has run, so bindData must
	 * come after it.
	 */
	private TextView tv_diabetes_time;
	private TextView tv_glycemic_control;
	private TextView tv_hepetension_time;
	private TextView tv_cardiovascular;
	private TextView tv_cerebrovascular;
	private TextView tv_anamnesis;
	private AccountController controller = AccountController.getInstance();
	/**
	 * Last archive passed to bindData, forwarded to the editing activities; null until the first
	 * bind.
	 */
	private HealthArchives healthArchives;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_past_medical,null);
		tv_diabetes_time = (TextView) view.findViewById(R.id.tv_diabetes_time);
		tv_glycemic_control = (TextView) view.findViewById(R.id.tv_glycemic_control);
		tv_hepetension_time = (TextView) view.findViewById(R.id.tv_hepetension_time);
		tv_cardiovascular = (TextView) view.findViewById(R.id.tv_cardiovascular);
		tv_cerebrovascular = (TextView) view.findViewById(R.id.tv_cerebrovascular);
		tv_anamnesis = (TextView) view.findViewById(R.id.tv_anamnesis);
		diabetesRow = (LinearLayout) view.findViewById(R.id.l1);
		glycemicRow = (LinearLayout) view.findViewById(R.id.l2);
		hypertensionRow = (LinearLayout) view.findViewById(R.id.l3);
		cardiovascularRow = (LinearLayout) view.findViewById(R.id.l4);
		cerebrovascularRow = (LinearLayout) view.findViewById(R.id.l5);
		anamnesisRow = (LinearLayout) view.findViewById(R.id.l6);
		diabetesArrow = (ImageView) view.findViewById(R.id.iv1);
		glycemicArrow = (ImageView) view.findViewById(R.id.iv2);
		hypertensionArrow = (ImageView) view.findViewById(R.id.iv3);
		cardiovascularArrow = (ImageView) view.findViewById(R.id.iv4);
		cerebrovascularArrow = (ImageView) view.findViewById(R.id.iv5);
		anamnesisArrow = (ImageView) view.findViewById(R.id.iv6);
		// The same flag is read again in bindData: when it is true, rows get no listener and lose
		// their arrows, and empty fields read 未知 instead of the blue 点击添加 prompt.
		if (!controller.getCurrentLoginUser().isBethune){
			diabetesRow.setOnClickListener(this);
			glycemicRow.setOnClickListener(this);
			hypertensionRow.setOnClickListener(this);
			cardiovascularRow.setOnClickListener(this);
			cerebrovascularRow.setOnClickListener(this);
			anamnesisRow.setOnClickListener(this);
		} else {
			diabetesArrow.setVisibility(View.GONE);
			glycemicArrow.setVisibility(View.GONE);
			hypertensionArrow.setVisibility(View.GONE);
			cardiovascularArrow.setVisibility(View.GONE);
			cerebrovascularArrow.setVisibility(View.GONE);
			anamnesisArrow.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Fills the six texts from the archive and keeps the archive for onClick. The diabetes and
	 * hypertension rows use a flag/year pair: "1" shows the year (e.g. "5" becomes "5年") unless it
	 * is 忘记啦, "0" shows 无, and any other value falls through to the prompt or 未知. med_past_011 and
	 * med_past_021 must not be null, since equals is called on them. The three free-text rows show
	 * their value when it is non-empty.
	 */
	public void bindData(HealthArchives healthArchives){
		this.healthArchives = healthArchives;
		//糖尿病时间
		if (healthArchives.med_past_011.equals("1")) {
			if (!healthArchives.med_past_012.equals("忘记啦")) {
				tv_diabetes_time.setText(healthArchives.med_past_012 + "年");
				tv_diabetes_time.setTextColor(Color.parseColor("#999999"));
			} else {
				tv_diabetes_time.setText("有糖尿病史，时间未知");
				tv_diabetes_time.setTextColor(Color.parseColor("#999999"));
			}
		} else if (healthArchives.med_past_011.equals("0")) {
			tv_diabetes_time.setText("无");
			tv_diabetes_time.setTextColor(Color.parseColor("#999999"));
		} else {
			// This branch sets no text color, so the view keeps whatever color it last had: the
			// layout default, or the grey or blue from an earlier bind.
			if (controller.getCurrentLoginUser().isBethune){
				tv_diabetes_time.setText("未知");
			}else {
				tv_diabetes_time.setText("点击添加");
				tv_diabetes_time.setTextColor(Color.parseColor("#64e0f8"));
			}
		}
		//糖尿病控制情况
		tv_glycemic_control.setText(healthArchives.getMed_past_013());
		//高血压时间
		if (healthArchives.med_past_021.equals("1")) {
			// Same rules as the diabetes block, with med_past_021 as the flag and med_past_022 as
			// the years.
			if (!healthArchives.med_past_022.equals("忘记啦")) {
				tv_hepetension_time.setText(healthArchives.med_past_022 + "年");
				tv_hepetension_time.setTextColor(Color.parseColor("#999999"));
			} else {
				tv_hepetension_time.setText("有高血压史，时间未知");
				tv_hepetension_time.setTextColor(Color.parseColor("#999999"));
			}
		} else if (healthArchives.med_past_021.equals("0")) {
			tv_hepetension_time.setText("无");
			tv_hepetension_time.setTextColor(Color.parseColor("#999999"));
		} else {
			if (controller.getCurrentLoginUser().isBethune){
				tv_hepetension_time.setText("未知");
			}else {
				tv_hepetension_time.setText("点击添加");
				tv_hepetension_time.setTextColor(Color.parseColor("#64e0f8"));
			}

		}
		//心血管疾病
		if (!TextUtils.isEmpty(healthArchives.getCardiovascular())){
			// Grey marks a recorded value; the blue #64e0f8 text marks a prompt the user can tap.
			tv_cardiovascular.setText(healthArchives.getCardiovascular());
			tv_cardiovascular.setTextColor(Color.parseColor("#999999"));
		} else {
			if (!controller.getCurrentLoginUser().isBethune){
				tv_cardiovascular.setText("点击添加");
				tv_cardiovascular.setTextColor(Color.parseColor("#64e0f8"));
			} else {
				tv_cardiovascular.setText("未知");
			}
		}
		//脑血管疾病
		if (!TextUtils.isEmpty(healthArchives.getCerebrovascular())){
			tv_cerebrovascular.setText(healthArchives.getCerebrovascular());
			tv_cerebrovascular.setTextColor(Color.parseColor("#999999"));
		} else {
			if (!controller.getCurrentLoginUser().isBethune){
				tv_cerebrovascular.setText("点击添加");
				tv_cerebrovascular.setTextColor(Color.parseColor("#64e0f8"));
			} else {
				tv_cerebrovascular.setText("未知");
			}
		}
		//病史
		if (!TextUtils.isEmpty(healthArchives.getAnamnesis())){
			tv_anamnesis.setText(healthArchives.getAnamnesis());
			tv_anamnesis.setTextColor(Color.parseColor("#999999"));
		} else {
			if (!controller.getCurrentLoginUser().isBethune){
				tv_anamnesis.setText("点击添加");
				tv_anamnesis.setTextColor(Color.parseColor("#64e0f8"));
			} else {
				tv_anamnesis.setText("未知");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case maps a row id from onCreateView; the rows only get this listener when
		// isBethune is false.
		switch (v.getId()) {
			case R.id.l1:
				//跳转到糖尿病界面
				Intent itJumpDiaberes = new Intent(getAttachedActivity(), DiabetesActivity.class);
				// Each history row hands its editor the archive from the last bindData, then
				// finishes the host activity so the editor replaces it.
				itJumpDiaberes.putExtra("healthArchives",healthArchives);
				startActivity(itJumpDiaberes);
				getAttachedActivity().finish();
				break;
			case R.id.l2:
				// Glycemic control is picked in place: the dialog returns the chosen item's number
				// as a string, so 满意 sends "1" and 不满意 sends "0".
				List<RadioButtonItem> items = new ArrayList<RadioButtonItem>();
				items.add(new RadioButtonItem(false,"满意",1));
				items.add(new RadioButtonItem(false,"不满意",0));
				RadioButtonDialog dialog = new RadioButtonDialog(items, getAttachedActivity(), new RadioButtonDialog.onRadioButtonDialogListener() {
					@Override
					public void Click(String item) {
						// HealthRecord.params is a shared static map; clearing it first makes this
						// request carry only med_past_013. The cast requires that map to actually
						// be a HashMap.
						HealthRecord.params.clear();
						HealthRecord.params.put("med_past_013", item);
						controller.submitData((HashMap)HealthRecord.params, new TaskListener<String>() {
							@Override
							public void onTaskStart() {

							}

							@Override
							public void onTaskSucess(String message) {
								// On a successful submit the server message is shown and the
								// archive is loaded. That load's result is not bound; its success
								// calls reloadPage, which loads again and binds the second result.
								UIUtils.toast(message);
								//修改成功重新加载页面
								AccountController.getInstance().loadHealthArchives(new TaskListener<HealthArchives>() {
									@Override
									public void onTaskStart() {

									}

									@Override
									public void onTaskSucess(HealthArchives result) {
										UIUtils.toast("修改成功");
										reloadPage();
									}

									@Override
									public void onTaskFilad(int errorCode, String errorMsg) {
										UIUtils.toast(errorMsg);
									}

									@Override
									public void onTaskFinish() {

									}
								});
							}
							@Override
							public void onTaskFilad(int errorCode, String errorMsg) {
								UIUtils.toast(errorMsg);
							}

							@Override
							public void onTaskFinish() {

							}
						});
					}
				});
				dialog.show();
				break;
			case R.id.l3:
				//跳转到高血压界面
				Intent itJumpToHypertension = new Intent(getAttachedActivity(), HypertensionActivity.class);
				itJumpToHypertension.putExtra("healthArchives",healthArchives);
				startActivity(itJumpToHypertension);
				getAttachedActivity().finish();
				break;
			case R.id.l4:
				//跳转到心血管界面
				Intent itJumpToCardiovascular = new Intent(getAttachedActivity(), CardiovascularActivity.class);
				itJumpToCardiovascular.putExtra("healthArchives",healthArchives);
				startActivity(itJumpToCardiovascular);
				getAttachedActivity().finish();
				break;
			case R.id.l5:
				//跳转到脑血管界面
				Intent itJumpToCerebrovascular = new Intent(getAttachedActivity(), CerebrovascularActivity.class);
				itJumpToCerebrovascular.putExtra("healthArchives",healthArchives);
				startActivity(itJumpToCerebrovascular);
				getAttachedActivity().finish();
				break;
			case R.id.l6:
				//跳转到病史界面
				Intent itJumpToAnamnesis = new Intent(getAttachedActivity(), AnamnesisActivity.class);
				itJumpToAnamnesis.putExtra("healthArchives",healthArchives);
				startActivity(itJumpToAnamnesis);
				getAttachedActivity().finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches the archive again and rebinds all six rows on success; on failure the rows keep
	 * their old text and only the error is toasted.
	 */
	private void reloadPage(){
		AccountController.getInstance().loadHealthArchives(new TaskListener<HealthArchives>() {
			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskSucess(HealthArchives result) {
				bindData(result);
			}

			@Override
			public void onTaskFilad(int errorCode, String errorMsg) {
				UIUtils.toast(errorMsg);
			}

			@Override
			public void onTaskFinish() {

			}
		});
	}
}
