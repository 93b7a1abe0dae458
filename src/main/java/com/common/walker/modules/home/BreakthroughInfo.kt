/*
 * One breakthrough stage as HomeFragment reads it from JSON: task id and type numbers, coins and
 * status.
 */
package com.common.walker.modules.home

class BreakthroughInfo(val taskId: Int, val taskType: Int, val coins: Int, val status: Int)
