/*
 * Robolectric tests for the dialysis tab forms of a self-managed user. A reminder time is set with
 * wheels and a days dialog, a place with region wheels and typed text, and a vessel self-check is
 * answered and graded. Each form that finishes is handed back to the main screen by hand with
 * receiveResult, and the test then waits for the reminder text to change.
 */
package com.sysavex.ui.dialyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The self-managed user's forms from the dialysis tab: time, place, vessel self-check. */
public class DialyzeFormsTest extends DialyzeTestCase {

    @Test
    public void savedDialysisTimeShowsInTheReminder() throws Exception {
        login(SELF);
        MainActivity main = openTab();
        // With no time saved yet, the reminder says so.
        waitFor(() -> text(main, R.id.tv_content).equals("您还未设置透析时间"));
        click(main, R.id.tv_time_add);
        DialyzeTimeAddActivity add = follow(main, DialyzeTimeAddActivity.class);

        ((WheelView) add.findViewById(R.id.wv_hour)).setCurrentItem(2);
        ((WheelView) add.findViewById(R.id.wv_second)).setCurrentItem(30);
        // With hour item 2, minute item 30 and period item 0, the reminder below ends in 上午 8:30.
        assertEquals(0, ((WheelView) add.findViewById(R.id.wv_period)).getCurrentItem());
        click(add, R.id.tv_period);
        Dialog days = ShadowDialog.getLatestDialog();
        // A day ticked and then cancelled shows no check mark when the days are opened again.
        days.findViewById(R.id.rl_two).performClick();
        days.findViewById(R.id.tv_dialog_cancle).performClick();
        click(add, R.id.tv_period);
        // The looper runs so the reopened dialog has been refreshed before its check mark is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(days.findViewById(R.id.iv_two).isShown());
        // The ensure button comes last in the loop, because it closes the dialog and applies the
        // days ticked.
        for (int id : new int[]{R.id.rl_one, R.id.rl_three, R.id.rl_five, R.id.tv_dialog_ensure}) {
            days.findViewById(id).performClick();
        }
        // Each chosen day is followed by a space, trailing one included.
        assertEquals("周一 周三 周五 ", text(add, R.id.tv_repoid_content));
        click(add, R.id.btn_addtime_ensure);
        waitFor(add::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Routed by hand, because Robolectric passes no result back to main on its own.
        shadowOf(main).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> text(main, R.id.tv_content).endsWith(" 上午 8:30"));
    }

    @Test
    public void savedDialysisPlaceShowsInTheReminderAndAnEmptyAddressIsRefused() throws Exception {
        login(SELF);
        MainActivity main = openTab();
        click(main, R.id.tv_address_add);
        DialyzeAddressAdd add = follow(main, DialyzeAddressAdd.class);
        WheelView provinces = (WheelView) add.findViewById(R.id.add_address_province);
        WheelView cities = (WheelView) add.findViewById(R.id.add_address_city);
        // Sent with an empty address, it is refused with a toast and the screen stays.
        click(add, R.id.btn_ensure);
        assertEquals("请输入20字以内的透析地址", ShadowToast.getTextOfLatestToast());

        // The regions load off the main thread; 北京 comes first, then 天津, 上海, 重庆. Drag the
        // province wheel three items on, and keep the city wheel as it is (重庆's first district).
        waitFor(() -> wheelHasItems(provinces));
        assertEquals(0, cities.getCurrentItem());
        // An upward drag of three fifths of the wheel's height ends on item 3 once the scroll
        // settles.
        swipe(provinces, 50, provinces.getHeight() - 10, 0, -3 * provinces.getHeight() / 5f);
        // Running the looper for a second lets the wheel's scroll finish and pick its item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, provinces.getCurrentItem());
        ((EditText) add.findViewById(R.id.et_input_address)).setText("市第二医院");
        click(add, R.id.btn_ensure);
        waitFor(add::isFinishing);
        assertEquals("透析地点添加成功", ShadowToast.getTextOfLatestToast());

        shadowOf(main).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        // Province, city and typed address are joined with no separator.
        waitFor(() -> text(main, R.id.tv_address_content).equals("重庆万州区市第二医院"));
    }

    /** A tap before the regions have loaded sends no address without its province and city. */
    @Test
    public void aTapBeforeTheRegionsLoadSendsNothing() throws Exception {
        login(SELF);
        // Created, not yet started: the regions, read off the main thread, are not delivered yet.
        ActivityController<DialyzeAddressAdd> screen = Robolectric.buildActivity(DialyzeAddressAdd.class).create();
        ((EditText) screen.get().findViewById(R.id.et_input_address)).setText("市第二医院");
        // Clicked before start, while the regions are not yet delivered; the screen is started
        // afterwards so that they arrive.
        click(screen.get(), R.id.btn_ensure);
        screen.start().resume().visible();
        settle();
        // The screen still being open shows that nothing was sent.
        assertFalse(screen.get().isFinishing());
    }

    /** Whether the wheel has its items yet (moving it fires no scroll end, so nothing is picked). */
    private static boolean wheelHasItems(WheelView wheel) {
        // If the wheel accepts item 1 it has items; it is put back to item 0 afterwards, so the
        // city wheel is left as it was.
        wheel.setCurrentItem(1);
        boolean loaded = wheel.getCurrentItem() == 1;
        wheel.setCurrentItem(0);
        return loaded;
    }

    @Test
    public void vesselCheckShowsTheResultAndSendsIt() throws Exception {
        login(SELF);
        MainActivity main = openTab();
        click(main, R.id.tv_nouser_blood_check);
        VesselCheckActivity check = follow(main, VesselCheckActivity.class);
        // Yes, yes, no, no is the normal grade. The result panel replaces the questions, and the
        // send is confirmed by a later toast.
        answer(check, R.id.rb1_yes, R.id.rb2_yes, R.id.rb3_no, R.id.rb4_no);
        click(check, R.id.btn_begin_check);
        assertEquals("恭喜您，血管通路正常，继续保持哦", text(check, R.id.tv_vessel_check_content));
        assertEquals(View.VISIBLE, check.findViewById(R.id.rl_vessel_check_container).getVisibility());
        assertEquals(View.INVISIBLE, check.findViewById(R.id.ly_container).getVisibility());
        waitFor(() -> "自检成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Each kind of answers gives its grade; a missing answer gives none. */
    @Test
    public void vesselCheckGradesEachKindOfAnswers() throws Exception {
        VesselCheckActivity check = Robolectric.setupActivity(VesselCheckActivity.class);
        // Each row holds the answers to click, the drawable the grade icon must come from, and the
        // expected text.
        Object[][] cases = {
                {new int[]{R.id.rb1_yes, R.id.rb2_yes, R.id.rb3_no, R.id.rb4_no}, R.drawable.very_good, "恭喜您，血管通路正常，继续保持哦"},
                {new int[]{R.id.rb1_yes, R.id.rb2_yes, R.id.rb3_yes, R.id.rb4_no}, R.drawable.just_so, "血管通路轻度损害，请及时咨询"},
                {new int[]{R.id.rb1_yes, R.id.rb2_no, R.id.rb3_no, R.id.rb4_no}, R.drawable.bad, "血管通路中度损害，请及时就医"},
                {new int[]{R.id.rb1_yes, R.id.rb2_yes, R.id.rb3_no, R.id.rb4_yes}, R.drawable.bad, "血管通路中度损害，请及时就医"},
                {new int[]{R.id.rb1_no, R.id.rb2_no, R.id.rb3_no, R.id.rb4_no}, R.drawable.dialyze_danger, "血管通路重度损害，请马上治疗"},
        };
        for (Object[] c : cases) {
            // Reopens the questions before each case; the missing-answer check below relies on
            // this clearing the earlier answers.
            click(check, R.id.btn_vessel_check);
            answer(check, (int[]) c[0]);
            click(check, R.id.btn_begin_check);
            ImageView icon = (ImageView) check.findViewById(R.id.iv_vessel_check_state);
            // The icon is matched by the resource id its drawable was created from.
            assertEquals(c[1], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(c[2], text(check, R.id.tv_vessel_check_content));
        }

        click(check, R.id.btn_vessel_check);
        // The third question is left open, so a toast asks for all answers, and the questions stay
        // shown.
        answer(check, R.id.rb1_yes, R.id.rb2_yes, R.id.rb4_no);
        click(check, R.id.btn_begin_check);
        assertEquals("您的问题没有回答完", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, check.findViewById(R.id.rl_vessel_check_container).getVisibility());
        assertTrue(check.findViewById(R.id.ly_container).isShown());
    }

    /**
     * Clicks each radio button in the given order.
     */
    private static void answer(Activity check, int... ids) {
        for (int id : ids) {
            click(check, id);
        }
    }
}
