/*
 * Hosts a bare CalendarView and exposes its date in millis. getSelectedDate works only after
 * onCreateView, because mCalendarView is null until then.
 */
package com.hy.mainui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import com.hymodule.common.base.BaseFragment;

public class CalendarFragment extends BaseFragment {
    private CalendarView mCalendarView;

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCalendarView = new CalendarView(getContext());
        return mCalendarView;
    }

    public long getSelectedDate() {
        return mCalendarView.getDate();
    }
}
