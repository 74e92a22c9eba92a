/*
 * Opens the recent-records list. The route and the start helper both launch an activity that holds
 * only a RecentRecordsListFragment dialog and finishes when that dialog is dismissed.
 * RecordPageLifecycleManager.init() runs once, when the companion object is first initialized.
 */
package com.aliyun.tongyi.efficiency.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.efficiency.manager.RecordPageLifecycleManager

@Route(path = "/app/startRecording")
class RecordingListActivity : TYBaseActivity() {

    companion object {
        init {
            RecordPageLifecycleManager.init()
        }
        fun start(context: Context) {
            val intent = Intent(context, RecordingListActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var fragment = RecentRecordsListFragment.newInstance()
        // Finishing on dismiss keeps an empty activity from staying on the stack after the list
        // closes.
        fragment.setOnDismissListener {
            finish()
        }
        fragment.show(supportFragmentManager,"recentRecordsListFragment")
    }

}
