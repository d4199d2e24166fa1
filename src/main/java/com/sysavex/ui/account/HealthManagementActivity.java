/*
 * Hosts a health-information flow in a fragment container, starting with GenderFragment and a
 * hidden home-page button in the title bar. showJumpToHomePage reveals the button and wires its
 * click. A click submits any pending values in the shared HealthRecord.params map through
 * AccountController before opening MainActivity, or opens MainActivity at once when the map is
 * empty. The title back arrow opens RegisterActivity and closes this screen.
 */
package com.sysavex.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthRecord;
import com.sysavex.ui.BaseActivity;
import com.sysavex.ui.MainActivity;
import com.sysavex.ui.account.HealthManagementFragment.GenderFragment;
import com.sysavex.utils.UIUtils;

import java.util.HashMap;

public class HealthManagementActivity extends BaseActivity implements View.OnClickListener {

	private TextView btJumpHomePage ;
	private AccountController controller = AccountController.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_management);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		transaction.add(R.id.fragment_container, new GenderFragment());
		// The first fragment goes on the back stack like the later ones.
		transaction.addToBackStack(null);
		//添加标题栏右侧的跳转首页按钮
		
		View homePage = getLayoutInflater().inflate(R.layout.item_health_management_homepage, null);
		addTitleRightView(homePage);
		btJumpHomePage = (TextView) homePage.findViewById(R.id.bt_jump_homePage);
		// The button stays hidden with no click listener until showJumpToHomePage runs.
		btJumpHomePage.setVisibility(View.GONE);
		transaction.commit();
	}

	/**
	 * Request code for opening MainActivity from the home-page button.
	 */
	public static final int REQUEST_HOME_PAGE = 1;
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_jump_homePage) {
			
			//有待提交的健康信息，提交到服务器
			if(HealthRecord.params.size() != 0){
				// Success toasts the message, opens MainActivity and finishes this screen. Failure
				// only toasts, so the pending values stay in the map.
				controller.submitData((HashMap<String, String>)HealthRecord.params,new TaskListener<String>() {
					@Override
					public void onTaskSucess(String object) {
						UIUtils.toast(object);
						Intent itJumpToHomePage = new Intent(HealthManagementActivity.this,
								MainActivity.class);
						startActivityForResult(itJumpToHomePage,
								REQUEST_HOME_PAGE);
						finish();
					}
					
					@Override
					public void onTaskStart() {
					}
					
					@Override
					public void onTaskFinish() {
					}

					@Override
					public void onTaskFilad(int errorCode, String errorMsg) {
						UIUtils.toast(errorMsg);
					}
				});
			}else {
				//没有待提交的信息，跳转到首页
				Intent itJumpToHomePage = new Intent(HealthManagementActivity.this,
						MainActivity.class);
				// This path opens MainActivity but does not finish this activity, unlike the
				// success path.
				startActivityForResult(itJumpToHomePage,
						REQUEST_HOME_PAGE);
			}
		}
	}
	
	public void showJumpToHomePage(){
		// The click listener is attached only here.
		btJumpHomePage.setVisibility(View.VISIBLE);
		btJumpHomePage.setOnClickListener(this);
	}
	@Override
	public void onTitleBackPressed() {
			// Back leaves the whole flow for registration instead of popping the fragment stack.
			Intent it = new Intent(this, RegisterActivity.class);
			startActivity(it);
			finish();
			
	}
}
