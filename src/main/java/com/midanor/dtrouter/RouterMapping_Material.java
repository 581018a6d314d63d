/*
 * map() registers nothing, so calling it leaves the Routers table unchanged.
 */
package com.midanor.dtrouter;

public final class RouterMapping_Material
{
    public static final void map() {
    }

}
