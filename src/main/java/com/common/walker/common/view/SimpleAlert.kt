/*
 * A dialog with a message and two buttons; with cancelable off, the back key and outside taps
 * don't close it. Each button dismisses the dialog and then calls its listener. Listeners are read
 * at click time, so they can be set after construction.
 */
package com.common.walker.common.view

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class SimpleAlert(context: Context, message: String, confirm: String, cancel: String) : Dialog(context) {

    var confirmListener: (() -> Unit)? = null
    var cancelListener: (() -> Unit)? = null

    init {
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { text = message })
            addView(Button(context).apply { text = confirm; setOnClickListener { dismiss(); confirmListener?.invoke() } })
            addView(Button(context).apply { text = cancel; setOnClickListener { dismiss(); cancelListener?.invoke() } })
        })
    }

}
