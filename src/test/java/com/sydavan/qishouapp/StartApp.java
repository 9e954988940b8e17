/*
 * Drives one run of the app under Robolectric, starting the back end before any screen; the next
 * screen is not named in advance but read from the Intent LaunchView left queued, so the run
 * follows whichever screen it picked.
 */
package com.sydavan.qishouapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import controller.LaunchView;

/**
 * The app's start (README: mvn test -Dtest=StartApp), not a test: the back end replacement, then
 * LaunchView; after the splash it starts the screen LaunchView opened and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startBackEnd();
        LaunchView launch = TestSupport.launch();
        // peek leaves that Intent queued for next() to take and check; if LaunchView queued none,
        // peek gives null and this line throws.
        Class<? extends Activity> screen = Class.forName(shadowOf(launch).peekNextStartedActivity().getComponent()
                .getClassName()).asSubclass(Activity.class);
        Activity activity = TestSupport.next(launch, screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("== " + activity.getClass().getName());
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
