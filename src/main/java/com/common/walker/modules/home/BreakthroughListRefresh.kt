/*
 * Wires the fragment's breakthrough RecyclerView: a horizontal layout manager, the adapter sized
 * to the view, and the item click handler.
 */
package com.common.walker.modules.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.walker.R

class BreakthroughListRefresh(val fragment: HomeFragment): Runnable{

    override fun run() {
        fragment.requireView().findViewById<RecyclerView>(R.id.breakthroughRecyclerView)?.layoutManager =
            BreakthroughLayoutManager(this, fragment.activity, LinearLayoutManager.HORIZONTAL, false)
        // If the view is not found, the width is 0. If it has not been laid out yet, its width may
        // also read 0.
        fragment.breakthroughAdapter.setRecyclerViewWidth(fragment.requireView().findViewById<RecyclerView>(R.id.breakthroughRecyclerView)?.width?: 0)
        fragment.requireView().findViewById<RecyclerView>(R.id.breakthroughRecyclerView)?.adapter = fragment.breakthroughAdapter
        fragment.breakthroughAdapter.setOnItemClickListener(BreakthroughItemClickListener(this))
    }

}
