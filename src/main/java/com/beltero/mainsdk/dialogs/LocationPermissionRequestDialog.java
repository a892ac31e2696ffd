/*
 * Asks the user to allow location access and reports the answer through the callback given to
 * show. show builds the dialog, stores the callback and displays it. onClick then calls onAllowed
 * for the positive button and onDenied for any other button.
 */
package com.beltero.mainsdk.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class LocationPermissionRequestDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public interface CallBack {
        void onAllowed();

        void onDenied();
    }

    private CallBack mCallBack;

    /**
     * The flags name the permissions asked for: location, storage, phone. The app asks for location only.
     */
    public static void show(FragmentManager fm, boolean location, boolean storage, boolean phone, CallBack callBack) {
        LocationPermissionRequestDialog dialog = new LocationPermissionRequestDialog();
        dialog.mCallBack = callBack;
        dialog.show(fm, "LocationPermissionRequestDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This fragment is the listener for both buttons, so onClick learns which button was
        // pressed from which.
        return new AlertDialog.Builder(getActivity()).setTitle("权限申请").setMessage("为您获取当地天气，需要使用定位权限。")
                .setPositiveButton("允许", this).setNegativeButton("不允许", this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mCallBack.onAllowed();
        } else {
            mCallBack.onDenied();
        }
    }
}
