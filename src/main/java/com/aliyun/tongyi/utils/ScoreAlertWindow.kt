package com.aliyun.tongyi.utils

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

/** The prompt that asks the user to rate the app; its positive answer opens the app's store page. */
class ScoreAlertWindow {
    fun showApprovePopup(activity: FragmentActivity) {
        AlertDialog.Builder(activity)
            .setTitle("喜欢这个应用吗？")
            .setMessage("去应用商店给我们评个分吧")
            .setPositiveButton("去评分") { _, _ ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }
            .setNegativeButton("以后再说", null)
            .show()
    }
}
