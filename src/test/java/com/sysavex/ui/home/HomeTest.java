package com.sysavex.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.BloodPressureController;
import com.sysavex.controller.DietController;
import com.sysavex.controller.TimeType;
import com.sysavex.controller.WeightController;
import com.sysavex.ui.MainActivity;
import com.sysavex.utils.TimeFormatUtils;
import com.sysavex.utils.UIUtils;

import org.junit.Test;

/** Job 1, the home dashboard, and the two rules every dashboard row rests on. */
public class HomeTest extends HomeTestCase {

    @Test
    public void dashboardShowsLatestWeightsPressuresProteinAndRecommendations() throws Exception {
        final WeightController w = WeightController.getInstance();
        final BloodPressureController bp = BloodPressureController.getInstance();
        call(l -> w.editWeight(TimeType.Morning, 60.5f, day(-1), l));
        call(l -> w.addWeight(TimeType.Evening, 61.2f, l));
        call(l -> bp.editBloodPressureRecord(TimeType.Morning, day(-1), "130", "85", l));
        call(l -> bp.addBloodPressureRecord(TimeType.Evening, "120", "80", l));
        // 2 eggs (fid 12) for breakfast: 100 g, 13.3 g protein
        call(l -> DietController.getInstance().addDietRecord(12, "个", 100, 2, 1, l));

        final MainActivity main = startHome();
        final LinearLayout weights = (LinearLayout) main.findViewById(R.id.layout_weightList);
        waitFor(() -> weights.getChildCount() == 2);
        assertEquals("昨早体重60.5kg", text(weights.getChildAt(0)));
        assertEquals("今晚体重61.2kg", text(weights.getChildAt(1)));
        assertEquals("今早未记", text(main, R.id.tv_addWeight));
        LinearLayout pressures = (LinearLayout) main.findViewById(R.id.layout_bloodPressueList);
        assertEquals("昨早血压130/85mmHg", text(pressures.getChildAt(0)));
        assertEquals("今晚血压120/80mmHg", text(pressures.getChildAt(1)));

        String recommended = rows(list(main, R.id.lv_cookbook));
        assertTrue(recommended, recommended.startsWith("早餐\n1个鸡蛋|"));

        final View circle = main.findViewById(R.id.home_header_circle);
        assertEquals(UIUtils.dp2px(240), circle.getHeight());
        waitFor(() -> drawn(circle).equals("蛋白质摄入\n13.3\n目标 未知\n"));
    }

    /** Logged out the records belong to the device; logged in to the user, and each sees only its own. */
    @Test
    public void loggedOutAndLoggedInRecordsAreKeptApart() throws Exception {
        call(l -> WeightController.getInstance().addWeight(TimeType.Morning, 70f, l));
        final MainActivity main = startHome();
        final LinearLayout weights = (LinearLayout) main.findViewById(R.id.layout_weightList);
        waitFor(() -> weights.getChildCount() == 1);
        assertEquals("今早体重70.0kg", text(weights.getChildAt(0)));

        login(USER);
        waitFor(() -> main.findViewById(R.id.tv_noWeightRecordNote).getVisibility() == View.VISIBLE);
        settle();
        click(main, R.id.tv_addWeight);
        wheel(dialog(), R.id.wheel_integer, 1);
        click(dialog(), R.id.btn_makeSure);
        waitFor(() -> weights.getVisibility() == View.VISIBLE);
        assertEquals("今早体重59.0kg,保持非常好,真棒", text(weights.getChildAt(0)));

        settle(); // the login's profile refresh comes back before the logout
        AccountController.getInstance().logout();
        waitFor(() -> text(weights.getChildAt(0)).equals("今早体重70.0kg"));
    }

    /** A login or logout reloads the recommendations: while the reload waits, the list shows no old rows. */
    @Test
    public void recommendationsBeingReloadedShowNoOldRows() throws Exception {
        final MainActivity main = startHome();
        login(USER);
        settle();
        ListView recommended = list(main, R.id.lv_cookbook);
        assertTrue(recommended.getChildCount() > 0);
        // The server answers one request at a time: holding it keeps the reload's reply back.
        synchronized (server) {
            AccountController.getInstance().logout();
            idle();
            assertEquals(0, recommended.getChildCount());
        }
        waitFor(() -> recommended.getChildCount() > 0);
    }

    /** The screens compare built dates with today's and the server's, which are zero-padded. */
    @Test
    public void builtDatesAreZeroPadded() {
        assertEquals("2026-01-08", TimeFormatUtils.addDay("2026-01-09", -1));
        assertEquals("2026-03-01", TimeFormatUtils.addDay("2026-02-28", 1));
        assertArrayEquals(new String[]{"2026-01-03", "2026-01-04", "2026-01-05", "2026-01-06", "2026-01-07",
                "2026-01-08", "2026-01-09"}, TimeFormatUtils.getDaysOfWeekByDay("2026-01-09"));
    }
}
