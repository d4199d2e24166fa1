package com.sysavex.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sysavex.AppTestCase;
import com.sysavex.R;
import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthArchives;
import com.sysavex.model.User;
import com.sysavex.ui.MainActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowToast;

/** The account tests' steps: typing, tapping, following a screen to the next one, logging in. */
public abstract class AccountTestCase extends AppTestCase {
    /** Seed accounts: a registered hospital patient, a hospital patient not yet registered, a self-managed user. */
    static final String PATIENT = "13800000001";
    static final String NEW_PATIENT = "13800000002";
    static final String USER = "13900000001";
    static final String PASSWORD = "123456";

    static AccountController controller() {
        return AccountController.getInstance();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs what the taps posted to the main looper (an alert dialog's buttons answer that way). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** The main screen opened on its account tab. */
    static MainActivity accountTab() {
        Intent tab = new Intent().putExtra("defaultTab", MainActivity.TAB_ACCOUNT);
        return Robolectric.buildActivity(MainActivity.class, tab).setup().get();
    }

    /** Waits for the screen that `from` starts next, checks its class and brings it up. */
    <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Waits until the hospital screen or page has its province and city wheels from assets/regions.json. */
    void waitForRegions(final Object screen) throws Exception {
        final Field regions = screen.getClass().getDeclaredField("regions");
        regions.setAccessible(true);
        waitFor(() -> regions.get(screen) != null);
    }

    /** The page the wizard shows now. */
    static Fragment page(FragmentActivity host) {
        host.getSupportFragmentManager().executePendingTransactions();
        return host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Records what a controller call answers. */
    static class Answer<T> implements TaskListener<T> {
        T result;
        String failure;

        boolean done() {
            return result != null || failure != null;
        }

        @Override
        public void onTaskSucess(T t) {
            result = t;
        }

        @Override
        public void onTaskFilad(int code, String msg) {
            failure = msg;
        }

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskFinish() {
        }
    }

    /** The SMS code the server sends to the phone now (it replaces any earlier one). */
    String smsCode(String phone, AccountController.CaptchaType type) throws Exception {
        Answer<String> code = new Answer<String>();
        controller().getCaptcha(phone, type, code);
        waitFor(code::done);
        assertNotNull(code.failure, code.result);
        return code.result;
    }

    /** The user's health archive as the server keeps it. */
    HealthArchives archive() throws Exception {
        Answer<HealthArchives> archive = new Answer<HealthArchives>();
        controller().loadHealthArchives(archive);
        waitFor(archive::done);
        assertNotNull(archive.failure, archive.result);
        return archive.result;
    }

    /** Logs in through the login screen and waits for the profile to come in. */
    User logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_password, password);
        click(login, R.id.btn_login);
        waitFor(() -> controller().isLogin() && controller().getCurrentLoginUser().weight != null);
        assertEquals("登录成功!", toast());
        User user = controller().getCurrentLoginUser();
        assertNotNull(user.token);
        return user;
    }
}
