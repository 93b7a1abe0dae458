/*
 * Shows a dialog only while the activity is not finishing, since showing one over a finishing
 * activity can fail.
 */
package com.common.walker

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

    fun showDialog(dialog: Dialog) {
        if (!isFinishing) dialog.show()
    }

}
