/*
 * Unlike SimpleAlert, this button does not dismiss the dialog, so closing it is left to
 * videoAction or to a cancel, as the dialog stays cancelable. videoAction is read at click time,
 * so HomeFragment can set it after construction.
 */
package com.common.walker.modules.home.alert

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** Tells that today's random coins are used up; its button runs the video action. */
class GetCoinsLimitAlert(context: Context) : Dialog(context) {

    var videoAction: (() -> Unit)? = null

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { text = "今日金币已达上限，看视频继续领取" })
            addView(Button(context).apply { text = "看视频"; setOnClickListener { videoAction?.invoke() } })
        })
    }

}
