/*
 * Wraps a single type string that the constructor sets once.
 */
package com.midanor.dtdataengine.body;

public class CollectionList {

    private String type;

    public CollectionList(String type) {
        this.type = type;
    }
}
