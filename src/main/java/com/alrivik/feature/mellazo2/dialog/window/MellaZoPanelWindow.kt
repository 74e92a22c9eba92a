package com.alrivik.feature.mellazo2.dialog.window

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import com.alrivik.feature.aipicvideo.AiVideoPanelViewModel
import com.alrivik.feature.aipicvideo.AiVideoViewNew
import com.alrivik.feature.aipicvideo.IMellaZoVideoPanelViewModel
import com.alrivik.feature.mellazo2.base.VmWithFlowAbsWindow
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams
import com.alrivik.feature.mellazo2.dialog.DataEvent
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelBaseView
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelViewModel
import com.alrivik.feature.mellazo2.dialog.MellaZoViewNew
import com.alrivik.feature.mellazo2.dialog.ViewIntent
import com.alrivik.feature.mellazo2.dialog.ViewState
import kotlinx.coroutines.yield

/**
 * The new AI panel as a window (MellaZoWindowsController pushes it): for a video generation (one
 * with a music id, MellaZoUrlQueryParams.isAi2Video) the video panel (AiVideoViewNew and
 * AiVideoPanelViewModel), else the picture panel (MellaZoViewNew and MellaZoPanelViewModel). The
 * view model's data events fill the view (the option chips, the prompt); a chip's tap and the
 * keyboard's action go to the view model as intents, the action as a generation. In regenerate
 * mode (opened over a result page) the generation goes back to that page instead of a new one.
 */
@SuppressLint("ViewConstructor")
class MellaZoPanelWindow(context: Context, params: MellaZoUrlQueryParams?, isRegenerateMode: Boolean) :
    VmWithFlowAbsWindow(context) {

    /** The panel's view: the picture panel's (MellaZoViewNew) or the video panel's (AiVideoViewNew). */
    private val panel: MellaZoPanelBaseView<*>
    private val panelViewModel: IMellaZoVideoPanelViewModel
    private val sendToViewModel: (ViewIntent) -> Unit
    private val releaseViewModel: () -> Unit

    /** The picture panel's view; null in a video panel. */
    val panelView: MellaZoViewNew?
        get() = panel as? MellaZoViewNew

    /** The video panel's view; null in a picture panel. */
    val videoView: AiVideoViewNew?
        get() = panel as? AiVideoViewNew

    private val editableView: AppCompatEditText

    init {
        setEnableSwipeGesture(false)
        if (params?.isAi2Video() == true) {
            val videoPanel = AiVideoViewNew(context)
            val model = AiVideoPanelViewModel(videoPanel, params, isRegenerateMode)
            panel = videoPanel
            panelViewModel = model
            sendToViewModel = model::sendIntent
            releaseViewModel = model::release
        } else {
            val picturePanel = MellaZoViewNew(context)
            val model = MellaZoPanelViewModel(picturePanel, params, isRegenerateMode)
            panel = picturePanel
            panelViewModel = model
            sendToViewModel = model::sendIntent
            releaseViewModel = model::release
        }
        panel.setOnFuncItemClickListener { chip, item -> sendIntent(ViewIntent.ClickFuncItem(chip, item)) }
        layerContainer.addView(panel, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        editableView = panel.editableView
        editableView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
            ) {
                sendIntent(ViewIntent.Generate)
                true
            } else false
        }
        params?.q?.let { editableView.setText(it) }
    }

    private fun sendIntent(intent: ViewIntent) {
        sendToViewModel(intent)
    }

    override suspend fun onObserve() {
        // The view model's intent collector starts on the main thread after this window is pushed:
        // its intents are sent once it listens (an intent sent to no collector is lost).
        yield()
        panelViewModel.changeViewState(ViewState.Shown)
        // The video panel's chips show the template's options (InitTemplateList sets them), so its
        // chips are asked for once the template list has come.
        if (videoView == null) {
            sendIntent(ViewIntent.InitFuncList)
        }
        sendIntent(ViewIntent.InitTemplateList)
        panelViewModel.dataEvent.collect { event ->
            when (event) {
                is DataEvent.FuncList -> panel.setFuncList(event.data)
                is DataEvent.AiVideoTemplateList -> sendIntent(ViewIntent.InitFuncList)
                is DataEvent.EditTextData -> editableView.setText(event.data)
                else -> {}
            }
        }
    }

    /** Takes the focus (and so the keyboard) off the prompt. */
    fun tryClearFocus() {
        editableView.clearFocus()
    }

    override fun onWindowStateChange(state: Byte) {
        super.onWindowStateChange(state)
        if (state == STATE_DETACH) {
            panelViewModel.changeViewState(ViewState.Dismissed)
            releaseViewModel()
        }
    }
}
