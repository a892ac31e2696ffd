/*
 * Shows a full-screen modal exit prompt containing an ad slot. create() builds the views and
 * popup, and show() displays it and then requests the ad. Confirming finishes the activity and
 * ends the process, while tapping the exit_pop container only dismisses. On dismiss every view
 * reference and the popup are nulled, so each instance can be shown once and a new one must be
 * created for the next prompt.
 */
package com.beltero.mainsdk.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.hyweather.ui.mainsdk.R;

import com.hymodule.common.base.BaseApplication;
import com.hymodule.views.ADGroup;
import com.umeng.analytics.MobclickAgent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdExitWindow {
    Logger logger = LoggerFactory.getLogger("AdExitWindow");

    View mView;
    private LinearLayout exitPop;
    FragmentActivity mActivity;
    PopupWindow popupWindow;
    private ADGroup adGroup;
    private TextView appExitDialogConfirmView;
    private TextView appExitDialogCancelView;

    /**
     * initView must run first: the popup wraps mView, and the click listeners below attach to
     * views it looks up.
     */
    private AdExitWindow(FragmentActivity activity) {
        this.mActivity = activity;
        this.initView();
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                // Releasing references here lets the inflated views and ad be collected; the ad
                // group must also leave the event bus or it stays registered.
                exitPop = null;
                appExitDialogConfirmView = null;
                appExitDialogCancelView = null;
                if(adGroup!=null) {
                    adGroup.unRegisterEventBus();
                }
                adGroup = null;
                mView = null;
                popupWindow = null;
            }
        });

        // Alpha 0x99 (153 of 255) gives a roughly 60% black dimming layer behind the dialog.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0x00, 0x00, 0x00)));
        popupWindow.setOutsideTouchable(true);

        appExitDialogConfirmView.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Dismissing first runs the cleanup listener, and onKillProcess lets the analytics
                // SDK save its data before System.exit stops the process.
                popupWindow.dismiss();
                mActivity.finish();
                MobclickAgent.onKillProcess(BaseApplication.getInstance());
                System.exit(0);
            }

        });

        exitPop.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void initView(){
        mView = mActivity.getLayoutInflater().inflate(R.layout.app_exit_dialog_view, null);
        exitPop = mView.findViewById(R.id.exit_pop);
        adGroup = mView.findViewById(R.id.app_exit_dialog_advertise_view);
        adGroup.setmDownloadDialog(true);
        adGroup.setShowPad(false);
        adGroup.setScreenPad(50);

        appExitDialogConfirmView = mView.findViewById(R.id.app_exit_dialog_confirm_view);
        appExitDialogCancelView = mView.findViewById(R.id.app_exit_dialog_cancel_view);
    }
    /**
     * Returns the popup so the caller can dismiss it; the ad loads only after the window is on
     * screen.
     */
    public PopupWindow show(ViewGroup rootView){
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        loadAd();
        return popupWindow;
    }

    private void loadAd(){
        logger.info("loadAd");
        adGroup.loadAd("exit_pop");
    }

    public static AdExitWindow create(FragmentActivity activity){
        return new AdExitWindow(activity);
    }
}
