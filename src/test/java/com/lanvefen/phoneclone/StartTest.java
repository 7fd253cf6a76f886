/*
 * Starts MainActivity as launched and checks that its Menu and Content fragments have views and
 * that it asked for a permission. It then checks that tapping the toolbar opens the sliding pane.
 */
package com.lanvefen.phoneclone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.lanvefen.phoneclone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start, as the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenOpensWithMenuAndContentAndItsToolbarOpensThePane() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Menu").getView());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Content").getView());
        assertNotNull(shadowOf(main).getLastRequestedPermission());

        main.findViewById(R.id.toolbar).performClick();
        // the pane slides open as frames are drawn
        for (int frame = 0; frame < 50; frame++) {
            // Fifty steps of 20 ms give the animation one second of looper time, and computeScroll
            // moves the pane forward at each step, as drawing would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.mSlidingPaneLayout.computeScroll();
        }
        assertTrue(main.mSlidingPaneLayout.isOpen());
    }
}
