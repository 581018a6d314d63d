// Stand-in for AndPermission's PermissionYes (com.yanzhenjie:permission): marks the method that
// AndPermission calls, with the granted permissions, when every permission asked for under the
// request code is granted.
package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionYes {

    int value();
}
