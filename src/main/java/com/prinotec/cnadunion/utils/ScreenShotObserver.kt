/*
 * Watches the internal and external image tables of MediaStore and tells one listener when the
 * newest image looks like a screenshot. init builds the observers, a background HandlerThread for
 * their change callbacks and a main-looper handler for listener calls; it must run before
 * startObserver or stopObserver, which otherwise touch uninitialized lateinit fields. Each change
 * goes from MediaContentObserver.onChange to handleMediaContentChange, which reads the newest row
 * and may post the listener call to the main thread. lastData and the main handler are shared
 * across all changes, so later changes cancel pending calls and are compared with the last
 * reported path.
 */
package com.prinotec.cnadunion.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import java.util.Locale

/**
 * 截屏监听：同时监听内部媒体库和外部媒体库的变化，
 * 对最新的一条图片进行校验，判断是否满足截屏条件，满足则通知监听者
 */
@SuppressLint("StaticFieldLeak")
object ScreenShotObserver {

    private const val TAG = "ScreenShotObserver"
    private lateinit var externalObserver: ContentObserver
    private lateinit var internalObserver: ContentObserver
    private var screenShotListener: ((String) -> Unit)? = null
    /**
     * Columns are looked up by name after the query, so their order here does not matter.
     */
    private val mediaProjections = arrayOf(
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
        MediaStore.Images.ImageColumns.DATE_ADDED
    )
    /**
     * Matched as substrings of the lowercased path, so "Pictures/Screenshot_1.png" matches
     * "screenshot"; any path containing "snap" matches as well.
     */
    private val keywords = arrayOf(
        "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture",
        "screencap", "screen_cap", "screen-cap", "screen cap", "snap", "截屏"
    )

    private lateinit var contentResolver: ContentResolver
    private lateinit var handler: Handler
    /**
     * Path of the last image reported through the keyword branch; only that branch sets it.
     */
    private var lastData: String? = null

    fun init(context: Context) {
        val handlerThread = HandlerThread("ScreenShotObserver")
        handlerThread.start()
        val observerHandler = Handler(handlerThread.looper)
        // Listener calls run on the main thread, while onChange runs on the observer thread.
        handler = Handler(Looper.getMainLooper())
        internalObserver = MediaContentObserver(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            observerHandler
        )
        externalObserver = MediaContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            observerHandler
        )
        contentResolver = context.contentResolver
    }

    /**
     * true also reports changes to item URIs under each table. The listener is stored after
     * registering, and a call posted before then finds it null and does nothing.
     */
    fun startObserver(screenShotListener: (String) -> Unit) {
        // 注册媒体内容观察者
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            true,
            internalObserver
        )
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            externalObserver
        )

        this.screenShotListener = screenShotListener
    }

    private fun checkScreenShot(data: String): Boolean {
        val path = data.lowercase(Locale.getDefault())
        return keywords.any { path.contains(it) }
    }

    private fun handleMediaContentChange(contentUri: Uri) {
        var cursor: Cursor? = null
        try {
            // 数据改变时查询数据库中最后加入的一条数据
            cursor = contentResolver.query(
                contentUri,
                mediaProjections,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " desc"
            )
            if (cursor == null) {
                return
            }
            if (!cursor.moveToFirst()) {
                return
            }
            val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
            val dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)
            val data = cursor.getString(dataIndex)
            // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, hence the multiply by 1000
            // below.
            val dateTaken = cursor.getLong(dateTakenIndex)
            val dateAdded = cursor.getLong(dateAddedIndex)
            Log.d(TAG, "data:$data, dateTaken:$dateTaken, dateAdded:$dateAdded")
            if (data.isEmpty()) {
                return
            }
            // The same path seen again is reported only if taken under 180000 ms (3 minutes) ago,
            // for example 100000 ms ago.
            if (lastData == data) {
                if (System.currentTimeMillis() - dateTaken < 1000 * 60 * 3) {
                    // 截屏
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        screenShotListener?.invoke(data)
                    }, 500)
                }
                return
            }
            // dateTaken不为0且与dateAdded不一致时，按路径关键字判断是否为截屏
            if (dateTaken != 0L && dateTaken != dateAdded * 1000) {
                if (checkScreenShot(data)) {
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        screenShotListener?.invoke(data)
                    }, 500)
                    lastData = data
                }
                return
            }
            // If dateTaken is 0 or equals dateAdded, the listener is told at once, with no keyword
            // check and no change to lastData.
            handler.removeCallbacksAndMessages(null)
            handler.post {
                screenShotListener?.invoke(data)
            }
        } catch (e: Exception) {
            // Query and cursor errors are printed and swallowed, and the finally block closes the
            // cursor on every return path.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
    }

    fun stopObserver() {
        contentResolver.unregisterContentObserver(internalObserver)
        contentResolver.unregisterContentObserver(externalObserver)
        // Posted calls read the listener when they run, so clearing it also silences calls still
        // pending.
        screenShotListener = null
    }

    /**
     * contentUri tells the shared handler which table to query again.
     */
    class MediaContentObserver(val contentUri: Uri, handler: Handler) :
        ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            Log.d("MyTest", contentUri.toString())
            handleMediaContentChange(contentUri)
        }
    }

}
