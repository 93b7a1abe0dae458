/*
 * A plain LinearLayoutManager that also keeps a BreakthroughListRefresh reachable through its
 * refresh property.
 */
package com.common.walker.modules.home

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class BreakthroughLayoutManager(val refresh: BreakthroughListRefresh, context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
