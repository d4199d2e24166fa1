/*
 * Robolectric tests of weight recording across the home tab, the weight detail page and the weight
 * history screen. Each test starts a screen, either bare or after logging in as USER or PATIENT,
 * and may first seed weights through WeightController.getInstance(). It then drives the wheel
 * pickers and buttons through helpers inherited from HomeTestCase. Results that arrive later are
 * awaited with waitFor before the texts, visibilities, toasts, result codes or drawn chart shapes
 * are asserted.
 */
package com.sysavex.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sysavex.R;
import com.sysavex.controller.TimeType;
import com.sysavex.controller.WeightController;
import com.sysavex.model.WeightOfMonthOrYear;
import com.sysavex.ui.MainActivity;
import com.sysavex.ui.account.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

/** Jobs 2 to 5: today's weight, one day's weight, the dry weight and the weight history. */
public class WeightTest extends HomeTestCase {

    @Test
    public void recordTodaysWeightsFromTheHomeTab() throws Exception {
        final MainActivity main = startHome();
        final LinearLayout weights = (LinearLayout) main.findViewById(R.id.layout_weightList);

        click(main, R.id.tv_addWeight);
        Dialog d = dialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.tab_time).getVisibility());
        // With no dry weight the integer wheel starts at 20 kg, so index 45 is 65 kg; point index
        // 3 adds .3, giving 65.3.
        wheel(d, R.id.wheel_integer, 45);
        wheel(d, R.id.wheel_point, 3);
        click(d, R.id.btn_makeSure);
        waitFor(() -> weights.getChildCount() == 1);
        assertEquals("今早体重65.3kg", text(weights.getChildAt(0)));
        assertEquals("今晚未记", text(main, R.id.tv_addWeight));

        click(main, R.id.tv_addWeight);
        // After the morning slot is filled, the dialog hides the time tab, so this confirm records
        // the evening weight.
        assertEquals(View.GONE, dialog().findViewById(R.id.tab_time).getVisibility());
        // The wheels are left at their defaults: integer index 40 (60 kg) and point 0, hence
        // 60.0kg.
        click(dialog(), R.id.btn_makeSure);
        waitFor(() -> weights.getChildCount() == 2);
        assertEquals("今晚体重60.0kg", text(weights.getChildAt(1)));

        click(main, R.id.tv_addWeight);
        // A third add on the same day is refused with a toast and no new row.
        assertEquals("今日已记录!", toast());
    }

    /** The integer wheel: 20..200 kg from 60 without a dry weight, dry weight to 110% of it with one. */
    @Test
    public void weightWheelRangeFollowsTheDryWeight() throws Exception {
        MainActivity main = startHome();
        click(main, R.id.tv_addWeight);
        Dialog d = dialog();
        // Index 40 is 20 + 40 = 60 kg, the default selection.
        assertEquals(40, wheelItem(d, R.id.wheel_integer));
        wheel(d, R.id.wheel_integer, 181);
        // Index 181 would be 201 kg, past the 200 kg top, so the selection stays at 40.
        assertEquals(40, wheelItem(d, R.id.wheel_integer));
        // Index 180 is 200 kg and point 9 adds .9, the largest weight the wheel allows.
        wheel(d, R.id.wheel_integer, 180);
        wheel(d, R.id.wheel_point, 9);
        click(d, R.id.btn_makeSure);
        final LinearLayout weights = (LinearLayout) main.findViewById(R.id.layout_weightList);
        waitFor(() -> weights.getChildCount() == 1);
        assertEquals("今早体重200.9kg", text(weights.getChildAt(0)));

        login(USER);
        settle();
        click(main, R.id.tv_addWeight);
        d = dialog();
        // After login the dry weight is 58.5, and the default moves to index 0 of the shorter
        // wheel.
        assertEquals(0, wheelItem(d, R.id.wheel_integer));
        wheel(d, R.id.wheel_integer, 7);
        // Index 7 is refused, while index 6 gives 64.0, so the wheel runs from 58 up to 64, within
        // 110% of 58.5.
        assertEquals(0, wheelItem(d, R.id.wheel_integer));
        wheel(d, R.id.wheel_integer, 6);
        click(d, R.id.btn_makeSure);
        waitFor(() -> text(weights.getChildAt(0)).startsWith("今早体重64.0kg"));
    }

    @Test
    public void editDeleteAndPageOneDaysWeight() throws Exception {
        // call hands the lambda a listener l for the controller's callback; the weight is seeded
        // before the home screen loads, so its list starts with one row.
        call(l -> WeightController.getInstance().addWeight(TimeType.Morning, 60f, l));
        MainActivity main = startHome();
        final LinearLayout weights = (LinearLayout) main.findViewById(R.id.layout_weightList);
        waitFor(() -> weights.getChildCount() == 1);
        weights.getChildAt(0).performClick();
        final WeightDetailActivity detail = next(main);
        // The detail page shows values with two decimals, unlike the home rows.
        waitFor(() -> text(detail, R.id.tv_morningValue).equals("60.00"));
        assertEquals("点击添加", text(detail, R.id.tv_eveningValue));

        click(detail, R.id.tv_morningValue);
        // Integer index 42 is 62 kg and point 5 adds .5, giving 62.50.
        wheel(dialog(), R.id.wheel_integer, 42);
        wheel(dialog(), R.id.wheel_point, 5);
        click(dialog(), R.id.btn_makeSure);
        waitFor(() -> text(detail, R.id.tv_morningValue).equals("62.50"));

        click(detail, R.id.tv_morningValue);
        // The delete button appears only when the tapped slot already holds a value.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.btn_delete).getVisibility());
        click(dialog(), R.id.btn_delete);
        waitFor(() -> "删除成功!".equals(toast()));
        // After deletion the slot falls back to the placeholder text shown for an empty slot.
        waitFor(() -> text(detail, R.id.tv_morningValue).equals("点击添加"));

        // An empty slot of an earlier day is saved through the edit call.
        click(detail, R.id.btn_arrow_left);
        assertEquals(day(-1), detail.getTitleView().getText().toString());
        // The right arrow is shown only on a day before today; back on today it is INVISIBLE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_arrow_right).getVisibility());
        click(detail, R.id.tv_eveningValue);
        click(dialog(), R.id.btn_makeSure);
        waitFor(() -> text(detail, R.id.tv_eveningValue).equals("60.00"));
        click(detail, R.id.btn_arrow_right);
        assertEquals(today, detail.getTitleView().getText().toString());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_arrow_right).getVisibility());
        waitFor(() -> text(detail, R.id.tv_eveningValue).equals("点击添加"));

        detail.onBackPressed();
        // Leaving the detail page hands result code 1 to the screen that opened it.
        assertEquals(1, org.robolectric.Shadows.shadowOf(detail).getResultCode());
    }

    @Test
    public void changeTheDryWeightOnTodaysPage() throws Exception {
        login(USER);
        // Started with no intent, the page shows today, where the dry weight can be changed.
        final WeightDetailActivity detail = org.robolectric.Robolectric.buildActivity(WeightDetailActivity.class).setup().get();
        waitFor(() -> text(detail, R.id.tv_suttle).equals("58.5kg"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_modifySuttle).getVisibility());

        click(detail, R.id.btn_modifySuttle);
        // A confirmation alert comes first, and only its positive button leads to the picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog picker = dialog();
        // The picker spans 90%..110% of 58.5: 52..64 kg.
        wheel(picker, R.id.wheel_integer, 8);
        // Index 8 from 52 is 60 kg; point 5 makes 60.5.
        wheel(picker, R.id.wheel_point, 5);
        click(picker, R.id.btn_makeSure);
        waitFor(() -> "修改成功!".equals(toast()));
        waitFor(() -> text(detail, R.id.tv_suttle).equals("60.5kg"));

        click(detail, R.id.btn_arrow_left);
        // On an earlier day the dry-weight button is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_modifySuttle).getVisibility());
        detail.onBackPressed();
        assertEquals(1, shadowOf(detail).getResultCode());
    }

    /** An earlier day's page shows that day only: after logging in from it, and when the day before fails to load. */
    @Test
    public void anEarlierDaysPageShowsOnlyThatDay() throws Exception {
        final WeightDetailActivity detail = Robolectric.buildActivity(WeightDetailActivity.class).setup().get();
        // The returned intent is the one that opened the login screen, and it is answered below.
        Intent toLogin = logInFromTheDayBefore(detail);
        final WeightController w = WeightController.getInstance();
        call(l -> w.addWeight(TimeType.Morning, 59f, l));
        call(l -> w.editWeight(TimeType.Morning, 60.5f, day(-1), l));
        // Both weights are seeded while the login is pending, so the page reloads with data for
        // today and for the day before.
        shadowOf(detail).receiveResult(toLogin, LoginActivity.RESULT_LOGIN_SUCESS, null);
        waitFor(() -> !text(detail, R.id.tv_morningValue).equals("点击添加"));
        // The page keeps showing the day before, 60.50, rather than today's 59.
        assertEquals("60.50", text(detail, R.id.tv_morningValue));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_modifySuttle).getVisibility());

        // Every later request goes to the mock server under this path, which makes the next day's
        // load fail.
        com.sysavex.net.API.DOMAIN = server.url() + "down/";
        click(detail, R.id.btn_arrow_left);
        waitFor(() -> toast() != null);
        // The title still moves to two days back, but both the slot and its summary stay empty.
        assertEquals(day(-2), detail.getTitleView().getText().toString());
        assertEquals("点击添加", text(detail, R.id.tv_morningValue));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_morningSummary).getVisibility());
    }

    @Test
    public void aHospitalPatientCannotChangeTheDryWeight() throws Exception {
        login(PATIENT);
        WeightDetailActivity detail = org.robolectric.Robolectric.buildActivity(WeightDetailActivity.class).setup().get();
        // A hospital patient sees no dry-weight button but can still open the history.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_modifySuttle).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_historyWeight).getVisibility());
    }

    @Test
    public void weightHistoryByWeekMonthAndYear() throws Exception {
        login(USER);
        final WeightController w = WeightController.getInstance();
        call(l -> w.addWeight(TimeType.Morning, 59f, l));
        call(l -> w.editWeight(TimeType.Morning, 62f, day(-2), l));
        call(l -> w.editWeight(TimeType.Morning, 60.5f, day(-8), l));
        WeightDetailActivity detail = org.robolectric.Robolectric.buildActivity(WeightDetailActivity.class).setup().get();
        click(detail, R.id.btn_historyWeight);
        final HistoryWeightActivity history = next(detail);

        final View week = history.findViewById(R.id.chart);
        // The week chart labels today's date without its first five characters.
        waitFor(() -> drawn(week).contains(today.substring(5)) && pointsInside(week));
        // The dry-weight line (58.5 kg) runs 0.5 kg under today's 59 kg point, a sixth of the drop from 62 kg.
        ShadowCanvas drawnWeek = draw(week);
        float y62 = drawnWeek.getDrawnCircle(0).centerY, y59 = drawnWeek.getDrawnCircle(2).centerY;
        // From 62 to 59 is 3 kg, and 59 minus 58.5 is 0.5 kg, a sixth of that. The line's y
        // therefore sits a sixth of the 62-to-59 gap below the 59 point, within half a pixel.
        assertEquals(y59 + (y59 - y62) / 6, drawnWeek.getDrawnLine(0).startY, 0.5f);
        swipe(week, 300);
        // Swiping 300 pixels shows the week before, which holds day -8's 60.5 and not today's
        // 59.0.
        waitFor(() -> drawn(week).contains("60.5") && !drawn(week).contains("59.0"));

        click(history, R.id.rb_month);
        final android.widget.ListView months = (android.widget.ListView) tab(history, 1, R.id.list);
        waitFor(() -> months.getCount() > 0);
        String month = rows(months);
        // The two seeded days of this month give two different rating labels in the month rows.
        assertTrue(month, month.contains("非常好") && month.contains("太差了"));

        click(history, R.id.rb_year);
        final android.widget.ListView year = (android.widget.ListView) tab(history, 2, R.id.list);
        waitFor(() -> year.getCount() > 0);
        String years = rows(year);
        // In the year view each of the two ratings is paired with a count of 1.0 days.
        assertTrue(years, years.contains("非常好|1.0天") && years.contains("太差了|1.0天"));
    }

    /** Months across a year's end are listed newest first. */
    @Test
    public void monthsAreListedNewestFirst() throws Exception {
        login(USER);
        // A weight from 365 days back makes the months cross a year's end.
        call(l -> WeightController.getInstance().editWeight(TimeType.Morning, 60f, day(-365), l));
        HistoryWeightActivity history = Robolectric.buildActivity(HistoryWeightActivity.class).setup().get();
        click(history, R.id.rb_month);
        final android.widget.ListView months = (android.widget.ListView) tab(history, 1, R.id.list);
        waitFor(() -> months.getCount() > 0);
        java.util.List<String> dates = new java.util.ArrayList<>();
        for (int i = 0; i < months.getCount(); i++) {
            dates.add(((WeightOfMonthOrYear) months.getItemAtPosition(i)).date);
        }
        java.util.List<String> newestFirst = new java.util.ArrayList<>(dates);
        // Sorting the strings in reverse matches newest first only if the date strings sort in
        // time order.
        newestFirst.sort(java.util.Collections.reverseOrder());
        assertEquals(newestFirst, dates);
    }

    /** A recreated history screen keeps one fragment per opened tab, only the chosen one shown. */
    @Test
    public void recreatedHistoryShowsOneTab() throws Exception {
        // The check on tabs and fragments after recreation is shared through HomeTestCase.
        assertRecreatedShowsOneTab(HistoryWeightActivity.class);
    }
}
