/*
 * Developer settings screen: its handlers write debug flags and strings into PrefUtils under fixed
 * keys, open developer tools such as the QR scanner, voice chat and a navigator, and apply debug
 * URLs scanned from QR codes. Scans are started for a result with one of two request codes, and
 * onActivityResult uses that code to choose which preference key gets the scanned text before
 * DebugUrlUtil applies it. onCreate only sets up the header's back button.
 */
package com.aliyun.tongyi.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import com.aliyun.tongyi.VoiceChatNewActivity
import com.aliyun.tongyi.base.TYBaseBindingActivity
import com.aliyun.tongyi.databinding.ActivityDevelopModeBinding
import com.aliyun.tongyi.kit.utils.DebugUrlUtil
import com.aliyun.tongyi.kit.utils.EventMessage
import com.aliyun.tongyi.kit.utils.PrefUtils
import com.aliyun.tongyi.qrcode.TYScanQrActivity
import com.aliyun.tongyi.utils.ActivityNavigator
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.PermissionUtils

import org.greenrobot.eventbus.EventBus

class DevelopModeActivity : TYBaseBindingActivity<ActivityDevelopModeBinding>() {
    companion object {
        /**
         * Each scan code is used both as the startActivityForResult request code and as the
         * "requestCode" extra of the scanner intent. The two values must differ so that
         * onActivityResult can tell a main chat URL scan (256) from a translate URL scan (257).
         */
        const val REQUEST_CODE_MAIN_URL = 256
        const val REQUEST_CODE_TRANSLATE_URL = 257
    }

    private fun onDeveloperClick(view: View) {
        DeveloperUtil.showDeveloperDialog(this)
    }

    private fun onVoiceChatClick(view: View) {
        // Without microphone permission nothing opens. Instead a "requestPermission" EventBus
        // message naming RECORD_AUDIO is posted, and the voice chat screen starts only on a later
        // call once the permission is held.
        if (!PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            EventBus.getDefault().post(EventMessage("requestPermission", Manifest.permission.RECORD_AUDIO))
        } else {
            startActivity(Intent(this, VoiceChatNewActivity::class.java))
        }
    }

    private fun onNavigateClick(view: View) {
        ActivityNavigator().open(this)
    }

    private fun onScanClick(view: View) {
        startActivity(Intent(this, TYScanQrActivity::class.java))
    }

    private fun onScanForMainUrlClick(view: View) {
        val intent = Intent(this, TYScanQrActivity::class.java)
        intent.putExtra("requestCode", REQUEST_CODE_MAIN_URL)
        startActivityForResult(intent, REQUEST_CODE_MAIN_URL)
    }


    private fun onMainChatDebugChanged(button: CompoundButton, checked: Boolean) {
        PrefUtils.putBoolean("main_chat_debug", checked)
    }

    private fun onMainChatForceNativeChanged(button: CompoundButton, checked: Boolean) {
        PrefUtils.putBoolean("main_chat_force_native", checked)
    }

    private fun onMainChatCardAbChanged(button: CompoundButton, checked: Boolean) {
        // This switch maps to a string, not a boolean: checked stores "version2" and unchecked
        // stores "version1".
        if (checked) {
            PrefUtils.putString("main_chat_card_ab_setting", "version2")
        } else {
            PrefUtils.putString("main_chat_card_ab_setting", "version1")
        }
    }

    private fun onScanForTranslateClick(view: View) {
        val intent = Intent(this, TYScanQrActivity::class.java)
        intent.putExtra("requestCode", REQUEST_CODE_TRANSLATE_URL)
        startActivityForResult(intent, REQUEST_CODE_TRANSLATE_URL)
    }

    private fun onTranslateDebugChanged(button: CompoundButton, checked: Boolean) {
        PrefUtils.putBoolean("translate_debug", checked)
    }

    private fun onPhaGreyModeChanged(button: CompoundButton, checked: Boolean) {
        PrefUtils.putBoolean("pha_grey_mode", checked)
        // Flipping grey mode also clears the web local cache right after the flag is written.
        DeveloperUtil.resetWebLocalCache()
    }

    private fun onForceSetAppThemeChanged(button: CompoundButton, checked: Boolean) {
        PrefUtils.putBoolean("force_set_app_theme", checked)
    }

    private fun onForceSetAppThemeStatusChanged(button: CompoundButton, checked: Boolean) {
        PrefUtils.putBoolean("force_set_app_theme_status", checked)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three conditions must hold, so a cancelled scan, a different request code or a
        // missing Intent leaves preferences unchanged.
        if (REQUEST_CODE_MAIN_URL == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringExtra("result")
            // A null or empty "result" extra is ignored. Otherwise the text is saved and applied
            // at once; for example, a scanned URL is stored under "main_chat_debug_url" and then
            // passed to DebugUrlUtil.
            if (result != null && result.isNotEmpty()) {
                PrefUtils.putString("main_chat_debug_url", result)
                DebugUrlUtil.applyUrl(applicationContext, result)
            }
        }
        if (REQUEST_CODE_TRANSLATE_URL == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringExtra("result")
            // This is the same flow as the main URL branch, but the scanned text is kept under
            // "translate_debug_url" before it is applied.
            if (result != null && result.isNotEmpty()) {
                PrefUtils.putString("translate_debug_url", result)
                DebugUrlUtil.applyUrl(applicationContext, result)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDebug()
    }

    /**
     * Shows the header's left button and makes it close this screen.
     */
    fun setDebug() {
        binding.header.showLeft()
        binding.header.setLeftButtonClickListener {
            this@DevelopModeActivity.finish()
        }

    }


}
