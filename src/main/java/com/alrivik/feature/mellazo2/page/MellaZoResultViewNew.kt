/*
 * Shows the result window for one generation request as a vertical page: a top bar, a weighted
 * content frame that stacks a loading view under the result content view, and a bottom bar. On
 * creation it observes the view model's state LiveData and sends each state to a picture handler
 * or a video handler, chosen by the request's isAi2Video flag. Each handler moves a step chain
 * forward: a state makes the next view-model call (login check, generate flow, upload, generate,
 * polish) and sets which views are visible. The sample/content mode is stored under
 * K_CURRENT_CONTENT_MODE_IS_SAMPLE and copied into MellaZoResultLifecycleManger. The back key, the
 * top-bar back button and failed login all leave through onWindowExitEvent(true).
 */
package com.alrivik.feature.mellazo2.page

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bririlin.kmp.base.log.Log
import com.alrivik.business.stat.ut.IUtStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.feature.mellazo2.bean.MellaZoLoadingViewState
import com.alrivik.feature.mellazo2.bean.MellaZoResultViewState
import com.alrivik.feature.mellazo2.photoviewer.MellaZoPhotoViewer
import com.alrivik.feature.mellazo2.stat.MellaZo2Stat
import com.alrivik.feature.mellazo2.stat.AiVideoStatHelper
import com.alrivik.feature.mellazo2.tools.func.dpToPx
import com.alrivik.feature.mellazo2.widget.AiVideoResultToast
import com.alrivik.feature.mellazo2.widget.result.MellaZoResultBottomBar
import com.alrivik.feature.mellazo2.widget.result.MellaZoResultContentView
import com.alrivik.feature.mellazo2.widget.result.MellaZoResultLoadingView
import com.alrivik.feature.mellazo2.widget.result.MellaZoTopBarNew
import com.alrivik.feature.mellazo2.widget.result.SwitchAnimationManger
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil

/**
 * The only constructor takes a MellaZoLifecycleHelper instead of the standard view constructors,
 * so the window cannot be inflated from XML; the lint suppression covers that.
 */
@SuppressLint("ViewConstructor")
class MellaZoResultViewNew(context: Context, private val lifecycleHelper: MellaZoLifecycleHelper) :
    AbsWindow(context), IUtStatPage {

    companion object {
        /**
         * Preference key for whether the result content is in sample mode; safeGetCurrentPhotoMode
         * reads it with a default of true, and the top-bar mode toggle writes it.
         */
        const val K_CURRENT_CONTENT_MODE_IS_SAMPLE = "key_current_content_mode_is_sample"
    }

    /**
     * Root column; initView adds the top bar, the content frame and the bottom bar in that order,
     * which sets their top-to-bottom position.
     */
    private val pageContainer = LinearLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        orientation = LinearLayout.VERTICAL
    }

    private val contentContainer = FrameLayout(context).apply {
        // A height of 0 with weight 1 gives the content frame all vertical space left after the
        // top bar and bottom bar are measured.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
            weight = 1f
        }
    }

    /**
     * Added to the frame after loadingView, so it draws above it; both fill the frame, so the
     * handlers pick the one shown through visibility and alpha.
     */
    private val mellaZoContentView = MellaZoResultContentView(context).apply {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Fills the content frame; it shows progress and failure, and in the video flow it also hosts
     * the result and the toasts.
     */
    val loadingView = MellaZoResultLoadingView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Both flows that show this bar slide it up from 110dp below its resting place, which sits 5dp
     * above the page bottom.
     */
    val bottomBar = MellaZoResultBottomBar(context).apply {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = 5.dpToPx()
        }
    }

    private val mellaZoTopBar = MellaZoTopBarNew(context)

    /**
     * initView runs before initEvent so every view is in the hierarchy before the first state
     * reaches a handler.
     */
    init {
        setEnableSwipeGesture(false)
        initView()
        initEvent()
        // A clickable root consumes touches that no child handles, so they do not fall through to
        // whatever lies beneath the window.
        isClickable = true
        AiVideoStatHelper.reportPageExpose(this)
    }

    private fun initView() {
        // layerContainer is the AbsWindow container that hosts the page content.
        layerContainer.addView(pageContainer)
        pageContainer.setBackgroundColor(ResHelper.getColor("Page_Bg_White"))
        pageContainer.addView(mellaZoTopBar)
        pageContainer.addView(contentContainer)
        pageContainer.addView(bottomBar)
        contentContainer.addView(loadingView)
        contentContainer.addView(mellaZoContentView)

        // The top-bar back button exits the same way as the hardware back key in dispatchKeyEvent.
        mellaZoTopBar.setBackClickListener {
            lifecycleHelper.onWindowExitEvent(true)
        }
    }

    @SuppressLint("Recycle")
    fun initEvent() {
        // Ai2Video requests use the video flow, everything else the picture flow
        val stateObserver = Observer<MellaZoResultViewState> {
            // The params are read again on every emission. When they are null, the state goes to
            // the picture flow.
            val resultParams = lifecycleHelper.resultViewModel.getUrlQueryParams()
            if (resultParams != null && resultParams.isAi2Video) {
                handleAi2VideoState(it)
            } else {
                handleAi2PicState(it)
            }
        }
        // Observing with lifecycleHelper as owner ties delivery to its lifecycle, so no states
        // arrive after it is destroyed.
        lifecycleHelper.resultViewModel.getViewStateLiveData().observe(lifecycleHelper, stateObserver)
    }

    /**
     * Picture flow: BeforeCheckLoginAndBind → login check → AfterCheckLoginAndBind →
     * startGenerateFlow, then upload/generate/polish states each trigger their view-model call,
     * ending in GenerateSuccess or LoadingFail.
     */
    private fun handleAi2PicState(state: MellaZoResultViewState) {
        when (state) {
            is MellaZoResultViewState.BeforeCheckLoginAndBind -> {
                // The bottom bar is bound and its change state cleared while every view is hidden,
                // so it already holds this request's data when it slides in after success or
                // failure.
                bottomBar.bind(state.params)
                bottomBar.setBefPolishType(MellaZo2Stat.polishTypeOf(state.params))
                bottomBar.clearChangeState()
                loadingView.visibility = View.GONE
                bottomBar.visibility = View.GONE
                mellaZoTopBar.visibility = View.GONE
                mellaZoContentView.visibility = View.GONE
                lifecycleHelper.resultViewModel.checkLoginAndBind(state.params)

            }

            is MellaZoResultViewState.AfterCheckLoginAndBind -> {
                // A failed login closes the window; the return stops the rest of this handler for
                // that state.
                if (!state.isLoginSuccess) {
                    lifecycleHelper.onWindowExitEvent(true)
                    return
                }
                loadingView.visibility = View.VISIBLE
                lifecycleHelper.resultViewModel.startGenerateFlow(state.bindParams)
            }

            is MellaZoResultViewState.LoadingBegin -> {
                Log.d("MellaZoResultViewNew", "Loading" + System.currentTimeMillis())
                loadingView.visibility = View.VISIBLE
                loadingView.alpha = 1f
                mellaZoContentView.visibility = View.GONE
                bottomBar.visibility = View.GONE
                // The loading view draws the given loading state, and the view model gets the same
                // state so its own progress bookkeeping starts too.
                loadingView.changeUIState(state.loadingState)
                lifecycleHelper.resultViewModel.onLoadingBegin(state.loadingState)
                // The right side of the top bar (the mode toggle) stays hidden while loading;
                // GenerateSuccess shows it again.
                mellaZoTopBar.dismissRightContent()
                mellaZoTopBar.visibility = View.VISIBLE
            }

            is MellaZoResultViewState.UploadRefImgBefore -> {
                lifecycleHelper.resultViewModel.uploadRefImg(
                    state.refImgPath,
                    state.uploadParams
                )
            }

            is MellaZoResultViewState.UploadRefImgSuccess -> {}
            is MellaZoResultViewState.GenerateBefore -> {
                lifecycleHelper.resultViewModel.generatePic(state.generateParams)
            }

            is MellaZoResultViewState.GenerateIng -> {}
            is MellaZoResultViewState.GenerateSuccess -> {
                // Both the success and the failure branch clear the view model's requesting flag.
                lifecycleHelper.resultViewModel.getRequestingFlag().set(false)
                mellaZoTopBar.showRightContent()
                // Example: a first message whose metaData holds 4 images gives "4"; if data, the
                // first message, metaData or images is missing, it gives -1, stored as "-1" like
                // LoadingFail.
                val count = state.data?.messages?.firstOrNull()?.metaData?.images?.size ?: -1
                MellaZoResultLifecycleManger.setResultCount(count.toString())
                // The manager starts in the persisted mode. Only a toggle in the top bar changes
                // it afterwards.
                MellaZoResultLifecycleManger.setSampleMode(safeGetCurrentPhotoMode())
                // The callback runs on each toggle: it stores the new mode, switches the content,
                // updates the manager and reports the click, so preference, view and manager stay
                // in step.
                mellaZoTopBar.setCurrentMode(safeGetCurrentPhotoMode()) { isSampleMode ->
                    ProcessSafeSPUtil.putBoolean(
                        K_CURRENT_CONTENT_MODE_IS_SAMPLE,
                        isSampleMode
                    )
                    mellaZoContentView.switchMode(isSampleMode)
                    MellaZoResultLifecycleManger.setSampleMode(isSampleMode)
                    MellaZo2Stat.statSwitchModeClick()
                }

                // bind runs before switchMode, so the stored mode is applied to content that
                // already holds the new data.
                mellaZoContentView.bind(state.data, lifecycleHelper.resultViewModel.getContentBindExtra())
                mellaZoContentView.switchMode(safeGetCurrentPhotoMode())
                // After stopProgress(600) finishes, the bar is moved to 110dp down before the
                // animator starts, so it never shows at its final place; the 500 ms switch then
                // shows bar and content and hides the loading view.
                loadingView.stopProgress(600) {
                    bottomBar.translationY = 110.dpToPx().toFloat()
                    val animation = ObjectAnimator.ofFloat(
                        bottomBar, "translationY", 110.dpToPx().toFloat(), 0f
                    )
                    val mangerNew = SwitchAnimationManger()
                        .showViews(bottomBar, mellaZoContentView)
                        .hideViews(loadingView)
                        .addAnimator(animation)
                        .setDuration(500)
                    loadingView.doDismissAnimation(mangerNew)
                }
            }

            is MellaZoResultViewState.LoadingFail -> {
                MellaZoResultLifecycleManger.setResultCount("-1")
                lifecycleHelper.resultViewModel.getRequestingFlag().set(false)
                // The loading view stays visible to show the error; the animation manager only
                // brings the bottom bar in and hides nothing.
                loadingView.visibility = View.VISIBLE
                bottomBar.translationY = 110.dpToPx().toFloat()
                val animation = ObjectAnimator.ofFloat(
                    bottomBar, "translationY", 110.dpToPx().toFloat(), 0f
                )
                val mangerNew = SwitchAnimationManger()
                    .showViews(bottomBar)
                    .addAnimator(animation)
                loadingView.changeUIState(MellaZoLoadingViewState.Fail(state.errorMsg, mangerNew))
            }

            is MellaZoResultViewState.PolishBefore -> {
                lifecycleHelper.resultViewModel.polish(state.polishInput, state.polishParams)
            }

            is MellaZoResultViewState.PolishBeforeSuccess -> {}
        }
    }

    /**
     * Video flow: the same step chain with generateVideo and changeVideoUIState. Neither the
     * bottom bar nor the content view is shown here; results and errors appear in the loading
     * view, with a toast.
     */
    private fun handleAi2VideoState(state: MellaZoResultViewState) {
        Log.d("MellaZoResultViewNew", "handleAi2VideoState -->")
        when (state) {
            is MellaZoResultViewState.BeforeCheckLoginAndBind -> {
                Log.d("MellaZoResultViewNew", "BeforeCheckLoginAndBind...")
                loadingView.visibility = View.GONE
                bottomBar.visibility = View.GONE
                mellaZoTopBar.visibility = View.GONE
                mellaZoContentView.visibility = View.GONE
                lifecycleHelper.resultViewModel.checkLoginAndBind(state.params)

            }

            is MellaZoResultViewState.AfterCheckLoginAndBind -> {
                Log.d("MellaZoResultViewNew", "AfterCheckLoginAndBind...")
                if (!state.isLoginSuccess) {
                    lifecycleHelper.onWindowExitEvent(true)
                    return
                }
                loadingView.visibility = View.VISIBLE
                lifecycleHelper.resultViewModel.startGenerateFlow(state.bindParams)
            }

            is MellaZoResultViewState.LoadingBegin -> {
                Log.d("MellaZoResultViewNew", "Loading...")
                loadingView.visibility = View.VISIBLE
                loadingView.alpha = 1f
                mellaZoContentView.visibility = View.GONE
                bottomBar.visibility = View.GONE
                loadingView.changeVideoUIState(state.loadingState)
                lifecycleHelper.resultViewModel.onLoadingBegin(state.loadingState)
                mellaZoTopBar.dismissRightContent()
                mellaZoTopBar.visibility = View.VISIBLE
            }

            is MellaZoResultViewState.UploadRefImgBefore -> {
                Log.d("MellaZoResultViewNew", "UploadRefImgBefore...")
                lifecycleHelper.resultViewModel.uploadRefImg(
                    state.refImgPath,
                    state.uploadParams
                )
            }

            is MellaZoResultViewState.UploadRefImgSuccess -> {
                Log.d("MellaZoResultViewNew", "UploadRefImgSuccess...")
            }
            is MellaZoResultViewState.GenerateBefore -> {
                Log.d("MellaZoResultViewNew", "GenerateBefore...")
                lifecycleHelper.resultViewModel.generateVideo(state.generateParams)
            }

            is MellaZoResultViewState.GenerateIng -> {
                Log.d("MellaZoResultViewNew", "GenerateIng...")
            }
            is MellaZoResultViewState.GenerateSuccess -> {
                Log.d("MellaZoResultViewNew", "GenerateSuccess...")
                lifecycleHelper.resultViewModel.getRequestingFlag().set(false)
                // The generated data goes to the loading view as a Success state instead of to
                // mellaZoContentView.
                loadingView.changeVideoUIState(MellaZoLoadingViewState.Success(state.data))
                // A non-empty CMS value for this key becomes the toast text; an empty one falls
                // back to the fixed literal.
                val url = CMSServiceUtil.getParamConfig("ai_video_result_page_config", "")
                val toast = AiVideoResultToast.showToastAt(
                    loadingView,
                    if (TextUtils.isEmpty(url)) "继续创作" else url,
                    "",
                    "ai_video_gen_success_toast_icon.png", true
                )
                // showToastAt may return null, and then no click handling is set. A click hides
                // the toast, closes the window, sends the search-page reset message and reports
                // the click.
                toast?.setToastClickListener {
                    AiVideoResultToast.hideToastAt(loadingView, true)
                    lifecycleHelper.onWindowExitEvent(true)
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_RESET_FROM_AI_VIDEO, "")
                    AiVideoStatHelper.reportContinueGenerateClick(lifecycleHelper.resultViewModel.getUrlQueryParams()?.fpFrom)
                }
                AiVideoStatHelper.reportContinueGenerateExpose(lifecycleHelper.resultViewModel.getUrlQueryParams()?.fpFrom)
            }

            is MellaZoResultViewState.LoadingFail -> {
                Log.d("MellaZoResultViewNew", "LoadingFail...")
                lifecycleHelper.resultViewModel.getRequestingFlag().set(false)
                loadingView.changeVideoUIState(MellaZoLoadingViewState.Fail(state.errorMsg, null))
                // The error code is compared with a fixed list. Codes on the list get only a back
                // button, any other code gets a regenerate button, and a null errorMsg gets the
                // default text in both cases.
                val noBackText = listOf("16001", "16002", "502", "503", "99901", "505").contains(state.errorCode)
                if (noBackText) {
                    val failText = state.errorMsg ?: "生成失败"
                    val toast = AiVideoResultToast.showToastAt(loadingView, failText, "返回", "", false)
                    toast?.setBtnClickListener {
                        AiVideoResultToast.hideToastAt(loadingView, true)
                        lifecycleHelper.onWindowExitEvent(true)
                        AiVideoStatHelper.reportBackBtnClick(lifecycleHelper.resultViewModel.getUrlQueryParams()?.fpFrom)
                    }
                    AiVideoStatHelper.reportBackBtnExpose(lifecycleHelper.resultViewModel.getUrlQueryParams()?.fpFrom)
                } else {
                    val failText = state.errorMsg ?: "生成失败"
                    val toast = AiVideoResultToast.showToastAt(loadingView, failText, "重新生成", "", false)
                    toast?.setBtnClickListener {
                        AiVideoResultToast.hideToastAt(loadingView, true)
                        // Regenerating needs the current query params; when they are null the
                        // click only hides the toast and reports.
                        lifecycleHelper.resultViewModel.getUrlQueryParams()?.let { params ->
                            lifecycleHelper.resultViewModel.regenerate(params)
                        }
                        AiVideoStatHelper.reportRegenerateClick(lifecycleHelper.resultViewModel.getUrlQueryParams()?.fpFrom)
                    }
                    AiVideoStatHelper.reportRegenerateExpose(lifecycleHelper.resultViewModel.getUrlQueryParams()?.fpFrom)
                }
            }

            is MellaZoResultViewState.PolishBefore -> {
                Log.d("MellaZoResultViewNew", "PolishBefore...")
                lifecycleHelper.resultViewModel.polish(state.polishInput, state.polishParams)
            }

            is MellaZoResultViewState.PolishBeforeSuccess -> {
                Log.d("MellaZoResultViewNew", "PolishBeforeSuccess...")
            }
        }
    }

    /**
     * Back is handled only on ACTION_UP, where the photo viewer handles it first and the window
     * exits only if the viewer did not. ACTION_DOWN and other keys go to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (!MellaZoPhotoViewer.handleBackPressed()) {
                lifecycleHelper.onWindowExitEvent(true)
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * A failed preference read gives true, the same as the stored default, so sample mode is the
     * fallback in both cases.
     */
    private fun safeGetCurrentPhotoMode(): Boolean {
        return try {
            ProcessSafeSPUtil.getBoolean(K_CURRENT_CONTENT_MODE_IS_SAMPLE, true)
        } catch (ignore: Throwable) {
            true
        }
    }

    override fun onWindowStateChange(type: Byte) {
        // super runs first so AbsWindow's own handling of the state change happens before the
        // stats below.
        super.onWindowStateChange(type)
        // Stats are sent only for STATE_SHOW and STATE_DETACH, and only when the request is a video
        // one.
        if (type == AbsWindow.STATE_SHOW) {
            if (lifecycleHelper.resultViewModel.getUrlQueryParams()?.isAi2Video == true) {
                AiVideoStatHelper.reportPageExposeWithFrom(lifecycleHelper.resultViewModel.getUrlQueryParams()?.fpFrom)
            }
        } else if (type == AbsWindow.STATE_DETACH) {
            if (lifecycleHelper.resultViewModel.getUrlQueryParams()?.isAi2Video == true) {
                AiVideoStatHelper.reportGenerateResult(
                    lifecycleHelper.resultViewModel.getUrlQueryParams()?.fpFrom,
                    lifecycleHelper.resultViewModel.getGenerateResult(),
                    lifecycleHelper.resultViewModel.getGenerateCost()
                )
            }
        }
    }

    /**
     * The page name and the spm below are fixed video-generating values, also for the picture
     * flow.
     */
    override fun getPageName(): String {
        return "page_ai_video_generating"
    }

    override fun getSpm(): String {
        return Spm.of("ai_video_generating", "0", "0")
    }
}
