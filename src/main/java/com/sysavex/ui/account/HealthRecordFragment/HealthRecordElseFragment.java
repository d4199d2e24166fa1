/*
 * Shows two archive settings, the dialysis method and the hospital grade, and lets users whose
 * isBethune flag is false change each one through a two-option dialog. onCreateView either wires
 * click handling or hides controls. bindData fills the two text views. onClick submits the choice
 * through AccountController, and on success reloadPage fetches the archive and calls bindData
 * again. Every submission goes through the static HealthRecord.params map, which is cleared before
 * each write so that one key is sent per request.
 */
package com.sysavex.ui.account.HealthRecordFragment;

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
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthRecordElseFragment extends BaseFragment implements View.OnClickListener {

	private TextView tv_dialyzeType;
	private TextView tv_hospitalType;
	private LinearLayout ll_dialysis_modes;
	private LinearLayout ll_hospital_type;
	private AccountController controller = AccountController.getInstance();
	private ImageView iv1;
	private ImageView iv2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_healthrecord_else, null);
		tv_dialyzeType = (TextView) view.findViewById(R.id.tv_dialyzeType);
		tv_hospitalType = (TextView) view.findViewById(R.id.tv_hospitalType);
		ll_dialysis_modes = (LinearLayout) view.findViewById(R.id.ll_dialysis_modes);
		ll_hospital_type = (LinearLayout) view.findViewById(R.id.ll_hospital_type);
		iv1 = (ImageView) view.findViewById(R.id.iv1);
		iv2 = (ImageView) view.findViewById(R.id.iv2);
		// isBethune users get no listeners, so neither row reacts to taps; the hospital row and
		// both images are removed from layout with GONE.
		if(!controller.getCurrentLoginUser().isBethune) {
			ll_dialysis_modes.setOnClickListener(this);
			ll_hospital_type.setOnClickListener(this);
		}else{
			ll_hospital_type.setVisibility(View.GONE);
			iv1.setVisibility(View.GONE);
			iv2.setVisibility(View.GONE);
		}
		return view;
	}

	public void bindData(HealthArchives healthArchives) {
		// getMethod() must not return null, because equals is called on it directly. When it holds
		// the unknown marker, editable users see a prompt in #64e0f8 and isBethune users see the
		// marker in grey.
		if(healthArchives.getMethod().equals("未知")) {
			if(controller.getCurrentLoginUser().isBethune) {
				tv_dialyzeType.setText("未知");
				tv_dialyzeType.setTextColor(Color.parseColor("#999999"));
			}else {
				tv_dialyzeType.setText("点击添加");
				tv_dialyzeType.setTextColor(Color.parseColor("#64e0f8"));
			}
		}else {
			tv_dialyzeType.setText(healthArchives.getMethod());
			tv_dialyzeType.setTextColor(Color.parseColor("#999999"));
		}
		// TextUtils.isEmpty treats null and "" alike. In the isBethune branch no colour is set, so
		// the view keeps its current colour, and that row is hidden for those users anyway.
		if(!TextUtils.isEmpty(healthArchives.medical_type)) {
			tv_hospitalType.setText(healthArchives.medical_type);
			tv_hospitalType.setTextColor(Color.parseColor("#999999"));
		}else {
			if(!controller.getCurrentLoginUser().isBethune) {
				tv_hospitalType.setText("点击添加");
				tv_hospitalType.setTextColor(Color.parseColor("#64e0f8"));
			}else{
				tv_hospitalType.setText("未知");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialysis_modes:
			List<RadioButtonItem> items2 = new ArrayList<RadioButtonItem>();
			items2.add(new RadioButtonItem(false, "血液透析", 1));
			items2.add(new RadioButtonItem(false, "腹膜透析", 2));
			
			RadioButtonDialog dialog1 = new RadioButtonDialog(items2, getAttachedActivity(), new RadioButtonDialog.onRadioButtonDialogListener() {
	
				@Override
				public void Click(String item) {
					HealthRecord.params.clear();
					// The dialog's reported string is sent unchanged under the method key.
					HealthRecord.params.put("method", item);
					controller.submitData((HashMap) HealthRecord.params, new TaskListener<String>() {
	
						@Override
						public void onTaskStart() {
							
						}
	
						@Override
						public void onTaskSucess(String result) {
							UIUtils.toast(result);
							reloadPage();
						}
	
						@Override
						public void onTaskFilad(int state, String result) {
							UIUtils.toast(result);
						}
	
						@Override
						public void onTaskFinish() {
							
						}
					});
				}
			});
			dialog1.show();
			break;
		case R.id.ll_hospital_type:
			List<RadioButtonItem> items1 = new ArrayList<RadioButtonItem>();
			// The numbers 2 and 3 only identify the choice in the callback below; the label text
			// is what gets submitted.
			items1.add(new RadioButtonItem(false, "二甲", 2));
			items1.add(new RadioButtonItem(false, "三甲", 3));
			
			RadioButtonDialog dialog = new RadioButtonDialog(items1, getAttachedActivity(), new RadioButtonDialog.onRadioButtonDialogListener() {
	
				@Override
				public void Click(String item) {
					HealthRecord.params.clear();
					// Maps the reported choice back to its label. If item is neither "2" nor "3",
					// params stays empty after clear, and submitData is still called with no keys.
					if(item.equals("2")) 
						HealthRecord.params.put("medical_type", "二甲");
					if(item.equals("3"))
						HealthRecord.params.put("medical_type", "三甲");
					controller.submitData((HashMap) HealthRecord.params, new TaskListener<String>() {
	
						@Override
						public void onTaskStart() {
							
						}
	
						@Override
						public void onTaskSucess(String result) {
							UIUtils.toast(result);
							reloadPage();
						}
	
						@Override
						public void onTaskFilad(int state, String result) {
							UIUtils.toast(result);
						}
	
						@Override
						public void onTaskFinish() {
							
						}
					});
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Refetches the archive and rebinds it on success. On failure it toasts the message and leaves
	 * both views unchanged.
	 */
	private void reloadPage() {
		AccountController.getInstance().loadHealthArchives(new TaskListener<HealthArchives>() {

			@Override
			public void onTaskStart() {
				
			}

			@Override
			public void onTaskSucess(HealthArchives result) {
				bindData(result);
			}

			@Override
			public void onTaskFilad(int state, String result) {
				UIUtils.toast(result);
			}

			@Override
			public void onTaskFinish() {
				
			}
		});
	}
	
}
