/*
 * Shows the settings list and routes each row to its action: changing the password, rating the app
 * in a store, the about page, an update check, and logging out. Password change and logout appear
 * only when the controller reports a login. Logout calls controller.logout() before opening
 * MainActivity and closing this screen. The update check asks the controller for an UpdateCheck
 * and branches on its uptype string; any value other than the two handled directly opens a dialog
 * that can start UpgradeService with the download address.
 */
package com.sysavex.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.UpdateCheck;
import com.sysavex.service.UpgradeService;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.MainActivity;
import com.sysavex.utils.UIUtils;

/**
 * 设置页面
 * 
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/** 修改登录密码 **/
	private LinearLayout rlModifyPassWord;
	/** 给大康打分 **/
	private LinearLayout rlGiveScore;
	/** 关于我们 **/
	private LinearLayout rlAboutUs;
	/** app更新 **/
	private LinearLayout rlAppUpdate;
	/** 退出登录 **/
	private Button btLogOut;
	private AccountController controller = AccountController.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitle(R.string.label_setting);

		rlModifyPassWord = (LinearLayout) findViewById(R.id.rl_modify_password);
		rlGiveScore = (LinearLayout) findViewById(R.id.rl_give_score);
		rlAboutUs = (LinearLayout) findViewById(R.id.rl_about_us);
		rlAppUpdate = (LinearLayout) findViewById(R.id.rl_app_update);
		btLogOut =  (Button) findViewById(R.id.bt_Log_out);
		// Visibility is decided once, when the screen is created, from the controller's login
		// state.
		if (controller.isLogin()) {
			// 已经登录，显示修改登陆密码
			rlModifyPassWord.setVisibility(View.VISIBLE);
			btLogOut.setVisibility(View.VISIBLE);
		} else {
			// 没有登录，隐藏修改登陆密码
			rlModifyPassWord.setVisibility(View.GONE);
			btLogOut.setVisibility(View.GONE);
		}
		rlModifyPassWord.setOnClickListener(this);
		rlGiveScore.setOnClickListener(this);
		rlAboutUs.setOnClickListener(this);
		rlAppUpdate.setOnClickListener(this);
		btLogOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_modify_password:
			Intent itJumpToModify = new Intent(this,
					ModifyPasswordActivity.class);
			startActivity(itJumpToModify);
			break;
		case R.id.rl_give_score:
			// Starting an activity throws ActivityNotFoundException when nothing handles the
			// market: link, and the catch turns that into a toast.
			try {
				Uri uri = Uri.parse("market://details?id=" + "com.sysavex");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(intent, 123);
			} catch (Exception e) {
				UIUtils.toast("该手机未安装应用商店！");
			}
			break;
		case R.id.rl_about_us:
			Intent itJumpToAboutUs = new Intent(this, AboutUsActivity.class);
			startActivity(itJumpToAboutUs);
			break;
		case R.id.rl_app_update:
			// 更新
			checkUpdate();
			break;
		case R.id.bt_Log_out:
			// Logout runs before navigation, so MainActivity starts with the controller already
			// logged out.
			controller.logout();
			Intent itJumpToMain = new Intent(this, MainActivity.class);
			startActivity(itJumpToMain);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 升级检查
	 */
	private void checkUpdate() {
		controller.upgrade(new TaskListener<UpdateCheck>() {
			
			@Override
			public void onTaskStart() {
				
			}
			
			@Override
			public void onTaskSucess(final UpdateCheck updateCheck) {
				// uptype is compared as a string: "3" and "2" each only show a toast, and every
				// other value goes to the upgrade dialog.
				if (updateCheck.uptype.equals("3")) {
					UIUtils.toast("已经是最新版本");
				} else if (updateCheck.uptype.equals("2")) {
					UIUtils.toast("已经开始下载！");
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
					builder.setTitle("温馨提示");
					builder.setMessage("有新版本发布，是否升级");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											SettingActivity.this,
											UpgradeService.class);
									// The service reads the address from the downloadUrl extra.
									intent.putExtra(
											"downloadUrl",
											updateCheck.download);
									startService(intent);
								}
							});
					builder.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									if (updateCheck.uptype.equals("2")) {
										System.exit(0);
									}
								}
							});
					builder.show();
					builder.create();
				}
			}
			
			// A failed update check shows nothing to the user.
			@Override
			public void onTaskFilad(int errorCode, String errorMsg) {
				
			}
			
			@Override
			public void onTaskFinish() {
				
			}
		});
	}
}
