/*
 * Helpers that the Robolectric tests chain to walk the app as a user would. launch() builds
 * LaunchView and idles the main looper past its delayed messages, next() turns the Intent an
 * Activity queued into a running Activity, and login() fills LoginView's fields, clicks, then
 * polls with idleUntil until DeliverymanTab exists and its orders are shown. Time moves forward
 * only when the shadow main looper is idled, so anything background threads post back is seen only
 * during idleUntil or an idle call. texts() and rows() read screens back for asserting or
 * printing.
 */
package com.sydavan.qishouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.OrdersBackEnd;

import controller.DeliverymanTab;
import controller.LaunchView;
import controller.LoginView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the job tests share: the back end replacement, the main looper, the screens' texts. */
public class TestSupport {

    /** The back end replacement, started once per JVM, its data loaded anew. */
    public static void startBackEnd() throws Exception {
        OrdersBackEnd.start();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // The 20 s limit is wall-clock time, not looper time: background threads do real work, so
        // each pass idles the looper and then sleeps 20 ms to give them time to post back.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Checked before each idle, so a condition that already holds returns at once, and one
            // that never holds fails the test with the given label instead of hanging.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's start: LaunchView, and its splash let pass. */
    public static LaunchView launch() {
        LaunchView launch = Robolectric.buildActivity(LaunchView.class).setup().get();
        // Advances looper time by 2.5 s, so messages LaunchView posted with delays up to that have
        // run before it is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return launch;
    }

    /** From the start, logs in through LoginView; the tabs opened, their orders loaded. */
    public static DeliverymanTab login(String phone, String password) {
        // next() asserts that LaunchView's queued Intent is for LoginView, so this overload fails
        // if the launch went to some other screen.
        return login(next(launch(), LoginView.class), phone, password);
    }

    public static DeliverymanTab login(LoginView login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phoneEditText)).setText(phone);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        // Waits until LoginView has queued an Activity start; peek leaves the Intent for next() to
        // take and check as DeliverymanTab.
        idleUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        DeliverymanTab tab = next(login, DeliverymanTab.class);
        // Readiness is taken to be newOrderButton's text beginning with that prefix; until it
        // does, the loop keeps idling, up to the 20 s limit.
        idleUntil("orders", () -> text(tab, R.id.newOrderButton).startsWith("处理中("));
        return tab;
    }

    public static String text(Activity activity, int id) {
        // A missing id gives a null view and so a NullPointerException here; a view that is not a
        // TextView gives a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each row of a list or grid as its adapter draws it. */
    public static List<View> rows(AdapterView<?> list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView gives the adapter no view to reuse, so each row is built for this
            // call and is not the view the list shows on screen.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void answerDialog(int which) {
        // With no AlertDialog shown yet, getLatestAlertDialog gives null and this line throws.
        Button button = ShadowAlertDialog.getLatestAlertDialog().getButton(which);
        button.performClick();
        // Handlers run by the click may post to the main looper; idling runs them before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void confirm() {
        answerDialog(AlertDialog.BUTTON_POSITIVE);
    }

    /** Starts the Activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNext removes the Intent from the queue, so each start is taken once; with none left
        // it gives null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, so an Intent for another screen fails with both names in the
        // message.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the Activity through create, start and resume to visible, so its views
        // exist when it is returned.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts (or else hints) of the shown TextViews, buttons included, under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is GONE or INVISIBLE ends the walk here, so none of its children are read
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The hint is used only when the text is empty: an empty EditText with hint "phone"
            // gives "phone", one holding "13" gives "13"; with neither, nothing is added.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
