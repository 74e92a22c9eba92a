package com.aliyun.tongyi.setting.debug

import android.content.Context
import android.os.Bundle
import com.aliyun.tongyi.base.TYBaseBindingActivity
import com.aliyun.tongyi.databinding.LayoutDebugAudioDataCollectBinding
import com.aliyun.tongyi.uikit.permission.PermissionHelper

/**
 * The developer page's audio data collect screen, in its plain form: its layout with the header's
 * back button. launch asks for the microphone first and opens it once that is granted.
 */
class DebugAudioDataCollectActivity : TYBaseBindingActivity<LayoutDebugAudioDataCollectBinding>() {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            PermissionHelper.requestRecordAudioPermission(context, LaunchPermissionCallback(context))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.header.setLeftButtonClickListener { finish() }
    }
}
