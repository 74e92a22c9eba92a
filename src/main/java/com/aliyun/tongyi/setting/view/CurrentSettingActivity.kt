/*
 * Shows the settings screen and sends each row's click to one dispatcher, which opens web pages,
 * routed screens, activities or a logout dialog, flips switches and reports clicks to the tracker.
 * On creation it asks the server about the privacy dot and labels the current theme. It then
 * re-labels the theme whenever a NightModelEvent arrives on the Rx bus. Each resume asks the view
 * model to refresh, and observeData binds its personalized-answer and font LiveData to the views.
 * EventBus registration lasts from onStart to onStop, while the Rx subscription lasts until
 * onDestroy.
 */
package com.aliyun.tongyi.setting.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.account.LogoutBottomSheetDialogFragment
import com.aliyun.tongyi.assistant.SelectNewAssistantActivity
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.beans.PrivacyDotResponse
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.browser.TYWebViewSimpleActivity
import com.aliyun.tongyi.databinding.ActivityCurrentSettingLayoutBinding
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.setting.SettingConst
import com.aliyun.tongyi.setting.debug.DevelopModeActivity
import com.aliyun.tongyi.setting.viewmodel.CurrentSettingViewModel
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.kit.utils.dark.NightModelEvent
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.FeedbackUrlCenter
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@SPM(value = "5176.28979383", page = "Qwen-App-Page-Mine-Setting")
@Route(path = "/app/settings")
class CurrentSettingActivity :
    TYBaseVMActivity<ActivityCurrentSettingLayoutBinding, CurrentSettingViewModel>(),
    View.OnClickListener {

    /**
     * Holds the privacy item's id from the last privacy-dot response that had data. It starts
     * empty and is replaced on each such response.
     */
    private var uniqueId = ""
    /**
     * Holds the theme-event subscription. Disposing it in onDestroy stops the debounced callback
     * from touching the binding after the screen is gone.
     */
    private val subscriptions = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getPrivacyDot()
        switchTheme()
        // debounce emits only after 1000 ms pass with no new event, so a burst of theme events
        // re-labels the theme once. observeOn moves the setText call onto the main thread.
        subscriptions.add(RxBusUtil.listen(NightModelEvent::class.java)
            .debounce(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { switchTheme() })
    }

    /**
     * "light" and "dark" each get their own label. Any other mode value falls through to the
     * follow-system label.
     */
    private fun switchTheme() {
        binding.tvThemeColor.setText(
            when (DarkThemeManager.curThemeMode) {
                "light" -> R.string.setting_light_mode
                "dark" -> R.string.setting_dark_mode
                else -> R.string.setting_follow_system
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so each stop/start cycle registers exactly once.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the data is refreshed after returning from any sub-screen this
        // page opened. The vibration switch view itself is handed to the view model.
        viewModel.initData(binding.vibrationSwitch)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.dispose()
    }

    override fun getPageName() = "setting"

    override fun observeData() {
        // Both observers are tied to this activity's lifecycle, so updates reach the views only
        // while it is active.
        viewModel.personalAnswerLiveData.observe(this) {
            binding.personalizedAnswerSwitch.isChecked = it
        }
        viewModel.fontTxt.observe(this) {
            binding.curFontSize.text = it
        }
    }

    override fun initEvent() {
        super.initEvent()
        binding.header.setLeftButtonClickListener { finish() }
        // The font row is made visible here, whatever its visibility was before.
        binding.fontSetItem.run {
            visibility = View.VISIBLE
            setOnClickListener(this@CurrentSettingActivity)
        }
        binding.llCharacterSet.setOnClickListener(this)
        binding.llTheme.setOnClickListener(this)
        binding.vibrationSwitch.setOnClickListener(this)
        binding.authorityLayout.setOnClickListener(this)
        binding.customerServiceLayout.setOnClickListener(this)
        binding.feedbackSuggestionsLayout.setOnClickListener(this)
        binding.applicationLayout.setOnClickListener(this)
        binding.accountLayout.setOnClickListener(this)
        binding.signOut.setOnClickListener(this)
        binding.thirdList.setOnClickListener(this)
        binding.personalList.setOnClickListener(this)
        binding.personalizedAnswerSwitch.setOnClickListener(this)
        binding.tvPersonalizedAnswerInfo.setOnClickListener(this)
        // The developer row always gets the listener, but the user can only reach it when
        // DeveloperUtil.enable() makes it visible.
        binding.developerModeLl.setOnClickListener(this)
        if (DeveloperUtil.enable()) {
            binding.developerModeLl.visibility = View.VISIBLE
        }

    }


    @SuppressLint("UseSwitchCompatOrMaterialCode")
    override fun onClick(it: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (it?.id) {
            R.id.font_set_item -> {
                TYWebViewActivity.launch(this, SettingConst.PAGE_FONT_ADJUST_URL);
            }

            R.id.ll_character_set -> {
                SelectNewAssistantActivity.start(this)
            }

            R.id.ll_theme -> {
                ARouter.getInstance().build("/app/settings/theme").navigation(this)
            }

            R.id.vibration_switch -> {
                // This cast holds only because this branch is reached from vibrationSwitch. A
                // Switch toggles its checked state before its click listener runs, so isChecked is
                // already the new state.
                val button = it as Switch
                VibrationUtils.setVibrationEnable(button.isChecked)
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.setting.haptic_feedback.0",
                    pageName,
                    "haptic_feedback_clk",
                    mapOf("c1" to if (button.isChecked) "open" else "close")
                );
            }

            R.id.authority_layout -> {
                UTTrackerHelper.viewClickReporter(
                    this,
                    "Qwen-App-Page-Mine-Other",
                    "menuBtnRightManagement",
                    null
                );
                ARouter.getInstance().build("/app/settings/permission")
                    .navigation(this)
            }

            R.id.customer_service_layout -> {
                UTTrackerHelper.viewClickReporter(
                    this,
                    "Qwen-App-Page-Mine-Other",
                    "openSystemFeedbackModal",
                    null
                );
                // Reads when the log was last uploaded from this entry point.
                val lastTimestamp = SharedPreferencesUtils.getLong(
                    this,
                    "customer_service_upload_timestamp"
                )
                val currentTimestamp = System.currentTimeMillis()
                // Upload today's log at most once per hour
                if (currentTimestamp - lastTimestamp > 1000 * 60 * 60) {
                    DeveloperUtil.uploadTodayTLogFile { _, _ -> }
                    // The timestamp is saved right after the upload starts, because the callback
                    // ignores the result. A failed upload still blocks retries for an hour.
                    SharedPreferencesUtils.setLong(
                        this,
                        "customer_service_upload_timestamp",
                        currentTimestamp
                    )
                }
                // The customer-service page opens whether or not an upload happened.
                RouterUtils.routerWeb(
                    this,
                    FeedbackUrlCenter.getCustomerServiceUrl(),
                    getString(R.string.personal_other_setting_feedback)
                )
            }

            R.id.feedback_suggestions_layout -> {
                RouterUtils.routerWeb(
                    this,
                    SettingConst.URL_FEEDBACK_SUGGESTIONS,
                    getString(R.string.personal_other_setting_suggestions)
                )
            }

            R.id.application_layout -> {
                UTTrackerHelper.viewClickReporter(this, "Qwen-App-Page-Mine-Other", "aboutUs", null);
                TYWebViewActivity.launch(
                    this, SettingConst.URL_ABOUT,
                    getString(R.string.personal_other_setting_about)
                )
            }

            R.id.account_layout -> {
                UTTrackerHelper.viewClickReporter(
                    this,
                    "Qwen-App-Page-Mine-Other",
                    "menuBtnAccountManager",
                    null
                );
                TYWebViewActivity.launch(
                    this, SettingConst.URL_ACCOUNT,
                    getString(R.string.personal_other_setting_account)
                )

            }

            R.id.sign_out -> {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.setting.logout.0",
                    pageName,
                    "logout_clk",
                    null
                )
                val logoutDialogFragment = LogoutBottomSheetDialogFragment()
                // Only a true result logs out. A false result closes the dialog and does nothing
                // else.
                logoutDialogFragment.setOnClickListener { isLogout ->
                    if (isLogout) {
                        LoginManager.loginOut()
                    }
                }
                logoutDialogFragment.show(supportFragmentManager, "logoutDialog")

            }

            R.id.personal_list -> {
                TYWebViewSimpleActivity.launch(this, SettingConst.PERSON_LIST_URL)
            }

            R.id.third_list -> {
                TYWebViewSimpleActivity.launch(this, SettingConst.THIRD_LIST_URL)
            }

            R.id.developer_mode_ll -> {
                startActivity(Intent(this, DevelopModeActivity::class.java))
            }

            R.id.personalized_answer_switch -> {
                // If the LiveData has no value yet, nothing is posted or requested.
                viewModel.personalAnswerLiveData.value?.let {
                    // postValue delivers on a later main-loop pass, where the observer sets the
                    // switch to the inverted value. The request below also sends the inverted
                    // value, computed from the old one.
                    viewModel.personalAnswerLiveData.postValue(!it)
                    viewModel.reqPersonalAnswerSwitchStatus(!it)
                }
            }

            R.id.tv_personalized_answer_info -> {
                val menu = PersonalAnswerInfoMenu(this)
                // The menu drops down from the info text, shifted 10 dp right and 10 dp down.
                menu.showAsDropDown(it, (10.getDp()), (10).getDp())
            }
        }
    }

    @Subscribe
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
    }

    /**
     * Posts a request for the "privacy" item. The dot is shown when the server's id differs from
     * the one stored locally.
     */
    private fun getPrivacyDot() {
        ApiCaller.getInstance()
            .callApiAsync(SettingConst.URL_PRIVACY_DOT_INFO,
                "POST",
                "{\"items\": [\"privacy\"]}",
                object : ApiCaller.ApiCallback<PrivacyDotResponse>() {
                    override fun onResponse(response: PrivacyDotResponse?) {
                        super.onResponse(response)
                        // A null or empty list returns early, leaving uniqueId and the dot
                        // unchanged.
                        if (response?.data == null || response.data?.isEmpty() == true) return
                        // Takes the first item named "privacy" and keeps its id as a string.
                        uniqueId = response.data?.firstOrNull { item -> item?.item == "privacy" }?.uniqueId.toString()
                        val localIdentities: String? = SharedPreferencesUtils.getString("setting_privacy_identifies")
                        // The dot is only ever shown here, never hidden. runOnUiThread moves the
                        // visibility change onto the main thread, whichever thread delivers the
                        // callback.
                        if (localIdentities != uniqueId)
                            runOnUiThread { binding.vPrivacyPoint.visibility = View.VISIBLE }
                    }
                })
    }

    companion object {
        private const val TAG = "CurrentSettingActivity"
    }
}
