/*
 * Shows one agent's profile (name, avatar, description, official badge, owner nick, chat count)
 * and lets the user pin it and share it, with all state held in TYAgentManageViewModel LiveData.
 * onCreate copies the agent id from the intent into the view model, registers observers and click
 * handlers, then asks for agent info. Sharing runs in a loop: a share click posts ShareData to the
 * view model, the shareLiveData observer creates or updates the popup, and the popup's listener
 * either hands the share to IShareService or builds an image capture view whose callbacks post
 * back to the view model. The popup and the capture view live in two nullable fields; the capture
 * view's presence decides between card sharing and image sharing.
 */
package com.aliyun.tongyi.agentChat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.midware.ServiceManager
import com.aliyun.midware.popup.share.ISharePopupDialog
import com.aliyun.midware.popup.share.ISharePopupDialogListener
import com.aliyun.midware.popup.share.ISharePopupService
import com.aliyun.midware.popup.share.ShareModelEnum
import com.aliyun.midware.share.api.IShareService
import com.aliyun.midware.share.bean.ShareFunction
import com.aliyun.midware.share.bean.SharePlatform
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.ShareCreateRequest
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle
import com.aliyun.tongyi.agentChat.entity.AgentInfoRespEntity
import com.aliyun.tongyi.agentChat.share.ShareAgentCaptureView
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityAgentManageLayoutBinding
import com.aliyun.tongyi.glide.GlideUtil
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.messagelist.share.IGetOssShareImgCallBack
import com.aliyun.tongyi.share.popup.SharePopupDialog
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.UUID

/**
 * 智能体管理页面
 */
@Route(path = "/app/agentManage")
class TYAgentManageActivity : TYBaseActivity() {

    private val binding: ActivityAgentManageLayoutBinding by inflateViewBinding(ActivityAgentManageLayoutBinding::inflate)
    private val viewModel: TYAgentManageViewModel by viewModels()
    private val sharePopupService = ServiceManager.getService(ISharePopupService::class.java)
    private val shareService = ServiceManager.getService(IShareService::class.java)
    /**
     * Kept across share updates so later ShareData only retitles and rebinds this dialog instead
     * of opening a second one.
     */
    private var shareCustomLayer: SharePopupDialog? = null
    /**
     * Set only by BUILD_IMAGE; while non-null, platform clicks share the generated image instead
     * of creating a card share request.
     */
    private var shareAgentCaptureView: ShareAgentCaptureView? = null

    /**
     * initView runs before reqAgentInfo so the intent's agent id is already on the view model and
     * every observer is registered when results arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        initListener()
        bindViewModel()
        viewModel.reqAgentInfo()
    }

    /**
     * A null share value means tear everything down; a non-null value means show the popup or
     * update the one already showing.
     */
    private fun bindViewModel() {
        // 监听分享同步事件
        viewModel.shareLiveData.observe(this) {
            if (it == null) {
                shareCustomLayer?.run {
                    if (isShowing) dismiss()
                }
                shareAgentCaptureView?.dismissImageShare()
                // Clearing both fields makes the next share create a fresh popup and sends
                // platform clicks back to the card path.
                shareCustomLayer = null
                shareAgentCaptureView = null
            } else {
                val agentIdInfo = it.agentInfo
                val title = it.title
                // With a popup already open, only its title is updated (if one is given) and its
                // listener is replaced, so the listener holds the newest agentInfo.
                if (shareCustomLayer != null) {
                    if (!title.isNullOrEmpty()) {
                        shareCustomLayer?.updateTitle(title)
                    }
                    shareCustomLayer?.setSharePopupDialogCallback(SharePopupDialogListener(this, agentIdInfo))
                } else {
                    val shareLayerStyle =
                        if (DarkThemeManager.isLightMode()) ShareLayerStyle.LIGHT else ShareLayerStyle.DARK
                    // The popup is created with the service's default platforms and functions, and
                    // is shown only if the result is non-null.
                    shareCustomLayer = sharePopupService.createShareCustomLayer(
                        this,
                        shareLayerStyle,
                        sharePopupService.defaultPlatforms,
                        sharePopupService.defaultFunctions,
                        SharePopupDialogListener(this, agentIdInfo)
                    ) as SharePopupDialog?
                    shareCustomLayer?.let {
                        if (!title.isNullOrEmpty()) {
                            it.updateTitle(title)
                        }
                        it.setShareModel(ShareModelEnum.TOOL_CARD)
                        it.show()
                    }
                }
            }
        }
    }

    fun initView() {
        // May be null when the activity is started without the extra, for example through the
        // route path.
        viewModel.agentId = intent.getStringExtra(EXTRA_AGENT_ID)
        viewModel.agentInfoLiveData.observe(this) {
            // A null info value blanks every text field rather than keeping stale values.
            binding.agentName.text = it?.name ?: ""
            GlideUtil.showImage(binding.headerImg, it?.profilePictureUrl.toString())
            binding.agentDesc.text = it?.description ?: ""
            binding.agentTypeIcon.visibility = if (it?.isOfficial() == true) View.VISIBLE else View.GONE
            binding.agentTypeText.text = it?.userNick ?: ""

            binding.hotNumText.text = it?.chatCount ?: "0"
            // When chatCount is null the whole hot row is hidden, so the "0" fallback above is
            // never on screen.
            binding.hotLayout.visibility = if (it?.chatCount != null) View.VISIBLE else View.GONE
        }

        // Anything other than true, including null, shows the "pin" label and icon.
        viewModel.topValue.observe(this) {
            if (it == true) {
                binding.topButTxt.text = getString(R.string.agent_manage_cancel_top)
                binding.topImg.setImageResource(R.drawable.ic_top_cancel)
            } else {
                binding.topButTxt.text = getString(R.string.agent_manage_top)
                binding.topImg.setImageResource(R.drawable.ic_top)
            }
        }
        viewModel.likeValue.observe(this) {
            if (it == true) {
                binding.likeImg.setImageResource(R.drawable.ic_agent_like_cancel)
            } else {
                binding.likeImg.setImageResource(R.drawable.ic_agent_like)
            }
        }
        viewModel.showLoading.observe(this) {
            if (it == true) showLoading()
            else binding.scStatus.hideOverlay()
        }

        // The retry button reruns whichever request failed: action "reqAgentInfo" reloads the
        // profile, "reqAgentTop" resends the pin toggle, and any other action does nothing.
        viewModel.reqFailure.observe(this) { bean ->
            binding.scStatus.showNetworkError { overlay ->
                overlay.button.setOnClickListener {
                    val action = bean?.action
                    if (action == "reqAgentInfo") {
                        viewModel.reqAgentInfo()
                    } else if (action == "reqAgentTop") {
                        viewModel.reqSetAgentTop()
                    }
                }
            }
        }
    }

    fun initListener() {
        binding.header.onDebounceClick {
            onBackPressed()
        }
        binding.agentTopBut.onDebounceClick {
            viewModel.reqSetAgentTop()
        }
        binding.agentShareBut.onDebounceClick {
            // Clicks before agent info has loaded are ignored.
            val agentInfo = viewModel.agentInfoLiveData.value ?: return@onDebounceClick
            // Name and id go in as c1 and c2, empty strings when missing.
            UTTrackerHelper.viewClickReporterSpm(
                "5176.agent_chat_page.share.clk", "agent_chat_page",
                "agent_chat_page_share_clk",
                mapOf(
                    "c1" to (agentInfo.name ?: ""),
                    "c2" to (agentInfo.agentId ?: "")
                )
            )
            viewModel.showOrUpdateSharePopup(TYAgentManageViewModel.ShareData.build(this, agentInfo))
        }
    }

    /**
     * The overlay fills the parent minus a 46dp bottom margin, and its spinner is fixed at 40dp by
     * 40dp.
     */
    private fun showLoading() {
        binding.scStatus.showLoading {
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(0, 0, 0, 46.getDp())
            }
            it.lottieAnimationView.layoutParams.apply {
                width = 40.getDp()
                height = 40.getDp()
            }
        }
    }

    /**
     * Returns null and shows nothing if the content root is missing; otherwise the capture view is
     * added over the content. Its callbacks route through the view model, so title changes and
     * dismissal reach the popup via the shareLiveData observer.
     */
    private fun showShareImageView(agentInfo: AgentInfoRespEntity, shareDialogHeight: Int?): ShareAgentCaptureView? {
        val parent = findViewById<ViewGroup>(android.R.id.content) ?: return null
        val shareAgentCaptureView = ShareAgentCaptureView(this)
        shareAgentCaptureView.onInit(lifecycleScope, agentInfo, shareDialogHeight, object : IGetOssShareImgCallBack {
            override fun updateShareTitle(title: String) {
                viewModel.showOrUpdateSharePopup(TYAgentManageViewModel.ShareData(title = title))
            }

            override fun dismissShareDialog() {
                viewModel.dismissSharePopup()
            }
        })
        parent.addView(shareAgentCaptureView)
        return shareAgentCaptureView
    }

    /**
     * Inner so it can read and replace the activity's popup and capture view fields.
     */
    inner class SharePopupDialogListener(
        val context: Context,
        val agentInfo: AgentInfoRespEntity?
    ) : ISharePopupDialogListener {
        override fun onSharePlatformClick(
            platform: SharePlatform,
            sharePopupDialog: ISharePopupDialog
        ): Boolean {
            // No capture view means the user picked a platform without building an image, so a
            // card share request is sent for this agent.
            if (shareAgentCaptureView == null) {
                val shareCreateRequest = ShareCreateRequest()
                shareCreateRequest.shareModel = ShareModelEnum.TOOL_CARD.value
                shareCreateRequest.sharePlatform = platform.value
                // A UUID without dashes gives a 32-character hex request id.
                shareCreateRequest.shareRequestId = UUID.randomUUID().toString().replace("-", "")
                shareCreateRequest.agentId = agentInfo?.agentId.toString()
                shareCreateRequest.shareChannel = "app"
                shareCreateRequest.shareType = "pic"
                shareService.shareByPlatform(context, shareCreateRequest, platform, null)
            } else {
                // 真的要分享图片
                val shareRemoteUrl = shareAgentCaptureView?.getShareRemoteUrl()
                // Returns true without sharing while the captured image has no remote URL yet;
                // every other path returns false.
                if (shareRemoteUrl.isNullOrEmpty()) {
                    return true
                }
                shareService.doRealShareImage(context, platform, shareRemoteUrl)
            }
            return false
        }

        override fun onShareFunctionClick(
            function: ShareFunction,
            sharePopupDialog: ISharePopupDialog
        ): Boolean {
            when (function) {
                // Same request as the platform path, but without a platform, handed to
                // shareByFunction.
                ShareFunction.BUILD_LINK -> {
                    val shareCreateRequest = ShareCreateRequest()
                    shareCreateRequest.shareModel = ShareModelEnum.TOOL_CARD.value
                    shareCreateRequest.shareRequestId = UUID.randomUUID().toString().replace("-", "")
                    shareCreateRequest.agentId = agentInfo?.agentId.toString()
                    shareCreateRequest.shareChannel = "app"
                    shareCreateRequest.shareType = "pic"
                    shareService.shareByFunction(context, shareCreateRequest, function, null)
                }
                ShareFunction.BUILD_IMAGE -> {
                    // The function row shrinks to SAVE_IMAGE and the title shows a generating
                    // message while the capture view is built. It gets the dialog's decor view
                    // height, or null if the dialog has no window.
                    shareCustomLayer?.updateFunctions(listOf(ShareFunction.SAVE_IMAGE))
                    shareCustomLayer?.updateTitle(context.getString(R.string.share_image_generating))
                    if (agentInfo != null) {
                        // Once assigned, later platform clicks take the image path above.
                        shareAgentCaptureView =
                            this@TYAgentManageActivity.showShareImageView(agentInfo, shareCustomLayer?.dialog?.window?.decorView?.height)
                    }
                    return true // 拦截默认跳转分享图片流程
                }
                ShareFunction.SAVE_IMAGE -> {
                    // Does nothing if no capture view exists.
                    shareAgentCaptureView?.saveCaptureImage()
                    return true
                }
                else -> {}
            }
            return false
        }

        override fun onDismiss() {
            // Dismissal is reported to the view model instead of clearing the fields here.
            viewModel.dismissSharePopup()
        }
    }

    companion object {
        private const val EXTRA_AGENT_ID = "extra_agent_id"

        /**
         * Starts this screen with the given agent id in EXTRA_AGENT_ID, which initView reads back.
         */
        fun launch(context: Context, agentId: String) {
            val intent = Intent(context, TYAgentManageActivity::class.java)
            intent.putExtra(EXTRA_AGENT_ID, agentId)
            context.startActivity(intent)
        }
    }
}
