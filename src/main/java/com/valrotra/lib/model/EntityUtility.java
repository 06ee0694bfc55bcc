/*
 * Static helpers that turn JSON responses into typed entity lists.
 */
package com.valrotra.lib.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class EntityUtility {
	public static <T> List<T> init(JSONObject jsonObject, Class<T> entityChild) {
		// Parses the array under the "data" key into instances of entityChild.
		return JSON.parseArray(jsonObject.getString("data"), entityChild);
	}

	public static <T> PageEntityList<T> initPageList(JSONObject jsonObject, Class<T> entityChild) {
		PageEntityList<T> entities = null;
		try {
			entities = new PageEntityList<>();
			entities.init(jsonObject, entityChild);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during page parsing yields null rather than a partial list.
			entities = null;
		}

		return entities;
	}
}
