/*
 * A dialog that cannot be cancelled, whose agree and disagree views take their click listeners
 * from the caller. Nothing here dismisses it, so the listeners passed in have to.
 */
package com.hy.mainui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.hycalendar.mainui.R;

public class XieyiDialog extends Dialog {
    public XieyiDialog(Context context) {
        super(context);
        setContentView(R.layout.xieyi_dialog);
        // Only 同意 or 不同意 closes it.
        setCancelable(false);
    }

    /**
     * The view looked up here comes from the content view set in the constructor.
     */
    public void setmAgree(View.OnClickListener listener) {
        findViewById(R.id.xieyi_agree).setOnClickListener(listener);
    }

    public void setmDisAgree(View.OnClickListener listener) {
        findViewById(R.id.xieyi_disagree).setOnClickListener(listener);
    }
}
