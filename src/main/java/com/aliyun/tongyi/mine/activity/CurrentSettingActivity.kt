/*
 * Settings screen: initEvent wires every row to the shared onClick, observeData copies view-model
 * text into labels, and onResume re-syncs the vibration switch each time the screen returns.
 * onCreate asks the server for the privacy item's id and shows a red dot when it differs from the
 * id saved under "setting_privacy_identifies"; opening the privacy page saves the id and hides the
 * dot. Between onStart and onStop the activity is on EventBus, where a "requestPermission" event
 * triggers a system permission request whose result opens voice chat or the app settings.
 */
package com.aliyun.tongyi.mine.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Switch
import androidx.core.app.ActivityCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.VoiceChatNewActivity
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.PrivacyDotResponse
import com.aliyun.tongyi.browser.navigator.BrowserLauncher
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.databinding.ActivityCurrentSettingLayoutBinding
import com.aliyun.tongyi.kit.utils.AppContext
import com.aliyun.tongyi.kit.utils.EventMessage
import com.aliyun.tongyi.kit.utils.PrefUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mine.DevelopModeActivity
import com.aliyun.tongyi.mine.PermissionManagerActivity
import com.aliyun.tongyi.mine.viewmodel.CurrentSettingViewModel
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.router.RouterHelper
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.ut.PageTrack
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.ActivityStack
import com.aliyun.tongyi.utils.HapticSettings
import com.aliyun.tongyi.utils.PermissionUtils
import com.aliyun.tongyi.utils.SettingsStore
import com.aliyun.tongyi.widget.actionsheet.LogoutDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/app/settings")
@PageTrack(page = "Qwen-App-Page-Mine-Setting", value = "5176.28979383")
class CurrentSettingActivity : TYBaseVMActivity<ActivityCurrentSettingLayoutBinding, CurrentSettingViewModel>(), View.OnClickListener {
    /**
     * Index into R.array.menu_array_name for the row being opened; the picked string is passed to
     * BrowserLauncher as the page title, and onClick resets it to -1 on every tap.
     */
    private var actionId = 0
    /**
     * Shared by requestPermissions and onRequestPermissionsResult so the result can be matched to
     * this request.
     */
    private val AUDIO_REQUEST_CODE = 2456
    /**
     * Latest privacy id from the server; stays empty until getPrivacyDot succeeds, and is what the
     * privacy row saves as read.
     */
    private var uniqueId: String = ""


    /**
     * 获取隐私小红点
     */
    private fun getPrivacyDot() {
        // Sends a POST body asking only for the "privacy" item; the response list is searched for
        // that item below.
        HttpClient.getInstance().request(ApiUrls.URL_PRIVACY_DOT_INFO, "POST", "{\"items\": [\"privacy\"]}", object :
                HttpClient.ResponseCallback<PrivacyDotResponse>() {
            override fun onSuccess(response: PrivacyDotResponse?) {
                super.onSuccess(response)
                response?.data?.let {
                    // Because let is inline, this return exits onSuccess, so a null or empty list
                    // leaves the dot hidden and uniqueId unchanged.
                    if (it.isNullOrEmpty()) {
                        return
                    }
                    // If no entry has item "privacy", the safe call yields null and toString()
                    // turns it into the text "null", which is then compared and later saved like
                    // any other id.
                    uniqueId = it.find { it.item == "privacy" }?.uniqueId.toString()
                    // A mismatch means the privacy content changed since the user last opened it,
                    // e.g. saved "a1" vs server "a2" shows the dot.
                    if (PrefUtils.getString("setting_privacy_identifies") != uniqueId) {
                        // The view is changed inside runOnUiThread so the update happens on the
                        // main thread whichever thread runs the callback.
                        runOnUiThread { binding.vPrivacyPoint.visibility = View.VISIBLE }
                    }
                }
            }
        })
    }

    override fun initEvent() {
        super.initEvent()
        binding!!.header.setLeftButtonClickListener { finish() }
        binding!!.apply {
            fontSetItem.setOnClickListener(this@CurrentSettingActivity)
            voiceSet.setOnClickListener(this@CurrentSettingActivity)
            voicePlaySet.setOnClickListener(this@CurrentSettingActivity)
            vibrationSwitch.setOnClickListener(this@CurrentSettingActivity)
            authorityLayout.setOnClickListener(this@CurrentSettingActivity)
            privacyLayout.setOnClickListener(this@CurrentSettingActivity)
            feedbackLayout.setOnClickListener(this@CurrentSettingActivity)
            applicationLayout.setOnClickListener(this@CurrentSettingActivity)
            accountLayout.setOnClickListener(this@CurrentSettingActivity)
            signOut.setOnClickListener(this@CurrentSettingActivity)
            developerModeLl.setOnClickListener(this@CurrentSettingActivity)
        }

        // Only turned visible here; outside developer mode the row keeps whatever visibility the
        // layout gives it.
        if (AppContext.isDeveloperMode()) {
            binding!!.developerModeLl.visibility = View.VISIBLE
        }
    }

    override fun observeData() {
        viewModel.fontSizeText.observe(this) { s: String? -> binding!!.curFontSize.text = s }
        viewModel.timbreText.observe(this) { s: String? -> binding!!.voiceType.text = s }
        viewModel.headNameText.observe(this) { s: String? -> binding!!.voicePlaySetType.text = s }
    }

    override fun onClick(view: View?) {
        // Rows use indexes 1 to 4, so this array needs at least five entries or the lookup throws.
        val strings = resources.getStringArray(R.array.menu_array_name)
        actionId = -1
        when (view?.id) {
            R.id.font_set_item -> {
                RouterHelper.navigate(this,Uri.parse(ApiUrls.PAGE_FONT_ADJUST_URL))
            }
            R.id.voice_set -> {
                UtTracker.trackEvent("5176.28979383", "Qwen-App-Page-Mine-Setting", "voiceToneSettings", null)
                startActivity(Intent(this, VoiceTimbreActivity::class.java))
            }
            R.id.voice_play_set -> {
                UtTracker.trackEvent("5176.28979383", "Qwen-App-Page-Mine-Setting", "voiceBroadcastSettings", null)
                startActivity(Intent(this, VoicePlayActivity::class.java))
            }
            R.id.vibration_switch -> {
                // The cast requires vibration_switch to be a Switch in the layout; the click
                // listener runs after the toggle, so isChecked is already the new state.
                val sw = view as Switch
                val enabled = sw.isChecked
                // The new state goes both to the runtime haptic setting and to the persisted
                // store, keeping the two in step until onResume reads them again.
                HapticSettings.setEnabled(enabled)
                SettingsStore.setVibrationEnabled(enabled)
            }
            R.id.authority_layout -> {
                UtTracker.click(
                    this,
                    "Qwen-App-Page-Mine-Other",
                    "menuBtnRightManagement", null
                )
                startActivity(Intent(this, PermissionManagerActivity::class.java))
                actionId = 0
            }
            R.id.privacy_layout -> {
                UtTracker.click(
                    this,
                    "Qwen-App-Page-Mine-Other",
                    "menuBtnPrivacy", null
                )
                actionId = 1
                val action = strings[actionId]
                BrowserLauncher.open(Uri.parse(ApiUrls.URL_MINE_PROTICOL), action, this)
                // 更新本地的 id = uniqueId 为已读状态
                PrefUtils.putString("setting_privacy_identifies", uniqueId)
                // 点击后隐私的小红点消失
                binding.vPrivacyPoint.visibility = View.GONE
            }
            R.id.feedback_layout -> {
                actionId = 2
                UtTracker.click(this, "Qwen-App-Page-Mine-Other", "openSystemFeedbackModal", null)
                val action = strings[actionId]
                BrowserLauncher.open(Uri.parse(ApiUrls.URL_FEEDBACK), action, this)
            }
            R.id.application_layout -> {
                UtTracker.click(this, "Qwen-App-Page-Mine-Other", "aboutUs", null)
                actionId = 3
                val action = strings[actionId]
                BrowserLauncher.open(Uri.parse(ApiUrls.URL_ABOUT), action, this)
            }
            R.id.account_layout -> {
                UtTracker.click(this, "Qwen-App-Page-Mine-Other", "menuBtnAccountManager", null)
                actionId = 4
                val action = strings[actionId]
                BrowserLauncher.open(Uri.parse(ApiUrls.URL_ACCOUNT), action, this)
            }
            // The lambda given to LogoutDialog calls LoginManager.logout(); the tracking click is
            // recorded as soon as the dialog is shown.
            R.id.sign_out -> {
                val dialog = LogoutDialog(this) { LoginManager.logout() }
                dialog.show()
                UtTracker.click(this, "Qwen-App-Page-Mine-Other", "clkLogOut", null)
            }
            R.id.personal_list -> TYWebViewActivity.start(
                this, ApiUrls.PERSON_LIST_URL
            )
            R.id.developer_mode_ll -> startActivity(
                Intent(
                    this,
                    DevelopModeActivity::class.java
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getPrivacyDot()
    }

    @Subscribe
    override fun onMessageEvent(event: EventMessage) {
        super.onMessageEvent(event)
        // The event type is matched case-insensitively, so "RequestPermission" also triggers the
        // request.
        if (event.type.equals("requestPermission", ignoreCase = true)) {
            // Reacts only while this activity is on top; event.data is the single
            // permission to request. The rationale is shown alongside the system prompt.
            if (ActivityStack.top() !== this) return
            // Exactly one permission, taken from event.data, is requested, so the result arrives
            // with a single entry.
            ActivityCompat.requestPermissions(this, arrayOf(event.data), AUDIO_REQUEST_CODE)
            val title = getString(R.string.permission_audio_title)
            val content = getString(R.string.permission_audio_content)
            PermissionUtils.showRationale(this, title, content)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result array can be empty when the request is interrupted, and this check makes that
        // case do nothing.
        if (AUDIO_REQUEST_CODE == requestCode && grantResults.isNotEmpty()) {
            // Only index 0 is checked because the request above always asks for one permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(this, VoiceChatNewActivity::class.java))
                PermissionUtils.onPermissionGranted()
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // On denial the user is sent to the app's system settings to grant it by hand.
                PermissionUtils.openAppSettings(this)
            }
        }
    }

    override fun onResume() {
        // onResume also runs after returning from screens such as DevelopModeActivity, so the
        // switch is re-read here rather than only once at creation.
        super.onResume()
        // 同步振动开关状态
        viewModel.bindSettings(binding!!.vibrationSwitch)
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps the two calls paired and limits
        // event handling to while the screen is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
