package com.talvovex.home.rmb

import com.bririlin.kmp_ai_studio.http.data.SpaceItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The status of the user's AI studio creations while they are made: each update of a generation
 * record goes to the registered listeners, and the records still in progress are kept as the
 * processing tasks (the profile shows them before the server lists them).
 */
object AiStudioCreationStatusHelper {

    interface OnCreationStatusListener {
        fun onCreationStatusUpdate(recordId: String, status: Int, type: Int, scene: String, business: String)
    }

    /** A creation in progress: its record id and what is known of it. */
    class ProcessingTask(private val recordId: String, private val content: SpaceItem.Content) {
        fun getTemplateId(): String = recordId

        fun getTaskData(): SpaceItem.Content = content
    }

    private val listeners = CopyOnWriteArrayList<OnCreationStatusListener>()
    private val processing = LinkedHashMap<String, ProcessingTask>()

    @JvmStatic
    fun addStatusListener(listener: OnCreationStatusListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeStatusListener(listener: OnCreationStatusListener) {
        listeners.remove(listener)
    }

    /** The creations in progress, the newest first. */
    @JvmStatic
    fun getProcessingTasks(): List<ProcessingTask> = synchronized(processing) { processing.values.reversed() }
}
