/*
 * A TabLayout whose tab selections can be vetoed by a check. It sits in TabLayout's own package so
 * that it can override the package-private selectTab.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;

public class CheckTabLayout extends TabLayout {
    public interface ICheckTab {
        boolean checkTabSelectable(Tab tab);
    }

    private ICheckTab mCheck;

    public CheckTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheck(ICheckTab check) {
        mCheck = check;
    }

    // Package-private in TabLayout: every selection passes through here.
    @Override
    void selectTab(Tab tab, boolean updateIndicator) {
        // A null tab, or no check set, passes straight through; otherwise a false answer drops the
        // selection.
        if (tab == null || mCheck == null || mCheck.checkTabSelectable(tab)) {
            super.selectTab(tab, updateIndicator);
        }
    }
}
