/*
 * Shared Robolectric helpers for starting the app from the splash screen to home, following the
 * activity the app last started, running the main looper, polling for work posted from other
 * threads and collecting visible texts. Tests chain these so each step consumes the queue of
 * started activities in order. The default EventBus is dropped after every test.
 */
package com.teldalin.hycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.mainui.activitys.HomeActivity;
import com.hymodule.common.AssetsDBManager;
import com.hymodule.common.SaveData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * Drives the app from its launcher as a user does, for the tests and the start example.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRobot {
    /**
     * A later start (agreement given) with ads on or off, passing the splash ad as a user does, up to home.
     */
    public static HomeActivity startHome(boolean ads) {
        // yonghuxieyi marks the agreement as given, so no agreement dialog shows. show_ads is the
        // switch that AppTools reads.
        SaveData.putBoolean("yonghuxieyi", true);
        SaveData.putBoolean("show_ads", ads);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The city database installs in the background, so the robot waits for it before home may
        // need it.
        waitFor(() -> AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201"));
        // With ads on, the splash shows its ad, which stays until 跳过 is tapped.
        if (ads) {
            withText(splash.getWindow().getDecorView(), "跳过").performClick();
        }
        return next(HomeActivity.class);
    }

    /**
     * Builds the activity that the app started last, which must be of the given type.
     */
    public static <T extends Activity> T next(Class<T> type) {
        // Fails the test if the next started activity is of another type. Building the activity
        // with the app's own intent keeps its extras.
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent nextIntent() {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // one, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        // Runs every task that is due now on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads post.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Polls at most 500 times with a 10 ms pause each time, about five seconds, then asserts,
        // so a condition that never holds fails instead of hanging.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only visible, non-empty TextViews count, buttons included, so the indexes tests use stay
        // stable. The check is made per view, so the children of a hidden group are still visited.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Walks depth first, parent before children, so texts come in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given text, ignoring case.
        // The first match is used, and a text that is not found throws IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    // The default EventBus outlives each test's app; a fresh one keeps old screens from getting new events.
    @After
    public void resetEventBus() throws Exception {
        // Clearing this static field makes getDefault build a new bus on its next use.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
