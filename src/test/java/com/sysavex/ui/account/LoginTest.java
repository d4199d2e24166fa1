/*
 * Drives the account screens against the replacement server: typing into fields, tapping buttons,
 * waiting on the main looper for replies, then checking toasts, finishing state, the started
 * screen and the controller's login state. Each test begins logged out, so tests needing an
 * account call logIn first. Checks made before a request are tested by asserting the toast right
 * after the tap with no wait, and that no screen was started.
 */
package com.sysavex.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sysavex.R;
import com.sysavex.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Log in, change the password, log out, and the checks made before a request goes out. */
public class LoginTest extends AccountTestCase {

    @Test
    public void logsInFromTheAccountTabWhichThenShowsTheUser() throws Exception {
        // While logged out the health record row on the account tab is hidden; it must show once
        // the login is reflected.
        MainActivity main = accountTab();
        assertEquals(View.GONE, main.findViewById(R.id.rl_health_record).getVisibility());
        click(main, R.id.account_bt_login_regiest);
        LoginActivity login = next(main, LoginActivity.class);

        type(login, R.id.ed_phone, PATIENT);
        type(login, R.id.ed_password, PASSWORD);
        click(login, R.id.btn_login);
        // The login screen finishes only after the server's reply, so the test waits for that
        // before reading the toast and result code.
        waitFor(login::isFinishing);
        assertEquals("登录成功!", toast());
        assertEquals(LoginActivity.RESULT_LOGIN_SUCESS, shadowOf(login).getResultCode());

        View tabView = main.getWindow().getDecorView();
        // The tab's login button is relabelled from the user's profile, which arrives in a later
        // reply, so its text is polled.
        waitFor(() -> text(tabView, R.id.account_bt_login_regiest).equals("市第一人民医院血液净化中心"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_health_record).getVisibility());

        // The login kept on the device for the next start holds the token, not the password.
        File file = main.getFileStreamPath("user.dat");
        String token = controller().getCurrentLoginUser().token;
        String[] kept = new String[1];
        // ISO-8859-1 maps every byte to a character, so a binary file decodes without error; the
        // file is polled because it may be written after the login finishes.
        waitFor(() -> file.exists() && (kept[0] = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1")).contains(token));
        assertFalse(kept[0].contains(PASSWORD));
    }

    @Test
    public void aWrongPasswordIsRefusedByTheServer() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.ed_phone, PATIENT);
        type(login, R.id.ed_password, "654321");
        click(login, R.id.btn_login);
        waitToast("手机号或密码错误");
        assertFalse(controller().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void changesThePasswordAndTheNewOneLogsIn() throws Exception {
        // Changing the password requires a logged-in user, so the self-managed seed account logs
        // in first.
        logIn(USER, PASSWORD);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.rl_modify_password);
        ModifyPasswordActivity modify = next(settings, ModifyPasswordActivity.class);
        type(modify, R.id.et_old_password, PASSWORD);
        type(modify, R.id.et_new_password, "abcdef12");
        type(modify, R.id.et_new_password_again, "abcdef12");
        click(modify, R.id.btn_finish);
        waitFor(modify::isFinishing);
        assertEquals("修改成功", toast());

        settle(); // the login's profile refresh comes back before the logout
        controller().logout();
        // Logging in again with the new password proves the server stored it.
        logIn(USER, "abcdef12");
    }

    @Test
    public void logsOut() throws Exception {
        logIn(USER, PASSWORD);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bt_Log_out).getVisibility());
        settle(); // the login's profile refresh comes back before the logout
        click(settings, R.id.bt_Log_out);

        // Logout acts at once on the tap: no wait is needed before checking the controller and
        // that settings finished.
        assertFalse(controller().isLogin());
        assertEquals(null, controller().getCurrentLoginUser());
        assertTrue(settings.isFinishing());
        next(settings, MainActivity.class);
        // A fresh settings screen, built after logout, hides the logout and change-password rows.
        SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.bt_Log_out).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_modify_password).getVisibility());
    }

    @Test
    public void passwordsMustHave6To16CharactersAndMatch() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.ed_phone, PATIENT);
        // Five and seventeen characters lie just outside the 6 to 16 range; each is refused at
        // once with a toast.
        for (String bad : new String[] {"12345", "12345678901234567"}) {
            type(login, R.id.ed_password, bad);
            click(login, R.id.btn_login);
            // Each screen has its own message text, so each assertion must match that screen's
            // exact string, punctuation included.
            assertEquals("密码长度6-16位,请重新输入", toast());
        }

        RegiestTwoActivity register = Robolectric.setupActivity(RegiestTwoActivity.class);
        type(register, R.id.ed_register_password, "12345");
        click(register, R.id.btn_register);
        assertEquals("密码长度6-16位，请重新输入", toast());

        ResetPassWordTwoActivity reset = Robolectric.setupActivity(ResetPassWordTwoActivity.class);
        type(reset, R.id.ed_reset_password, "12345678901234567");
        click(reset, R.id.btn_reset);
        assertEquals("密码长度6-16位，请重新输入", toast());

        // The change-password screen is checked last because it needs a logged-in user, which the
        // other screens here do not.
        logIn(USER, PASSWORD);
        ModifyPasswordActivity modify = Robolectric.setupActivity(ModifyPasswordActivity.class);
        type(modify, R.id.et_old_password, PASSWORD);
        type(modify, R.id.et_new_password, "abcdef12");
        type(modify, R.id.et_new_password_again, "abcdef13");
        click(modify, R.id.btn_finish);
        assertEquals("您两次输入的密码不一致哦~", toast());
        type(modify, R.id.et_new_password, "abc");
        type(modify, R.id.et_new_password_again, "abc");
        click(modify, R.id.btn_finish);
        assertEquals("密码长度为6-16位，请重新输入", toast());

        // No refused input may close a screen.
        assertFalse(login.isFinishing() || register.isFinishing() || reset.isFinishing() || modify.isFinishing());
    }

    @Test
    public void anEmptyPhoneOrCodeIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.ed_password, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals("用户名不能为空!", toast());

        // Both code screens refuse a code request without a phone, then refuse going on without a
        // code, and start no further screen.
        for (Class<? extends Activity> screen : Arrays.asList(RegisterActivity.class, ResetPassWordActivity.class)) {
            Activity codeScreen = Robolectric.setupActivity(screen);
            click(codeScreen, R.id.btn_code);
            assertEquals("手机号不能为空!", toast());
            type(codeScreen, R.id.ed_phone, USER);
            click(codeScreen, R.id.btn_next);
            assertEquals("验证码不能为空!", toast());
            assertNull(shadowOf(codeScreen).getNextStartedActivity());
        }
    }
}
