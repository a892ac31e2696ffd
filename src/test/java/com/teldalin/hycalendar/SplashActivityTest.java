/*
 * Tests of the splash screen. A first start shows today's day and lunar date and the agreement
 * dialog; agreeing saves the flag, goes home and installs the city database. A later start skips
 * the dialog. With ads on, the splash ad stays past the load timeout until it is skipped.
 */
package com.teldalin.hycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.mainui.activitys.HomeActivity;
import com.hymodule.common.AssetsDBManager;
import com.hymodule.common.SaveData;
import com.hymodule.lunar.LunarDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SplashActivityTest extends AppRobot {
    @Test
    public void firstStartShowsTodayAndTheAgreementThenInstallsTheDbAndGoesHome() {
        SaveData.putBoolean("show_ads", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        // tv_date shows only the day of the month, and tv_luner must match LunarDate for today,
        // using Calendar's 0-based month.
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), ((TextView) splash.findViewById(R.id.tv_date)).getText());
        assertEquals(LunarDate.getNormalLunarDateString(LunarDate.calculateLunarDate(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))), ((TextView) splash.findViewById(R.id.tv_luner)).getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing starts while the agreement dialog is open.
        assertNull(nextIntent());

        dialog.findViewById(R.id.xieyi_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SaveData.getBoolean("yonghuxieyi", false));
        next(HomeActivity.class);
        // The database install finishes after home has started, so the test polls for it.
        waitFor(() -> AssetsDBManager.getManager().isDBInstalled("city_201201.db", "DB_STATUS_WEATHER_201201"));
    }

    @Test
    public void secondStartSkipsTheAgreement() {
        startHome(false);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adsOnShowThePlaceholderAdPastTheTimeoutUntilItIsSkipped() {
        // show_ads is never set here, so AppTools reads it as on by default.
        SaveData.putBoolean("yonghuxieyi", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ten seconds of looper time pass, well past any load timeout; the ad must still be shown
        // and nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(10000, TimeUnit.MILLISECONDS);
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        assertTrue(texts(container).contains("广告"));
        assertNull(nextIntent());
        withText(container, "跳过").performClick();
        next(HomeActivity.class);
        assertTrue(splash.isFinishing());
    }
}
