/*
 * Each customized call wraps the SharedPreferences file with that name; init must run first, or
 * customized fails on the unset lateinit context.
 */
package com.prinotec.cnframework.mmkv

import android.content.Context
import android.content.SharedPreferences

/** Named key-value stores; MMKV is native, so SharedPreferences keep the values. */
class HBMMKV private constructor(private val preferences: SharedPreferences) {

    fun getLong(key: String, defaultValue: Long) = preferences.getLong(key, defaultValue)

    /**
     * apply writes to disk in the background, but a following getLong already sees the new value.
     */
    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    companion object {
        private lateinit var context: Context

        fun init(context: Context) {
            // Keeps the application context, so no Activity is held.
            this.context = context.applicationContext
        }

        fun customized(name: String) = HBMMKV(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }

}
