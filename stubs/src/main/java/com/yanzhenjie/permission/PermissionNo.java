// Stand-in for AndPermission's PermissionNo (com.yanzhenjie:permission): marks the method that
// AndPermission calls, with the denied permissions, when a permission asked for under the request
// code is denied.
package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionNo {

    int value();
}
