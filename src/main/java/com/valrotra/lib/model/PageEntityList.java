package com.valrotra.lib.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * One page of entities, read from the "data" array of a reply.
 */
public class PageEntityList<T> extends ArrayList<T> {

    public void init(JSONObject jsonObject, Class<T> entityChild) {
        // Items are appended, so a second call adds its page after the first one.
        addAll(JSON.parseArray(jsonObject.getString("data"), entityChild));
    }
}
