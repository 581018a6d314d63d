// Stand-in for AndPermission (com.yanzhenjie:permission): asks the platform for runtime
// permissions and reports the real grant state. with(activity)...send() asks for the permissions
// not yet granted (or reports at once when all are); the activity forwards
// onRequestPermissionsResult here, which calls the target's @PermissionYes / @PermissionNo method
// for that request code, or the PermissionListener's onSucceed / onFailed.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps no state between calls: a Request checks the grant state itself and then either answers at
 * once or leaves the answer to the activity's forwarded onRequestPermissionsResult. Both result
 * paths split the permissions by their grant results and count a missing result as denied, so a
 * single denial sends the whole denied list to the failure side. The annotated path calls only the
 * first method it finds for the request code, searching the class and then its superclasses, and
 * passes the permission list only to a method with one parameter.
 */
public final class AndPermission {

    private AndPermission() {
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        return denied(context, permissions).isEmpty();
    }

    /** Calls the target's @PermissionYes method if every permission was granted, else its @PermissionNo method. */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        split(permissions, grantResults, granted, denied);
        if (denied.isEmpty()) {
            callAnnotated(target, PermissionYes.class, requestCode, granted);
        } else {
            callAnnotated(target, PermissionNo.class, requestCode, denied);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        split(permissions, grantResults, granted, denied);
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    private static void split(String[] permissions, int[] grantResults, List<String> granted, List<String> denied) {
        for (int i = 0; i < permissions.length; i++) {
            boolean isGranted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (isGranted ? granted : denied).add(permissions[i]);
        }
    }

    private static List<String> denied(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    private static void callAnnotated(Object target, Class<? extends Annotation> type, int requestCode, List<String> permissions) {
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                int code = annotation instanceof PermissionYes ? ((PermissionYes) annotation).value()
                        : annotation instanceof PermissionNo ? ((PermissionNo) annotation).value() : -1;
                if (annotation == null || code != requestCode) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    if (method.getParameterTypes().length == 1) {
                        method.invoke(target, permissions);
                    } else {
                        method.invoke(target);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                }
                return;
            }
        }
    }

    /** One request: the code the answer comes back under and the permissions asked for. */
    public static final class Request {
        private final Activity mActivity;
        private int mRequestCode;
        private String[] mPermissions = new String[0];

        Request(Activity activity) {
            mActivity = activity;
        }

        public Request requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        /** Asks the platform for the permissions not yet granted; with none left to ask, answers yes at once. */
        public void send() {
            List<String> denied = denied(mActivity, mPermissions);
            if (denied.isEmpty()) {
                int[] results = new int[mPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                if (mActivity instanceof PermissionListener) {
                    onRequestPermissionsResult(mRequestCode, mPermissions, results, (PermissionListener) mActivity);
                } else {
                    onRequestPermissionsResult(mActivity, mRequestCode, mPermissions, results);
                }
            } else {
                mActivity.requestPermissions(denied.toArray(new String[0]), mRequestCode);
            }
        }
    }
}
