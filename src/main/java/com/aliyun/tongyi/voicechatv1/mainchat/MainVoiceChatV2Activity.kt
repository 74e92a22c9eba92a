package com.aliyun.tongyi.voicechatv1.mainchat

import android.animation.ObjectAnimator
import android.os.Build
import android.util.Log
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.midware.voicechat.MainVoiceChatRouterUtil
import com.aliyun.tongyi.R
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoicechatMainV2Binding
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.permission.GuideToSettingDialogConfig
import com.aliyun.tongyi.permission.PermissionCompatRefuseHelper
import com.aliyun.tongyi.permission.PermissionCompatRefuseHelperParam
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.voicechat.IVoiceChatUploadListener
import com.aliyun.tongyi.voicechat.TYVoiceChatFragment
import com.aliyun.tongyi.voicechat.adapter.MainVoiceChatSubSceneAdapter
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean
import com.aliyun.tongyi.voicechat.utils.getMainVoiceChatFetchConfigParam
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatControllerHost
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatConversationCallback
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerCreator
import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerParam
import com.aliyun.tongyi.voicechatv1.controller.external.config.ChatRemoteVideoConfig
import com.aliyun.tongyi.voicechatv1.controller.external.config.ChatVideoConfig
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatUploadDialog
import com.aliyun.tongyi.voicechatv1.mainchat.voice.MainVoiceChatVM
import com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene.PhoneTutorImageParsingDialog
import com.aliyun.ut.tracker.SPM
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

@SPM(page = "Qwen-App-Page-Voice-Chat", value = "5176.28558700")
@Route(path = "/app/voice_chat")
class MainVoiceChatV2Activity : TYBaseVMActivity<ActivityVoicechatMainV2Binding, MainVoiceChatVM>(),
    AppStateListener {
    //是否允许打开摄像头
    var isOpenCamera = false

    //是否开启了动态化
    var isReportDynamicExp = false

    //是否恢复chat controller
    private var isResumeChatController = false

    private val webStickyEventHelperDelegate = lazy { WebStickyEventHelper() }
    private fun getWebStickyEventHelper() = webStickyEventHelperDelegate.value

    /**
     * Built on first access and kept for the activity's life. Its cancel actions read uploadDialog
     * when they run, so they dismiss whichever dialog is current at that moment, or do nothing if
     * it is null.
     */
    private val tyVoiceChatFragmentDelegate = lazy {
        TYVoiceChatFragment(getWebStickyEventHelper()).apply {
            setCancelUploadFileAction { uploadDialog?.dismiss() }
            setCancelUploadMediaAction { uploadDialog?.dismiss() }
            bindUploadListener(this@MainVoiceChatV2Activity.voiceChatUploadListener)
            setVoiceChatStateFlow(this@MainVoiceChatV2Activity.voiceChatStateFlow)
            setInitParam(this@MainVoiceChatV2Activity.initParam)
        }
    }
    val tyVoiceChatFragment get() = tyVoiceChatFragmentDelegate.value

    private val gsonDelegate = lazy { Gson() }
    val gson get() = gsonDelegate.value

    /**
     * Exceptions routed here are only logged, so they do not crash the app.
     */
    private val coroutineExceptionHandlerDelegate = lazy {
        CoroutineExceptionHandler { _, throwable ->
            Log.e(TAG, "coroutine exception", throwable)
        }
    }
    val coroutineExceptionHandler get() = coroutineExceptionHandlerDelegate.value

    private val mainScopeDelegate = lazy { MainScope() }
    private val mainScope get() = mainScopeDelegate.value

    /**
     * A plain Job, so one failing child cancels the whole scope. MainScope uses a SupervisorJob
     * instead.
     */
    private val ioScopeDelegate = lazy { CoroutineScope(Dispatchers.IO) }
    private val ioScope get() = ioScopeDelegate.value


    /**
     * Reads the intent's extras once, on first access, and caches the result. A later setIntent
     * will not change it. Null extras are passed straight to bundleToParam.
     */
    private val initParamDelegate = lazy {
        MainVoiceChatRouterUtil.bundleToParam(intent?.extras)
    }
    private val initParam get() = initParamDelegate.value

    private val voiceChatVM get() = getViewModel()
    private val voiceChatStateFlow get() = voiceChatVM.voiceChatStateFlow
    /**
     * Returns a snapshot each time it is read. Do not hold onto it across state changes.
     */
    val voiceChatState get() = voiceChatStateFlow.value

    /**
     * The reducer receives the current state and returns the replacement.
     */
    fun updateVoiceChatState(reducer: MainVoiceChatState.()->MainVoiceChatState){
        voiceChatVM.updateVoiceChatState(reducer)
    }

    private var uploadDialog : MainVoiceChatUploadDialog? = null
    private var waitParsingJob : Job? = null
    private var phoneTutorParsingDialog : PhoneTutorImageParsingDialog? = null
    private var micSoundLevel = 0
    private val subSceneListData = ArrayList<VoiceChatSubSceneItemBean>()
    /**
     * Built with the activity as its context, so the first access must come after the activity is
     * attached.
     */
    private val subSceneViewDelegate = lazy {
        RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@MainVoiceChatV2Activity)
            adapter = subSceneAdapter
            // The outline shadow colour setters exist only from API 28, so older devices keep the
            // default shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                outlineAmbientShadowColor =
                    ContextCompat.getColor(this@MainVoiceChatV2Activity, R.color.background_floating)
                outlineSpotShadowColor =
                    ContextCompat.getColor(this@MainVoiceChatV2Activity, R.color.background_floating)
            }
            setBackgroundResource(R.drawable.bg_radius_16_background_pop)
            val padding = 6.dp
            // Keeps the horizontal padding from the background drawable and sets only 6dp top and
            // bottom.
            setPadding(paddingLeft, padding, paddingRight, padding)
        }
    }
    private val subSceneView get() = subSceneViewDelegate.value

    /**
     * Shares the same subSceneListData instance that the controller reads through
     * getVoiceSubSceneAction. Changes to that list are seen by both, and no copy is made.
     */
    private val subSceneAdapterDelegate = lazy {
        MainVoiceChatSubSceneAdapter(
            data = subSceneListData,
            action = { subSceneWindow?.dismiss() }
        )
    }
    private val subSceneAdapter get() = subSceneAdapterDelegate.value
    private var subSceneWindow : PopupWindow? = null
    private var rotationAnimation : ObjectAnimator? = null

    /**
     * Only the first entry of PERMISSION_RECORD_AUDIO is requested.
     */
    private val recordRequestHelperDelegate = lazy {
        PermissionCompatRefuseHelper(
            PermissionCompatRefuseHelperParam(
                this, PermissionHelper.PERMISSION_RECORD_AUDIO[0], GuideToSettingDialogConfig(
                    "麦克风权限获取失败", "检测到曾经拒绝过麦克风权限，无法进行语音通话。点击“立即开启”前往设置页开启麦克风权限"
                )
            )
        )
    }
    private val recordRequestHelper get() = recordRequestHelperDelegate.value

    /**
     * These empty object bodies compile only because every member of each interface has a default
     * body.
     */
    private val voiceChatUploadListenerDelegate = lazy {
        object : IVoiceChatUploadListener {}
    }
    private val voiceChatUploadListener by voiceChatUploadListenerDelegate

    private val convCallbackDelegate = lazy {
        object : IVoiceChatConversationCallback {}
    }
    private val convCallback by convCallbackDelegate

    private val controllerConvHostDelegate = lazy {
        object : IVoiceChatControllerHost {}
    }
    private val controllerConvHost by controllerConvHostDelegate

    private var waiSubScenePopupShowIntervalJob : Job? = null

    /**
     * Built on first access. The Pair's first value becomes sessionId and its second becomes
     * sessionName. The camera action only raises isOpenCamera. The param bag lambda reads
     * initParam when it is called, not when the controller is built.
     */
    private val convControllerDelegate = lazy {
        val findNameAndDesc = findPageParamFromMainChat()
        val name = findNameAndDesc.first
        val description = findNameAndDesc.second
        VoiceChatControllerCreator.create(
            VoiceChatControllerParam(
                context = this,
                callBack = controllerConvHost,
                conversationCallback = convCallback,
                fetchConfigParam = getMainVoiceChatFetchConfigParam(),
                sessionId = name,
                sessionName = description,
                getVoiceSubSceneAction = { subSceneListData },
                openCameraTitle = "",
                micEventName = "event_voice_chat_result",
                videoConfig = ChatVideoConfig(
                    chatRemoteVideoConfig = ChatRemoteVideoConfig(
                        openRemoteVideoPlayer = true,
                        openCameraAction = { isOpenCamera = true },
                    )
                ),
                getParamBagAction = { initParam }
            )
        )
    }
    private val convController by convControllerDelegate

    private var isServiceStarted = false

    /**
     * 是否显示切换数字人布局
     * */
    private var isShowScene = false

    companion object{
        const val TAG = "MainVoiceChatV2Activity"
    }
}
