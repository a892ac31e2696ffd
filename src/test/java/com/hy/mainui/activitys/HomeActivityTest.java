/*
 * Robolectric tests of the home screen. They cover tab switching and fragment reuse, the day
 * passed from the calendar tab to the detail tab, the exit window and the insert ad, the update
 * check against a local config server with Bugly as the fallback, and the outer-IP lookup and
 * report. Every test starts with one saved city, 杭州. Any local HTTP servers a test starts are kept
 * in mServers and stopped after it, so the next test can bind the same port again.
 */
package com.hy.mainui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import cn.hycalendar.mainui.R;

import com.beltero.mainsdk.fragments.MainFragment;
import com.hy.mainui.IPUtil;
import com.hy.mainui.fragments.CalendarDetailFragment;
import com.hy.mainui.fragments.CalendarFragment;
import com.hymodule.caiyundata.Global;
import com.hymodule.city.SelectedCityEntity;
import com.sun.net.httpserver.HttpServer;
import com.teldalin.hycalendar.AppRobot;
import com.tencent.bugly.beta.Beta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

public class HomeActivityTest extends AppRobot {
    private final List<HttpServer> mServers = new ArrayList<>();

    @Before
    public void saveACity() {
        Global.create().addCity(new SelectedCityEntity("杭州", "上城区", "", "120.17", "30.25", false));
    }

    @After
    public void stopServers() {
        for (HttpServer server : mServers) {
            server.stop(0);
        }
    }

    /**
     * Clicks the tab at index inside the tab layout's first child, which holds the tab views, then
     * idles so the switch runs. As the tests assert, index 0 is the weather tab, 1 the calendar
     * and 2 the detail tab.
     */
    static void tapTab(HomeActivity home, int index) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    @Test
    public void theTabsShowTheirFragmentsEachAddedOnce() {
        HomeActivity home = startHome(false);
        idle();
        assertTrue(texts(home.mCurrentFragment.getView()).contains("杭州"));
        tapTab(home, 1);
        assertTrue(home.mCurrentFragment instanceof CalendarFragment);
        tapTab(home, 2);
        assertTrue(home.mCurrentFragment instanceof CalendarDetailFragment);
        tapTab(home, 0);
        assertTrue(home.mCurrentFragment instanceof MainFragment);
        // Three fragments after visiting every tab shows each fragment is added once and then
        // reused. Only the current fragment is shown; the others are hidden.
        assertEquals(3, home.getSupportFragmentManager().getFragments().size());
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment != home.mCurrentFragment, fragment.isHidden());
        }
    }

    @Test
    public void theDetailTabShowsTheDayPickedOnTheCalendar() {
        HomeActivity home = startHome(false);
        tapTab(home, 2);
        tapTab(home, 1);
        Calendar day = Calendar.getInstance();
        day.set(2025, Calendar.JULY, 25);
        ((CalendarView) home.mCalendarFragment.getView()).setDate(day.getTimeInMillis());
        tapTab(home, 2);
        // Per this assertion, 25 July 2025 is a Friday and the first day of the leap sixth lunar
        // month.
        assertEquals("2025年7月25日\n星期五\n农历闰六月初一", texts(home.mDetailFragment.getView()).get(0));
    }

    @Test
    public void backOnTheWeatherTabOpensTheExitWindowWithItsAd() {
        HomeActivity home = startHome(true);
        // Runs the exit window twice, once tapping 取消 and once tapping at 5,5 away from the
        // button; both must dismiss it.
        for (boolean onCancel : new boolean[]{true, false}) {
            home.onBackPressed();
            idle();
            PopupWindow exit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View root = exit.getContentView().getRootView();
            assertTrue(texts(root).containsAll(List.of("广告", "退出", "取消")));
            int[] at = new int[2];
            withText(root, "取消").getLocationInWindow(at);
            // Touch points are in window coordinates, so the button's window position plus 5 px
            // lands inside the button.
            float x = onCancel ? at[0] + 5 : 5;
            float y = onCancel ? at[1] + 5 : 5;
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            assertFalse(exit.isShowing());
        }
        // On any other tab, back returns to the weather tab instead of opening the exit window.
        tapTab(home, 1);
        home.onBackPressed();
        idle();
        assertTrue(home.mCurrentFragment instanceof MainFragment);
    }

    @Test
    public void theInsertAdShowsOnHomesFirstStartOnlyWithAdsOn() {
        HomeActivity home = startHome(true);
        idle();
        assertTrue(home.mInsertWindow.isShowing());
        assertTrue(texts(home.mInsertWindow.getContentView()).contains("广告"));
        // A later start with ads off creates no insert window at all.
        assertNull(startHome(false).mInsertWindow);
    }

    /**
     * Optionally serves the update config on port 8808. It clears Bugly's auto-check flag so the
     * test can see the app set it again, then lets two seconds of main-looper time pass so the
     * delayed check runs.
     */
    private void startHomeAndWaitTwoSeconds(String updateConfig) throws Exception {
        if (updateConfig != null) {
            mServers.add(ApiServer.start(8808, updateConfig));
        }
        Beta.autoCheckUpgrade = false;
        startHome(false);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    @Test
    public void aClosedOrMissingUpdateConfigHandsOverToBugly() throws Exception {
        startHomeAndWaitTwoSeconds(null);
        // With no server, and again with open set to 0, the app hands the check to Bugly and shows
        // no dialog of its own.
        waitFor(() -> Beta.autoCheckUpgrade);
        startHomeAndWaitTwoSeconds("{\"open\":0}");
        waitFor(() -> Beta.autoCheckUpgrade);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anOpenUpdateConfigWithANewerVersionOffersIt() throws Exception {
        // An open config with versionCode 2 must bring up the app's own dialog. Accepting it
        // starts a view of the url, and Bugly's auto-check stays off.
        startHomeAndWaitTwoSeconds("{\"open\":1,\"versionCode\":2,\"url\":\"http://localhost/app.apk\",\"text\":\"修复问题\"}");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复问题", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://localhost/app.apk", nextIntent().getDataString());
        assertFalse(Beta.autoCheckUpgrade);
    }

    @Test
    public void theIpReportWindowIsCountedFromTheBuildTime() {
        HomeActivity home = startHome(false);
        // Counts the whole hours since the build time the app uses. A window from hours - 1 to
        // hours + 1 contains now; one starting at hours + 1 does not.
        long hours = (System.currentTimeMillis() - 1734099754302L) / 3600000L;
        // A window far shorter than the hours elapsed must not match.
        assertFalse(home.isBuildTimeIn(2, 192));
        assertTrue(home.isBuildTimeIn(hours - 1, hours + 1));
        assertFalse(home.isBuildTimeIn(hours + 1, hours + 2));
    }

    @Test
    public void theOuterIpComesFromTheFirstUrlThatAnswersAndIsReported() throws Exception {
        // With nothing listening on port 8809 the lookup gives an empty string. Once a local
        // server answers there, the address it sees is 127.0.0.1.
        assertEquals("", IPUtil.getOutNetIP(RuntimeEnvironment.getApplication(), 0));
        mServers.add(ApiServer.start(8809, ""));
        assertEquals("127.0.0.1", IPUtil.getOutNetIP(RuntimeEnvironment.getApplication(), 0));

        mServers.add(ApiServer.start(8808, ""));
        // The report goes to port 8808. System.out is swapped to capture what is printed, and it
        // is restored before the assertion so a failure still prints normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        IPUtil.reportLocLac("我的ip:127.0.0.1");
        System.setOut(out);
        assertTrue(printed.toString("UTF-8").contains("report: 我的ip:127.0.0.1"));
    }
}
