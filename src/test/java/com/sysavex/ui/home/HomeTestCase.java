package com.sysavex.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.widget.wheelview.WheelView;
import com.sysavex.AppTestCase;
import com.sysavex.R;
import com.sysavex.controller.TaskListener;
import com.sysavex.ui.MainActivity;
import com.sysavex.utils.TimeFormatUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/**
 * What the home tab's tests share: logging in, seeding records through the app's own controllers,
 * opening the screens the way the app does, and reading what they show.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public abstract class HomeTestCase extends AppTestCase {
    /** A seeded user who is not a hospital patient; dry weight 58.5 kg. */
    static final String USER = "13900000001";
    /** A seeded hospital patient. */
    static final String PATIENT = "13800000001";

    final String today = TimeFormatUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd");

    String day(int offset) {
        return TimeFormatUtils.addDay(today, offset);
    }

    /** Runs one add, edit or delete call of a controller and waits for its success; a failure fails the test. */
    void call(Consumer<TaskListener<String>> request) throws Exception {
        final Object[] done = new Object[1];
        request.accept(listener(done));
        waitFor(() -> done[0] != null);
        if (done[0] instanceof Failure) {
            fail("request failed: " + ((Failure) done[0]).msg);
        }
    }

    /** The view with the id in the content of a history screen's tab (0 week, 1 month, 2 year), in the order opened. */
    static View tab(Activity history, int index, int id) {
        return ((android.view.ViewGroup) history.findViewById(R.id.container)).getChildAt(index).findViewById(id);
    }

    private static final Object NULL = new Object();

    private static final class Failure {
        final String msg;

        Failure(String msg) {
            this.msg = msg;
        }
    }

    private static <T> TaskListener<T> listener(final Object[] done) {
        return new TaskListener<T>() {
            @Override
            public void onTaskSucess(T result) {
                done[0] = result == null ? NULL : result;
            }

            @Override
            public void onTaskFilad(int code, String msg) {
                done[0] = new Failure(msg);
            }

            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskFinish() {
            }
        };
    }

    /** The main screen on its home tab, once today's weights and the recommended foods are in. */
    MainActivity startHome() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> list(main, R.id.lv_cookbook).getCount() > 0);
        return main;
    }

    /** Opens the screen that activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    <A extends Activity> A next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The text of each row the list's adapter makes, headers and all, each row's texts joined by "|". */
    static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            sb.append(texts(lv.getAdapter().getView(i, null, lv))).append('\n');
        }
        return sb.toString();
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            return rows((ListView) v).trim().replace('\n', '|');
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = texts(g.getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return sb.toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Picks an item on a wheel of a dialog. */
    static void wheel(Dialog d, int id, int item) {
        ((WheelView) d.findViewById(id)).setCurrentItem(item);
    }

    static int wheelItem(Dialog d, int id) {
        return ((WheelView) d.findViewById(id)).getCurrentItem();
    }

    /** A finger swipe across a chart: dx > 0 to the right. */
    void swipe(View chart, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = dx > 0 ? 10 : 10 - dx;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 50, 0));
        idle();
    }

    /** The texts a view draws as it stands on screen, one a line, as Robolectric's canvas records them. */
    static String drawn(View v) {
        return texts(draw(v));
    }

    private static String texts(ShadowCanvas canvas) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            sb.append(canvas.getDrawnTextEvent(i).text).append('\n');
        }
        return sb.toString();
    }

    /** The x where the canvas drew the text, or NaN if it drew no such text. */
    static float textX(ShadowCanvas canvas, String text) {
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            if (canvas.getDrawnTextEvent(i).text.equals(text)) {
                return canvas.getDrawnTextEvent(i).x;
            }
        }
        return Float.NaN;
    }

    /** How many straight lines a view draws. */
    static int lines(View v) {
        return draw(v).getLinePaintHistoryCount();
    }

    /** Whether the view, drawn as it stands, draws points (circles), all inside it (not on its edge). */
    static boolean pointsInside(View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        ShadowCanvas drawn = draw(v);
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent point = drawn.getDrawnCircle(i);
            if (point.centerX <= 0 || point.centerX >= v.getWidth() || point.centerY <= 0 || point.centerY >= v.getHeight()) {
                return false;
            }
        }
        return drawn.getCirclePaintHistoryCount() > 0;
    }

    /** Draws the view as it stands on screen, without measuring or laying it out again. */
    static ShadowCanvas draw(View v) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        return shadowOf(canvas);
    }

    /** Recreated after its month tab was opened, a history screen keeps one fragment per opened tab, only the chosen one shown. */
    void assertRecreatedShowsOneTab(Class<? extends Activity> history) throws Exception {
        login(USER);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(history).setup();
        click(screen.get(), R.id.rb_month);
        ViewGroup tabs = (ViewGroup) screen.recreate().get().findViewById(R.id.container);
        idle();
        assertEquals(2, tabs.getChildCount());
        assertEquals(View.GONE, tabs.getChildAt(1).getVisibility());
    }

    /** Goes back a day on a detail page, opens its login and logs in; returns the login intent, whose answer the caller gives. */
    Intent logInFromTheDayBefore(Activity detail) throws Exception {
        click(detail, R.id.btn_arrow_left);
        click(detail, R.id.btn_login);
        Intent toLogin = nextIntent(detail);
        login(USER);
        return toLogin;
    }
}
