package com.velmero.walker

import android.os.Looper
import com.velmero.walker.server.StandInServer
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

private val started by lazy { StandInServer.start() }

/**
 * The stand-in server, started once in-process for each Robolectric sandbox; each use points the
 * app's base-URL setting (a JVM-wide property) at it.
 */
val server: StandInServer get() = started.also { System.setProperty("walker.baseUrl", it.baseUrl()) }

/** Runs the main looper until the condition holds, while the app's calls reach the server. */
fun waitUntil(what: String, condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}

/** Calls the server directly, as a check of its state. */
fun call(path: String, token: String = "", vararg form: Pair<String, String>): JSONObject {
    val request = Request.Builder().url(server.baseUrl() + path).header("token", token)
    if (form.isNotEmpty() || !path.startsWith("task/") && path != "user/info") {
        request.post(FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build())
    }
    return OkHttpClient().newCall(request.build()).execute().use { JSONObject(it.body()!!.string()) }
}

fun login(code: String): String = call("user/weixin_login", "", "code" to code).getJSONObject("data").getString("token")
