/*
 * Shows the logged-in user's profile and, for users whose isBethune flag is false, lets each field
 * be edited. bindData fills the views from a User: first from the cached login user, then again
 * through onUserRefresh once the controller refreshes. Sex, birthday and dry-weight edits each
 * clear the shared HealthRecord.params map, put a single key in it and send it through
 * submitDataPlease. A new photo comes from the camera or the album, goes through the system crop
 * in photoClip, and is uploaded in onActivityResult. That upload sets hasEdit, so onBack reports
 * RESULT_EDIT to the caller.
 */
package com.sysavex.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.AuthStateChangedListener;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthRecord;
import com.sysavex.model.User;
import com.sysavex.net.ImageLoaderHelper;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.account.HealthRecordActivity.ChooseHosipitalActivity;
import com.sysavex.ui.account.HealthRecordActivity.DialysisTimeActivity;
import com.sysavex.ui.view.CircleImageView;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 * 
 */
public class PersonalInformationActivity extends BaseActivity implements
		View.OnClickListener, AuthStateChangedListener {
	public final static int REQUEST_EDIT = 0x1f;
	/**
	 * Result code that onBack sets only when hasEdit is true, meaning a cropped photo was
	 * uploaded.
	 */
	public final static int RESULT_EDIT = 0x20;
	private View layout_action_bar;
	private View layout_main;

	private CircleImageView iv_userPhoto;
	private TextView tv_userName;
	private LinearLayout llTime;
	private TextView tv_tel;
	private TextView tv_sex;
	private TextView tv_suttle;
	private TextView tv_birthday;
	private TextView tv_dialyzeHospital;
	private TextView tv_dialyzeTime;
	/**
	 * Rebuilt on every bindData call to hold the weekday part of the dialysis-time label.
	 */
	private StringBuilder sb;

	// -------拍照用-----
	private final static int REQ_CAMERA = 1; // 照相
	/**
	 * The three request codes route the camera, album and crop results in onActivityResult.
	 */
	private final static int REQ_SELECT_FROM_ALBUM = 2; // 从相册选择
	private final static int REQ_CLIP_PHOTO = 3; // 剪辑选择的照片
	/**
	 * Becomes true once a cropped photo upload has started, whether or not it succeeds, and is
	 * never reset.
	 */
	private boolean hasEdit = false;
	private AccountController accountController = AccountController
			.getInstance();
	private ImageView iv_dry_weight;
	private ImageView name_imageView;
	private ImageView gender_imageView;
	private ImageView data_imageView;
	private ImageView hospital_imageView;
	private ImageView time_imageView;

	
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void finishActivity(int requestCode) {
		super.finishActivity(requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_infomation);
			layout_action_bar = findViewById(R.id.layout_action_bar);
		layout_main = findViewById(R.id.layout_main);
		iv_userPhoto = (CircleImageView) findViewById(R.id.iv_userPhoto);
	    tv_userName = (TextView) findViewById(R.id.tv_userName);
		llTime = (LinearLayout) findViewById(R.id.ll_dialysis_time);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_suttle = (TextView) findViewById(R.id.tv_suttle);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_dialyzeHospital = (TextView) findViewById(R.id.tv_dialyzeHospital);
		tv_dialyzeTime = (TextView) findViewById(R.id.tv_dialyzeTime);
		name_imageView = (ImageView) findViewById(R.id.name_imageView);
		gender_imageView = (ImageView) findViewById(R.id.gender_imageView);
		data_imageView = (ImageView) findViewById(R.id.data_imageView);
		hospital_imageView = (ImageView) findViewById(R.id.hospital_imageView);
		time_imageView = (ImageView) findViewById(R.id.time_imageView);
		iv_dry_weight = (ImageView) findViewById(R.id.iv_dry_weight);
		
		// Binding the cached user first fills the screen at once. The listener is added before
		// refreshUserData, so the refreshed user reaches onUserRefresh and is bound again.
		bindData(AccountController.getInstance().getCurrentLoginUser());
		accountController.addAuthStateChangedListener(this);
		accountController.refreshUserData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the controller from calling bindData on this activity after it is
		// destroyed.
		accountController.removeAuthStateChangedListener(this);
	}

	/**
	 * Runs both at creation and on each refresh. If user is null, all field binding is skipped,
	 * but the photo click and the title are still set.
	 */
	private void bindData(User user) {
		if (user != null) {
			if (!TextUtils.isEmpty(user.userPhotoUrl)) {
				ImageLoaderHelper.getImageLoader().displayImage(
						user.userPhotoUrl, iv_userPhoto);
			}
			tv_userName.setText(getTxt(user.username));
			tv_birthday.setText(getTxt(user.birthday));
			tv_dialyzeHospital.setText(user.getDialyzeAddr());
			tv_sex.setText(getTxt(user.getSex()));
			tv_tel.setText(user.phoneNumber);
			if(!user.isBethune){
				// If any of week, time code or time is empty, the label shows the add prompt
				// instead of a schedule.
				if(TextUtils.isEmpty(user.week)||TextUtils.isEmpty(user.getTimeCode())||TextUtils.isEmpty(user.time)){
					tv_dialyzeTime.setText("点击添加");
				}else{
					// week holds day numbers 1 to 7 separated by '|'. For example, "1|3|5" builds
					// "周一 周三 周五 ", and a full seven-entry list collapses to "天 ". Values outside 1
					// to 7 add nothing.
					String[] weeks = user.week.split("\\|");
					sb = new StringBuilder();
					if(weeks.length==7){
						sb.append("天 ");
					}else {
						for (String week : weeks) {
							if(week.equals("1")){
								sb.append("周一 ");
							}else if(week.equals("2")){
								sb.append("周二 ");
							}else if(week.equals("3")){
								sb.append("周三 ");
							}else if(week.equals("4")){
								sb.append("周四 ");
							}else if(week.equals("5")){
								sb.append("周五 ");
							}else if(week.equals("6")){
								sb.append("周六 ");
							}else if(week.equals("7")){
								sb.append("周日 ");
							}
						}
					}
					// Drops the trailing space. "周一 周三 周五 " becomes "周一 周三 周五", and the label is
					// then "每" + days + time code + time.
					String week = sb.toString().substring(0, sb.length()-1);
					tv_dialyzeTime.setText("每"+week+user.getTimeCode()+user.time);
				}
				
			}
			tv_suttle.setText(user.weight + "kg");
			// For Bethune users, the edit icons and the dialysis-time row are hidden and no row
			// listeners are attached, so the fields stay read-only.
			if(user.isBethune){ 
				// 隐藏编辑标识，各项不可修改
				name_imageView.setVisibility(View.GONE);
				gender_imageView.setVisibility(View.GONE);
				data_imageView.setVisibility(View.GONE);
				hospital_imageView.setVisibility(View.GONE);
				time_imageView.setVisibility(View.GONE);
				llTime.setVisibility(View.GONE);
				iv_dry_weight.setVisibility(View.GONE);
			}else{
				// Attached on each bindData call; setting the same listener again just replaces
				// it.
				findViewById(R.id.ll_name).setOnClickListener(this);
				findViewById(R.id.ll_sex).setOnClickListener(this);
				findViewById(R.id.ll_birth_date).setOnClickListener(this);
				findViewById(R.id.ll_dialysis_hospital).setOnClickListener(this);
				findViewById(R.id.ll_dialysis_time).setOnClickListener(this);
				findViewById(R.id.ll_dry_weight).setOnClickListener(this);
			}
		}

		// The photo stays editable for every user type.
		iv_userPhoto.setOnClickListener(this);
		setTitle(R.string.title_personInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_userPhoto:
			popupSelectPhoto();
			break;
		case R.id.ll_name://用户名
			Intent  itJumpChangeName = new Intent(PersonalInformationActivity.this, ChangeNameActivity.class);
			// The current username is passed under "userName" so the name screen can show the
			// existing value.
			itJumpChangeName.putExtra("userName", accountController.getCurrentLoginUser().username);
			startActivity(itJumpChangeName);
			break;
		case R.id.ll_sex://性别
			popupChooseSex();
			break;
		case R.id.ll_dry_weight://干体重
			// A warning is shown first. Only the "我要修改" button opens DryWeightDialog, whose result
			// is submitted under "dry_weight".
			AlertDialog.Builder buidler = new AlertDialog.Builder(PersonalInformationActivity.this);
			buidler.setMessage("干体重应该在医生确认新数值后修改，为了准备进行体重管理，请不要私自修改")
			.setPositiveButton("我要修改", new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DryWeightDialog dryWeightDialog = new DryWeightDialog(PersonalInformationActivity.this,new DryWeightDialog.OnChooseFinishListener() {
						@Override
						public void onChooseFinish( String  result) {
							// params is a shared map, so it is cleared first to send only the one
							// field chosen here.
							HealthRecord.params.clear();
							HealthRecord.params.put("dry_weight", result);
							submitDataPlease(HealthRecord.params);
						}
					});
					dryWeightDialog.show();
					
				}
			}).setNegativeButton("取消", null);
			buidler.create();
			buidler.show();
			break;
		case R.id.ll_birth_date://生日
			
			// The chosen date string is sent as "date_of_birth".
			DateBirthDialog birthDialog = new DateBirthDialog(PersonalInformationActivity.this,new DateBirthDialog.OnChooseFinishListener() {
				@Override
				public void onChooseFinish( String  result) {
					HealthRecord.params.clear();
					HealthRecord.params.put("date_of_birth", result);
					submitDataPlease(HealthRecord.params);
				}
			});
			birthDialog.show();
			break;
		case R.id.ll_dialysis_hospital://选择医院
			Intent  itJumpChangeHospital = new Intent(PersonalInformationActivity.this, ChooseHosipitalActivity.class);//复用HealthRecordActivity中的ChooseHosipitalActivity
			startActivity(itJumpChangeHospital);
			break;
		case R.id.ll_dialysis_time://透析时间
			Intent itJumpToDialysisTime = new Intent(PersonalInformationActivity.this, DialysisTimeActivity.class);//复用HealthRecordActivity中的DialysisTimeActivity
			startActivity(itJumpToDialysisTime);
			
			break;
		}
	}

	/**
	 * The popup matches layout_main's height and drops below the action bar. Focus, outside-touch
	 * and a background drawable let a tap outside dismiss it.
	 */
	private void popupChooseSex() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_choose_sex, null);
		final PopupWindow popupView = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, layout_main.getHeight());
		popupView.setFocusable(true);
		popupView.setOutsideTouchable(true);
		popupView.setBackgroundDrawable(new BitmapDrawable());

		view.findViewById(R.id.btn_man).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupView.dismiss();
						HealthRecord.params.clear();
						// Man is sent as sex "1"; the woman button below sends "0".
						HealthRecord.params.put("sex", "1");
						submitDataPlease(HealthRecord.params);
					}
				});
		view.findViewById(R.id.btn_woman).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupView.dismiss();
						HealthRecord.params.clear();
						HealthRecord.params.put("sex", "0");
						submitDataPlease(HealthRecord.params);
					}
				});
		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupView.dismiss();
					}
				});
		popupView.showAsDropDown(layout_action_bar);
	}
	
	/**
	 * The cast requires the map passed in to be a HashMap at runtime; callers pass
	 * HealthRecord.params. Success and failure are only toasted; the views are not rebound here.
	 */
	private void submitDataPlease(Map<String, String> params){
		accountController.personInfoUpdate((HashMap) params,
				new TaskListener<String>() {

					@Override
					public void onTaskStart() {

					}

					@Override
					public void onTaskSucess(String msg) {
						UIUtils.toast(msg);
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

	private void popupSelectPhoto() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_select_photo, null);
		final PopupWindow popupView = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, layout_main.getHeight());
		popupView.setFocusable(true);
		popupView.setOutsideTouchable(true);
		popupView.setBackgroundDrawable(new BitmapDrawable());

		view.findViewById(R.id.btn_takePhoto).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupView.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full image to sysavex_photo.jpg at the external
						// storage root. onActivityResult reads the same path back, so both names
						// must stay in step.
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"sysavex_photo.jpg")));
						startActivityForResult(intent, REQ_CAMERA);
					}
				});
		view.findViewById(R.id.btn_selectFromAlbum).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupView.dismiss();
						// The album picker returns the chosen image's URI in the result intent's
						// data.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, REQ_SELECT_FROM_ALBUM);
					}
				});
		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupView.dismiss();
					}
				});
		popupView.showAsDropDown(layout_action_bar);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result is cropped only on RESULT_OK and only if the photo file exists.
		if (requestCode == REQ_CAMERA) {
			// 系统相机拍照返回
			if (resultCode == RESULT_OK) {
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/sysavex_photo.jpg");
				LogUtils.debug("这个路径是:" + file.getAbsolutePath());
				if (file.exists()) {
					photoClip(Uri.fromFile(file));
				}
			}
		} else if (requestCode == REQ_SELECT_FROM_ALBUM) {
			// 从相册选择
			if (data != null) {
				photoClip(data.getData());
			}
		} else if (requestCode == REQ_CLIP_PHOTO) {
			// 剪切图片
			Bitmap photo = null;
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The cropped bitmap comes back inline under "data" because photoClip asked
					// for return-data.
					photo = extras.getParcelable("data");
					// A crop app may answer without the bitmap inline; then there is nothing to upload.
					if (photo == null) {
						return;
					}
					iv_userPhoto.setImageBitmap(photo);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Compressed as JPEG at quality 100 in memory; the upload listener ignores
					// every callback.
					photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					accountController.uploadUserPhoto(baos.toByteArray(),
							new TaskListener<User>() {

								@Override
								public void onTaskStart() {

								}

								@Override
								public void onTaskSucess(User user) {
								}

								@Override
								public void onTaskFilad(int errorCode,
										String errorMsg) {
								}

								@Override
								public void onTaskFinish() {

								}
							});
					hasEdit = true;
				}
			}

		}
	}

	private void photoClip(Uri uri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQ_CLIP_PHOTO);
	}

	@Override
	public void onBackPressed() {

		onBack();
	}

	@Override
	public void onTitleBackPressed() {

		onBack();
	}

	/**
	 * Both the hardware back and the title back come here. Without an edit, no result code is set
	 * before finish.
	 */
	private void onBack() {
		if (hasEdit) {
			setResult(RESULT_EDIT);
		}
		finish();
	}

	@Override
	public void onLogin(User user) {
	}

	@Override
	public void onLogut() {

	}

	@Override
	public void onUserRefresh(User user) {
		// Called by the controller after refreshUserData or any other refresh, so the screen
		// follows the latest user data.
		bindData(user);
	}

	/**
	 * Replaces an empty value with "未知" for Bethune users or "点击添加" for others. It reads the
	 * current login user, which must be non-null when txt is empty.
	 */
	private String getTxt(String txt) {
		if (TextUtils.isEmpty(txt)) {
			if (accountController.getCurrentLoginUser().isBethune) {
				txt = "未知";
			} else {
				txt = "点击添加";
			}
		}
		return txt;
	}

}
