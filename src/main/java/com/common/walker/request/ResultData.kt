package com.common.walker.request

/**
 * One server reply, {code, msg, data}; data is a JSONObject or a JSONArray.
 */
class ResultData(val code: Int, val msg: String, val data: Any)
