/*
 * Robolectric tests for registration and password reset. One path is a hospital patient who is
 * logged in straight after step two; the other is a new self-managed user who goes through
 * HealthManagementActivity's fragment pages. Registration results are passed back by hand with
 * receiveResult to check what each screen answers its caller. The wizard field holds the activity
 * whose current page the view, tap, tick, wheel and type helpers act on, so any test that uses
 * them assigns it first. The wizard's answers are checked in HealthRecord.params and in the
 * archive and user stored afterwards.
 */
package com.sysavex.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;

import com.android.widget.wheelview.WheelView;
import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.model.HealthArchives;
import com.sysavex.model.HealthRecord;
import com.sysavex.model.User;
import com.sysavex.ui.MainActivity;
import com.sysavex.ui.account.HealthManagementFragment.AnamnesisFragment;
import com.sysavex.ui.account.HealthManagementFragment.BirthDateFragment;
import com.sysavex.ui.account.HealthManagementFragment.CardiovascularFragment;
import com.sysavex.ui.account.HealthManagementFragment.CerebrovascularFragment;
import com.sysavex.ui.account.HealthManagementFragment.ElsePresentIllnessFragment;
import com.sysavex.ui.account.HealthManagementFragment.KidneyConcurrentFragment;
import com.sysavex.ui.account.HealthManagementFragment.WhichHospitalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Registration (hospital patient, self-managed user through the health wizard) and the reset of a forgotten password. */
public class RegistrationTest extends AccountTestCase {
    /**
     * Assigned in each test before the page helpers are used; until then they would dereference
     * null.
     */
    private HealthManagementActivity wizard;

    /** Registration step 1 from the given screen's register button: phone, SMS code (filled in), next. */
    private RegiestTwoActivity stepOne(RegisterActivity register, String phone) throws Exception {
        type(register, R.id.ed_phone, phone);
        click(register, R.id.btn_code);
        // The code button goes disabled while the resend countdown runs, and that marks the code
        // request as sent.
        waitFor(() -> !register.findViewById(R.id.btn_code).isEnabled()); // counting down
        // No code is typed: the request itself fills the six-character code into the field.
        assertEquals(6, text(register.getWindow().getDecorView(), R.id.ed_code).length());
        click(register, R.id.btn_next);
        RegiestTwoActivity two = next(register, RegiestTwoActivity.class);
        // The phone number travels to step two as the "phoneNumber" extra.
        assertEquals(phone, two.getIntent().getStringExtra("phoneNumber"));
        type(two, R.id.ed_register_password, PASSWORD);
        click(two, R.id.btn_register);
        // The caller decides what follows the register click: the screen finishing, or the wizard
        // opening.
        return two;
    }

    @Test
    public void aHospitalPatientIsLoggedInAtOnce() throws Exception {
        MainActivity main = accountTab();
        click(main, R.id.user_image);
        RegisterActivity register = next(main, RegisterActivity.class);
        RegiestTwoActivity two = stepOne(register, NEW_PATIENT);
        // A new patient's step two finishes on its own, with the user logged in and isBethune set.
        // The username arrives later with the profile.
        waitFor(two::isFinishing);
        assertEquals("注册成功", toast());
        assertTrue(controller().isLogin());
        assertTrue(controller().getCurrentLoginUser().isBethune);
        waitFor(() -> "李秀英".equals(controller().getCurrentLoginUser().username));
        // step one waits under step two for its answer and passes it on as success
        assertFalse(register.isFinishing());
        // Step two's result is handed to step one by hand, since Robolectric delivers no activity
        // results on its own.
        shadowOf(register).receiveResult(two.getIntent(), shadowOf(two).getResultCode(), null);
        assertEquals(RegisterActivity.RESULT_REGISTER_SUCESS, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());
    }

    @Test
    public void loggingInFromRegistrationAnswersItsCallerAsLoggedIn() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        click(register, R.id.bt_jumpLogin);
        // Peeked rather than taken, so next() can still find the login screen, and the intent
        // stays at hand to route the result back.
        Intent started = shadowOf(register).peekNextStartedActivity();
        LoginActivity login = next(register, LoginActivity.class);
        type(login, R.id.ed_phone, USER);
        type(login, R.id.ed_password, PASSWORD);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertFalse(register.isFinishing());
        // Whatever the finished login answered is turned by the register screen into
        // RESULT_REGISTER_SUCESS before it finishes.
        shadowOf(register).receiveResult(started, shadowOf(login).getResultCode(), null);
        assertEquals(RegisterActivity.RESULT_REGISTER_SUCESS, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());
    }

    @Test
    public void backingOutOfRegistrationLeavesTheTabLoggedOut() throws Exception {
        MainActivity main = accountTab();
        click(main, R.id.user_image);
        Intent started = shadowOf(main).peekNextStartedActivity();
        RegisterActivity register = next(main, RegisterActivity.class);
        register.onBackPressed();
        // Backing out answers main with the register screen's result code. The health record row
        // then stays hidden, as it does when logged out.
        shadowOf(main).receiveResult(started, shadowOf(register).getResultCode(), null);
        assertEquals(View.GONE, main.findViewById(R.id.rl_health_record).getVisibility());
    }

    /**
     * Looks only in the wizard's current page, so the result is null for an id that page does not
     * have.
     */
    private View view(int id) {
        return page(wizard).getView().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
    }

    /**
     * setChecked fires the change listener only when the state really changes, so ticking a box
     * that is already checked does nothing.
     */
    private void tick(int... ids) {
        for (int id : ids) {
            ((CompoundButton) view(id)).setChecked(true);
        }
    }

    private void wheel(int id, int item) {
        ((WheelView) view(id)).setCurrentItem(item);
    }

    /**
     * Sets the text directly, with no focus or key events.
     */
    private void type(int id, String text) {
        ((android.widget.TextView) view(id)).setText(text);
    }

    @Test
    public void aSelfManagedUserGoesThroughTheHealthWizard() throws Exception {
        RegiestTwoActivity two = stepOne(Robolectric.setupActivity(RegisterActivity.class), "13700000001");
        wizard = next(two, HealthManagementActivity.class);
        // Registering a self-managed user does not log in by itself; the login happens once the
        // birth date page is confirmed.
        assertFalse(controller().isLogin());

        tap(R.id.bt_gender_man);
        // Integer item 45 becomes weight 65.0, asserted at the end.
        wheel(R.id.wheel_integer, 45);
        tap(R.id.btn_makeSure);
        // Year item 80 becomes 1980; with month and day left at their first items, the birthday is
        // 1980-01-01.
        wheel(R.id.birth_date_year, 80);
        tap(R.id.btn_makeSure);
        waitFor(() -> controller().isLogin());
        tap(R.id.btn_makeSure); // chronic kidney disease found: 2000-01
        tap(R.id.btn_forget); // uremia: forgotten
        tap(R.id.btn_forget);
        tap(R.id.btn_forget);
        // Kept so the test can check that an empty confirm leaves this same page showing.
        Fragment complications = page(wizard);
        tap(R.id.btn_makeSure);
        assertEquals("点确定就要做出选择哦", toast());
        assertSame(complications, page(wizard));
        // cb1 and cb5 become complication_01 and complication_05 set to 1, with the other four at
        // 0 in the expected string.
        tick(R.id.cb1, R.id.cb5);
        tap(R.id.btn_makeSure);
        tick(R.id.rbYes); // diabetes
        assertEquals(View.VISIBLE, view(R.id.ll_wheel).getVisibility());
        tap(R.id.btn_makeSure); // for 3 years
        tick(R.id.rbYes); // glycemic control satisfying
        tick(R.id.rbNo); // no hypertension
        tick(R.id.cb2, R.id.cbNull); // a box, then none: no cardiovascular disease
        tap(R.id.btn_makeSure);
        tap(R.id.btn_forget); // cerebrovascular: skipped
        tick(R.id.cbElse);
        type(R.id.etElse, "痛风");
        tap(R.id.btn_makeSure);
        tick(R.id.rb_jingshen_good);
        type(R.id.et_niao_liang, "800");
        tap(R.id.btn_makeSure);
        tick(R.id.cb1, R.id.cbElse_blood, R.id.cbElse_symptom);
        type(R.id.etElse_blood, "鼻出血");
        type(R.id.etElse_symptom, "乏力");
        tap(R.id.btn_makeSure);
        tick(R.id.rbYes); // haemodialysis
        tap(R.id.tvDialog);
        // Days 1, 3 and 5 are stored in user.week as "1|3|5|".
        tick(R.id.cb1, R.id.cb3, R.id.cb5);
        tap(R.id.bt_sure);
        tap(R.id.btn_makeSure); // 6:00 in the morning
        tick(R.id.rbNo); // 三甲
        waitForRegions(page(wizard));
        type(R.id.et_hospital, "市人民医院");
        tap(R.id.btn_makeSure);
        // The name page appears only after the hospital page's confirm has been handled.
        waitFor(() -> view(R.id.et_name) != null);
        type(R.id.et_name, "王小明");
        tap(R.id.btn_makeSure);
        next(wizard, MainActivity.class);

        User user = controller().getCurrentLoginUser();
        waitFor(() -> "王小明".equals(user.username));
        // The collected answers are still in the static params map after the wizard ends.
        assertTrue(HealthRecord.params.containsKey("med_past_011"));
        assertEquals("1", user.sex);
        assertEquals("65.0", user.weight);
        assertEquals("1980-01-01", user.birthday);
        // The message argument is the stored address, so a failing run shows what was saved.
        assertTrue(user.dialyzeAddr, user.dialyzeAddr.contains("市人民医院"));
        assertEquals("1|3|5|", user.week);
        HealthArchives a = archive();
        // Each archive field joined with single spaces, in the order listed, so one mismatch shows
        // the whole set.
        assertEquals("2000-01 1 0 0 0 1 0 1 3 1 0 0 痛风 800 1 鼻出血 乏力 1 三甲", String.join(" ", a.medical_date_01,
                a.complication_01, a.complication_02, a.complication_03, a.complication_04, a.complication_05,
                a.complication_06, a.med_past_011, a.med_past_012, a.med_past_013, a.med_past_021, a.med_past_031,
                a.med_past_12, a.present_05, a.present_11, a.present_20, a.present_24, a.method, a.medical_type));
    }

    @Test
    public void aWizardPageConfirmedWithNothingTickedStays() throws Exception {
        wizard = Robolectric.setupActivity(HealthManagementActivity.class);
        for (Fragment page : new Fragment[] {new KidneyConcurrentFragment(), new CardiovascularFragment(),
                new CerebrovascularFragment(), new AnamnesisFragment(), new ElsePresentIllnessFragment()}) {
            // Each page is swapped in directly and confirmed with nothing ticked. It must refuse
            // with the toast, stay showing and add nothing to params.
            wizard.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
            assertSame(page, page(wizard));
            tap(R.id.btn_makeSure);
            assertEquals("点确定就要做出选择哦", toast());
            assertSame(page, page(wizard));
            assertTrue(HealthRecord.params.isEmpty());
        }
    }

    /** 29 February 2000, then the year 2001: the date sent is the 28th. */
    @Test
    public void theBirthDatePageKeepsFebruaryToTheYearChosen() throws Exception {
        wizard = Robolectric.setupActivity(HealthManagementActivity.class);
        // The birth date page on its own: February 29 of 2000 moved to 2001 is sent as the 28th
        // under date_of_birth.
        wizard.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new BirthDateFragment()).commit();
        wheel(R.id.birth_date_month, 1);
        wheel(R.id.birth_date_day, 28);
        wheel(R.id.birth_date_year, 101);
        tap(R.id.btn_makeSure);
        assertEquals("2001-02-28", HealthRecord.params.get("date_of_birth"));
    }

    @Test
    public void theHospitalPageConfirmedBeforeItsRegionsAreInStays() throws Exception {
        wizard = Robolectric.setupActivity(HealthManagementActivity.class);
        Fragment hospital = new WhichHospitalFragment();
        wizard.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, hospital).commit();
        type(R.id.et_hospital, "市人民医院");
        // The page is confirmed at once after creation, before its regions have been read, so it
        // must stay.
        tap(R.id.btn_makeSure);
        assertSame(hospital, page(wizard));
    }

    @Test
    public void resetsAForgottenPasswordWithAnSmsCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btn_forget_password);
        // The forgot-password link finishes the login screen as it opens the reset screen.
        assertTrue(login.isFinishing());
        ResetPassWordActivity reset = next(login, ResetPassWordActivity.class);
        type(reset, R.id.ed_phone, USER);
        click(reset, R.id.btn_code);
        waitFor(() -> !reset.findViewById(R.id.btn_code).isEnabled());
        // smsCode gives the code the test server issued for this phone and the Modify captcha
        // type.
        type(reset, R.id.ed_code, smsCode(USER, AccountController.CaptchaType.Modify));
        click(reset, R.id.btn_next);
        ResetPassWordTwoActivity two = next(reset, ResetPassWordTwoActivity.class);
        type(two, R.id.ed_reset_password, "newpass88");
        click(two, R.id.btn_reset);
        waitToast("密码重置成功，请重新登录");

        // Logging in with the new password proves the reset reached the server.
        logIn(USER, "newpass88");
    }
}
