/*
 * Shows the message, address and coordinates handed to start as three lines of text. The four
 * extras travel as strings, under the same keys, from start to onCreate.
 */
package com.beltero.mainsdk.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.hyweather.ui.mainsdk.R;

import com.hymodule.common.base.BaseActivity;

public class RadarMapActivity extends BaseActivity {
    public static void start(Context context, String message, String address, String lng, String lat) {
        context.startActivity(new Intent(context, RadarMapActivity.class).putExtra("message", message)
                .putExtra("address", address).putExtra("lng", lng).putExtra("lat", lat));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radar_map_activity);
        // A missing extra prints as "null", because the strings are concatenated without checks.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_radar_info)).setText(intent.getStringExtra("message") + "\n"
                + intent.getStringExtra("address") + "\n经度 " + intent.getStringExtra("lng")
                + "  纬度 " + intent.getStringExtra("lat"));
    }
}
