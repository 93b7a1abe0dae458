/*
 * Callback for a tapped list item, given the view and its adapter position.
 */
package com.common.walker.common

import android.view.View

interface OnItemClickListener {
    fun onClick(view: View, position: Int)
}
