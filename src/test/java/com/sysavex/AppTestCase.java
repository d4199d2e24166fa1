package com.sysavex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.sysavex.model.HealthRecord;
import com.sysavex.net.API;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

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

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the replies of requests already sent arrive, where the screen shows nothing to wait on. */
    protected void settle() throws Exception {
        final long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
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
