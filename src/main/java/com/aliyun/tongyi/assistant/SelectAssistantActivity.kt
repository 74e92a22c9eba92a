/*
 * Shows the user's assistants in a list and offers actions from it: editing or creating an
 * assistant, generating a digital-human avatar, sharing, and joining a feedback group.
 * fetchAssistantList loads items from AssistantRepo into listAdapter, then updateBanner sizes the
 * create banner from the item count. Tapping an item either opens the avatar dialog or first
 * fetches the generation quota. The quota is cached in assistantCountBean so the two bottom
 * dialogs can switch back and forth. getHumanizationSubmit updates the item's status in the
 * adapter around the request. EventBus is registered in onCreate and unregistered in onDestroy, so
 * onMessageEvent only receives events between those calls.
 */
package com.aliyun.tongyi.assistant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.adapter.AssistantListAdapter
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.bean.AssistantCountBean
import com.aliyun.tongyi.assistant.bean.GroupGuideBean
import com.aliyun.tongyi.assistant.enum_.HumanizationStatusEnum
import com.aliyun.tongyi.assistant.utils.ConfigUtil
import com.aliyun.tongyi.assistant.utils.ShareHelper
import com.aliyun.tongyi.assistant.viewmodel.AssistantAvatarGenerateManager
import com.aliyun.tongyi.assistant.widget.DigitalBottomDialog
import com.aliyun.tongyi.assistant.widget.DigitalGeneralBottomDialog
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.setting.databinding.ActivityAssistantSelectBinding
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatLauncher
import com.aliyun.tongyi.widget.dialog.BigSnackBarToast
import com.aliyun.tongyi.widget.dialog.bigSnackBarToast
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/app/assistantChoose")
class SelectAssistantActivity : TYBaseActivity() {

    /**
     * Created lazily on first access, which is setContentView in onCreate, so every later binding
     * call refers to that same view tree.
     */
    private val binding: ActivityAssistantSelectBinding by lazy {
        ActivityAssistantSelectBinding.inflate(layoutInflater)
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which the result API requires. Screens opened through it report back with a "type" extra:
     * "resultList" reloads the list and "resultFinish" closes this screen. Any other type, a
     * result that is not RESULT_OK, or a missing intent is ignored.
     */
    private val editAssistantLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Without the result intent there is no type to act on.
                result.data ?: return@registerForActivityResult
                when (result.data?.getStringExtra("type")) {
                    "resultList" -> {
                        fetchAssistantList()
                    }

                    "resultFinish" -> {
                        finish()
                    }
                }
            }
        }

    /**
     * Item callback for the adapter. Official assistants open their settings screen and all others
     * open the create screen with the item prefilled. Both go through editAssistantLauncher, so
     * their results reach the handler above.
     */
    private val listAdapter = AssistantListAdapter(lifecycleScope) {
        if (it.isOfficial) {
            OfficialAssistantSettingActivity.start(this, it, editAssistantLauncher)
        } else {
            CreateAssistantActivity.start(this, it, editAssistantLauncher)
        }
    }

    companion object {
        /**
         * Used as the log tag when the quota request fails.
         */
        val TAG = SelectAssistantActivity::class.java.simpleName
        fun start(context: Context) {
            val intent = Intent(context, SelectAssistantActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // onMessageEvent only receives events while this registration is active, and onDestroy
        // removes it.
        EventBus.getDefault().register(this)
        binding.header.setLeftButtonClickListener {
            finish()
        }

        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.helper_select.create.0",
            "helper_select",
            "helper_select_create_exp",
        )
        // Passing a null item opens the create screen for a new assistant rather than an existing
        // one.
        binding.bannerCreate.onDebounceClick {
            CreateAssistantActivity.start(this, null, editAssistantLauncher)
            UTTrackerHelper.viewClickReporterSpm(
                "5176.helper_select.create.0",
                "helper_select",
                "helper_select_create_clk",
            )
        }

        binding.recyclerView.adapter = listAdapter
        listAdapter.setListener(object : AssistantListAdapter.OnItemClickListener {
            override fun onItemClick(item: AssistantBean) {
                // A finished avatar with readStatus 1 opens the dialog in experience mode.
                // Otherwise, an item that allows humanization and has no generated avatar first
                // fetches the quota. Items that match neither branch do nothing on click.
                if (item.humanizationStatus == HumanizationStatusEnum.FINISHED.value &&
                    item.readStatus == 1
                ) {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.helper_select.helper.0",
                        "helper_select",
                        "helper_select_helper_avatar_info_clk",
                        null
                    )
                    showDigitalDialog(true, item)
                } else if (item.allowHumanization && !item.alreadyGen) {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.helper_select.helper.0",
                        "helper_select",
                        "helper_select_helper_avatar_create_clk",
                        mapOf("c1" to item.helperId.toString())
                    )
                    getHumanizationCount(item)
                }
            }

            override fun onClickShare(item: AssistantBean) {
                onAgentClickShare(item)
            }
        })

        // The flag arrives asynchronously, so the list can be shown before setHumanizationEnable
        // is applied.
        lifecycleScope.launch {
            val humanizationEnable =
                AssistantAvatarGenerateManager.getHumanizationEnable()
            listAdapter.setHumanizationEnable(humanizationEnable)
        }

        // Sizes the banner from whatever the adapter holds at this point; fetchAssistantList calls
        // it again once data arrives.
        updateBanner()
        fetchAssistantList()
        fetchGroupConfig()
    }

    /**
     * On success the quota is cached for onClickCancel, and the general dialog receives
     * "remain/total" plus a disabled flag. For example, remain 2 and used 3 give "2/5" with the
     * dialog enabled, while remain 0 and used 4 give "0/4" with it disabled. On failure the error
     * is logged and a no-network toast is shown.
     */
    private fun getHumanizationCount(item: AssistantBean) {
        lifecycleScope.launch {
            AssistantRepo.getHumanizationCount().onSuccess {
                assistantCountBean = it
                showDigitalGeneralDialog("${it.remain}/${it.remain + it.used}", item, it.remain == 0)
            }.onFailure {
                TLogger.error(TAG, it.toString())
                KAliyunUI.showToast(getString(R.string.no_net_tip))
            }
        }
    }

    /**
     * Holds the last quota response and stays null until getHumanizationCount succeeds;
     * onClickCancel checks for that case.
     */
    private var assistantCountBean: AssistantCountBean? = null

    /**
     * Marks the item PROCESSING before the request is made. On success, setting readStatus to 1
     * together with FINISHED sends the item's next click down the experience branch of
     * onItemClick. On failure, the server message is shown, or a default text if it is empty, and
     * the list is reloaded so local status gives way to server data.
     */
    fun getHumanizationSubmit(item: AssistantBean) {
        listAdapter.assistantChangeHumanizationStatus(item, HumanizationStatusEnum.PROCESSING.value)
        lifecycleScope.launch {
            AssistantRepo.getHumanizationSubmit(item.helperId).onSuccess {
                item.readStatus = 1
                listAdapter.assistantChangeHumanizationStatus(
                    item,
                    HumanizationStatusEnum.FINISHED.value
                )
                showToast(
                    "数字人生成已完成",
                    R.drawable.ic_checked_green,
                    item
                )
            }.onFailure {
                KAliyunUI.showToast(((it as? AppException)?.errorMsg).ifNullOrEmpty { "请求失败" })
                fetchAssistantList()
            }
        }
    }

    /**
     * The snackbar stays at the bottom for 5000 ms. Its action selects the item, then 200 ms later
     * on the main looper reloads the list, opens voice chat and finishes this screen.
     */
    fun showToast(content: String, icon: Int, item: AssistantBean) {
        bigSnackBarToast(this) {
            title = content
            iconUrl = icon
            action = "去体验"
            showGravity = BigSnackBarToast.ShowGravity.Bottom
            showDuration = 5000
            click = {
                listAdapter.setSelectItem(item)
                MainLooper.getInstance().postDelayed({
                    fetchAssistantList()
                    launchVoiceChatActivity()
                    finish()
                }, 200)
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.helper_select.toast.0",
                    "helper_select",
                    "helper_select_toast_use_clk",
                    null
                )
            }
        }.show()
    }

    /**
     * Opens voice chat with this activity as context and this class name as the source label.
     */
    fun launchVoiceChatActivity() {
        MainVoiceChatLauncher.launchVoiceActivity(
            "SelectAssistantActivity",
            this,
            true,
        )
    }

    /**
     * The click is reported first, then sharing is allowed only when allowChangeAvatar is true;
     * otherwise a toast says the avatar is still being generated. A null helperId is passed to
     * ShareHelper as an empty string.
     */
    private fun onAgentClickShare(detail: AssistantBean) {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.helper_select.share.0",
            "helper_select",
            "helper_select_share_clk",
            mapOf("c1" to detail.helperId.toString())
        )
        if (detail.allowChangeAvatar) {
            lifecycleScope.launch {
                ShareHelper.share(this@SelectAssistantActivity, detail.helperId ?: "")
            }
        } else {
            KAliyunUI.showToast("形象正在生成中，分享需要稍等片刻")
        }
    }

    /**
     * Closes the screen on "event_type_assistant_finish"; every event still goes to the base class
     * handler first.
     */
    @Subscribe
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if (event.type == "event_type_assistant_finish") {
            this@SelectAssistantActivity.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * isExperience is true when the item already has a finished avatar. Confirm selects the item,
     * then after 200 ms opens voice chat and finishes. Cancel does nothing in experience mode;
     * otherwise it reopens the general dialog from the cached quota.
     */
    fun showDigitalDialog(isExperience: Boolean, item: AssistantBean) {
        DigitalBottomDialog.newInstance(this, isExperience, object : DigitalBottomDialog.IListener {
            override fun onClickConfirm() {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.helper_select.oldavatar.0",
                    "helper_select",
                    "helper_select_oldavatar_use_clk",
                    null
                )
                listAdapter.setSelectItem(item)
                MainLooper.getInstance()
                    .postDelayed({
                        launchVoiceChatActivity()
                        finish()
                    }, 200)
            }

            override fun onClickCancel() {
                if (isExperience) return
                // With no cached quota the dialog is never disabled; with remain 0 and used 4 it
                // shows "0/4" and is disabled.
                val total = assistantCountBean?.run { this.remain + this.used }
                val isRemain = "${assistantCountBean?.remain}/$total"
                val isResult =
                    if (assistantCountBean == null) false else (assistantCountBean!!.remain == 0)
                showDigitalGeneralDialog(isRemain, item, isResult)
            }
        }).show()
    }

    /**
     * remain is preformatted display text, and isDisable marks an exhausted quota, in which case
     * confirm only toasts instead of submitting. onShowDigital switches to the non-experience
     * avatar dialog, whose cancel leads back here, so the two dialogs can alternate.
     */
    private fun showDigitalGeneralDialog(
        remain: String,
        item: AssistantBean,
        isDisable: Boolean
    ) {
        DigitalGeneralBottomDialog.newInstance(
            this,
            remain,
            isDisable,
            object : DigitalGeneralBottomDialog.IListener {
                override fun onClickConfirm() {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.helper_select.newavatar.0",
                        "helper_select",
                        "helper_select_newavatar_create_clk",
                        mapOf("c1" to item.helperId.toString(), "c2" to if (isDisable) "0" else "1")
                    )
                    if (isDisable) {
                        KAliyunUI.showToast("数字人生成次数已经用完了哦")
                    } else {
                        getHumanizationSubmit(item)
                    }
                }

                override fun onShowDigital() {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.helper_select.newavatar.0",
                        "helper_select",
                        "helper_select_newavatar_info_clk",
                        null
                    )
                    showDigitalDialog(false, item)
                }
            }).show()
    }

    /**
     * On success the adapter's items are replaced and the banner is recomputed, because its
     * visibility and size depend on the item count.
     */
    fun fetchAssistantList() {
        lifecycleScope.launch {
            AssistantRepo.list().onSuccess {
                listAdapter.setItems(it)
                updateBanner()
            }.onFailure {
                KAliyunUI.showToast(((it as? AppException)?.errorMsg).ifNullOrEmpty { "请求失败" })
            }
        }
    }

    /**
     * The top banner is shown only when the config holds a groupGuide. A missing guide or a failed
     * fetch leaves the banner as the layout defines it, and a null bannerTips falls back to a
     * default text.
     */
    private fun fetchGroupConfig() {
        lifecycleScope.launch {
            ConfigUtil.fetchConfig().onSuccess {
                val groupGuide = ConfigUtil.config?.groupGuide ?: return@onSuccess
                binding.topBannerText.text =
                    groupGuide.bannerTips ?: "功能内测中，加入首批用户体验群讨论"
                binding.topBanner.visibility = View.VISIBLE
                UTTrackerHelper.viewExposureManualReporterSpm(
                    "5176.helper_select.banner.0",
                    "helper_select",
                    "helper_select_group_exp"
                )
                binding.topBanner.onDebounceClick {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.helper_select.banner.0",
                        "helper_select",
                        "helper_select_group_clk"
                    )
                    showEnterGroupDialog(groupGuide)
                }
            }
        }
    }

    fun showEnterGroupDialog(groupGuideBean: GroupGuideBean) {
        val dialog = EnterGroupBottomSheetDialog.newInstance(groupGuideBean)
        dialog.show(supportFragmentManager, "")
    }

    /**
     * The create banner is hidden for an empty list, uses large mode for 1 to 3 items, and compact
     * mode above 3. For example, 2 items give a visible large banner and 5 items a visible compact
     * one.
     */
    private fun updateBanner() {
        binding.bannerCreate.visibility = if (listAdapter.itemCount > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (listAdapter.itemCount > 3) {
            binding.bannerCreate.setLargeMode(false)
        } else {
            binding.bannerCreate.setLargeMode(true)
        }

    }
}
