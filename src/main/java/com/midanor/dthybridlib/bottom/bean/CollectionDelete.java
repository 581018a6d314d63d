package com.midanor.dthybridlib.bottom.bean;

/**
 * The collection entry to remove, by its id.
 */
public class CollectionDelete {

    private String id;

    public CollectionDelete(String id) {
        this.id = id;
    }
}
