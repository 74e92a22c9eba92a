package com.aliyun.tongyi.utils

import android.app.Activity

/** The started pages, by class simple name; a view over ActivityRecordManager's records. */
object ActivityStack {
    val topActivity: Activity?
        get() = ActivityRecordManager.topActivityRecord

    val activityNames: List<String>
        get() = ActivityRecordManager.allActivityNames

    fun getActivities(simpleName: String): Array<Activity> =
        ActivityRecordManager.getActivitiesBySimpleName(simpleName).filterNotNull().toTypedArray()

    /**
     * A page restored by the system after the process died is not shown again: the app starts
     * over from its launcher page.
     */
    @JvmStatic
    fun handleRestoredActivity(activity: Activity) {
        ActivityRecordManager.restartApp(activity)
    }
}
