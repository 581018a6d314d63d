package com.midanor.dtdataengine.local.entity;

/**
 * One word of the search history as the search screen lists it.
 */
public class SearchData {

    private String data;

    public SearchData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
