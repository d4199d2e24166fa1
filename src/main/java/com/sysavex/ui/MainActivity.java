/*
 * Hosts the app's four main tabs in one container and runs an update check on start. Each radio
 * button click goes through changeTab, which hides every fragment already created, creates and
 * adds the chosen one on first use, and shows it, all in one transaction, so tabs keep their
 * fragment instances while switching. The starting tab comes from the intent's defaultTab extra
 * and is applied through selectTab, so it takes the same click path. Back exits only when pressed
 * twice within two seconds. The update result decides between an immediate download, a
 * confirmation dialog or nothing.
 */
package com.sysavex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.UpdateCheck;
import com.sysavex.service.UpgradeService;
import com.sysavex.ui.account.AccountFragment;
import com.sysavex.ui.dialyze.DialyzeFragment;
import com.sysavex.ui.find.FindFragment;
import com.sysavex.ui.home.HomeFragment;
import com.sysavex.utils.LogUtils;
import com.sysavex.utils.UIUtils;
import com.igexin.sdk.PushManager;

public class MainActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * These tab ids are used by selectTab and changeTab, and are also the values accepted in the
     * defaultTab intent extra.
     */
    public static final int TAB_HOME = 1;
    public static final int TAB_DIALYZE = 2;
    public static final int TAB_FIND = 3;
    public static final int TAB_ACCOUNT = 4;
    private FrameLayout container;
    private RadioButton rb_home, rb_dialyze, rb_find, rb_account;
    /**
     * -1 matches no tab, so the first changeTab call always goes ahead.
     */
    private int currentTabIndex = -1;
    /**
     * Holds the time in milliseconds of the last Back press that showed the exit toast; starting
     * at 0 means the first press always shows it.
     */
    private long exitTime = 0;// 退出程序，双击返回键退出程序
    private HomeFragment homeFragment;
    private DialyzeFragment dialyzeFragment;
    private FindFragment findFragment;
    private AccountFragment accountFragment;
    private AccountController controller = AccountController.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);

        container = (FrameLayout) findViewById(R.id.container);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_dialyze = (RadioButton) findViewById(R.id.rb_dialyze);
        rb_find = (RadioButton) findViewById(R.id.rb_find);
        rb_account = (RadioButton) findViewById(R.id.rb_account);
        rb_home.setOnClickListener(this);
        rb_dialyze.setOnClickListener(this);
        rb_find.setOnClickListener(this);
        rb_account.setOnClickListener(this);

        AccountController.getInstance();
        // Initializes the push SDK with the application context rather than this activity.
        PushManager.getInstance().initialize(this.getApplicationContext());
        // Falls back to TAB_HOME when no extra is set; a value outside 1 to 4 selects no tab and
        // leaves the container empty.
        selectTab(getIntent().getIntExtra("defaultTab", TAB_HOME));
        checkUpdate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rb_home) {
            changeTab(TAB_HOME);
            return;
        }
        if (id == R.id.rb_dialyze) {
            changeTab(TAB_DIALYZE);
            return;
        }
        if (id == R.id.rb_find) {
            changeTab(TAB_FIND);
            return;
        }
        if (id == R.id.rb_account) {
            changeTab(TAB_ACCOUNT);
        }
    }

    /**
     * performClick runs the button's listener, so the choice reaches onClick and changeTab just as
     * a user tap would, and it also marks the radio button checked.
     */
    public void selectTab(int tab) {
        if (TAB_HOME == tab) {
            rb_home.performClick();
            return;
        }
        if (TAB_DIALYZE == tab) {
            rb_dialyze.performClick();
            return;
        }
        if (TAB_FIND == tab) {
            rb_find.performClick();
            return;
        }
        if (TAB_ACCOUNT == tab) {
            rb_account.performClick();
        }
    }

    private void changeTab(int index) {
        // A tap on the tab already shown returns early without starting a transaction.
        if (currentTabIndex == index) {
            return;
        }
        currentTabIndex = index;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // All created fragments are hidden first so that only the one shown below stays visible;
        // the hide and show calls take effect together at commit.
        hideFragment(ft);
        if (currentTabIndex == TAB_HOME) {// 首页
            if (null == homeFragment) {
                homeFragment = new HomeFragment();
                // Each fragment is added to the container once and afterwards only hidden or
                // shown, so its views and state survive tab switches.
                ft.add(R.id.container, homeFragment);
            }
            ft.show(homeFragment);
        } else if (currentTabIndex == TAB_DIALYZE) {
            if (null == dialyzeFragment) {
                dialyzeFragment = new DialyzeFragment();
                ft.add(R.id.container, dialyzeFragment);
            }
            ft.show(dialyzeFragment);
        } else if (currentTabIndex == TAB_FIND) {
            if (null == findFragment) {
                findFragment = new FindFragment();
                ft.add(R.id.container, findFragment);
            }
            ft.show(findFragment);
        } else if (currentTabIndex == TAB_ACCOUNT) {
            if (null == accountFragment) {
                accountFragment = new AccountFragment();
                ft.add(R.id.container, accountFragment);
            }
            ft.show(accountFragment);
        }
        ft.commit();
    }

    private void hideFragment(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (dialyzeFragment != null) {
            ft.hide(dialyzeFragment);
        }
        if (findFragment != null) {
            ft.hide(findFragment);
        }
        if (accountFragment != null) {
            ft.hide(accountFragment);
        }
    }

    /**
     * Does not call super, so nothing, including the fragment manager's state, is written to
     * outState; the fragment fields start as null in a recreated activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {
        // The exit check applies only when the fragment back stack is empty; otherwise the default
        // handling pops an entry.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Example: with exitTime at 0, a press at 10000 ms shows the toast and stores 10000. A
            // second press at 11500 ms comes 1500 ms later and finishes the activity, while one at
            // 12500 ms shows the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), R.string.exitNote,
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks AccountController for update info; only the success callback acts, and the start,
     * failure and finish callbacks are ignored.
     */
    private void checkUpdate() {
        controller.upgrade(new TaskListener<UpdateCheck>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskSucess(final UpdateCheck updateCheck) {
                // uptype "3" does nothing, "2" starts the download at once without asking, and any
                // other value asks the user first.
                if (updateCheck.uptype.equals("3")) {
                } else {
                    if (updateCheck.uptype.equals("2")) {
                        Intent intent = new Intent(MainActivity.this,
                                UpgradeService.class);
                        LogUtils.debug(updateCheck.download + "下载地址");
                        // UpgradeService receives the download address under the "downloadUrl"
                        // key.
                        intent.putExtra("downloadUrl", updateCheck.download);
                        startService(intent);
                        UIUtils.toast("有新版本,已经开始下载！");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                MainActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("有新版本发布，是否升级");
                        // Confirming starts the same download service with the same extra as the
                        // uptype "2" path.
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        Intent intent = new Intent(
                                                MainActivity.this,
                                                UpgradeService.class);
                                        LogUtils.debug(updateCheck.download
                                                + "下载地址");
                                        intent.putExtra("downloadUrl",
                                                updateCheck.download);
                                        startService(intent);
                                    }
                                });
                        builder.setNeutralButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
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
            }

            @Override
            public void onTaskFilad(int errorCode, String error_msg) {
            }

            @Override
            public void onTaskFinish() {
            }
        });
    }
}
