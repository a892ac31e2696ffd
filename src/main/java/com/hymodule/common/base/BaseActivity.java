/*
 * Common activity base; initModel is an empty hook for subclasses.
 */
package com.hymodule.common.base;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    protected void initModel() {
    }
}
