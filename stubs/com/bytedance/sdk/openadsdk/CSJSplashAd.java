// Stand-in for the ad SDK: placeholder ads, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final Context mContext;
    private SplashAdListener mListener;

    CSJSplashAd(Context context) {
        mContext = context;
    }

    public MediationBaseManager getMediationManager() {
        return null;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        mListener = listener;
    }

    public void showSplashView(ViewGroup container) {
        FrameLayout ad = new FrameLayout(mContext);
        ad.setBackgroundColor(0xFF1565C0);
        TextView text = new TextView(mContext);
        text.setText("广告");
        text.setTextSize(48);
        text.setTextColor(Color.WHITE);
        ad.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button skip = new Button(mContext);
        skip.setText("跳过");
        skip.setOnClickListener(v -> mListener.onSplashAdClose(this, 1));
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.removeAllViews();
        container.addView(ad);
        // Unlike the real SDK, whose splash ad counts down and closes itself, this one closes only
        // when 跳过 is tapped.
        mListener.onSplashAdShow(this);
    }
}
