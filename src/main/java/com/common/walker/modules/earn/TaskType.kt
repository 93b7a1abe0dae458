/*
 * getTaskType and getTaskId map a server number back to its entry; a number with no entry makes
 * first throw NoSuchElementException, as 4.getTaskType() does.
 */
package com.common.walker.modules.earn

/** Task kinds and ids as the server numbers them. */
enum class TaskType(val type: Int) {
    RANDOM_COINS(1), FLY_RANDOM_COINS(2), BREAKTHROUGH(3)
}

enum class TaskId(val id: Int) {
    RANDOM_COINS(101), FLY_RANDOM_COINS(102), BREAKTHROUGH_1(301), BREAKTHROUGH_2(302), BREAKTHROUGH_3(303)
}

fun Int.getTaskType(): TaskType = TaskType.values().first { it.type == this }

fun Int.getTaskId(): TaskId = TaskId.values().first { it.id == this }
