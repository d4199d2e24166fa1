/*
 * Builds its content into a FrameLayout root that showViews clears and refills whenever
 * AuthStateChangedListener reports a login change. Once logged in, the user's isBethune flag
 * chooses the reminder layout, the click targets wired up and the reminder request that loadRemind
 * makes. The banner and reminder come from DialyzeController through Loaded listeners that update
 * views only on success. A saved time or address triggers a user refresh, which comes back through
 * onUserRefresh and reloads the reminder.
 */
package com.sysavex.ui.dialyze;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.AuthStateChangedListener;
import com.sysavex.controller.DialyzeController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.Banner;
import com.sysavex.model.DialyzeNoUserRemind;
import com.sysavex.model.DialyzeRemind;
import com.sysavex.model.User;
import com.sysavex.net.ImageLoaderHelper;
import com.sysavex.ui.BaseFragment;
import com.sysavex.ui.ViewPageAdapter;
import com.sysavex.ui.account.LoginActivity;
import com.sysavex.ui.account.RegisterActivity;
import com.sysavex.ui.find.FindDetailActivity;
import com.sysavex.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialysis tab. Logged out it offers login and registration. Logged in it shows the banner
 * and the reminder: a hospital patient's next dialysis from the centre, or a self-managed
 * patient's own time and place with entries to set them; plus the vessel check and the weight
 * history.
 */
public class DialyzeFragment extends BaseFragment implements View.OnClickListener, AuthStateChangedListener {

    /**
     * These request codes let onActivityResult tell the time and address screens apart.
     */
    private static final int REQUEST_TIME = 2;
    private static final int REQUEST_ADDRESS = 3;

    private AccountController accountController = AccountController.getInstance();
    private DialyzeController dialyzeController = DialyzeController.getInstance();

    /**
     * The root outlives each layout swap, so the fragment's view stays the same object across
     * login changes.
     */
    private FrameLayout root;
    private ViewPager banner;
    private LinearLayout indicator;
    private TextView tv_content, tv_address_content, tv_weather_content;
    /**
     * Cached by showViews and read by loadRemind; it is set only on the logged-in path.
     */
    private boolean isBethune;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must exist before showViews fills it and before any auth callback can arrive.
        root = new FrameLayout(getAttachedActivity());
        // Paired with the removal in onDestroy.
        accountController.addAuthStateChangedListener(this);
        showViews();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accountController.removeAuthStateChangedListener(this);
    }

    private void showViews() {
        // Clearing first keeps the previous state's layout from staying under the new one.
        root.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getAttachedActivity());
        if (!accountController.isLogin()) {
            inflater.inflate(R.layout.fragment_dialyze_nologin, root);
            root.findViewById(R.id.btn_login).setOnClickListener(this);
            root.findViewById(R.id.btn_register).setOnClickListener(this);
            // Returns before the banner and reminder loads, which need a logged-in user.
            return;
        }
        inflater.inflate(R.layout.fragment_dialyze, root);
        banner = (ViewPager) root.findViewById(R.id.viewPager);
        indicator = (LinearLayout) root.findViewById(R.id.indicator);
        // Read only after isLogin() has passed.
        isBethune = accountController.getCurrentLoginUser().isBethune;
        ViewGroup home = (ViewGroup) root.findViewById(R.id.dialyze_continaer);
        inflater.inflate(isBethune ? R.layout.dialyze_user_home : R.layout.dialyze_nouser_home, home);
        // The same three ids are looked up whichever home layout was inflated.
        tv_content = (TextView) root.findViewById(R.id.tv_content);
        tv_address_content = (TextView) root.findViewById(R.id.tv_address_content);
        tv_weather_content = (TextView) root.findViewById(R.id.tv_weather_content);
        if (isBethune) {
            root.findViewById(R.id.dialyze_detail).setOnClickListener(this);
            root.findViewById(R.id.tv_user_blood_check).setOnClickListener(this);
        } else {
            root.findViewById(R.id.tv_time_add).setOnClickListener(this);
            root.findViewById(R.id.tv_address_add).setOnClickListener(this);
            root.findViewById(R.id.tv_nouser_blood_check).setOnClickListener(this);
        }
        // The weight history entry is wired in both layouts.
        root.findViewById(R.id.tv_history_weight).setOnClickListener(this);
        // The two loads are independent async requests and may finish in either order.
        loadBanner();
        loadRemind();
    }

    private void loadBanner() {
        dialyzeController.loadBanner(new Loaded<List<Banner>>() {
            @Override
            public void onTaskSucess(List<Banner> banners) {
                showBanner(banners);
            }
        });
    }

    /**
     * Makes one page and one dot per banner; an empty list leaves an empty pager and no dots.
     */
    private void showBanner(List<Banner> banners) {
        Activity activity = getAttachedActivity();
        List<View> pages = new ArrayList<View>();
        // Clears the dots from an earlier load so repeated loads do not add to them.
        indicator.removeAllViews();
        for (final Banner item : banners) {
            View page = LayoutInflater.from(activity).inflate(R.layout.item_dialyze_banner, null);
            ImageLoaderHelper.getImageLoader().displayImage(item.img, (ImageView) page.findViewById(R.id.img),
                    ImageLoaderHelper.createDialyzeBannerImageOptions());
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getAttachedActivity(), FindDetailActivity.class);
                    // The aid text is parsed when the page is tapped, so a non-numeric aid throws
                    // NumberFormatException at that point.
                    intent.putExtra("AID", Integer.parseInt(item.aid));
                    startActivity(intent);
                }
            });
            pages.add(page);
            View dot = new View(activity);
            dot.setBackgroundResource(R.drawable.dialyze_dot);
            // The dot is 8dp square, but the margins of 4 are raw pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dp2px(8), UIUtils.dp2px(8));
            params.setMargins(4, 0, 4, 0);
            indicator.addView(dot, params);
        }
        banner.setAdapter(new ViewPageAdapter(pages));
        // Setting the listener again on a reload replaces the previous one.
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // The pager opens on page 0, so the first dot starts highlighted.
        selectDot(0);
    }

    private void selectDot(int position) {
        // Only the dot at position is selected, and the dot drawable shows that state.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setSelected(i == position);
        }
    }

    private void loadRemind() {
        // Uses the flag from the last showViews, so it matches the inflated layout.
        if (isBethune) {
            dialyzeController.getDialyzeUserRemind(new Loaded<DialyzeRemind>() {
                @Override
                public void onTaskSucess(DialyzeRemind remind) {
                    // For example, a time_code of "2" appends 下午 after the date.
                    tv_content.setText(TextUtils.isEmpty(remind.scheduling_date) ? "暂无透析排班"
                            : remind.scheduling_date + " " + period(remind.time_code));
                    tv_address_content.setText(remind.name);
                    tv_weather_content.setText(remind.today_weather);
                }
            });
        } else {
            dialyzeController.getNoUserDialyzeRemind(new Loaded<DialyzeNoUserRemind>() {
                @Override
                public void onTaskSucess(DialyzeNoUserRemind remind) {
                    // Only an empty time triggers the prompt; otherwise the int time_code is
                    // turned into text for period.
                    tv_content.setText(TextUtils.isEmpty(remind.time) ? "您还未设置透析时间"
                            : remind.date + " " + period(String.valueOf(remind.time_code)) + " " + remind.time);
                    tv_address_content.setText(TextUtils.isEmpty(remind.addr) ? "您还未填写透析地点" : remind.addr);
                    tv_weather_content.setText(remind.today_weather);
                }
            });
        }
    }

    private String period(String timeCode) {
        // Codes "1", "2" and "3" map to morning, afternoon and night; any other value, null
        // included, gives "".
        return "1".equals(timeCode) ? "上午" : "2".equals(timeCode) ? "下午" : "3".equals(timeCode) ? "夜间" : "";
    }

    @Override
    public void onClick(View v) {
        Activity activity = getAttachedActivity();
        // Ids from either layout come here; an id without a case does nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(activity, LoginActivity.class));
                break;
            case R.id.btn_register:
                startActivity(new Intent(activity, RegisterActivity.class));
                break;
            case R.id.tv_time_add:
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(activity, DialyzeTimeAddActivity.class), REQUEST_TIME);
                break;
            case R.id.tv_address_add:
                startActivityForResult(new Intent(activity, DialyzeAddressAdd.class), REQUEST_ADDRESS);
                break;
            case R.id.dialyze_detail:
                // No date: the latest record.
                startActivity(new Intent(activity, DialyzeDetailActivity.class));
                break;
            case R.id.tv_user_blood_check:
            case R.id.tv_nouser_blood_check:
                startActivity(new Intent(activity, VesselCheckActivity.class));
                break;
            case R.id.tv_history_weight:
                startActivity(new Intent(activity, DialyzeHistoryActivity.class));
                break;
        }
    }

    /**
     * A saved time or place refreshes the cached user (DialyzeController's saves do not), which
     * reloads the reminder here and what the account tab shows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only on RESULT_OK and only while still logged in.
        if ((requestCode == REQUEST_TIME || requestCode == REQUEST_ADDRESS) && resultCode == Activity.RESULT_OK
                && accountController.isLogin()) {
            accountController.refreshUserData();
        }
    }

    @Override
    public void onLogin(User user) {
        // Rebuilds the layout for the logged-in state.
        showViews();
    }

    @Override
    public void onLogut() {
        // Rebuilds the layout for the logged-out state.
        showViews();
    }

    /** The time or place may have changed, here or on the account tab. */
    @Override
    public void onUserRefresh(User user) {
        // Only the reminder is reloaded; the banner is kept.
        loadRemind();
    }

    /**
     * A listener that only acts on success: the tab keeps what it shows when a load fails.
     */
    private abstract static class Loaded<T> implements TaskListener<T> {
        /**
         * Failures are ignored, so a failed load leaves what was shown before.
         */
        @Override
        public void onTaskFilad(int code, String msg) {
        }

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskFinish() {
        }
    }
}
