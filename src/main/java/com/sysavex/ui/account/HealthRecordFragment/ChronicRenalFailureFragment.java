/*
 * Shows and edits the chronic renal failure part of a health archive, made of four dated events
 * and one complications entry. onCreateView builds the rows and makes them clickable unless the
 * current login user's isBethune flag is set. bindData must then be given an archive before any
 * row is tapped. Tapping a date row opens ChooseDateDialog, and submitPlease sends the picked date
 * under that row's field key, then reloads the archive through AccountController and calls
 * bindData again. The complications row instead opens KidneyConcurrentActivity with the archive
 * and closes the hosting activity.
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
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.account.HealthRecordActivity.KidneyConcurrentActivity;
import com.sysavex.utils.UIUtils;

import java.util.HashMap;

/**
 * 慢性肾衰竭
 */
public class ChronicRenalFailureFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Last archive passed to bindData, forwarded to KidneyConcurrentActivity; it is null until
	 * bindData has run.
	 */
	HealthArchives healthArchives;
	private AccountController controller = AccountController.getInstance();
	private TextView tv_kidney_time,tv_uremia,tv_hemodialysis_temporary_time,tv_hemodialysis_made_collapsing_time,tv_kidney_concurrent;
	private LinearLayout ll_kidney_time,ll_uremia,ll_hemodialysis_temporary_time,ll_hemodialysis_made_collapsing_time,ll_kidney_concurrent;
	/**
	 * Holds only the most recently opened date dialog; each tap on a date row replaces it.
	 */
	private ChooseDateDialog dialog;
	/**
	 * Icons of the five rows, hidden when the rows are not clickable.
	 */
	private ImageView iv1,iv2,iv3,iv4,iv5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chronic_renal_failure, null);
		tv_kidney_time = (TextView) view.findViewById(R.id.tv_kidney_time);
		tv_uremia = (TextView) view.findViewById(R.id.tv_uremia);
		tv_hemodialysis_temporary_time = (TextView) view.findViewById(R.id.tv_hemodialysis_temporary_time);
		tv_hemodialysis_made_collapsing_time = (TextView) view.findViewById(R.id.tv_hemodialysis_made_collapsing_time);
		tv_kidney_concurrent = (TextView) view.findViewById(R.id.tv_kidney_concurrent);
		ll_kidney_time = (LinearLayout) view.findViewById(R.id.ll_kidney_time);
		ll_uremia = (LinearLayout) view.findViewById(R.id.ll_uremia);
		ll_hemodialysis_temporary_time = (LinearLayout) view.findViewById(R.id.ll_hemodialysis_temporary_time);
		ll_hemodialysis_made_collapsing_time = (LinearLayout) view.findViewById(R.id.ll_hemodialysis_made_collapsing_time);
		ll_kidney_concurrent = (LinearLayout) view.findViewById(R.id.ll_kidney_concurrent);
		iv1 = (ImageView) view.findViewById(R.id.iv1);
		iv2 = (ImageView) view.findViewById(R.id.iv2);
		iv3 = (ImageView) view.findViewById(R.id.iv3);
		iv4 = (ImageView) view.findViewById(R.id.iv4);
		iv5 = (ImageView) view.findViewById(R.id.iv5);
		// With isBethune set, no row gets a click listener, so the section is read-only and its
		// icons are hidden; otherwise every row is editable.
		if(!controller.getCurrentLoginUser().isBethune){
			ll_kidney_time.setOnClickListener(this);
			ll_uremia.setOnClickListener(this);
			ll_hemodialysis_temporary_time.setOnClickListener(this);
			ll_hemodialysis_made_collapsing_time.setOnClickListener(this);
			ll_kidney_concurrent.setOnClickListener(this);
		}else{
			iv1.setVisibility(View.GONE);
			iv2.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			iv4.setVisibility(View.GONE);
			iv5.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 显示数据
	 */
	public void bindData(HealthArchives healthArchives) {
		// Must run after onCreateView, because it writes to the row TextViews, and needs a
		// non-null archive. The four date fields follow one rule: an empty value counts as unset
		// and shows an add prompt in the accent color for editors, or an unknown label in grey for
		// read-only users. Any other value is shown as is, in grey.
		this.healthArchives = healthArchives;
		/*
		 * 肾脏初次被发现的时间
		 */
		if(!TextUtils.isEmpty(healthArchives.medical_date_01)){
			// "0000-00" is handled like an empty value, so this stored value never appears as a
			// date.
			if(!healthArchives.medical_date_01.equals("0000-00")){
				tv_kidney_time.setText(healthArchives.medical_date_01);
				tv_kidney_time.setTextColor(Color.parseColor("#999999"));
			}else{
				if(!controller.getCurrentLoginUser().isBethune){
					tv_kidney_time.setText("点击添加");
					tv_kidney_time.setTextColor(Color.parseColor("#64e0f8"));
				}else{
					tv_kidney_time.setText("未知");
					tv_kidney_time.setTextColor(Color.parseColor("#999999"));
				}
			}
		}else{
			if(!controller.getCurrentLoginUser().isBethune){
				tv_kidney_time.setText("点击添加");
				tv_kidney_time.setTextColor(Color.parseColor("#64e0f8"));
			}else{
				tv_kidney_time.setText("未知");
				tv_kidney_time.setTextColor(Color.parseColor("#999999"));
			}
		}
		/*
		 * 尿毒症被发现的时间
		 */
		if(!TextUtils.isEmpty(healthArchives.medical_date_02)){
			if(!healthArchives.medical_date_02.equals("0000-00")){
				tv_uremia.setText(healthArchives.medical_date_02);
				tv_uremia.setTextColor(Color.parseColor("#999999"));
			}else{
				if(!controller.getCurrentLoginUser().isBethune){
					tv_uremia.setText("点击添加");
					tv_uremia.setTextColor(Color.parseColor("#64e0f8"));
				}else{
					tv_uremia.setText("未知");
					tv_uremia.setTextColor(Color.parseColor("#999999"));
				}
			}
		}else{
			if(!controller.getCurrentLoginUser().isBethune){
				tv_uremia.setText("点击添加");
				tv_uremia.setTextColor(Color.parseColor("#64e0f8"));
			}else{
				tv_uremia.setText("未知");
				tv_uremia.setTextColor(Color.parseColor("#999999"));
			}
		}
		/*
		 * 首次血液透析（临时通路）
		 */
		if(!TextUtils.isEmpty(healthArchives.medical_date_03)){
			if(!healthArchives.medical_date_03.equals("0000-00")){
				tv_hemodialysis_temporary_time.setText(healthArchives.medical_date_03);
				tv_hemodialysis_temporary_time.setTextColor(Color.parseColor("#999999"));
			}else{
				if(!controller.getCurrentLoginUser().isBethune){
					tv_hemodialysis_temporary_time.setText("点击添加");
					tv_hemodialysis_temporary_time.setTextColor(Color.parseColor("#64e0f8"));
				}else{
					tv_hemodialysis_temporary_time.setText("未知");
					tv_hemodialysis_temporary_time.setTextColor(Color.parseColor("#999999"));
				}
			}
		}else{
			if(!controller.getCurrentLoginUser().isBethune){
				tv_hemodialysis_temporary_time.setText("点击添加");
				tv_hemodialysis_temporary_time.setTextColor(Color.parseColor("#64e0f8"));
			}else{
				tv_hemodialysis_temporary_time.setText("未知");
				tv_hemodialysis_temporary_time.setTextColor(Color.parseColor("#999999"));
			}
		}
		/*
		 * 长期血液透析（做动静脉内瘘）
		 */
		if(!TextUtils.isEmpty(healthArchives.medical_date_04)){
			if(!healthArchives.medical_date_04.equals("0000-00")){
				tv_hemodialysis_made_collapsing_time.setText(healthArchives.medical_date_04);
				tv_hemodialysis_made_collapsing_time.setTextColor(Color.parseColor("#999999"));
			}else{
				if(!controller.getCurrentLoginUser().isBethune){
					tv_hemodialysis_made_collapsing_time.setText("点击添加");
					tv_hemodialysis_made_collapsing_time.setTextColor(Color.parseColor("#64e0f8"));
				}else{
					tv_hemodialysis_made_collapsing_time.setText("未知");
					tv_hemodialysis_made_collapsing_time.setTextColor(Color.parseColor("#999999"));
				}
			}
		}else{
			if(!controller.getCurrentLoginUser().isBethune){
				tv_hemodialysis_made_collapsing_time.setText("点击添加");
				tv_hemodialysis_made_collapsing_time.setTextColor(Color.parseColor("#64e0f8"));
			}else{
				tv_hemodialysis_made_collapsing_time.setText("未知");
				tv_hemodialysis_made_collapsing_time.setTextColor(Color.parseColor("#999999"));
			}
		}
		/*
		 * 肾脏并发症
		 */
		if(!TextUtils.isEmpty(healthArchives.getKidneyConcurrent())){
			tv_kidney_concurrent.setText(healthArchives.getKidneyConcurrent());
			tv_kidney_concurrent.setTextColor(Color.parseColor("#999999"));
		}else{
			if(!controller.getCurrentLoginUser().isBethune){
				tv_kidney_concurrent.setText("点击添加");
				tv_kidney_concurrent.setTextColor(Color.parseColor("#64e0f8"));
			}else{
				tv_kidney_concurrent.setText("未知");
				tv_kidney_concurrent.setTextColor(Color.parseColor("#999999"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_kidney_time:
			// Each date row opens a fresh dialog tied to its own archive field, with
			// medical_date_01 to 04 matching the four rows in order. Choosing March 2000 on this
			// row submits medical_date_01 = "2000-03".
			dialog = new ChooseDateDialog(getAttachedActivity(),
					new ChooseDateDialog.onDateChooseListener() {

						@Override
						public void dateChoose(String date) {
							submitPlease("medical_date_01", date);
						}
					});
			dialog.show();
			break;
		case R.id.ll_uremia:
			dialog = new ChooseDateDialog(getAttachedActivity(),
					new ChooseDateDialog.onDateChooseListener() {

						@Override
						public void dateChoose(String date) {
							submitPlease("medical_date_02", date);
						}
					});
			dialog.show();
			break;
		case R.id.ll_hemodialysis_temporary_time:
			dialog = new ChooseDateDialog(getAttachedActivity(),
					new ChooseDateDialog.onDateChooseListener() {

						@Override
						public void dateChoose(String date) {
							submitPlease("medical_date_03", date);
						}
					});
			dialog.show();
			break;
		case R.id.ll_hemodialysis_made_collapsing_time:
			dialog = new ChooseDateDialog(getAttachedActivity(),
					new ChooseDateDialog.onDateChooseListener() {

						@Override
						public void dateChoose(String date) {
							submitPlease("medical_date_04", date);
						}
					});
			dialog.show();
			break;
		case R.id.ll_kidney_concurrent:
			// The archive travels as an Intent extra, so it must be a type that extras accept.
			Intent itJumpToKedneyConcurrent = new Intent(getAttachedActivity(),
					KidneyConcurrentActivity.class);
			itJumpToKedneyConcurrent.putExtra("HealthArchives", healthArchives);
			startActivity(itJumpToKedneyConcurrent);
			// The host activity is finished right after the new screen starts, so it leaves the
			// back stack.
			getAttachedActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a change to a single field. HealthRecord.params is a shared static map, so it is
	 * cleared first; any entries another caller put there are dropped, and afterwards it holds
	 * only this key and value.
	 */
	public void submitPlease(String key, String value) {
		HealthRecord.params.clear();
		HealthRecord.params.put(key, value);
		// The shared map is cast to HashMap when it is handed to submitData.
		controller.submitData((HashMap) HealthRecord.params,
				new TaskListener<String>() {
					@Override
					public void onTaskStart() {
					}
					@Override
					public void onTaskSucess(String t) {
						// On success the server's message is shown, then the whole archive is
						// reloaded instead of being patched locally, so the screen shows what the
						// server stored.
						UIUtils.toast(t);
						AccountController.getInstance().loadHealthArchives(
								new TaskListener<HealthArchives>() {
									@Override
									public void onTaskStart() {
									}
									@Override
									public void onTaskSucess(
											HealthArchives healthArchives) {
										// Rebinding also replaces healthArchives, so a later jump
										// to the complications screen carries the reloaded
										// archive.
										bindData(healthArchives);
									}

									@Override
									public void onTaskFilad(int errorCode,
											String errorMsg) {
										UIUtils.toast(errorMsg);
									}

									@Override
									public void onTaskFinish() {
									}
								});
					}
					// A failed submit shows nothing, and the rows keep their previous values.
					@Override
					public void onTaskFilad(int errorCode, String errorMsg) {
					}
					@Override
					public void onTaskFinish() {
					}
				});
	}
}
