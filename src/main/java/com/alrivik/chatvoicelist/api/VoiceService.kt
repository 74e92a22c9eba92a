package com.alrivik.chatvoicelist.api

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.aliyun.tongyi.assistant.VoiceListActivity
import com.aliyun.tongyi.assistant.bean.VoiceItem

/** The voice list module's entry: its voice selection is the app's voice list page. */
object VoiceService {
    /** Opens the voice selection with the voice of code [selection] chosen; [from] names the caller (the page does not ask). */
    fun openVoiceSelection(activity: Activity, selection: String?, from: String) {
        val args = Bundle()
        args.putSerializable(VoiceListActivity.KEY_EXTRA_VOICE_ITEM, selection?.let { VoiceItem().apply { code = it } })
        activity.startActivity(Intent(activity, VoiceListActivity::class.java).putExtras(args))
    }
}
