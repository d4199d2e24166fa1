package com.sysavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.sysavex.controller.AccountController;
import com.sysavex.controller.TaskListener;
import com.sysavex.model.HealthRecord;
import com.sysavex.model.User;
import com.loopj.android.http.AsyncHttpClient;
import com.sysavex.net.API;
import com.sysavex.net.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import apiserver.ApiServer;

/**
 * Base of the app's tests: a fresh replacement server on 127.0.0.1 for each test, API.DOMAIN pointed at
 * it, the permissions a user grants, and the app's singletons dropped (Robolectric keeps static state
 * between tests), so that each test starts logged out on a new install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final String[] SINGLETONS = {
            "com.sysavex.controller.AccountController", "com.sysavex.controller.BloodPressureController",
            "com.sysavex.controller.DialyzeController", "com.sysavex.controller.DietController",
            "com.sysavex.controller.FindController", "com.sysavex.controller.HealthManagementController",
            "com.sysavex.controller.RegionDataProvider", "com.sysavex.controller.WeightController",
            "com.sysavex.net.HttpClient"};

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field did = MainApplication.class.getDeclaredField("did");
        did.setAccessible(true);
        did.set(null, null);
        HealthRecord.params.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        server = ApiServer.start();
        API.DOMAIN = server.url();
    }

    /**
     * Nothing of a test may reach the next one, which shares the main looper: the requests still running
     * deliver their replies here, then every window closes (stray posts can no longer lay out a screen).
     */
    @After
    public void stopServer() throws Exception {
        settle();
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Waits until no request of the app is running any more, their replies delivered. */
    protected void settle() throws Exception {
        Field client = HttpClient.class.getDeclaredField("asyncHttpClient");
        client.setAccessible(true);
        final ThreadPoolExecutor requests = (ThreadPoolExecutor)
                ((AsyncHttpClient) client.get(HttpClient.getInstance())).getThreadPool();
        final int[] quietChecks = {0}; // a reply may start another request: quiet three checks in a row
        waitFor(() -> (quietChecks[0] = requests.getActiveCount() == 0 ? quietChecks[0] + 1 : 0) == 3);
    }

    /** Logs in with a seed login (password 123456), as the login screen does, and waits for its success. */
    protected void login(String phone) throws Exception {
        final String[] answer = new String[1];
        AccountController.getInstance().login(phone, "123456", new TaskListener<User>() {
            public void onTaskSucess(User result) {
                answer[0] = "";
            }

            public void onTaskFilad(int code, String msg) {
                answer[0] = msg;
            }

            public void onTaskStart() {
            }

            public void onTaskFinish() {
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals("", answer[0]);
    }

    /** Runs the main looper (where async-http delivers its replies) until done is true, at most 10 s. */
    protected void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
