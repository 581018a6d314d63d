/*
 * Holds a tag's read-only id and name alongside a select flag that starts false and is the only
 * writable field.
 */
package com.midanor.dtdataengine.bean;

public class ServiceTagsInfo {

    private long id;
    private String name;
    private boolean select;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
