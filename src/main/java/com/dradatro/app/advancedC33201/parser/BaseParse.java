/*
 * Base of every backend request: a subclass fixes the path and fills params in its constructor,
 * and NetTool calls parse on its worker thread with the reply's JSON object.
 */
package com.dradatro.app.advancedC33201.parser;

import com.dradatro.app.advancedC33201.bean.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the backend, and the reading of its JSON answer into a bean.
 */
public abstract class BaseParse {
    /** The backend's path, after the address that R.string.server_url sets. */
    public final String path;
    /** The request's parameters, in order. */
    public final Map<String, String> params = new LinkedHashMap<String, String>();

    protected BaseParse(String path) {
        this.path = path;
    }

    /**
     * A thrown JSONException is caught by NetTool and reaches the callback as null.
     */
    public abstract BaseEntity parse(JSONObject json) throws JSONException;
}
