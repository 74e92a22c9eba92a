package com.talvovex.home.rmb

import com.bririlin.kmp_ai_studio.http.data.SpaceItem
import com.bririlin.kmp_ai_studio.http.data.SpaceStatus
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

    /**
     * A record's new status ([SpaceStatus]): in progress it is kept as a processing task, done or
     * failed it leaves them; then every listener hears it.
     */
    @JvmStatic
    fun onStatusChanged(recordId: String, status: Int, type: Int, scene: String, business: String) {
        synchronized(processing) {
            if (status == SpaceStatus.STATUS_PROGRESS) {
                val content = SpaceItem.Content(recordId).apply {
                    workId = recordId
                    updateStreamTaskStatus(status)
                }
                processing[recordId] = ProcessingTask(recordId, content)
            } else {
                processing.remove(recordId)
            }
        }
        listeners.forEach { it.onCreationStatusUpdate(recordId, status, type, scene, business) }
    }
}
