/*
 * Backs a developer settings screen where each private handler turns one tap or toggle into a
 * stored debug flag or string, a cleared cache or mark, or a launch of another screen. The scan
 * handlers start TYScanQrActivity with one of three request codes. onActivityResult then routes
 * the returned text by that code, either saving it as a debug URL or passing it to processQrResult
 * for navigation. setDebug runs from onCreate and only wires the header's back button to finish.
 */
package com.aliyun.tongyi.setting.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.R
import com.aliyun.tongyi.UpdateUtil
import com.aliyun.tongyi.VoiceChatNewActivity
import com.aliyun.tongyi.base.TYBaseBindingActivity
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.camerax.CameraSpSettings
import com.aliyun.tongyi.camerax.activity.TranslateCanvasActivity
import com.aliyun.tongyi.camerax.bean.TestConstants
import com.aliyun.tongyi.databinding.ActivityDevelopModeBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.qrcode.TYScanQrActivity
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.ScoreAlertWindow
import org.greenrobot.eventbus.EventBus

class DevelopModeActivity : TYBaseBindingActivity<ActivityDevelopModeBinding>() {
    private val TAG = "DevelopModeActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDebug()
    }

    @SuppressLint("SetTextI18n")
    fun setDebug() {
        binding.header.showLeft()
        binding.header.setLeftButtonClickListener { finish() }
    }

    private fun onProcEnvClick(v: View?) {
        DeveloperUtil.procEnv(this)
    }

    private fun onOpenUrlClick(v: View?) {
        // Only an empty field is rejected; text made only of spaces is still handed to the web
        // view unchanged.
        val url = binding.etUrl.text.toString()
        if (url.isEmpty()) {
            ToastUtils.showToast(this@DevelopModeActivity, "url为空")
            return
        }
        TYWebViewActivity.launch(this, url)
    }

    private fun onForceDarkChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SharedPreferencesUtils.setBoolean("debug_force_dark", isChecked)
    }

    /**
     * 清楚版本更新的标记
     */
    private fun onClearUpdateMarkClick(v: View?) {
        UpdateUtil.removeRemindNumber(this)
        ToastUtils.showToast(this, "清除更新标记成功")
    }

    private fun onVoiceChatClick(v: View?) {
        // Without microphone permission the click only posts a requestPermission event carrying
        // the permission name; nothing here opens voice chat after a grant, so the user must tap
        // again.
        if (PermissionUtil.lacksPermission(Manifest.permission.RECORD_AUDIO)) {
            EventBus.getDefault().post(
                MessageEvent(
                    "requestPermission",
                    Manifest.permission.RECORD_AUDIO
                )
            )
        } else {
            startActivity(Intent(this, VoiceChatNewActivity::class.java))
        }
    }

    private fun onScoreAlertClick(v: View?) {
        val window = ScoreAlertWindow()
        window.showApprovePopup(this)
    }

    private fun onScanClick(v: View?) {
        val intent = Intent(this, TYScanQrActivity::class.java)
        // Request code 16 is the one value the last branch of onActivityResult accepts, where the
        // scanned text goes on to processQrResult.
        startActivityForResult(intent, 16)
    }

    /**
     * 扫码替换在线网址
     * @param v
     */
    private fun onMainUrlScanClick(v: View?) {
        val intent = Intent(this, TYScanQrActivity::class.java)
        // The code is sent both as the result request code and as an extra for the scanner; the
        // reply for this code is read from the scan_code extra.
        intent.putExtra("requestCode", REQUEST_CODE_MAIN_URL)
        startActivityForResult(intent, REQUEST_CODE_MAIN_URL)
    }


    private fun onMainChatDebugChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SharedPreferencesUtils.setBoolean("main_chat_debug", isChecked)
    }

    /**
     * 是否强制使用 native 组件
     * @param buttonView
     * @param isChecked
     */
    private fun onMainChatForceNativeChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SharedPreferencesUtils.setBoolean("main_chat_force_native", isChecked)
    }

    private fun onMainChatCardAbChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Checked stores version2 and unchecked stores version1, so once toggled the key holds one
        // of exactly these two strings.
        if (isChecked) {
            SharedPreferencesUtils.setString(
                "main_chat_card_ab_setting",
                "version2"
            )
        } else {
            SharedPreferencesUtils.setString(
                "main_chat_card_ab_setting",
                "version1"
            )
        }
    }

    private fun onTranslateScanClick(v: View?) {
        val intent = Intent(this, TYScanQrActivity::class.java)
        // Unlike the main URL scan, the reply for this code is read from the result extra rather
        // than scan_code.
        intent.putExtra("requestCode", REQUEST_CODE_TRANSLATE_URL)
        startActivityForResult(intent, REQUEST_CODE_TRANSLATE_URL)
    }

    private fun onTranslateDebugChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SharedPreferencesUtils.setBoolean("translate_debug", isChecked)
    }

    private fun onPhaGreyModeChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SharedPreferencesUtils.setBoolean("pha_grey_mode", isChecked)

        // 清除缓存
        DeveloperUtil.clearPhaManifestCache()
    }

    // 强制设置app主题
    private fun onForceAppThemeChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SharedPreferencesUtils.setBoolean("force_set_app_theme", isChecked)
    }

    // 强制设置app主题状态栏
    private fun onForceAppThemeStatusChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SharedPreferencesUtils.setBoolean(
            "force_set_app_theme_status",
            isChecked
        )
    }

    // 模版测试
    private fun onTemplateTestClick(v: View?) {
        val i = Intent(this, TranslateCanvasActivity::class.java)
        // A missing data or content object makes getJSONObject return null and the chained call
        // throw; any such failure is caught and printed, and the canvas screen is not started.
        try {
            val json = JSON.parseObject(TestConstants.jsonData)
            val templateJson = json.getJSONObject("data").getJSONObject("content")
                .getString("templateJson")
            i.putExtra("templateJson", templateJson)
            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onClearCameraTagClick(v: View?) {
        CameraSpSettings.clearFuncSp()
        ToastUtils.showToast(this@DevelopModeActivity, "清除相机推荐入口标签成功")
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For 0x100 this block saves the text, then the if/else below still runs; 0x100 is not
        // 0x101, so its else branch is taken, but the requestCode == 16 test keeps that branch
        // from acting.
        if (requestCode == REQUEST_CODE_MAIN_URL) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    val url = data.getStringExtra("scan_code")
                    // Null or empty scans are dropped without a toast; a non-empty value is
                    // written synchronously and shown back to the user.
                    if (url != null && url.length > 0) {
                        SharedPreferencesUtils.setStringSync(
                            "main_chat_debug_url",
                            url
                        )
                        ToastUtils.showToast(applicationContext, url)
                    }
                }

            }
        }
        if (requestCode == REQUEST_CODE_TRANSLATE_URL) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    val url = data.getStringExtra("result")
                    if (url != null && url.length > 0) {
                        SharedPreferencesUtils.setStringSync(
                            "translate_debug_url",
                            url
                        )
                        ToastUtils.showToast(applicationContext, url)
                    }
                }

            }
        } else {
            // Only the plain scan started by onScanClick reaches processQrResult, reading
            // scan_code through the extras bundle.
            if (resultCode == RESULT_OK && data != null && requestCode == 16) {
                val bundle = data.extras
                if (bundle != null) {
                    val result = bundle.getString("scan_code")
                    processQrResult(result)
                }
            }
        }
    }

    fun showPermissionDenied(requestId: Int) {
        // Nothing is shown once the screen is finishing, so no dialog is opened on a closing
        // window.
        if (isFinishing) return
        // Id 1 selects the camera message and id 2 the read message; any other id shows nothing.
        when (requestId) {
            1 -> {
                val cameraNoPermission = this.getString(R.string.msg_camera_no_permission)
                this.showAlertDialog(cameraNoPermission)
            }

            2 -> {
                val readNoPermission = this.getString(R.string.msg_read_no_permission)
                this.showAlertDialog(readNoPermission)
            }
        }
    }

    fun showAlertDialog(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)
            .setPositiveButton(this.getString(R.string.ok)) { dialog, which -> this@DevelopModeActivity.finish() }
        builder.show()
    }

    //结果处理
    private fun processQrResult(result: String?) {
        if (null == result) {
            return
        }
        // If this screen was itself started with a requestCode extra, it acts as a relay: the scan
        // goes back to the caller under result and the screen closes without navigating.
        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            if (bundle!!.containsKey("requestCode")) {
                val intent = Intent()
                intent.putExtra("result", result)
                setResult(RESULT_OK, intent)
                finish()
                return
            }
        }
        StringBuilder().append("scanURL:").append(result)
        var uri = Uri.parse(result)
        if (result.contains("agent-hybrid-chat")) {
            uri = Uri.parse("tongyi://page/agentChat")
                .buildUpon()
                .appendQueryParameter("manifestUrl", result)
                .appendQueryParameter("debug", "true")
                .build()
        }
        RouterUtils.routerNavigator(this, uri)
    }

    companion object {
        /**
         * 0x100 is 256 and 0x101 is 257, both distinct from the literal 16 used by onScanClick, so
         * each result branch matches its own code.
         */
        const val REQUEST_CODE_MAIN_URL = 0x100
        const val REQUEST_CODE_TRANSLATE_URL = 0x101
    }
}
