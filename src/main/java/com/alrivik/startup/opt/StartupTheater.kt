package com.alrivik.startup.opt

import com.uc.sdk.ulog.ULog
import com.ucweb.common.util.thread.ThreadManager

/**
 * Holds the start's deferred work until the start reaches the stage each piece waits for: then it
 * runs on the main thread, a stage's pieces in the order of their priority (lowest first), equal
 * priorities in the order they were scheduled. Work scheduled for a stage already reached is posted
 * at once. The browser's activity tells the theater each stage it reaches.
 */
object StartupTheater {
    private const val TAG = "StartupTheater"

    private class Act(
        val runnable: Runnable,
        val stage: StartupStage,
        val character: StartupCharacter,
        val priority: Int,
    )

    private val waiting = ArrayList<Act>()
    private var reached: StartupStage? = null

    fun schedule(runnable: Runnable, stage: StartupStage, character: StartupCharacter, priority: Int) {
        val now = synchronized(this) {
            val ready = reached?.let { it >= stage } == true
            if (!ready) {
                waiting.add(Act(runnable, stage, character, priority))
            }
            ready
        }
        if (now) {
            ThreadManager.post(runnable)
        }
    }

    /** The start has reached the stage (and every one before it): the work waiting for them runs. */
    fun reach(stage: StartupStage) {
        val due = synchronized(this) {
            if (reached?.let { it >= stage } == true) {
                return
            }
            reached = stage
            val due = waiting.filter { it.stage <= stage }.sortedWith(compareBy({ it.stage }, { it.priority }))
            waiting.removeAll(due.toSet())
            due
        }
        ULog.i(TAG, "reached $stage, ${due.size} to run")
        ThreadManager.post {
            for (act in due) {
                ULog.d(TAG, "run ${act.character} at ${act.stage}")
                act.runnable.run()
            }
        }
    }

    /** Whether the start has reached the stage. */
    @Synchronized
    fun hasReached(stage: StartupStage): Boolean = reached?.let { it >= stage } == true
}
