/*
 * Holds two ints, categoryId and id, both 0 until their setters run.
 */
package com.midanor.dtdataengine.body;

public class RecategoryMaterialBody {

    private int categoryId;
    private int id;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setId(int id) {
        this.id = id;
    }
}
