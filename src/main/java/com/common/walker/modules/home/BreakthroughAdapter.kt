/*
 * Turns the shared BreakthroughInfo list into TextViews built in code. Set the width before
 * holders are created, because only onCreateViewHolder reads it. Every click goes to the single
 * listener with the holder's current position.
 */
package com.common.walker.modules.home

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.walker.common.OnItemClickListener

/**
 * One cell a breakthrough stage: its coins and whether it is locked, ready or claimed; three cells
 * fill the list's width.
 */
class BreakthroughAdapter(private val list: List<BreakthroughInfo>) : RecyclerView.Adapter<BreakthroughAdapter.Holder>() {

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * 0 means the width is unknown, and then cells wrap their content instead of taking a third of
     * the list.
     */
    private var recyclerViewWidth = 0
    private var onItemClickListener: OnItemClickListener? = null

    fun setRecyclerViewWidth(width: Int) {
        recyclerViewWidth = width
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        gravity = Gravity.CENTER
        setPadding(16, 24, 16, 24)
        // A 900 px list gives 300 px cells; integer division drops any remainder, so 1000 px gives
        // 333 px cells.
        layoutParams = ViewGroup.LayoutParams(if (recyclerViewWidth > 0) recyclerViewWidth / 3 else ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = list[position]
        // Status 1 is ready, 0 locked, and any other value claimed; only status 1 gets the orange
        // text, all others share dark grey.
        holder.textView.text = "${info.coins}\n" + when (info.status) { 1 -> "领取"; 0 -> "未解锁"; else -> "已领取" }
        holder.textView.setTextColor(if (info.status == 1) Color.rgb(230, 81, 0) else Color.DKGRAY)
        // adapterPosition is read at click time, so a cell that moved after binding reports its
        // new position; while an update is pending it is NO_POSITION, which is -1.
        holder.textView.setOnClickListener { onItemClickListener?.onClick(it, holder.adapterPosition) }
    }

    override fun getItemCount() = list.size

}
