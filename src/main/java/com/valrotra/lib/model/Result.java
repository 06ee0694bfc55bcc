package com.valrotra.lib.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Immutable result of a call: a status code, an optional error code, a message, the raw JSON text
 * and its parsed object.
 */
public class Result {
	private int status;
	private String errorCode;
	private String message;
	private String resultJson;
	private JSONObject jsonData;

	public int getStatus() {
		return status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public JSONObject getJsonData() {
		return jsonData;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * This constructor leaves errorCode null.
	 */
	public Result(int status, String message, String resultJson, JSONObject jsonData) {
		super();
		this.status = status;
		this.message = message;
		this.resultJson = resultJson;
		this.jsonData = jsonData;
	}

	/**
	 * Mind the argument order: errorCode comes second, before message.
	 */
	public Result(int status, String errorCode, String message, String resultJson, JSONObject jsonData) {
		super();
		this.status = status;
		this.message = message;
		this.errorCode = errorCode;
		this.resultJson = resultJson;
		this.jsonData = jsonData;
	}

	public String getResultJson() {
		return resultJson;
	}

	@Override
	public String toString() {
		// jsonData is left out of the text, so the output shows only the raw resultJson string.
		return "Result [status=" + status + ", errorCode=" + errorCode + ", resultJson=" + resultJson + ", message=" + message + "]";
	}

}
