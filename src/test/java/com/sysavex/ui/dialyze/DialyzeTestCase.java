package com.sysavex.ui.dialyze;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sysavex.AppTestCase;
import com.sysavex.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps the dialysis tests share: log in a seed user, open the main screen on the dialysis tab,
 * follow what a tap started, read text, swipe.
 */
public abstract class DialyzeTestCase extends AppTestCase {
    /** A hospital patient of the seed, with treatment records, and a self-managed user. */
    static final String PATIENT = "13800000001";
    static final String SELF = "13900000001";

    /** The main screen started on its dialysis tab (the only tab created then). */
    protected MainActivity openTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("defaultTab", 2);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Checks that the last tap on from started an activity of the given class, and sets it up. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A finger moved by dx, dy across view from (x, y). */
    protected static void swipe(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
