/*
 * Robolectric tests record, check, edit, delete and page blood-pressure readings through the home
 * tab, the day detail screen and the history charts. They call BloodPressureController directly to
 * seed readings. call runs a controller method with a listener. When the request is refused, it
 * fails with an AssertionError that carries the server's message, as the refused-history test
 * shows. Charts are checked through what they draw on a ShadowCanvas: drawn text, line counts and
 * x positions. The time-zone test restores the default zone in a finally block.
 */
package com.sysavex.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sysavex.R;
import com.sysavex.controller.BloodPressureController;
import com.sysavex.controller.TaskListener;
import com.sysavex.controller.TimeType;
import com.sysavex.ui.MainActivity;
import com.sysavex.ui.account.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Jobs 6 to 8: today's blood pressure with its checks, one day's blood pressure, the history. */
public class BloodPressureTest extends HomeTestCase {

    /**
     * The dialog is filled and confirmed in place, so one dialog can take several attempts.
     */
    private void enter(Dialog d, String high, String low) {
        ((EditText) d.findViewById(R.id.et_high)).setText(high);
        ((EditText) d.findViewById(R.id.et_low)).setText(low);
        // Confirming runs the checks first. A refused entry leaves the dialog open with a toast.
        click(d, R.id.btn_makeSure);
    }

    @Test
    public void recordTodaysBloodPressureFromTheHomeTab() throws Exception {
        final MainActivity main = startHome();
        final LinearLayout rows = (LinearLayout) main.findViewById(R.id.layout_bloodPressueList);
        click(main, R.id.tv_addBloodPressue);
        // When opened from the home tab, the dialog lets the user pick the time of day.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.tab_time).getVisibility());
        click(dialog(), R.id.btn_evening);
        enter(dialog(), "125", "82");
        // The row appears only after the server has stored the reading.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("今晚血压125/82mmHg", text(rows.getChildAt(0)));
        // Once the evening is recorded, the add button asks for the morning reading.
        assertEquals("今早未记", text(main, R.id.tv_addBloodPressue));
    }

    /** Both fields are needed, each in 30..250, and the low one may not exceed the high one. */
    @Test
    public void bloodPressureChecks() throws Exception {
        MainActivity main = startHome();
        click(main, R.id.tv_addBloodPressue);
        Dialog d = dialog();
        // Each case holds high, low and the expected toast. The high value is checked before the
        // low one, so "29","20" reports the high value even though both are out of range.
        // "90","91" passes both range checks and fails only because low exceeds high.
        String[][] cases = {
                {"", "80", "请输入高压!"}, {"120", "", "请输入低压!"},
                {"251", "80", "高压不能大于250或小于30"}, {"29", "20", "高压不能大于250或小于30"},
                {"120", "251", "低压不能大于250或小于30"}, {"120", "29", "低压不能大于250或小于30"},
                {"90", "91", "高压不能小于低压"}};
        for (String[] c : cases) {
            enter(d, c[0], c[1]);
            // The message names the failing pair, so a failure shows which case broke.
            assertEquals(c[0] + "/" + c[1], c[2], toast());
            assertTrue(d.isShowing());
        }
        // Both bounds are inclusive: 250 and 30 pass, and the dialog closes.
        enter(d, "250", "30");
        assertFalse(d.isShowing());
        final LinearLayout rows = (LinearLayout) main.findViewById(R.id.layout_bloodPressueList);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("今早血压250/30mmHg", text(rows.getChildAt(0)));
    }

    @Test
    public void editDeleteAndPageOneDaysBloodPressure() throws Exception {
        // The reading is seeded through the controller, so the home tab finds it on its first
        // load.
        call(l -> BloodPressureController.getInstance().addBloodPressureRecord(TimeType.Morning, "120", "80", l));
        MainActivity main = startHome();
        final LinearLayout rows = (LinearLayout) main.findViewById(R.id.layout_bloodPressueList);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        final BloodPressueDetailActivity detail = next(main);
        waitFor(() -> text(detail, R.id.tv_morningValue).equals("120/80"));
        // The summary joins the reading and its rating, four spaces apart.
        assertEquals("今早血压120/80mmHg    很好", text(detail, R.id.tv_morningSummary));

        click(detail, R.id.tv_morningValue);
        enter(dialog(), "170", "95");
        // Editing to 170/95 changes the rating text as well as the value.
        waitFor(() -> text(detail, R.id.tv_morningSummary).equals("今早血压170/95mmHg    偏高(适合透析)"));

        click(detail, R.id.btn_arrow_left);
        // The left arrow moves to the day before, and the title shows that date.
        assertEquals(day(-1), detail.getTitleView().getText().toString());
        waitFor(() -> text(detail, R.id.tv_morningValue).equals("点击添加"));
        click(detail, R.id.btn_arrow_right);
        // Back on today the right arrow hides, since there is no later day.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_arrow_right).getVisibility());
        waitFor(() -> text(detail, R.id.tv_morningValue).equals("170/95"));

        click(detail, R.id.tv_morningValue);
        click(dialog(), R.id.btn_delete);
        waitFor(() -> "删除成功!".equals(toast()));
        // After deletion the value returns to the add prompt.
        assertEquals("点击添加", text(detail, R.id.tv_morningValue));
        detail.onBackPressed();
        // Leaving after a change reports result code 1 to the caller.
        assertEquals(1, org.robolectric.Shadows.shadowOf(detail).getResultCode());
    }

    /** A refusal without data (here: logged out) reaches the caller with the server's message. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aRefusedBloodPressureHistoryGivesTheServersMessage() throws Exception {
        // Logged out, the history request is refused. The raw TaskListener cast, with its
        // suppressed warnings, lets call's listener be passed in.
        AssertionError refused = assertThrows(AssertionError.class,
                () -> call(l -> BloodPressureController.getInstance().loadHistoryBloodPressue(1, "", 1, (TaskListener) l)));
        assertEquals("request failed: 请先登录", refused.getMessage());
    }

    @Test
    public void bloodPressureHistoryPagesBackToTheFirstRecord() throws Exception {
        login(USER);
        final BloodPressureController bp = BloodPressureController.getInstance();
        // Readings are seeded today, 20 days back and 45 days back, which gives the week, month
        // and year views different numbers of points.
        call(l -> bp.addBloodPressureRecord(TimeType.Morning, "120", "80", l));
        call(l -> bp.editBloodPressureRecord(TimeType.Morning, day(-20), "130", "85", l));
        call(l -> bp.editBloodPressureRecord(TimeType.Morning, day(-45), "140", "90", l));
        BloodPressueDetailActivity detail = Robolectric.buildActivity(BloodPressueDetailActivity.class).setup().get();
        click(detail, R.id.btn_historyBloodPressue);
        final HistoryBloodPressueActivity history = next(detail);

        final View week = history.findViewById(R.id.lineChart_week);
        // substring(5) drops the year and its dash from a yyyy-MM-dd date, matching the week
        // chart's short labels.
        waitFor(() -> drawn(week).contains(today.substring(5)) && pointsInside(week));
        // A 300 px swipe pages the week chart one week back.
        swipe(week, 300);
        waitFor(() -> drawn(week).contains(day(-7).substring(5)));

        // A chart draws two lines (high, low) between each pair of neighbouring points.
        click(history, R.id.rb_month);
        // The month tab's fragment reuses the lineChart_week id for its chart.
        final View month = tab(history, 1, R.id.lineChart_week);
        // Today and 20 days back fall in this month window: one pair of neighbouring points, so
        // one high line and one low line.
        waitFor(() -> drawn(month).contains(today) && lines(month) == 2);
        // Each reading sits under its date: the one of 20 days ago from its label on, short of the next.
        ShadowCanvas drawnMonth = draw(month);
        float first = drawnMonth.getDrawnLine(0).startX;
        // The line from the reading of 20 days ago starts at or after that date's label and before
        // the label of 10 days ago.
        assertTrue(first + "", textX(drawnMonth, day(-20)) <= first && first < textX(drawnMonth, day(-10)));
        swipe(month, 300);
        // One page back only the 45-day reading is in range. A single point has no neighbour, so
        // no lines are drawn.
        waitFor(() -> drawn(month).contains(day(-60)) && lines(month) == 0);
        swipe(month, 300);
        // Paging past the window that holds the earliest reading gives the earliest-record toast.
        assertEquals("已到最早记录!", toast());
        swipe(month, -300);
        waitFor(() -> drawn(month).contains(today) && lines(month) == 2);

        click(history, R.id.rb_year);
        final View year = tab(history, 2, R.id.lineChart_year);
        // All three readings fit in the year: two neighbouring pairs, each with a high and a low
        // line, so 4 lines.
        waitFor(() -> drawn(year).contains(today) && lines(year) == 4);
        swipe(year, 300);
        assertEquals("已到最早记录!", toast());
    }

    /** An earlier day's page shows that day only: after logging in from it, and when the day before fails to load. */
    @Test
    public void anEarlierDaysPageShowsOnlyThatDay() throws Exception {
        final BloodPressueDetailActivity detail = Robolectric.buildActivity(BloodPressueDetailActivity.class).setup().get();
        Intent toLogin = logInFromTheDayBefore(detail);
        final BloodPressureController bp = BloodPressureController.getInstance();
        call(l -> bp.addBloodPressureRecord(TimeType.Morning, "120", "80", l));
        call(l -> bp.editBloodPressureRecord(TimeType.Morning, day(-1), "130", "85", l));
        // Delivering the login result by hand makes the screen reload. It must show the day
        // before's 130/85, not today's 120/80.
        shadowOf(detail).receiveResult(toLogin, LoginActivity.RESULT_LOGIN_SUCESS, null);
        waitFor(() -> !text(detail, R.id.tv_morningValue).equals("点击添加"));
        assertEquals("130/85", text(detail, R.id.tv_morningValue));

        // From here on, every request fails.
        com.sysavex.net.API.DOMAIN = server.url() + "down/";
        click(detail, R.id.btn_arrow_left);
        waitFor(() -> toast() != null);
        // Even when the load fails, the title moves to the new day.
        assertEquals(day(-2), detail.getTitleView().getText().toString());
        // The previous day's value is cleared rather than left under the new date.
        assertEquals("点击添加", text(detail, R.id.tv_morningValue));
    }

    @Test
    public void swipingTheWeekBeforeItLoadsShowsTheToast() throws Exception {
        login(USER);
        // With every request failing, the week chart never gets data.
        com.sysavex.net.API.DOMAIN = server.url() + "down/";
        HistoryBloodPressueActivity history = Robolectric.buildActivity(HistoryBloodPressueActivity.class).setup().get();
        settle();
        View week = history.findViewById(R.id.lineChart_week);
        swipe(week, 300);
        // Swiping a chart with no data gives the earliest-record toast in either direction.
        assertEquals("已到最早记录!", toast());
        swipe(week, -300);
        assertEquals("已到最早记录!", toast());
    }

    /** A recreated history screen keeps one fragment per opened tab, only the chosen one shown. */
    @Test
    public void recreatedHistoryShowsOneTab() throws Exception {
        assertRecreatedShowsOneTab(HistoryBloodPressueActivity.class);
    }

    /** Where daylight saving began 15 days ago, a record 31 days back is still over a month back. */
    @Test
    public void bloodPressureHistoryPagesBackAcrossADaylightSavingStart() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        Calendar start = Calendar.getInstance();
        // start is the day 15 days ago, where daylight saving begins.
        start.add(Calendar.DATE, -15);
        // UTC in daylight saving time (so dates match the server's), an hour behind before it.
        TimeZone.setDefault(new SimpleTimeZone(-3600000, "UTC", start.get(Calendar.MONTH), start.get(Calendar.DATE), 0, 0,
                (start.get(Calendar.MONTH) + 3) % 12, 1, 0, 0));
        // login and the controller call happen inside try, so the default zone is restored even
        // when they fail.
        try {
            login(USER);
            // 31 days back lies before the switch, so the gap spans the 23-hour day on which
            // clocks move forward.
            call(l -> BloodPressureController.getInstance().editBloodPressureRecord(TimeType.Morning, day(-31), "130", "85", l));
            HistoryBloodPressueActivity history = Robolectric.buildActivity(HistoryBloodPressueActivity.class).setup().get();
            click(history, R.id.rb_month);
            final View month = tab(history, 1, R.id.lineChart_week);
            waitFor(() -> drawn(month).contains(today));
            swipe(month, 300);
            // One page back must reach the window that holds the 31-day-old reading, which also
            // shows the date of 60 days ago.
            waitFor(() -> drawn(month).contains(day(-60)));
        } finally {
            // The default zone is global, so restoring it keeps later tests on their usual zone.
            TimeZone.setDefault(zone);
        }
    }
}
