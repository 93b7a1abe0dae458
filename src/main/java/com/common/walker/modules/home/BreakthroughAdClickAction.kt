/*
 * Once the breakthrough ad is done, requests the coin reward for the tapped item's task type and
 * id.
 */
package com.common.walker.modules.home

import com.common.walker.modules.earn.getTaskId
import com.common.walker.modules.earn.getTaskType

class BreakthroughAdClickAction(val item: BreakthroughItemClickListener, val breakthroughInfo: BreakthroughInfo): () -> Unit {

    override fun invoke() {
        // The callback refreshes the breakthrough list.
        item.refresh.fragment.activity.getCoins(
            breakthroughInfo.taskType.getTaskType(),
            breakthroughInfo.taskId.getTaskId(),
            callback = BreakthroughRewardCallback(this)
        )
    }

}
