/*
 * Runs the splash screen. It shows today's day and lunar date, then requires the user to accept
 * the agreement before the app starts. After acceptance it copies a bundled city database in the
 * background, runs the application's init, and then either starts the ad SDK and shows a splash ad
 * or opens the home page. A static main-thread handler holds a fallback timer, and each exit goes
 * through goHomePage, which cancels that timer and ignores calls once the activity is finishing.
 */
package com.teldalin.hycalendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.teldalin.apptools.AdsID;
import com.teldalin.apptools.AppTools;
import com.hy.mainui.activitys.HomeActivity;
import com.hy.mainui.dialogs.XieyiDialog;
import com.hy.mainui.utils.TimeTools;
import com.hymodule.common.AssetsDBManager;
import com.hymodule.common.SaveData;
import com.hymodule.common.base.BaseActivity;
import com.hymodule.common.base.BaseApplication;
import com.hymodule.common.utils.AppHelper;
import com.hymodule.lunar.LunarDate;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends BaseActivity {

    //超时后进入主页面
    private static Handler mHandler;
    private static Runnable mRunable;


    FrameLayout mLuckySplashContainer = null;
    /**
     * Frame the rendered splash ad is drawn into; if it is null, showSplashAd goes home instead of
     * showing the ad.
     */
    private FrameLayout adContainer;
    Logger logger = LoggerFactory.getLogger("SplashActivity");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.lucky_splash_activity);
        initView();
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        //检查是不是已经同意了用户协议
        showAlert();
    }
    /**
     * The handler is bound to the main looper, so goHomePage runs on the UI thread when the delay
     * expires. For example, time 10000 fires after ten seconds unless it is removed first.
     */
    private void initHandler(final int time) {
        mHandler = new Handler(Looper.getMainLooper()) ;
        mRunable = new Runnable() {
            @Override
            public void run() {
                goHomePage();
            }

        };

        mHandler.postDelayed(mRunable, time);
    }

    /**
     * 需要展示广告时初始化穿山甲，否则直接进入主页面
     */
    public void initGroMore(){
        // This runs in both branches, before the ad decision.
        TimeTools.initTimeTools();
        if(AppTools.isShowAds()){
           Log.d("csjads","开始初始化穿山甲");
           // This is a fallback of 10000 ms that goes home if no ad has shown by then. Showing the
           // ad cancels it, and every other ad path cancels it through goHomePage.
           initHandler(10000);
           initMediationAdSdk(BaseApplication.getInstance());
        }else{
           // The 1500 ms runnable is removed at once by the goHomePage call below; creating it
           // first means mHandler and mRunable are set before goHomePage uses them.
           initHandler(1500);
           goHomePage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void initView(){
        mLuckySplashContainer= findViewById(R.id.splash_group);
        logger.info("findViews，容器:{}",mLuckySplashContainer);
        adContainer  = findViewById(R.id.splash_ad_container);
        mTvDate  = findViewById(R.id.tv_date);
        mTvLuner = findViewById(R.id.tv_luner);
        //初始化数据
        Calendar mCalendar = Calendar.getInstance();
        int day  = mCalendar.get(Calendar.DAY_OF_MONTH);
        mTvDate.setText(String.valueOf(day));
        // Calendar.MONTH is zero-based (March gives 2) and is passed on unchanged; year and day
        // are one-based.
        LunarDate mLunarDate = LunarDate.calculateLunarDate(mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        String mNormalLunarStr = LunarDate.getNormalLunarDateString(mLunarDate);
        mTvLuner.setText(mNormalLunarStr);

    }
    private TextView mTvDate;
    private TextView mTvLuner;
    //展示提醒

    private void showAlert(){
        // The flag defaults to false, so a first launch, or one with cleared data, always shows
        // the dialog.
        Boolean isYes = SaveData.getBoolean("yonghuxieyi",false);
        if(isYes){
            // This is the same three-step sequence as the agree path: start the database copy, run
            // the application's init, then decide on ads.
            installDb();
            ((HyApplication)HyApplication.getInstance()).doInitImpl();

            initGroMore();
        }else{
            //需要打开 用户协议 只有同意才能使用app
            XieyiDialog dialog = new XieyiDialog(this);
            dialog.setmAgree(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The consent is saved before init runs, so later launches take the direct
                    // branch above.
                    SaveData.putBoolean("yonghuxieyi",true);
                    installDb();
                    ((HyApplication)HyApplication.getInstance()).doInitImpl();
                    //需要判断是否需要打开广告
                    initGroMore();
                }
            });
            dialog.setmDisAgree(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The process kill is reported to analytics before exiting, because declining
                    // leaves the app unusable.
                    MobclickAgent.onKillProcess(BaseApplication.getInstance());
                    System.exit(0);
                }
            });
            dialog.show();
        }
    }


    /**
     * 安装天气数据库到手机
     */
    private void installDb(){
        logger.info("installDb");
        // A failure while checking counts as not installed, so the copy is started again.
        final boolean isDbReady = dbIsReady();
        if(!isDbReady){
            // The copy runs on its own thread, so installDb returns at once and initGroMore
            // continues without waiting; exceptions are only printed.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        logger.info("initAssertDb");
                        AssetsDBManager.getManager().initAssertDB("city_201201.db", "DB_STATUS_WEATHER_201201");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }
    private  boolean dbIsReady() {
        try {
            return    AssetsDBManager.getManager().isDBInstalled("city_201201.db","DB_STATUS_WEATHER_201201");
        }catch(Exception e){
            return false;
        }
    }



    /**
     * The SDK is initialized with the config and then started. A successful start leads to
     * goHomeOrOpenScreen and a failed start goes home; until one of them runs, only the 10000 ms
     * fallback can move on.
     */
    private void initMediationAdSdk(Context context) {
        TTAdSdk.init(context, buildConfig(context));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                //splash代码位
                goHomeOrOpenScreen();
            }

            @Override
            public void fail(int code, String msg) {
                //启动失败
                goHomePage();
            }
        });
    }

    private TTAdConfig buildConfig(Context context) {
        // Mediation is turned on, and the app ID and name come from the app's own helpers; the
        // controller below answers the SDK's permission and privacy queries.
        return new TTAdConfig.Builder()
                .appId(AdsID.getCsjAppID())
                .appName(AppHelper.getAppName(this))
                .useMediation(true)
                .debug(true)
                .themeStatus(0)
                .supportMultiProcess(false)
                .customController(getTTCustomController())
                .build();
    }

    private TTCustomController getTTCustomController() {
        // All five permission queries return true, and the privacy config does not limit
        // personalized ads but allows programmatic recommendation.
        return new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public boolean isCanUseWifiState() {
                return  true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }
                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true;
                    }

                };
            }
        };
    }

    private AdSlot buildSplashAdslot() {
        // The requested image size is the full screen in pixels, so the ad is sized to fill the
        // display.
        return new AdSlot.Builder()
                .setCodeId(AdsID.getOpenScreenID())
                .setImageAcceptedSize(AppTools.getScreenWidthInPx(), AppTools.getScreenHeightInPx())
                .build();
    }

    private void loadSplashAd(Activity context) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The third argument, 3500, is the load time limit in milliseconds, shorter than the 10000
        // ms fallback, so a slow load normally ends in a callback rather than the timer.
        mTTAdNative.loadSplashAd(buildSplashAdslot(),mSplashAdListener,3500);
    }
    //穿山甲的广告
    private TTAdNative.CSJSplashAdListener mSplashAdListener = new TTAdNative.CSJSplashAdListener() {
        @Override
        public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

        }

        @Override
        public void onSplashLoadFail(CSJAdError csjAdError) {
            goHomePage();
        }

        @Override
        public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
            showSplashAd(csjSplashAd,adContainer);
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
            goHomePage();
        }
    };
    private void showSplashAd(CSJSplashAd csjSplashAd,FrameLayout frameLayout){
        // With no ad or no container there is nothing to show, so this moves straight on.
        if(csjSplashAd == null||frameLayout ==null){
            goHomePage();
        }else{

            CSJSplashAd.SplashAdListener splashAdListener = new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd ad) {
                    MediationBaseManager manager = csjSplashAd.getMediationManager();

                    // Both the manager and its show info are checked for null before the eCPM,
                    // network name and slot ID of the shown ad are read.
                    if (manager !=null && manager.getShowEcpm()!=null) {
                        MediationAdEcpmInfo info = manager.getShowEcpm();
                        double ecpm = info.getEcpm();
                        String sdkName = info.getSdkName();
                        String codeId = info.getSlotId();

                    }
                }

                @Override
                public void onSplashAdClick(CSJSplashAd ad) {

                }

                @Override
                public void onSplashAdClose(CSJSplashAd ad, int i) {
                    // Once the ad is shown and the timer is cancelled, closing the ad is what
                    // leads to the home page.
                    goHomePage();
                }
            };
            csjSplashAd.setSplashAdListener(splashAdListener);
            //展示开屏，之后由关闭广告进入主页面
            mHandler.removeCallbacks(mRunable);
            csjSplashAd.showSplashView(frameLayout);
        }
    }


    private void goHomePage(){
        // This removes the pending timeout so it cannot start the home page a second time, and an
        // ad callback that comes after the timeout went home does nothing. The handler is static
        // and only set in initHandler, so initHandler must run before any call here.
        if(isFinishing()){
            return;
        }
        mHandler.removeCallbacks(mRunable);
        HomeActivity.start(this);
        finish();
    }

    private  void goHomeOrOpenScreen(){
        // The ad setting is checked again after the SDK has started. If it is now off, the app
        // goes home without loading an ad.
        if(  AppTools.isShowAds() ){
            loadSplashAd(this);
        }else{
            goHomePage();
        }
    }
}
