/*
 * A frame that stays hidden until an express ad loads for the given code id, then shows that one
 * ad at screen width less the side margins, with optional padding around it. The pad settings are
 * read only when the ad arrives, so set them before calling loadAd. When the saved ads switch is
 * off, loadAd hides the frame and requests nothing.
 */
package com.hymodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.teldalin.apptools.AppTools;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ADGroup extends FrameLayout {
    private boolean mShowPad = true;
    private int mScreenPad;

    public ADGroup(Context context) {
        this(context, null);
    }

    public ADGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden so no empty space shows before an ad arrives, or at all when ads are off.
        setVisibility(GONE);
    }

    public void setmDownloadDialog(boolean downloadDialog) {
        // The stand-in ad SDK's ads download nothing, so there is no download to confirm.
    }

    public void setShowPad(boolean showPad) {
        mShowPad = showPad;
    }

    /**
     * dp kept free on each side of the ad.
     */
    public void setScreenPad(int screenPad) {
        mScreenPad = screenPad;
    }

    public void loadAd(String position) {
        if (!AppTools.isShowAds()) {
            setVisibility(GONE);
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(position).build();
        TTAdSdk.getAdManager().createAdNative(getContext()).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                float density = getResources().getDisplayMetrics().density;
                // Both margins come out of the width. Example: a 1080 px screen, mScreenPad 16 and
                // density 3 give 1080 - 2 * 16 * 3 = 984 px.
                int width = AppTools.getScreenWidthInPx() - (int) (2 * mScreenPad * density);
                int pad = mShowPad ? (int) (8 * density) : 0;
                // Clearing first means a repeated loadAd replaces the ad instead of stacking a
                // second one.
                removeAllViews();
                // Only the first ad in the list is shown.
                addView(ads.get(0).getExpressAdView(), new LayoutParams(width, LayoutParams.WRAP_CONTENT));
                setPadding(pad, pad, pad, pad);
                setVisibility(VISIBLE);
            }
        });
    }

    public void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
