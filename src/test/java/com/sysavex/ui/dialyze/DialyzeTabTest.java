package com.sysavex.ui.dialyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.ui.MainActivity;
import com.sysavex.ui.account.LoginActivity;
import com.sysavex.ui.account.RegisterActivity;
import com.sysavex.ui.find.FindDetailActivity;
import com.sysavex.utils.UIUtils;

import org.junit.Test;

/** The dialysis tab of the main screen: what each kind of user sees, and the banner. */
public class DialyzeTabTest extends DialyzeTestCase {

    @Test
    public void tabShowsThePromptOrEachUsersReminderAndFollowsLoginAndLogout() throws Exception {
        MainActivity main = openTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_remind).getVisibility());
        click(main, R.id.btn_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A self-managed user who has set nothing yet: the reminder says so, and offers the entries.
        login(SELF);
        waitFor(() -> text(main, R.id.tv_content).equals("您还未设置透析时间"));
        assertNull(main.findViewById(R.id.tv_login_remind));
        assertEquals("您还未填写透析地点", text(main, R.id.tv_address_content));
        assertEquals("暂无天气信息", text(main, R.id.tv_weather_content));
        click(main, R.id.tv_nouser_blood_check);
        follow(main, VesselCheckActivity.class);
        click(main, R.id.tv_history_weight);
        follow(main, DialyzeHistoryActivity.class);

        settle(); // the login's profile refresh comes back before the logout
        AccountController.getInstance().logout();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_remind).getVisibility());

        // A hospital patient: the next dialysis (Mon/Wed/Fri mornings) at the centre.
        login(PATIENT);
        waitFor(() -> text(main, R.id.tv_content).endsWith(" 上午"));
        assertTrue(text(main, R.id.tv_content).matches("\\d{4}-\\d{2}-\\d{2} 上午"));
        assertEquals("市第一人民医院血液净化中心", text(main, R.id.tv_address_content));
        assertNull(main.findViewById(R.id.tv_time_add));
        click(main, R.id.tv_user_blood_check);
        follow(main, VesselCheckActivity.class);
    }

    @Test
    public void bannerShowsItsPagesAndATapOpensTheArticle() throws Exception {
        login(SELF);
        MainActivity main = openTab();
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.indicator);
        assertEquals(3, dots.getChildCount());
        // One small dot a page: the last is laid out at the dots' 8 dp, not over the banner.
        waitFor(() -> dots.getChildAt(2).getWidth() == UIUtils.dp2px(8) && dots.getChildAt(2).getHeight() == UIUtils.dp2px(8));
        assertTrue(dots.getChildAt(0).isSelected());
        banner.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
        banner.setCurrentItem(0);

        banner.getChildAt(0).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(FindDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(9, article.getIntExtra("AID", 0));
    }
}
