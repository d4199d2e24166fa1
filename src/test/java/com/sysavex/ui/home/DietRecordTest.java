/*
 * Drives the day's element intake screen through Robolectric. Each test seeds a diet record
 * through DietController, opens the home screen, taps the protein circle and builds the started
 * screen with next(). It then reads the element and record lists as pipe-joined row text, and taps
 * rows, dialog buttons and the day arrows. Loads answer asynchronously, so the checks wait on
 * toasts and list counts. The second test also points API.DOMAIN at a failing path so that the
 * day's load fails.
 */
package com.sysavex.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.DietController;
import com.sysavex.net.API;
import com.sysavex.ui.MainActivity;

import org.junit.Test;

/** Jobs 13 and 14: the day's element intake and diet records, and the day's other elements. */
public class DietRecordTest extends HomeTestCase {

    /** Two eggs (100 g) for today's breakfast, then the element screen opened from the protein circle. */
    private ElementIntakeRecordActivity openDay() throws Exception {
        // The arguments give food 12, unit 个, 100 g, a count of 2 and meal 1; call() fails the
        // test unless the add succeeds.
        call(l -> DietController.getInstance().addDietRecord(12, "个", 100, 2, 1, l));
        MainActivity main = startHome();
        click(main, R.id.home_header_circle);
        final ElementIntakeRecordActivity day = next(main);
        // Five element rows and two record rows (the 早餐 header plus the egg row) show that both
        // loads are done, so the rows are only read after this.
        waitFor(() -> list(day, R.id.lv_mainElements).getCount() == 5 && list(day, R.id.lv_cookbook).getCount() == 2);
        return day;
    }

    @Test
    public void theDaysIntakeAndRecordsEditedDeletedAndPaged() throws Exception {
        final ElementIntakeRecordActivity day = openDay();
        // No login was made, so the screen shows its login area.
        assertEquals(View.VISIBLE, day.findViewById(R.id.layout_login).getVisibility());
        String elements = rows(list(day, R.id.lv_mainElements));
        assertTrue(elements, elements.startsWith("蛋白质摄入|13.3|目标:|未知|还应摄入:|"));
        final ListView records = list(day, R.id.lv_cookbook);
        assertTrue(rows(records), rows(records).startsWith("早餐\n2个鸡蛋|13.3克蛋白质"));

        // Position 1 is the egg row, below the meal header at 0.
        records.performItemClick(null, 1, 0);
        Dialog d = dialog();
        d.findViewById(R.id.btn_3).performClick();
        click(d, R.id.btn_makeSure);
        waitFor(() -> "修改成功".equals(toast()));
        // Three eggs at 6.65 g each, half of the 13.3 g for two, give 19.95 g, and the element
        // list follows the edit.
        waitFor(() -> rows(records).startsWith("早餐\n3个鸡蛋|19.95克蛋白质"));
        waitFor(() -> rows(list(day, R.id.lv_mainElements)).startsWith("蛋白质摄入|19.95|"));

        records.performItemClick(null, 1, 0);
        click(dialog(), R.id.btn_delete);
        waitFor(() -> "删除成功".equals(toast()));
        // The meal header goes with its last record, so the list empties.
        waitFor(() -> records.getCount() == 0);

        click(day, R.id.btn_arrow_left);
        assertEquals(day(-1), day.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, day.findViewById(R.id.btn_arrow_right).getVisibility());
        click(day, R.id.btn_arrow_right);
        assertEquals(today, day.getTitleView().getText().toString());
        // Today is the latest day, so its right arrow is hidden.
        assertEquals(View.INVISIBLE, day.findViewById(R.id.btn_arrow_right).getVisibility());
    }

    /** An earlier day stays the day shown: a login reloads it, and a failed load leaves no other day's records. */
    @Test
    public void anEarlierDayKeepsItsOwnRecords() throws Exception {
        login(USER);
        // This record is made while logged in, so it is the user's; the screen then opens logged
        // out, on the device's records.
        call(l -> DietController.getInstance().addDietRecord(12, "个", 100, 2, 1, l));
        settle();
        AccountController.getInstance().logout();
        MainActivity main = startHome();
        click(main, R.id.home_header_circle);
        final ElementIntakeRecordActivity day = next(main);
        final ListView records = list(day, R.id.lv_cookbook);
        click(day, R.id.btn_arrow_left);
        // The login reloads the day shown, yesterday, which has no records.
        login(USER);
        settle();
        assertEquals(day(-1), day.getTitleView().getText().toString());
        assertEquals(0, records.getCount());

        click(day, R.id.btn_arrow_right);
        waitFor(() -> records.getCount() == 2);
        // Requests from here on go to a path the test server fails.
        API.DOMAIN = server.url() + "down/";
        click(day, R.id.btn_arrow_left);
        settle();
        // The failed load clears today's rows rather than keeping them for yesterday.
        assertEquals(0, records.getCount());
        assertEquals(0, list(day, R.id.lv_mainElements).getCount());
        assertTrue(toast().startsWith("no such path"));
        click(day, R.id.tv_otherElement); // no record to show: it opens nothing
        assertNull(shadowOf(day).getNextStartedActivity());
    }

    @Test
    public void theDaysOtherElements() throws Exception {
        ElementIntakeRecordActivity day = openDay();
        click(day, R.id.tv_otherElement);
        OtherElementActivity other = next(day);
        String rows = rows(list(other, R.id.lv_elementList));
        // The day holds only 100 g of egg, so these are the same figures the egg's own detail
        // screen lists in FoodTest.
        assertEquals(17, list(other, R.id.lv_elementList).getCount());
        assertTrue(rows, rows.startsWith("钙|56.0|毫克\n"));
        assertTrue(rows, rows.contains("维生素B2|0.27|毫克\n热量|144.0|大卡\n"));
        assertTrue(rows, rows.contains("维生素C|0.0|毫克\n"));
        assertTrue(rows, rows.contains("维生素E|1.84|毫克\n"));
    }
}
