// Stand-in for AndPermission's PermissionListener (com.yanzhenjie:permission): told whether the
// permissions asked for under a request code were all granted, or which were denied.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
