// Stand-in for the AMap location SDK's location result: a position with its address parts, or an
// error code (0 means a fix) and error text. Here only the no-fix answer is ever made, so the
// address parts are always empty (null).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int mErrorCode;
    private final String mErrorInfo;

    private AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    static AMapLocation noFix(int errorCode, String errorInfo) {
        return new AMapLocation(errorCode, errorInfo);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getAddress() {
        return null;
    }

    public String getAdCode() {
        return null;
    }
}
