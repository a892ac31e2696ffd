/*
 * Shows the first saved city and posts bus events from its two buttons. The city is read again
 * from the saved list whenever the fragment resumes or is shown again, so cities added elsewhere
 * appear on return. Tapping the real-time text posts that text together with the current city. The
 * locate button posts a permission request.
 */
package com.beltero.mainsdk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hyweather.ui.mainsdk.R;

import com.beltero.mainsdk.events.RealTimeWeatherEvent;
import com.beltero.mainsdk.events.RequestLocationPermissionEvent;
import com.hymodule.caiyundata.Global;
import com.hymodule.city.SelectedCityEntity;
import com.hymodule.common.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MainFragment extends BaseFragment {
    private TextView mTvCity;
    private TextView mTvRealTime;
    /**
     * First saved city, or null when the list is empty; refreshed by showCity and sent along with
     * the real-time event.
     */
    private SelectedCityEntity mCity;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        mTvCity = view.findViewById(R.id.tv_city);
        mTvRealTime = view.findViewById(R.id.tv_realtime);
        mTvRealTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RealTimeWeatherEvent(mCity, mTvRealTime.getText().toString()));
            }
        });
        view.findViewById(R.id.btn_locate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RequestLocationPermissionEvent());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showCity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the city is refreshed here as well.
        if (!hidden) {
            showCity();
        }
    }

    private void showCity() {
        List<SelectedCityEntity> citys = Global.create().getCitys();
        mCity = citys.isEmpty() ? null : citys.get(0);
        mTvCity.setText(mCity == null ? "请添加城市" : mCity.getCity());
    }
}
