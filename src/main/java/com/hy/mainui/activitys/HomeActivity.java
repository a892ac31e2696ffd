/*
 * Runs the home screen, which swaps a weather fragment and two calendar fragments inside one
 * holder under a three-tab bar, and also shows an interstitial ad popup, schedules an update check
 * and handles location permission. onCreate builds the tabs, shows the weather fragment, schedules
 * the update check and registers on EventBus, and onDestroy unregisters. Picking tab 0 with no
 * saved cities posts TabWeatherLocationEvent; its handler asks for permission and calls
 * requestLocation with TAG_TAB3, and the location service's result events then select tab 2 or
 * open the add-city screen for a result. The static TimeTools.lastPauseTime links onCreate,
 * onResume and onPause to decide when the ad popup shows again.
 */
package com.hy.mainui.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import cn.hycalendar.mainui.R;
import cn.hyweather.module.bugly.BuglyUtil;

import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.tabs.CheckTabLayout;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.hy.mainui.IPUtil;
import com.hy.mainui.events.TabWeatherLocationEvent;
import com.hy.mainui.fragments.CalendarDetailFragment;
import com.hy.mainui.fragments.CalendarFragment;
import com.hy.mainui.utils.TimeTools;
import com.hymodule.caiyundata.Global;
import com.hymodule.city.SelectedCityEntity;
import com.hymodule.common.Constants;
import com.hymodule.common.ToastCompat;
import com.hymodule.common.base.BaseActivity;
import com.hymodule.common.base.BaseApplication;
import com.hymodule.common.base.BaseFragment;
import com.hymodule.common.utils.AppHelper;
import com.hymodule.location.HyLocationErrorSpecialEvent;
import com.hymodule.location.HyLocationService;
import com.hymodule.location.HyLocationSpecialTag;
import com.hymodule.update.AppUpdate;
import com.hymodule.views.ADGroup;
import com.beltero.mainsdk.activitys.AddCityActivity;
import com.beltero.mainsdk.activitys.RadarMapActivity;
import com.beltero.mainsdk.dialogs.LocationPermissionRequestDialog;
import com.beltero.mainsdk.events.RealTimeWeatherEvent;
import com.beltero.mainsdk.events.RequestLocationPermissionEvent;
import com.beltero.mainsdk.fragments.MainFragment;
import com.beltero.mainsdk.utils.LocationNeedUtils;
import com.beltero.mainsdk.views.AdExitWindow;
import com.teldalin.apptools.AppTools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeActivity extends BaseActivity{
    /**
     * Request code for every AddCityActivity.startForResult call here; onActivityResult only
     * reacts when this code comes back.
     */
    private static final int REQUEST_CODE_ADDCITY_ACTIVITY = 0x01;
    /**
     * Tag for location requests started from the weather tab; the result handlers compare against
     * it so they act only on their own request.
     */
    static final String TAG_TAB3 = "tag_tab3";

    /**
     * Fragment now visible; showFragmentImpl hides it before showing the next one, and
     * onBackPressed compares it with the calendar fragments.
     */
    Fragment mCurrentFragment;
    static Logger mLogger = LoggerFactory.getLogger("Lucky_HomeActivity");
    /**
     * Kept so onDestroy can dismiss an ad popup that is still on screen.
     */
    PopupWindow mInsertWindow;

    private CheckTabLayout mTabLayout;
    private TabItem mTbCalendar, mTbCalendarDetail;

    /**
     * Built lazily in showFragment and then reused, so each tab keeps a single instance.
     */
    BaseFragment mCalendarFragment, mDetailFragment, mWeatherMainFragment;
    Fragment mCsjVideoFragment;
    long lastBackTime = 0L;
    public static void start(BaseActivity context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_home_activity);

        // Zero means no onPause has stored a time yet, so the popup is shown here; once a time
        // exists, onResume decides instead.
        if(TimeTools.lastPauseTime == 0){
            Log.d("newinsert","从OnCreate中加载NewInsert");
            showNewInsert();
        }

        initModel();
        LocationNeedUtils.isNeedAutoLocation();
        initView();
        // Without saved cities the add-city screen opens on top, but the weather fragment is still
        // placed underneath in both branches.
        if (AppHelper.checkCollection(Global.create().getCitys())) {
            showFragment("MAIN_FRAGMENT", null);
        } else {
            AddCityActivity.start(this, false);
            showFragment("MAIN_FRAGMENT", null);
        }

        checkUpdate();

        // 注册事件总线
        registerEventBus();

        // The IP report is sent only between 2 and 192 hours after the fixed base time in
        // isBuildTimeIn.
        if (isBuildTimeIn(2, 192)) {
            reportIpAddress();
        }
        else {
            mLogger.info("事件没到 不用上报");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(TimeTools.lastPauseTime != 0){
            long time = System.currentTimeMillis() - TimeTools.lastPauseTime;
            // Example: paused at T and resumed at T+90,000 ms gives 90,000 > 60,000, so the popup
            // shows; T+30,000 does not. Math.abs makes a clock set backwards count as well.
            if(Math.abs(time) > 1*60*1000){
                Log.d("newinsert","从onResume中加载NewInsert");
                showNewInsert();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Static timestamp read by onResume and onCreate to space out the ad popup.
        TimeTools.lastPauseTime = System.currentTimeMillis();
    }

    // ------------------------------------
    public boolean isBuildTimeIn(long hourBegin, long hourEnd) {
        // Uses the time from Constants.getServerTime rather than the device clock.
        long millis = Constants.getServerTime().getTime();

        // Example with hourBegin 2 and hourEnd 192: start is the base plus 7,200,000 ms and end is
        // the base plus 691,200,000 ms; both bounds are exclusive.
        long start = 1734099754302L + hourBegin * 3600L * 1000L;
        long end = 1734099754302L + hourEnd * 3600L * 1000L;
        if (millis > start && millis < end) {
            return true;
        } else {
            return false;
        }
    }

    private void reportIpAddress() {
        // The lookup and report happen on a new thread because Android forbids network access on
        // the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String ip =  IPUtil.getOutNetIP(HomeActivity.this, 0);
                mLogger.info("我的ip:{}", ip);

                // 调用接口 通知服务端 我的ip.
                IPUtil.reportLocLac("我的ip:" + ip);
            }
        }.start();
    }
    // ----------------------------------

    //用于检查软件更新
    private void checkUpdate(){
        // Runs 2000 ms later on the main thread, after the screen has been built.
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // onOpend keeps the custom updater in charge; onClosed falls back to
                // BuglyUtil.initUpdate.
                AppUpdate.instance().setCallback(new AppUpdate.Callback() {
                    @Override
                    public void onOpend(int value) {
                        mLogger.info("自定义升级开启，不开启bugly升级");
                    }

                    @Override
                    public void onClosed(int value) {
                        mLogger.info("自定义升级关闭，开启bugly升级");
                        BuglyUtil.initUpdate(BaseApplication.getInstance());
                    }
                }).checkUpdate("noAppKey", "noUserId", "noToken",false,HomeActivity.this);
            }
        },2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to the destroyed activity and from
        // keeping a reference to it.
        unregisterEventBus();
        // Exceptions from dismiss are only printed, so destruction still completes.
        if(mInsertWindow!=null&&mInsertWindow.isShowing()){
            try {
                mInsertWindow.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Asks for both location permissions; when granted, starts a one-off location request labelled
     * with tag, whose outcome comes back as HyLocationSpecialTag or HyLocationErrorSpecialEvent to
     * the handlers below. A denial for TAG_TAB3 opens the add-city screen for a result.
     */
    public void requestLocation(final String tag) {
        mLogger.info("requestLocation in HomeActivity tag={}", tag);
        PermissionUtils.permission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> list) {
                if (TAG_TAB3.equals(tag)) {
                    ToastCompat.show("正在更新位置信息");
                }
                HyLocationService.getInstance().specialRequest(tag);
            }

            @Override
            public void onDenied(List<String> list, List<String> list1) {
                ToastCompat.show("您未授予定位权限，将无法为您获取当地天气");
                if (TAG_TAB3.equals(tag)) {
                    AddCityActivity.startForResult(HomeActivity.this, false, true, REQUEST_CODE_ADDCITY_ACTIVITY);
                }
            }
        }).request();//开始请求
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //不保存Fragment状态，避免重建时恢复Fragment
        outState.putParcelable("android:support:fragments", null);
    }
    //----
    private void showFragment(String tag, Bundle bundle)
    {
        FragmentManager fm = getSupportFragmentManager();
        // Commits are asynchronous, so pending ones are run first; otherwise findFragmentByTag
        // could miss a fragment added moments ago.
        fm.executePendingTransactions();

        // A fragment already in the manager under this tag is reused; an unknown tag leaves it
        // null and showFragmentImpl then does nothing.
        Fragment destFragment = fm.findFragmentByTag(tag);
        if (destFragment == null)
        {
            switch (tag)
            {
                case "MAIN_FRAGMENT":
                    if(mWeatherMainFragment == null){
                        mWeatherMainFragment = MainFragment.newInstance();
                    }
                    destFragment = mWeatherMainFragment;
                    break;
                case "CalendarFragment":

                    if(mCalendarFragment == null){
                        mCalendarFragment = CalendarFragment.newInstance();
                    }
                    destFragment = mCalendarFragment;

                    break;
                case "CalendarDetailFragment":
                    if(mDetailFragment ==null){
                        mDetailFragment = CalendarDetailFragment.newIstance();
                    }
                    destFragment = mDetailFragment;
                    break;
                default:
                    break;
            }
        }

        showFragmentImpl(destFragment, bundle, tag);
    }

    private void showFragmentImpl(Fragment destFragment, Bundle bundle, String tag)
    {
        // Null when showFragment got a tag its switch does not handle.
        if (destFragment == null) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mCurrentFragment != null)
        {
            transaction.hide(mCurrentFragment);
        }

        mCurrentFragment = destFragment;

        if (bundle != null)
        {
            // Each non-null bundle replaces the earlier arguments, so the detail fragment gets the
            // date picked most recently.
            mCurrentFragment.setArguments(bundle);
        }

        // Added fragments only need showing; new ones are added under their tag so later lookups
        // find them, with the lifecycle capped at RESUMED.
        if (mCurrentFragment.isAdded()) {
            transaction.show(mCurrentFragment).commit();
        } else {
            transaction.add(R.id.fragment_holder, mCurrentFragment, tag)
                    .setMaxLifecycle(mCurrentFragment, Lifecycle.State.RESUMED)
                    .show(mCurrentFragment).commit();
        }
    }

    // ------------------------------------
    /* Tab: 0,1,2 */
    public void selectTab(int index) {
        // Indices match onTabSelected: 0 weather, 1 calendar, 2 calendar detail; selecting a tab
        // runs that listener.
        mTabLayout.getTabAt(index).select();
    }

    private void initView() {
        mTabLayout    = this.findViewById(R.id.tab_layout);
        // Lets a tab refuse selection: tab 0 is blocked while no city is saved.
        mTabLayout.setCheck(new CheckTabLayout.ICheckTab() {
            /**
             * 检测tab是否可以被选择。若无可用城市则发出定位事件并拒绝选择
             */
            @Override
            public boolean checkTabSelectable(TabLayout.Tab tab) {
                mLogger.info("check tabSelectable,tab.pos={},tab.txt={}", tab.getPosition(),tab.getText());
                if (tab.getPosition() == 0) {
                    if (Global.create().getCitys() == null || Global.create().getCitys().size() == 0) {
                        // The event is posted from a new thread, but its subscriber uses
                        // ThreadMode.MAIN, so the handler still runs on the main thread; returning
                        // false keeps the current tab.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();

                                EventBus.getDefault().post(new TabWeatherLocationEvent());
                            }
                        }.start();
                        return false;

                    } else {
                        return true;
                    }
                }else {
                    return true;
                }
            }
        });
        mTbCalendar   = this.findViewById(R.id.tb_cal);
        mTbCalendarDetail  = this.findViewById(R.id.tb_cal_detail);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        showFragment("MAIN_FRAGMENT", null);
                        break;
                    case 1:
                        showFragment("CalendarFragment", null);
                        break;
                    case 2:
                        try {

                            // Passes the calendar's selected date to the detail tab; if the
                            // calendar fragment was never created or the call fails, the catch
                            // shows the detail fragment without a bundle.
                            long time = ((CalendarFragment) mCalendarFragment).getSelectedDate();
                            Bundle bd = new Bundle();
                            bd.putLong("bundle_calendar",time);
                            showFragment("CalendarDetailFragment",bd);
                        }catch (Exception e){
                            showFragment("CalendarDetailFragment",null);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // On the weather tab back shows the exit ad window; on either calendar tab it returns to
        // tab 0. super is never called, so back does not close the activity from here.
        if (mCurrentFragment != mCalendarFragment && mCurrentFragment != mDetailFragment) {
            AdExitWindow adExitWindow = AdExitWindow.create(this);
            adExitWindow.show(findViewById(R.id.fragment_holder));
        } else {
            selectTab(0);
        }
    }
    // ------------------------------------

    // ------------------------------------
    // 事件总线：无城市时选择天气tab后被调用
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onTabWeatherLocationEvent(TabWeatherLocationEvent event) {
        // Location counts as granted only when both fine and coarse permissions are held.
        boolean isGranted = PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (isGranted) {
            requestLocation(TAG_TAB3);
        }
        else {
            mLogger.info("................HomeShowLocationPermissionRequest");
            // Allow starts the TAG_TAB3 request and opens the add-city screen; deny opens only the
            // add-city screen, in a different mode.
            LocationPermissionRequestDialog.show(getSupportFragmentManager(), true, false, false, new LocationPermissionRequestDialog.CallBack() {
                @Override
                public void onAllowed() {
                    mLogger.info("TAG_TAB3 申请权限的自定义弹窗 允许，requset");
                    requestLocation(TAG_TAB3);
                    AddCityActivity.startForResult(HomeActivity.this, true, false, REQUEST_CODE_ADDCITY_ACTIVITY);
                }

                @Override
                public void onDenied() {
                    mLogger.info("TAG_TAB3 申请权限的自定义弹窗 不允许");
                    AddCityActivity.startForResult(HomeActivity.this, false, true, REQUEST_CODE_ADDCITY_ACTIVITY);
                }
            });
        }
    }

    /*
      用于处理选择城市界面返回，有城市时选中tab2界面
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles every result code, including a cancel; tab 2 is selected only if cities now
        // exist.
        if (REQUEST_CODE_ADDCITY_ACTIVITY == requestCode) {
            mLogger.info("手动选中tab2 ....1");
            if (AppHelper.checkCollection(Global.create().getCitys())) {
                selectTab(2);
            }
        }
    }

    // ------------------------------------
    // 实况详情跳转到雷达界面
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onRealTimeDetail(RealTimeWeatherEvent event) {
        mLogger.info("跳转雷达");
        SelectedCityEntity mCityEntity = event.getmCityEntity();
        String address = "";
        // Address text is built only for a located city; longitude and latitude fall back to empty
        // strings when the event carries no city.
        if(mCityEntity!=null && mCityEntity.getIsLocation()){
            address = mCityEntity.getCity() + mCityEntity.getDistrict()+mCityEntity.getAddress();
        }
        String lng = mCityEntity != null ? mCityEntity.getLng() : "";
        String lat = mCityEntity != null ? mCityEntity.getLat() : "";
        RadarMapActivity.start(this, event.getMessage(), address,
                lng, lat );
    }


    /*
    * 申请定位权限*/
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void requestLocationPermission(RequestLocationPermissionEvent event) {
        // Same check as the weather-tab path, but with a different tag, so TAG_TAB3 handlers
        // ignore its results and a denial does nothing.
        boolean isGranted = PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (isGranted) {
            requestLocation("RequestLocationPermissionEvent");
        } else {
            LocationPermissionRequestDialog.show(getSupportFragmentManager(), true, false, false, new LocationPermissionRequestDialog.CallBack() {
                @Override
                public void onAllowed() {
                    requestLocation("RequestLocationPermissionEvent");
                }

                @Override
                public void onDenied() {
                }
            });
        }
    }

    /*
    * 单独定位返回，tab3标签的定位成功后选中tab2
    * */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocation(HyLocationSpecialTag tag) {
        mLogger.info("单独定位返回");
        // Only requests started with TAG_TAB3 switch the tab.
        if (TAG_TAB3.equals(tag.getmTag())) {
            mLogger.info("手动选中tab2 ....2");
            selectTab(2);
        }
    }
    /*
    * 单独定位返回失败结果时打开选择城市界面
    * */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onSpecialLocationError(HyLocationErrorSpecialEvent event) {
        mLogger.info("单独定位返回");
        // A failed TAG_TAB3 request lets the user pick a city by hand instead.
        if (TAG_TAB3.equals(event.getTag())) {
            AddCityActivity.startForResult(HomeActivity.this, false, true, REQUEST_CODE_ADDCITY_ACTIVITY);
        }
    }
    // ------------------------------------


    // ------------------------------------
    //事件订阅
    private void registerEventBus() {
        // EventBus throws if an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            mLogger.info("businfo home register");
        }
    }

    private void unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
            mLogger.info("businfo home unregister");
        }
    }
    // ------------------------------------


    // ------------------------------------
    private void showNewInsert(){
        // With ads off nothing is built, and mInsertWindow keeps its previous value.
        if (!AppTools.isShowAds()) {
            return;
        }
        final ADGroup adGroup = new ADGroup(this);
        // Focusable, so the popup receives touches and the back key while shown.
        final PopupWindow insertWindow = new PopupWindow(adGroup, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background and outside touches let a tap beside the ad close the window.
        insertWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        insertWindow.setOutsideTouchable(true);
        // Each call replaces the field, so onDestroy can only dismiss the newest popup.
        mInsertWindow = insertWindow;
        // Posted to the decor view, so it runs once the home window is attached and can hold a popup.
        final View root = getWindow().getDecorView();
        // Posted to the decor view, so it runs after the current main-thread work, once the home
        // window is attached and can hold a popup.
        root.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the activity is closing, so no popup appears over a screen that is
                // leaving.
                if (!isFinishing()) {
                    insertWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
                    // The ad is requested for the "new_insert" placement only after the popup is
                    // on screen.
                    adGroup.loadAd("new_insert");
                }
            }
        });
    }
    // ------------------------------------
}
