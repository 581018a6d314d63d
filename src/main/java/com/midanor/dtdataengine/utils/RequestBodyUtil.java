package com.midanor.dtdataengine.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the raw JSON request bodies that some repository calls take.
 */
public class RequestBodyUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private RequestBodyUtil() {
    }

    /**
     * The map as one JSON object; an empty map gives "{}".
     */
    public static RequestBody fromMap(Map<String, Object> map) {
        return RequestBody.create(JSON, new Gson().toJson(map));
    }
}
