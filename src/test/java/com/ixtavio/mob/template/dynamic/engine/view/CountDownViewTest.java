/*
 * Checks CountDownView's text under Robolectric by moving the main looper's clock in whole
 * seconds; each assertShows adds to the time already passed.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.heytap.msp.mobad.api.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    private static void assertShows(String text, CountDownView view, int afterSeconds) {
        idleMainLooper(afterSeconds, TimeUnit.SECONDS);
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void countsDownFromAttributeToZero() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.countDown, "3").build());
        // Elapsed times are 0, 1, 3 and 8 seconds: the count starts at the attribute's 3, drops
        // one a second and then stays at 0.
        assertShows("3", view, 0);
        assertShows("2", view, 1);
        assertShows("0", view, 2);
        assertShows("0", view, 5);
    }

    @Test
    public void setCountDownShowsValueAtOnceAndRestarts() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        // Without the attribute it shows 80; setCountDown shows its value at once and counts down
        // from there, and a call after reaching 0 starts the count again.
        assertShows("80", view, 0);
        view.setCountDown(2);
        assertShows("2", view, 0);
        assertShows("1", view, 1);
        assertShows("0", view, 1);
        assertShows("0", view, 5);
        view.setCountDown(1);
        assertShows("1", view, 0);
    }
}
