/*
 * Empty Serializable base class; subclasses inherit only the Serializable marker.
 */
package com.sdk.qrcode.entity;

import java.io.Serializable;

public class BaseMetaBean implements Serializable {

    public BaseMetaBean() {
    }
}
