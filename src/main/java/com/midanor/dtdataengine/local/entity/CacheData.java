package com.midanor.dtdataengine.local.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One cached answer: the JSON text of a response, keyed by the request's cache id.
 */
@Entity
public class CacheData {

    @Id
    private String id;
    private String data;

    public CacheData(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public CacheData() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
