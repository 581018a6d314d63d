// Stand-in for the Cloudwalk face SDK's permission answer callback (camera and storage granted or
// not), called by the app itself.
package cn.cloudwalk.callback;

public interface PermissionCallback {
    void onCall(boolean isHasPermission);
}
