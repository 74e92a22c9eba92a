/*
 * Tracks live activities by class simple name in a LinkedHashMultimap of weak references, so
 * iteration follows insertion order. Callers add a record when an activity starts and delete it
 * when the activity ends. The top activity is taken to be the last inserted entry. popToBackPage
 * walks that same order to finish activities opened after a marked page, and restartApp relaunches
 * the main activity and then kills the process.
 */
package com.aliyun.tongyi.utils

import android.app.Activity
import android.content.Intent
import android.os.Process
import com.aliyun.tongyi.base.TYBaseActivity
import com.google.common.collect.LinkedHashMultimap
import java.lang.ref.WeakReference
import kotlin.system.exitProcess

object ActivityRecordManager {
    private val activityRecords: LinkedHashMultimap<String, WeakReference<Activity>>?
    const val TAG = "ActivityRecordManager"

    init {
        // The arguments are capacity hints for about 16 names with 3 records each; they set no
        // limit.
        activityRecords = LinkedHashMultimap.create(16, 3)
    }

    fun addActivityRecord(record: Activity) {
        // WeakReference equality is identity, so every call adds a new entry, even for an activity
        // that is already recorded.
        activityRecords!!.put(record.javaClass.simpleName, WeakReference(record))
    }

    fun getActivityCount(): Int {
        // The count includes entries whose activities have already been garbage-collected.
        return activityRecords!!.size()
    }

    val topActivityRecord: Activity?
        @JvmName("topActivityRecordProperty") get() = if (activityRecords!!.isEmpty()) null else getTop(activityRecords)?.value
            ?.get()

    /**
     * Scans every entry linearly and keeps the last one, which is the most recently inserted entry
     * across all names.
     */
    private fun <K, V> getTop(map: LinkedHashMultimap<K, V>?): Map.Entry<K, V?>? {
        var top: Map.Entry<K, V?>? = null
        if (map != null && !map.isEmpty()) {
            for (kvEntry in map.entries()) {
                top = kvEntry
            }
        }
        return top
    }

    fun deleteActivityRecord(record: Activity): Boolean {
        if (activityRecords == null) return false
        var target: WeakReference<Activity>? = null
        for (activityWeakReference in activityRecords[record.javaClass.simpleName]) {
            // The match is by reference identity, and only the first match is removed.
            if (activityWeakReference.get() != null && activityWeakReference.get() === record) {
                target = activityWeakReference
                break
            }
        }
        if (target != null) {
            activityRecords.remove(record.javaClass.simpleName, target)
            return true
        }
        return false
    }

    fun findActivityBySimpleName(simpleName: String?): Activity? {
        val weakReferences = activityRecords?.get(simpleName)
        return if (weakReferences.isNullOrEmpty()) {
            null
        } else weakReferences.iterator().next().get()
    }

    fun getActivitiesBySimpleName(activitySN: String?): List<Activity?> {
        val activities: MutableList<Activity?> = ArrayList<Activity?>()
        val weakReferences = activityRecords!![activitySN]
        if (weakReferences != null && weakReferences.size > 0) {
            for (o in weakReferences) {
                // Cleared references add null entries, so the list can contain nulls.
                activities.add(o!!.get())
            }
        }
        return activities
    }

    val allActivities: List<Activity>
        /**
         * Entries whose activities have been collected are dropped.
         */
        @JvmName("allActivitiesProperty") get() = activityRecords!!.values().mapNotNull { it.get() }

    /** The same records in the call form of the callers written against a Java manager. */
    fun getTopActivityRecord(): Activity? = topActivityRecord

    fun getAllActivities(): List<Activity> = allActivities

    val allActivityNames: List<String>
        get() {
            val names: MutableList<String> = ArrayList()
            // Each name appears once, ordered by its first insertion.
            for ((key, _) in activityRecords!!.asMap()) {
                names.add(key)
            }
            return names
        }

    fun deleteActivitiesBySimpleName(activitySN: String?) {
        activityRecords!!.removeAll(activitySN)
    }

    /**
     * 关闭在目标页面之后打开的页面
     */
    fun popToBackPage(backPage: String) {
        var find = false
        // Iterates over a snapshot copy, so the loop is unaffected if records change while
        // activities finish.
        for (entry in activityRecords!!.entries().toList()) {
            val activity = entry.value.get()
            if (activity is TYBaseActivity) {
                // Example: for records A, B (backPage matches), C, D, only C and D are finished.
                // Every matching page, and every activity that is not a TYBaseActivity, is left
                // open.
                if (activity.getBackPage() == backPage) {
                    find = true
                    continue
                }
                if (find) {
                    activity.finish()
                }
            }
        }
    }

    /**
     * 重启应用：启动主页面后结束当前进程
     *
     * @param activity
     */
    fun restartApp(activity: Activity) {
        val activityIntent = Intent()
        activityIntent.component = CommonUtil.findActiveMainActivity()
        // CLEAR_TASK together with NEW_TASK starts the main activity in a fresh task with earlier
        // activities removed.
        activityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(activityIntent)
        // The process is killed after the start request, and exitProcess runs only if the kill has
        // not already ended it.
        Process.killProcess(Process.myPid());
        exitProcess(0)
    }
}
