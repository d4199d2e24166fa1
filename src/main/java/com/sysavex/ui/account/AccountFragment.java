/*
 * Drives the account tab, switching between a logged-in view (dialysis address, user photo,
 * visible health-record row) and a logged-out one, and sends row taps to other activities. The
 * fragment registers with the shared AccountController as an auth listener in onCreateView and
 * removes itself in onDestroy, so login, logout and user-refresh events redraw the views. setViews
 * reads the login state in onActivityCreated and again when the login or register screen returns
 * the OK code. A RESULT_PIC answer from the personal information screen reloads only the photo.
 */
package com.sysavex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.AuthStateChangedListener;
import com.sysavex.controller.UmengManager;
import com.sysavex.model.User;
import com.sysavex.net.ImageLoaderHelper;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.view.CircleImageView;

public class AccountFragment extends BaseFragment implements View.OnClickListener,
		AuthStateChangedListener {

	/**
	 * Shared singleton that holds the login state and the current user for every screen using it.
	 */
	private AccountController accountController = AccountController
			.getInstance();

	private TextView accountBtLoginOrRegiest;
	private CircleImageView userPhoto;
	private LinearLayout rlHealthRecord;
	private LinearLayout rlSetting;
	private LinearLayout rlInviteFriend;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account, null);
		accountBtLoginOrRegiest = (TextView) view.findViewById(R.id.account_bt_login_regiest);
		userPhoto = (CircleImageView)view.findViewById(R.id.user_image);
		userPhoto.setOnClickListener(this);

		rlHealthRecord = (LinearLayout) view
				.findViewById(R.id.rl_health_record);
		rlHealthRecord.setOnClickListener(this);
		
		rlInviteFriend = (LinearLayout) view
				.findViewById(R.id.rl_invite_friends);
		rlInviteFriend.setOnClickListener(this);
		

		rlSetting = (LinearLayout) view
				.findViewById(R.id.rl_setting);
		rlSetting.setOnClickListener(this);
		
		accountBtLoginOrRegiest.setOnClickListener(this);
		// Paired with the removal in onDestroy, which ends callbacks to this fragment.
		accountController.addAuthStateChangedListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The first draw happens here, after onCreateView has found every view setViews touches.
		setViews(accountController.isLogin());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		accountController.removeAuthStateChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_health_record: // 查看健康记录
			Intent intent = new Intent(getAttachedActivity(),
					HeathRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.user_image: // 查看/修改个人信息
			// Logged-in users edit their profile. Others go to registration here, but to login
			// from the text button, and both use the same request code.
			if(accountController.isLogin()){
			Intent itJumpToUserInformation = new Intent(getAttachedActivity(),
					PersonalInformationActivity.class);
			startActivityForResult(itJumpToUserInformation,
					PERSONAL_INFORMATION);
			}else {
				Intent itJumpToReg = new Intent(getAttachedActivity(),
						RegisterActivity.class);
				startActivityForResult(itJumpToReg, LOGINACTIVITY_REQUESTCODE);
			}
			break;
		case R.id.account_bt_login_regiest: // 登录/或查看/修改个人信息
			if(accountController.isLogin()){
				Intent itJumpToUserInformation = new Intent(getAttachedActivity(),
						PersonalInformationActivity.class);
				startActivityForResult(itJumpToUserInformation,
						PERSONAL_INFORMATION);
			}else {
				Intent itLogin = new Intent(getAttachedActivity(),
						LoginActivity.class);
				startActivityForResult(itLogin, LOGINACTIVITY_REQUESTCODE);
			}
			break;
		case R.id.rl_invite_friends: //邀请好友
			// A new share helper is built from the host activity on each tap.
			UmengManager umengManager = new UmengManager(
					this.getActivity());
			umengManager.oneKeyShare();
			break;
		case R.id.rl_setting: //设置
			Intent itJumpSetting = new Intent(getAttachedActivity(),
					SettingActivity.class);
			startActivity(itJumpSetting);
			break;

		default:
			break;
		}
	}

	/**
	 * Request and result codes. The login or register screen answers LOGINACTIVITY_REQUESTCODE
	 * with LOGINACTIVITY_RESULTCODE_OK, and the profile screen answers PERSONAL_INFORMATION with
	 * RESULT_PIC when the photo changed.
	 */
	public static final int LOGINACTIVITY_REQUESTCODE = 1;
	public static final int LOGINACTIVITY_RESULTCODE_OK = 2;

	public static final int PERSONAL_INFORMATION = 31;
	public static final int RESULT_PIC = 32;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == PERSONAL_INFORMATION) {
			if (resultCode == RESULT_PIC) {
				User user =  accountController.getCurrentLoginUser();
				if (!TextUtils.isEmpty(user.userPhotoUrl)) {
					// The photo reloads without the user-photo display options that setViews uses.
					// An empty URL keeps the old image.
					ImageLoaderHelper.getImageLoader().displayImage(user.userPhotoUrl, userPhoto);
				}
			}
		} else if (requestCode == LOGINACTIVITY_REQUESTCODE) {
			// Any other result code leaves the logged-out view unchanged. Registration answers this
			// code when backed out of too, so the rows follow the real login state.
			if (resultCode == LOGINACTIVITY_RESULTCODE_OK) {
				setViews(accountController.isLogin());
			}
		}
	}

	/**
	 * Logged in: the health row is shown, and if the controller has a user the button shows the
	 * dialysis address or a prompt and the photo comes from its URL or the default drawable. With
	 * no user, only the row changes. Logged out: the login label, default photo and hidden row
	 * come back.
	 */
	private void setViews(boolean isLogin) {
		if (isLogin) {
			User user = accountController.getCurrentLoginUser();
			rlHealthRecord.setVisibility(View.VISIBLE);
			// 用户登录信息不为空
			if (user != null) {
				// The literal text "null" counts as empty, the same as an empty string.
				if (!TextUtils.isEmpty(user.dialyzeAddr) && !user.dialyzeAddr.equals("null"))
					accountBtLoginOrRegiest.setText(user.dialyzeAddr);
				else
					accountBtLoginOrRegiest.setText("您还未填写透析地点");
				if (!TextUtils.isEmpty(user.userPhotoUrl)) {
					ImageLoaderHelper.getImageLoader().displayImage(

					user.userPhotoUrl, userPhoto,
							ImageLoaderHelper.createUserPhotoImageOptions());
				} else {
					userPhoto.setImageResource(R.drawable.person_heard);
				}
			}

		} else {
			accountBtLoginOrRegiest.setText(R.string.btn_login_regiest);
			userPhoto.setImageResource(R.drawable.person_heard);
			rlHealthRecord.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLogin(User user) {
		// The passed user is ignored; setViews fetches the current user from the controller.
		setViews(true);
	}

	@Override
	public void onLogut() {
		setViews(false);
	}

	@Override
	public void onUserRefresh(User user) {
		// The refresh event sets the address text straight from getDialyzeAddr(), without the
		// empty and "null" checks that setViews applies.
		if (TextUtils.isEmpty(user.userPhotoUrl)) {
			userPhoto.setImageResource(R.drawable.person_heard);
		} else {
			ImageLoaderHelper.getImageLoader().displayImage(user.userPhotoUrl, userPhoto,ImageLoaderHelper.createUserPhotoImageOptions());
		}
		accountBtLoginOrRegiest.setText(user.getDialyzeAddr());
	}
}
