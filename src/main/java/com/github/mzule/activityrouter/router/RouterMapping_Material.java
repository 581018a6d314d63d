/*
 * Offers the same map() entry point as its siblings, but its body registers no routes.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_Material {

    public static final void map() {
    }
}
