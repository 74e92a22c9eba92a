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

    /** The picture panel's view and view model; null in a video panel. */
    val panelView: MellaZoViewNew?
    val viewModel: MellaZoPanelViewModel?

    /** The video panel's view and view model; null in a picture panel. */
    val videoView: AiVideoViewNew?
    val videoViewModel: AiVideoPanelViewModel?

    private val editableView: AppCompatEditText
    private val panelViewModel: IMellaZoVideoPanelViewModel

    init {
        setEnableSwipeGesture(false)
        if (params?.isAi2Video() == true) {
            val view = AiVideoViewNew(context)
            val model = AiVideoPanelViewModel(view, params, isRegenerateMode)
            view.mFuncListAdapter.setItemSelectChangeListener { chip, item, _ ->
                model.sendIntent(ViewIntent.ClickFuncItem(chip, item))
            }
            layerContainer.addView(view, ViewGroup.LayoutParams(-1, -1))
            panelView = null
            viewModel = null
            videoView = view
            videoViewModel = model
            editableView = view.editableView
            panelViewModel = model
        } else {
            val view = MellaZoViewNew(context)
            val model = MellaZoPanelViewModel(view, params, isRegenerateMode)
            view.mFuncListAdapter.setOnItemSelectChangeListener { chip, item, _ ->
                model.sendIntent(ViewIntent.ClickFuncItem(chip, item))
            }
            layerContainer.addView(view, ViewGroup.LayoutParams(-1, -1))
            panelView = view
            viewModel = model
            videoView = null
            videoViewModel = null
            editableView = view.editableView
            panelViewModel = model
        }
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
        viewModel?.sendIntent(intent)
        videoViewModel?.sendIntent(intent)
    }

    override suspend fun onObserve() {
        // The view model's intent collector starts on the main thread after this window is pushed:
        // its intents are sent once it listens (an intent sent to no collector is lost).
        yield()
        panelViewModel.changeViewState(ViewState.Shown)
        // The video panel's chips show the template's options (InitTemplateList sets them), so its
        // chips are asked for once the template list has come.
        if (videoViewModel == null) {
            sendIntent(ViewIntent.InitFuncList)
        }
        sendIntent(ViewIntent.InitTemplateList)
        panelViewModel.dataEvent.collect { event ->
            when (event) {
                is DataEvent.FuncList -> {
                    panelView?.mFuncListAdapter?.setItems(event.data)
                    videoView?.mFuncListAdapter?.let {
                        it.setData(event.data.orEmpty())
                        it.notifyDataSetChanged()
                    }
                }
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
            viewModel?.release()
            videoViewModel?.release()
        }
    }
}
