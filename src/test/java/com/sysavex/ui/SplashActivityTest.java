/*
 * Checks the start screens: the splash finishes and hands over to the guide on a first open, to
 * the main screen afterwards, and the guide's button on its last page also opens the main screen.
 */
package com.sysavex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.sysavex.AppTestCase;
import com.sysavex.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestCase {

    /**
     * Fails unless the screen has finished, then gives the class name of the activity it started.
     */
    private static String opened(Activity from) {
        assertTrue(from.isFinishing());
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstOpenShowsTheGuideAndLaterOpensTheMainScreen() {
        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuiderActivity.class.getName(), opened(first));

        // A second splash in the same test runs after the first, so whatever the first open
        // recorded makes it skip the guide.
        Activity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), opened(later));
    }

    @Test
    public void theGuidesLastButtonOpensTheMainScreen() {
        GuiderActivity guide = Robolectric.buildActivity(GuiderActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The button is tapped on the last page; idling the main looper first lets the pager's
        // posted page change finish.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        guide.findViewById(R.id.btn_register).performClick();
        assertEquals(MainActivity.class.getName(), opened(guide));
    }
}
