/*
 * Abstract base fragment for a hybrid chat page that keeps the shared state for the page: the web
 * view, the message being answered, page and PHA readiness flags, the upload file list and a
 * lazily built input view. On creation it reads the launch arguments, registers with EventBus and
 * fetches the uploaded file count for the agent. Later, becoming visible posts a page-appear event
 * to JS and pausing saves the input text as a draft. It also reports file-pick clicks for form
 * scenes.
 */
package com.aliyun.tongyi.chatcard

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.chatcard.util.ChatSendMsgBuilder
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus

abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {

    protected var webView: TYWebView? = null
    open var answeringMsg: JSONObject? = null
    protected var pageFrom: String = ""
    /**
     * Assigned only in initArguments when arguments exist; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var answerId: String
    protected var jsArgsAfterPageReady: Map<String, String>? = null
    /**
     * Like answerId, this stays uninitialized if the fragment has no arguments.
     */
    protected lateinit var redirectUrl: String
    protected var isAnswering = false
    protected var phaFragment: TYPHAFragment? = null
    /**
     * Volatile, so a write from one thread is visible to reads on other threads.
     */
    @Volatile
    protected var _isPageReady: Boolean = false
    @Volatile
    protected var _isPhaInitialized: Boolean = false
    protected var uploadFileView: RecyclerView? = null
    /**
     * Built on first access; requireContext throws if the fragment is not attached at that moment.
     */
    val tyInputView: TYInputViewV2 by lazy {
        TYInputViewV2(requireContext())
    }
    val sendMsgBuilder: ChatSendMsgBuilder = ChatSendMsgBuilder()
    var isShareMode: Boolean = false
    protected val mGetUploadFileErrorTipsListener: TYInputViewV2.GetUploadFileErrorTipsListener by lazy {
        object : TYInputViewV2.GetUploadFileErrorTipsListener {
            /**
             * Always returns null.
             */
            override fun getErrorTips(): String? = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before fetchUploadedFileNum so the fetch uses the agentId taken from the arguments.
        initArguments()
        EventBus.getDefault().register(this)
        FileChooserUtils.fetchUploadedFileNum(agentId)
    }

    open fun initArguments() {
        arguments?.let {
            it.keySet()?.forEach { key ->
                TLogger.info("TYHybridChatBaseFragment", "initArguments key:$key -- ${arguments?.getString(key)}")
            }
            agentId = it.getString("agentId") ?: ""
            // A value that is present but blank trims to "" and does not fall back to "TOOL_CHAT".
            agentType = it.getString("agentType")?.trim() ?: "TOOL_CHAT"
            pageFrom = it.getString("backPage") ?: "agentList"
            answerId = it.getString("answerId")?.trim() ?: ""
            if (answerId.isNotEmpty()) {
                // Set only for a non-empty answerId, as a one-entry map keyed "answerId".
                jsArgsAfterPageReady = mutableMapOf("answerId" to answerId)
            }
            redirectUrl = it.getString("redirectUrl") ?: ""
        }

    }

    private fun initUploadView() {
        if (isMainChat()) {
            // Main chat reuses the list owned by fileUsController; other pages bind their own
            // rv_upload_file with a horizontal adapter.
            uploadFileView = fileUsController?.getRvList(InputViewNavBarEnum.NONE.getCode())
        } else {
            uploadFileView = binding.root.findViewById(R.id.rv_upload_file)
            uploadFileView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            uploadFileView?.adapter = TYFileUnderstandUploadAdapter(
                object : TYFileUnderstandUploadAdapter.UploadFileListener {},
                ""
            )
        }
    }

    override fun onVisible() {
        super.onVisible()
        postJSEvent("TYChatEvent.onPageAppear", "")
    }
    override fun onPause() {
        super.onPause()
        // Reading tyInputView here creates it on first use if nothing touched it before.
        viewModel.saveDraft(agentId, tyInputView.editView.text.toString())
    }

    /**
     * 用于文件传递选择埋点spm
     */
    private fun handleFilePickSpm(files: List<FileBean>?){
        if (InputViewNavBarEnum.isFileUsFormScene(inputScene)){
            // A null or empty list gives ""; otherwise extensions that come back null or empty are
            // dropped and the rest are joined with commas.
            val fileNames = if (files.isNullOrEmpty()) "" else files.map {
                FileTypeUtil.getFileExt(it.name)
            }.filter { it.isNullOrEmpty() == false }.joinToString(",")
            UTTrackerHelper.viewClickReporterSpm(
                "${pageSpmCntHeader}.tool_form.0",
                pageName,
                when (inputScene) {
                    InputViewNavBarEnum.SMART_WRITE.getCode() -> "write_upload_select_clk"
                    InputViewNavBarEnum.AI_PPT.getCode() -> "ppt_upload_select_clk"
                    InputViewNavBarEnum.TRANSLATE.getCode() -> "translate_upload_select_clk"
                    else -> ""
                },
                mapOf("c1" to fileNames)
            )
        }
    }
}
