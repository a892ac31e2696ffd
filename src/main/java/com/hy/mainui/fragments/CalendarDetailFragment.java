/*
 * Shows a Gregorian date, its weekday and its lunar date in a plain TextView. The date comes from
 * the bundle_calendar argument in millis, or is today when there is no argument. It is redrawn
 * each time the fragment is shown again.
 */
package com.hy.mainui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hymodule.common.base.BaseFragment;
import com.hymodule.lunar.LunarDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarDetailFragment extends BaseFragment {
    private TextView mTvDetail;

    public static CalendarDetailFragment newIstance() {
        return new CalendarDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTvDetail = new TextView(getContext());
        mTvDetail.setTextSize(24);
        mTvDetail.setPadding(48, 48, 48, 48);
        showDay();
        return mTvDetail;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showDay();
        }
    }

    private void showDay() {
        Calendar day = Calendar.getInstance();
        if (getArguments() != null) {
            day.setTimeInMillis(getArguments().getLong("bundle_calendar", day.getTimeInMillis()));
        }
        // Calendar.MONTH is zero-based, which is what calculateLunarDate expects.
        LunarDate lunarDate = LunarDate.calculateLunarDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        // The text has three lines: the year, month and day, then the weekday in Chinese, then 农历
        // followed by the lunar month and day.
        mTvDetail.setText(new SimpleDateFormat("yyyy年M月d日\nEEEE", Locale.CHINA).format(day.getTime())
                + "\n农历" + LunarDate.getNormalLunarDateString(lunarDate));
    }
}
