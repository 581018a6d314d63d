package com.midanor.qdgovernment.manager;

import android.content.Context;

import com.midanor.qdgovernment.view.LocationAlertDialog;

public class LocationDialogManager {
    /**
     * Single process-wide instance. newInstance returns this same object on every call.
     */
    private static LocationDialogManager mDialogManager = new LocationDialogManager();
    private LocationAlertDialog mLocationAlertDialog;
    private LocationAlertDialog.OnLocationClickListener mOnLocationClickListener;

    public static LocationDialogManager newInstance() {
        return mDialogManager;
    }

    public void showDialog(Context context, String cityName, String districtName) {
        // The dialog is reused while it is showing, so a later context is ignored while it is still
        // on screen.
        if (mLocationAlertDialog == null || !mLocationAlertDialog.isShowing()) {
            mLocationAlertDialog = new LocationAlertDialog(context);
        }
        mLocationAlertDialog.setCityName(cityName);
        mLocationAlertDialog.setDistrictName(districtName);
        // If no listener is set, the dialog keeps any listener it was given earlier.
        if (mOnLocationClickListener != null) {
            mLocationAlertDialog.setOnLocationClickListener(mOnLocationClickListener);
        }
        mLocationAlertDialog.show();
    }

    public void setOnLocationClickListener(LocationAlertDialog.OnLocationClickListener onLocationClickListener) {
        this.mOnLocationClickListener = onLocationClickListener;
    }

    public void dismissDialog() {
        if (mLocationAlertDialog != null && mLocationAlertDialog.isShowing()) {
            mLocationAlertDialog.dismiss();
            // Dropped after a visible dialog is dismissed, so the next show builds one with a
            // fresh context.
            mLocationAlertDialog = null;
        }
    }
}
