/*
 * The application class; its deferred init sets up the utility library with this app as its
 * context.
 */
package com.teldalin.hycalendar;

import com.blankj.utilcode.util.Utils;
import com.hymodule.common.base.BaseApplication;

public class HyApplication extends BaseApplication {
    /**
     * What may only run once the user has agreed to the user agreement.
     */
    public void doInitImpl() {
        Utils.init(this);
    }
}
