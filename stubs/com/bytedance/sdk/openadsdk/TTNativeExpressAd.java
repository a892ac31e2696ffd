// Stand-in for the ad SDK: placeholder ads, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final TextView mView;

    TTNativeExpressAd(Context context) {
        // Always the same green text placeholder; the real SDK shows a loaded, rendered ad.
        mView = new TextView(context);
        mView.setText("广告");
        mView.setTextSize(32);
        mView.setTextColor(Color.WHITE);
        mView.setGravity(Gravity.CENTER);
        mView.setBackgroundColor(0xFF2E7D32);
        mView.setHeight((int) (120 * context.getResources().getDisplayMetrics().density));
    }

    public View getExpressAdView() {
        return mView;
    }
}
