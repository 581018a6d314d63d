/*
 * Pairs an int id, which defaults to 0, with a name string.
 */
package com.midanor.dtdataengine.body;

public class RenameMaterialBody {

    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
