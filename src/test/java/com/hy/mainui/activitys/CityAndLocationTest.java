/*
 * Robolectric tests of how the app picks a city. They cover the picker that opens when no city is
 * saved, the location-permission dialog behind the weather tab and the locate button, locating
 * from a planted last-known GPS fix, and the text on the radar screen. Each test starts home
 * through AppRobot and then follows, in order, every activity the app starts, using next. The
 * helpers grant permissions, plant the fix, answer the permission dialog and check the first saved
 * city.
 */
package com.hy.mainui.activitys;

import static com.hy.mainui.activitys.HomeActivityTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import cn.hycalendar.mainui.R;

import com.beltero.mainsdk.activitys.AddCityActivity;
import com.beltero.mainsdk.activitys.RadarMapActivity;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.hy.mainui.fragments.CalendarDetailFragment;
import com.hy.mainui.fragments.CalendarFragment;
import com.hymodule.caiyundata.Global;
import com.hymodule.city.SelectedCityEntity;
import com.teldalin.hycalendar.AppRobot;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class CityAndLocationTest extends AppRobot {
    /**
     * Both location permissions are granted together, so the app sees full location access.
     */
    private static final String[] LOCATION = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * The first visible text the picker shows when locating fails or is refused.
     */
    private static final String FAILED_HINT = "定位失败或未获授权，请手动选择城市";

    /**
     * Plants a last-known GPS fix at longitude 116.4 and latitude 39.9, which the tests expect the
     * app to locate as 北京.
     */
    private static void setFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * With no saved city, home first starts the picker. That intent is consumed here, so later
     * checks see only what the weather tab starts.
     */
    private static HomeActivity tapWeatherTabWithPermissionAndNoCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        HomeActivity home = startHome(false);
        next(AddCityActivity.class);
        tapTab(home, 0);
        return home;
    }

    /**
     * The dialog fragment appears through posted work, so the test waits for it first. It then
     * clicks the given button and idles so the click's effects run.
     */
    private static void answerPermissionDialog(HomeActivity home, int button) {
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("LocationPermissionRequestDialog") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LocationPermissionRequestDialog");
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Clicks a view by id inside the current fragment's view.
     */
    private static void tapOnWeatherTab(HomeActivity home, int id) {
        home.mCurrentFragment.getView().findViewById(id).performClick();
    }

    /**
     * Compares name, longitude and latitude as one string. For example, 北京 with 116.4 and 39.9
     * gives 北京116.439.9.
     */
    private static void assertLocated(String city) {
        SelectedCityEntity located = Global.create().getCitys().get(0);
        assertTrue(located.getIsLocation());
        assertEquals(city + "116.439.9", located.getCity() + located.getLng() + located.getLat());
    }

    @Test
    public void withNoCityHomeOpensThePickerWhoseCityLeadsToTheDetailTab() {
        HomeActivity home = startHome(false);
        AddCityActivity picker = next(AddCityActivity.class);
        ListView list = picker.findViewById(R.id.lv_citys);
        // The full list has 42 entries, and the search for 杭 narrows it to one.
        assertEquals(42, list.getCount());
        ((EditText) picker.findViewById(R.id.et_search)).setText("杭");
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        SelectedCityEntity picked = Global.create().getCitys().get(0);
        assertEquals("杭州上城区120.17", picked.getCity() + picked.getDistrict() + picked.getLng());
        // Home reacts to the picker only once its result is passed in with receiveResult; after
        // that it must switch to the detail tab.
        shadowOf(home).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        idle();
        assertTrue(home.mCurrentFragment instanceof CalendarDetailFragment);
    }

    @Test
    public void withNoCityTheWeatherTabIsRefusedAndAsksForPermission() {
        HomeActivity home = startHome(false);
        next(AddCityActivity.class);
        // Going to tab 1 first makes the tap on tab 0 a real switch. With no city, home refuses
        // that switch and stays on the calendar tab.
        tapTab(home, 1);
        tapTab(home, 0);
        assertTrue(home.mCurrentFragment instanceof CalendarFragment);
        answerPermissionDialog(home, AlertDialog.BUTTON_NEGATIVE);
        // Denying permission starts the picker, whose first visible text is the failure hint.
        assertEquals(FAILED_HINT, texts(next(AddCityActivity.class).getWindow().getDecorView()).get(0));
    }

    @Test
    public void withPermissionTheWeatherTabLocatesTheNearestCity() {
        setFix();
        HomeActivity home = tapWeatherTabWithPermissionAndNoCity();
        // The fix is handled by posted work, so waitFor keeps idling until the detail tab shows.
        waitFor(() -> home.mCurrentFragment instanceof CalendarDetailFragment);
        assertLocated("北京");
    }

    @Test
    public void withPermissionButNoFixTheWeatherTabOpensThePicker() {
        // With no fix planted, locating fails and the app starts the picker; waitFor waits for
        // that start.
        tapWeatherTabWithPermissionAndNoCity();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(FAILED_HINT, texts(next(AddCityActivity.class).getWindow().getDecorView()).get(0));
    }

    @Test
    public void theRealtimeLineOpensTheRadarWithTheAddressOfALocatedCityOnly() {
        Global.create().addCity(new SelectedCityEntity("杭州", "上城区", "", "120.17", "30.25", false));
        HomeActivity home = startHome(false);
        idle();
        tapOnWeatherTab(home, R.id.tv_realtime);
        // For a city that is not a located one, the radar text leaves the address line empty and
        // shows only longitude and latitude.
        assertEquals("实况天气：点击查看雷达\n\n经度 120.17  纬度 30.25", texts(next(RadarMapActivity.class).findViewById(R.id.tv_radar_info)).get(0));

        // After a located city is set, leaving the weather tab and coming back refreshes it, so
        // the radar text now names 苏州姑苏区.
        Global.create().setLocationCity(new SelectedCityEntity("苏州", "姑苏区", "", "120.6", "31.3", true));
        tapTab(home, 1);
        tapTab(home, 0);
        tapOnWeatherTab(home, R.id.tv_realtime);
        assertEquals("实况天气：点击查看雷达\n苏州姑苏区\n经度 120.6  纬度 31.3", texts(next(RadarMapActivity.class).findViewById(R.id.tv_radar_info)).get(0));
    }

    @Test
    public void theLocateButtonAsksForPermissionThenLocates() {
        Global.create().addCity(new SelectedCityEntity("杭州", "上城区", "", "120.17", "30.25", false));
        setFix();
        HomeActivity home = startHome(false);
        idle();
        tapOnWeatherTab(home, R.id.btn_locate);
        answerPermissionDialog(home, AlertDialog.BUTTON_NEGATIVE);
        // Denying the dialog starts nothing.
        assertNull(nextIntent());

        tapOnWeatherTab(home, R.id.btn_locate);
        answerPermissionDialog(home, AlertDialog.BUTTON_POSITIVE);
        // Accepting opens the permission helper activity. The test grants the permissions, then
        // answers that activity's pending request with two results of 0, which is
        // PERMISSION_GRANTED, so the app goes on to locate from the fix.
        Activity prompt = next(UtilsTransActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        idle();
        assertLocated("北京");
    }
}
