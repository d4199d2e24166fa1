/*
 * Robolectric tests drive a logged-in seed patient through the dialysis detail screen, the month
 * calendar and the weight-history charts. They read widget text and private fields through
 * ReflectionHelpers. Each test logs in, starts or follows an activity, then polls with waitFor
 * until the asynchronous server replies have landed before it asserts. The inherited helpers
 * (click, follow, text, swipe) drive the UI. The private helpers here work out where to tap a
 * calendar day and read a chart's points and last x label. One test points API.DOMAIN at a failing
 * path and restores it before the request it checks.
 */
package com.sysavex.ui.dialyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sysavex.R;
import com.sysavex.model.DialyzeDate;
import com.sysavex.net.API;
import com.sysavex.ui.MainActivity;
import com.sysavex.ui.view.CalendarCard;
import com.sysavex.ui.view.DialyzeWeightLineChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** A hospital patient's records: one record, the calendar of dialysis days, the weight history. */
public class DialyzeRecordsTest extends DialyzeTestCase {

    @Test
    public void recordShowsItsSectionsAndStepsToThePreviousAndNextOne() throws Exception {
        // Logging in before the tab is created lets the tab build its patient layout, which holds
        // the dialyze_detail entry clicked next.
        login(PATIENT);
        MainActivity main = openTab();
        click(main, R.id.dialyze_detail);
        // follow checks that the click started a DialyzeDetailActivity and sets that activity up
        // with the same intent, so it loads the newest record.
        DialyzeDetailActivity detail = follow(main, DialyzeDetailActivity.class);
        // The date arrives with the server's reply, so reading it straight after setup could see
        // an empty field.
        waitFor(() -> !text(detail, R.id.tv_date).isEmpty());
        String latest = text(detail, R.id.tv_date);
        assertEquals(LocalDate.now().minusDays(1).toString(), latest);
        assertEquals("BQ0001", text(detail, R.id.tv_disease_num));
        // The list holds one header row plus nine sections, which gives 10 adapter items.
        assertEquals(1 + 9, ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount());
        // On the newest record there is nothing later to step to, so the next arrow stays hidden.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.iv_next).getVisibility());
        // The latest record was planned for 4 hours and stopped at 3.5 (header, then the fifth section).
        ((ListView) detail.findViewById(R.id.listView)).setSelection(1 + 4);
        // Idling the main looper runs the layout and any work posted by setSelection before the
        // times are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4h", text(detail, R.id.tv_treate_time));
        assertEquals("3.5h", text(detail, R.id.tv_real_treate_time));

        click(detail, R.id.iv_last);
        // Waiting for the date to change, rather than for a fixed value, tolerates the reply
        // arriving late. Going back skips two days ago, which has no record, and lands on three
        // days ago.
        waitFor(() -> !text(detail, R.id.tv_date).equals(latest));
        assertEquals(LocalDate.now().minusDays(3).toString(), text(detail, R.id.tv_date));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_next).getVisibility());
        click(detail, R.id.iv_next);
        // Stepping forward must bring back exactly the latest record's date.
        waitFor(() -> text(detail, R.id.tv_date).equals(latest));
    }

    @Test
    public void calendarPagesMonthsAndAMarkedDayOpensItsRecord() throws Exception {
        login(PATIENT);
        // Started directly, with no intent extras, the detail screen still offers the calendar
        // entry.
        DialyzeDetailActivity detail = Robolectric.setupActivity(DialyzeDetailActivity.class);
        click(detail, R.id.tv_history_weight_info);
        DialyzeHistoryResultActivity calendar = follow(detail, DialyzeHistoryResultActivity.class);
        LocalDate today = LocalDate.now();
        // title builds the header from year and month, so year Y and month 3 give "Y年3月".
        assertEquals(title(today), text(calendar, R.id.tvCurrentMonth));
        // Back, back, forward nets one month back. settle before each click lets the previous page
        // change and its request finish first.
        for (int id : new int[]{R.id.btnPreMonth, R.id.btnPreMonth, R.id.btnNextMonth}) {
            settle();
            click(calendar, id);
        }
        assertEquals(title(today.minusMonths(1)), text(calendar, R.id.tvCurrentMonth));

        // The patient dialysed 1 and 3 days ago, not 2 days ago (nor today): show that month.
        LocalDate record = today.minusDays(1);
        // none is a day in the record's month with no dialysis. When today is the 2nd, the record
        // is the 1st and two days ago falls in the previous month, so today is used instead.
        LocalDate none = record.getDayOfMonth() > 1 ? today.minusDays(2) : today;
        // The calendar now shows last month. If yesterday is still in this month, the test steps
        // forward once. When today is the 1st, yesterday's month is already shown.
        if (record.getMonth() == today.getMonth()) {
            settle();
            click(calendar, R.id.btnNextMonth);
        }
        assertEquals(title(record), text(calendar, R.id.tvCurrentMonth));
        // The test reads the activity's own DialyzeDate object once, so waitFor sees the marked
        // days that the reply adds to it.
        DialyzeDate marked = ReflectionHelpers.getField(calendar, "dialyzeTiems");
        waitFor(() -> marked.dialyzeDays.contains(record.getDayOfMonth()));
        // Tapping an unmarked day only shows a toast and opens nothing.
        tap(calendar, none);
        assertEquals("该时间您没有透析", ShadowToast.getTextOfLatestToast());
        tap(calendar, record);
        Intent open = shadowOf(calendar).getNextStartedActivity();
        assertEquals(DialyzeDetailActivity.class.getName(), open.getComponent().getClassName());
        // The date extra is not zero-padded, so month 3, day 7 gives "Y-3-7".
        assertEquals(record.getYear() + "-" + record.getMonthValue() + "-" + record.getDayOfMonth(), open.getStringExtra("date"));
        // The calendar finishes itself after handing the date to the detail screen.
        assertTrue(calendar.isFinishing());
    }

    /** A failed request stops no later month from asking for its days. */
    @Test
    public void calendarAsksForAnotherMonthAfterAFailedRequest() throws Exception {
        login(PATIENT);
        API.DOMAIN = server.url() + "down/"; // the server answers this month's request with an error (404)
        DialyzeHistoryResultActivity calendar = Robolectric.setupActivity(DialyzeHistoryResultActivity.class);
        // settle lets the failed reply for this month arrive while the domain still points at the
        // failing path.
        settle();
        // Restoring the domain first lets the next month's request reach the working server.
        API.DOMAIN = server.url();
        click(calendar, R.id.btnPreMonth);
        DialyzeDate marked = ReflectionHelpers.getField(calendar, "dialyzeTiems");
        // Days showing up for the previous month prove that the earlier failure did not block the
        // new request.
        waitFor(() -> !marked.dialyzeDays.isEmpty());
    }

    private static String title(LocalDate month) {
        return month.getYear() + "年" + month.getMonthValue() + "月";
    }

    /** Taps day's cell on the calendar's shown card (weeks start on Sunday). */
    private void tap(DialyzeHistoryResultActivity calendar, LocalDate day) throws Exception {
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.vp_calendar);
        // The adapter recycles three cards, so the current page index modulo 3 picks the card on
        // screen.
        CalendarCard card = ((CalendarViewAdapter<CalendarCard>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
        // Before layout the card is 0 wide, and every tap would land at x = 0.
        waitFor(() -> card.getWidth() > 0);
        // getDayOfWeek gives 1 for Monday through 7 for Sunday, and % 7 turns Sunday into column
        // 0. For example, a month starting on Wednesday (3) puts day 10 in cell 3 + 9 = 12, which
        // is row 1, column 5.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // The tap goes to the cell's centre among 7 columns. Cell 12 gives x = 5.5 × width / 7.
        float x = (cell % 7 + 0.5f) * card.getWidth() / 7;
        // The card is split into 6 week rows. Cell 12 gives y = 1.5 × height / 6.
        float y = (cell / 7 + 0.5f) * card.getHeight() / 6;
        // A swipe with no movement sends down, moves and up at one spot, which the card takes as a
        // tap.
        swipe(card, x, y, 0, 0);
    }

    @Test
    public void weightHistoryChartsTheRecordsByMonthAndYear() throws Exception {
        login(PATIENT);
        MainActivity main = openTab();
        click(main, R.id.tv_history_weight);
        DialyzeHistoryActivity history = follow(main, DialyzeHistoryActivity.class);
        // The month chart exists from the start. The year chart is only inflated once the year
        // button is chosen.
        DialyzeWeightLineChartView month = (DialyzeWeightLineChartView) history.findViewById(R.id.lineChart_month);
        // highPoints stays null until the chart has data to draw.
        waitFor(() -> points(month) != null);
        // For the seed patient the month chart holds 13 points.
        assertEquals(13, points(month).length);
        assertTrue(inside(month));

        click(history, R.id.rb_year);
        // The year chart is looked up by id only after the year tab has created it.
        waitFor(() -> history.findViewById(R.id.lineChart_year) != null);
        DialyzeWeightLineChartView year = (DialyzeWeightLineChartView) history.findViewById(R.id.lineChart_year);
        // inside compares points with the width, and every point fails while the width is still 0.
        waitFor(() -> points(year) != null && year.getWidth() > 0);
        assertEquals(24, points(year).length);
        assertTrue(inside(year));
        // Choosing the year view hides the month chart.
        assertFalse(month.isShown());
    }

    /** Recreated (as on rotation), the screen keeps its two charts and shows one of them. */
    @Test
    public void weightHistoryRecreatedShowsOneChart() throws Exception {
        login(PATIENT);
        // buildActivity(...).setup() returns the controller, which recreate needs.
        ActivityController<DialyzeHistoryActivity> history = Robolectric.buildActivity(DialyzeHistoryActivity.class).setup();
        // Choosing the year view before recreating makes sure both chart fragments exist to be
        // restored.
        click(history.get(), R.id.rb_year);
        history.recreate();
        settle();
        ViewGroup container = (ViewGroup) history.get().findViewById(R.id.container);
        assertEquals(2, container.getChildCount());
        // The two isShown values must differ, so exactly one chart is visible.
        assertTrue(container.getChildAt(0).isShown() != container.getChildAt(1).isShown());
    }

    /** Paging back stops at the first record, paging forward at today. */
    @Test
    public void weightHistoryPagesBetweenTheFirstRecordAndToday() throws Exception {
        login(PATIENT);
        DialyzeHistoryActivity history = Robolectric.setupActivity(DialyzeHistoryActivity.class);
        DialyzeWeightLineChartView month = (DialyzeWeightLineChartView) history.findViewById(R.id.lineChart_month);
        waitFor(() -> points(month) != null);
        String today = LocalDate.now().toString();
        // The first page's last x label is today's date.
        assertEquals(today, lastDay(month));

        // The first record is 350 days old: twelve pages of 30 days back reach it.
        for (int page = 1; page <= 12; page++) {
            // Each page moves the last label back 30 days, so page 1 ends 30 days ago and page 12
            // ends 360 days ago.
            String shown = LocalDate.now().minusDays(30 * page).toString();
            // A 200 px drag to the right, starting near the left edge, pages to older data.
            swipe(month, 50, 100, 200, 0);
            waitFor(() -> lastDay(month).equals(shown));
        }
        // Clearing old toasts keeps waitFor from matching a stale message.
        ShadowToast.reset();
        swipe(month, 50, 100, 200, 0);
        // Swiping past the page that holds the first record gives the no-more-data toast.
        waitFor(() -> "没有更多数据!".equals(ShadowToast.getTextOfLatestToast()));

        // Leftward drags page forward, from 11 pages back down to page 0, which ends today.
        for (int page = 11; page >= 0; page--) {
            String shown = LocalDate.now().minusDays(30 * page).toString();
            swipe(month, 250, 100, -200, 0);
            waitFor(() -> lastDay(month).equals(shown));
        }
        // Not past today: one page back from here is 30 days ago again.
        swipe(month, 250, 100, -200, 0);
        swipe(month, 50, 100, 200, 0);
        String back = LocalDate.now().minusDays(30).toString();
        // The page before today still ends 30 days ago, so the forward swipe at today did not move
        // the window.
        waitFor(() -> lastDay(month).equals(back));
    }

    private static float[][] points(DialyzeWeightLineChartView chart) {
        // These are the drawn high-value points as x, y pairs. The field is null before data
        // arrives.
        return ReflectionHelpers.getField(chart, "highPoints");
    }

    /** Whether every point of the chart lies inside it as it stands on screen. */
    private static boolean inside(DialyzeWeightLineChartView chart) {
        for (float[] p : points(chart)) {
            // The comparisons are strict, so a point exactly on an edge counts as outside.
            if (p[0] <= 0 || p[0] >= chart.getWidth() || p[1] <= 0 || p[1] >= chart.getHeight()) {
                return false;
            }
        }
        return true;
    }

    private static String lastDay(DialyzeWeightLineChartView chart) {
        String[] days = ReflectionHelpers.getField(chart, "xScales");
        // An empty string when the chart has no labels yet lets the waitFor equality checks return
        // false instead of throwing.
        return days == null ? "" : days[days.length - 1];
    }
}
