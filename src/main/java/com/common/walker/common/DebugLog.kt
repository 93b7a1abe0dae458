/*
 * Forwards messages to Android's Log at debug level and returns Log's result.
 */
package com.common.walker.common

import android.util.Log

object DebugLog {
    fun d(tag: String, message: String) = Log.d(tag, message)
}
