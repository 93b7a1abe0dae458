package com.common.walker.request

/**
 * One server reply, {code, msg, data}; data is a JSONObject, a JSONArray or null.
 */
class ResultData(val code: Int, val msg: String, val data: Any?)
