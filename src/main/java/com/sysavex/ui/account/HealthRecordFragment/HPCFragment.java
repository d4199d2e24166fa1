/*
 * Shows a health archive's present-illness fields as a fixed list of 25 labelled rows and lets
 * users whose isBethune flag is false edit each row in place. bindData turns a HealthArchives into
 * PresentIllness rows, each holding a display value and the key it is submitted under. onItemClick
 * maps the tapped position to a choice dialog (submitPlease) or a text dialog (submitText). Both
 * write one key into the static HealthRecord.params map and send it through
 * AccountController.submitData; on success reloadPage fetches the archive and calls bindData to
 * redraw. onCreateView must run before bindData, which uses the list view it finds.
 */
package com.sysavex.ui.account.HealthRecordFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthArchives;
import com.sysavex.model.HealthRecord;
import com.sysavex.model.PresentIllness;
import com.sysavex.model.RadioButtonItem;
import com.sysavex.ui.BaseFragment;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HPCFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView lvPresentIllness;
	private AccountController controller = AccountController.getInstance();
	private PresentIllnessAdapter adapter;
	/**
	 * Rebuilt by every bindData call; the dialog callbacks read row keys from it by position, so
	 * its order must match the cases in onItemClick.
	 */
	private List<PresentIllness> data; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_record_present_illness, null);
		lvPresentIllness = (ListView) view.findViewById(R.id.lv_present_illness);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Each call builds a new list and a new adapter, including after every successful edit. Rows
	 * 11-22 pass the raw present_11 to present_23 fields (without present_20) through
	 * judgeHaveOrNot, while the other rows use getters. Position, not key, decides which dialog a
	 * row opens, so row 19 carries present_13 even though it sits between present_19 and
	 * present_21.
	 */
	public void bindData(HealthArchives healthArchives) {
		data = new ArrayList<PresentIllness>();
		
		data.add(new PresentIllness("精神", healthArchives.getPresent_01(), "present_01"));
		data.add(new PresentIllness("饮食", healthArchives.getPresent_02(), "present_02"));
		data.add(new PresentIllness("睡眠", healthArchives.getPresent_03(), "present_03"));
		data.add(new PresentIllness("大便", healthArchives.getPresent_04_1(), "present_04_1"));
		data.add(new PresentIllness("24小时尿量(ml)", healthArchives.getPresent_05(), "present_05"));
		data.add(new PresentIllness("情绪", healthArchives.getPresent_06(), "present_06"));
		data.add(new PresentIllness("独立活动能力", healthArchives.getPresent_07(), "present_07"));
		data.add(new PresentIllness("水肿", healthArchives.getPresent_08(), "present_08"));
		data.add(new PresentIllness("水肿部位", healthArchives.getPresent_09(), "present_09"));
		data.add(new PresentIllness("呼吸困难", healthArchives.getPresent_10(), "present_10"));
		data.add(new PresentIllness("呼吸困难频率", healthArchives.getPresent_10_1(), "present_10_1"));
		data.add(new PresentIllness("恶心", healthArchives.judgeHaveOrNot(healthArchives.present_11), "present_11"));
		data.add(new PresentIllness("呕吐", healthArchives.judgeHaveOrNot(healthArchives.present_12), "present_12"));
		data.add(new PresentIllness("便秘", healthArchives.judgeHaveOrNot(healthArchives.present_14), "present_14"));
		data.add(new PresentIllness("咯血", healthArchives.judgeHaveOrNot(healthArchives.present_15), "present_15"));
		data.add(new PresentIllness("血便", healthArchives.judgeHaveOrNot(healthArchives.present_16), "present_16"));
		data.add(new PresentIllness("口腔,牙龈出血", healthArchives.judgeHaveOrNot(healthArchives.present_17), "present_17"));
		data.add(new PresentIllness("血尿", healthArchives.judgeHaveOrNot(healthArchives.present_18), "present_18"));
		data.add(new PresentIllness("咳血", healthArchives.judgeHaveOrNot(healthArchives.present_19), "present_19"));
		data.add(new PresentIllness("腹泻", healthArchives.judgeHaveOrNot(healthArchives.present_13), "present_13"));
		data.add(new PresentIllness("胸痛", healthArchives.judgeHaveOrNot(healthArchives.present_21), "present_21"));
		data.add(new PresentIllness("心悸", healthArchives.judgeHaveOrNot(healthArchives.present_22), "present_22"));
		data.add(new PresentIllness("发热", healthArchives.judgeHaveOrNot(healthArchives.present_23), "present_23"));
		// Positions 23 and 24 are free-text rows, edited through submitText.
		data.add(new PresentIllness("其它部位出血", healthArchives.getPresent_20(), "present_20"));
		data.add(new PresentIllness("其它症状", healthArchives.getPresent_24(), "present_24"));
		
		adapter = new PresentIllnessAdapter(getActivity(), data);
		lvPresentIllness.setAdapter(adapter);
		// Only users whose isBethune flag is false get a click listener, so for the others the
		// list is display-only; each rebind sets the listener on the same view again.
		if(!controller.getCurrentLoginUser().isBethune) {
			lvPresentIllness.setOnItemClickListener(this);
		}
	}


	/**
	 * Each RadioButtonItem gets false, a label and a number, and the numbering differs by row: row
	 * 3 uses 1 and 0, while rows 7 and 9 run from 1 to 4. The stored value therefore only has
	 * meaning together with its row. Position 4 takes free text, like 23 and 24.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows 0-2 are rated good/fair/poor, rows 11-22 are yes/no symptoms
		if(position>=0&&position<=2) {
			List<RadioButtonItem> items = new ArrayList<RadioButtonItem>();
			items.add(new RadioButtonItem(false, "好", 1));
			items.add(new RadioButtonItem(false, "一般", 2));
			items.add(new RadioButtonItem(false, "不好", 3));
			submitPlease(items, position);
		}else if (position>=11&&position<=22) {
			List<RadioButtonItem> items = new ArrayList<RadioButtonItem>();
			items.add(new RadioButtonItem(false, "有", 1));
			items.add(new RadioButtonItem(false, "无", 0));
			submitPlease(items, position);
		}else{
			switch (position) {
			case 3:{
				List<RadioButtonItem> items = new ArrayList<RadioButtonItem>();
				items.add(new RadioButtonItem(false, "正常", 1));
				items.add(new RadioButtonItem(false, "异常", 0));
				submitPlease(items, position);
				break;
			}
			case 4:{
				submitText(position);
				break;
			}
			case 5:{
				List<RadioButtonItem> items = new ArrayList<RadioButtonItem>();
				items.add(new RadioButtonItem(false, "低落", 1));
				items.add(new RadioButtonItem(false, "沮丧", 2));
				items.add(new RadioButtonItem(false, "正常", 3));
				submitPlease(items, position);
				break;
			}
			case 6:{
				List<RadioButtonItem> items = new ArrayList<RadioButtonItem>();
				items.add(new RadioButtonItem(false, "能", 1));
				items.add(new RadioButtonItem(false, "不能", 2));
				items.add(new RadioButtonItem(false, "依靠家人", 3));
				submitPlease(items, position);
				break;
			}
			case 7:{
				List<RadioButtonItem> items = new ArrayList<RadioButtonItem>();
				items.add(new RadioButtonItem(false, "无", 1));
				items.add(new RadioButtonItem(false, "轻度", 2));
				items.add(new RadioButtonItem(false, "中度", 3));
				items.add(new RadioButtonItem(false, "重度", 4));
				submitPlease(items, position);
				break;
			}
			case 8:{
				List<RadioButtonItem> items = new ArrayList<RadioButtonItem>();
				items.add(new RadioButtonItem(false, "下肢", 1));
				items.add(new RadioButtonItem(false, "面部", 2));
				items.add(new RadioButtonItem(false, "全身", 3));
				items.add(new RadioButtonItem(false, "其它", 4));
				submitPlease(items, position);
				break;
			}
			case 9:{
				List<RadioButtonItem> items = new ArrayList<RadioButtonItem>();
				items.add(new RadioButtonItem(false, "无", 1));
				items.add(new RadioButtonItem(false, "轻度", 2));
				items.add(new RadioButtonItem(false, "中度", 3));
				items.add(new RadioButtonItem(false, "重度", 4));
				submitPlease(items, position);
				break;
			}
			case 10:{
				List<RadioButtonItem> items = new ArrayList<RadioButtonItem>();
				items.add(new RadioButtonItem(false, "偶尔", 1));
				items.add(new RadioButtonItem(false, "经常", 2));
				items.add(new RadioButtonItem(false, "平卧", 3));
				items.add(new RadioButtonItem(false, "坐", 4));
				submitPlease(items, position);
				break;
			}
			case 23:{
				submitText(position);
				break;
			}
			case 24:{
				submitText(position);
				break;
			}
			// bindData adds exactly 25 rows, so no tap falls outside 0-24 and this case does
			// nothing.
			default:
				break;
			}
		}
	}
	
	/**
	 * Opens a text-entry dialog and submits whatever text is entered, as
	 * is, under the tapped row's key.
	 */
	private void submitText(final int position) {
		EditTextDialog dialog = new EditTextDialog(getAttachedActivity(), new EditTextDialog.onButtonClickLister() {
			
			@Override
			public void onClick(String return_params) {
				// params is a static map that the other health-record screen also writes. Clearing
				// it first means only this row's key reaches submitData, with no value left over
				// from an earlier edit.
				HealthRecord.params.clear();
				HealthRecord.params.put(data.get(position).getKey(), return_params);
				// The cast passes the shared map itself, not a copy. On success the server's
				// message is toasted and the archive reloaded so the row shows the saved value. On
				// failure only the message is toasted and the rows keep their old values.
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
	}

	/**
	 * Opens a single-choice dialog over items and stores the string the dialog reports for the
	 * choice unchanged under the row's key. It follows the same clear, put, submit and reload
	 * sequence as submitText.
	 */
	private void submitPlease(List<RadioButtonItem> items, final int position
			) {
		RadioButtonDialog dialog = new RadioButtonDialog(items, getAttachedActivity(), new RadioButtonDialog.onRadioButtonDialogListener() {

			@Override
			public void Click(String item) {
				HealthRecord.params.clear();
				// position was captured when the row was tapped. data may have been rebuilt since
				// then, but bindData always puts the same key at each position.
				HealthRecord.params.put(data.get(position).getKey(), item);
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
	}
	
	/**
	 * Fetches the whole archive again rather than patching one row, then rebuilds every row
	 * through bindData. A failed fetch only toasts the error and leaves the current rows.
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
