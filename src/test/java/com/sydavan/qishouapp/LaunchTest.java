/*
 * Smoke-tests start-up under Robolectric. It checks that every layout resource inflates and that
 * LaunchView opens LoginView only after its delay. It also checks that LaunchView goes straight to
 * DeliverymanTab when a rider id is stored in preferences.
 */
package com.sydavan.qishouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import controller.DeliverymanTab;
import controller.LaunchView;
import controller.LoginView;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Reflects over R.layout's static int fields, so a new layout is checked without editing
        // this test. The field name is the assertion message, so a failure names the layout.
        for (Field field : R.layout.class.getFields()) {
            // Inflating against a LinearLayout parent with attachToRoot false resolves layout
            // params without attaching the view.
            assertNotNull(field.getName(), inflater.inflate(field.getInt(null), new LinearLayout(activity), false));
        }
    }

    @Test
    public void splashOpensLoginAfterItsDelay() {
        LaunchView launch = Robolectric.buildActivity(LaunchView.class).setup().get();
        // Idling advances the main looper's clock and runs posts that are due. Nothing has started
        // at 2400 ms, but something has started after 200 ms more, which pins the delay between
        // 2400 and 2600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginView.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashOpensTheTabsWhenARiderIsStored() {
        // The file name and key are spelled exactly as LaunchView reads them. commit writes
        // synchronously, so the value is visible before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("DeliveryamnFile", Context.MODE_PRIVATE).edit()
                .putString("deliveryman_id", "2").commit();
        LaunchView launch = TestSupport.launch();
        assertEquals(DeliverymanTab.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
