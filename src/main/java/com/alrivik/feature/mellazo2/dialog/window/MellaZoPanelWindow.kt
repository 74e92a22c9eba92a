package com.alrivik.feature.mellazo2.dialog.window

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.alrivik.feature.mellazo2.base.VmWithFlowAbsWindow
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams
import com.alrivik.feature.mellazo2.dialog.DataEvent
import com.alrivik.feature.mellazo2.dialog.MellaZoPanelViewModel
import com.alrivik.feature.mellazo2.dialog.MellaZoViewNew
import com.alrivik.feature.mellazo2.dialog.ViewIntent
import com.alrivik.feature.mellazo2.dialog.ViewState
import kotlinx.coroutines.yield

/**
 * The new AI picture panel as a window (MellaZoWindowsController pushes it): its view
 * (MellaZoViewNew) and view model. The view model's data events fill the view (the option chips,
 * the prompt); a chip's tap and the keyboard's action go to the view model as intents, the action
 * as a generation. In regenerate mode (opened over a result page) the generation goes back to that
 * page instead of a new one.
 */
@SuppressLint("ViewConstructor")
class MellaZoPanelWindow(context: Context, params: MellaZoUrlQueryParams?, isRegenerateMode: Boolean) :
    VmWithFlowAbsWindow(context) {

    val panelView = MellaZoViewNew(context)

    val viewModel = MellaZoPanelViewModel(panelView, params, isRegenerateMode)

    init {
        setEnableSwipeGesture(false)
        layerContainer.addView(panelView, ViewGroup.LayoutParams(-1, -1))
        panelView.mFuncListAdapter.setOnItemSelectChangeListener { view, item, _ ->
            viewModel.sendIntent(ViewIntent.ClickFuncItem(view, item))
        }
        panelView.editableView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
            ) {
                viewModel.sendIntent(ViewIntent.Generate)
                true
            } else false
        }
        params?.q?.let { panelView.editableView.setText(it) }
    }

    override suspend fun onObserve() {
        // The view model's intent collector starts on the main thread after this window is pushed:
        // its intents are sent once it listens (an intent sent to no collector is lost).
        yield()
        viewModel.changeViewState(ViewState.Shown)
        viewModel.sendIntent(ViewIntent.InitFuncList)
        viewModel.sendIntent(ViewIntent.InitTemplateList)
        viewModel.dataEvent.collect { event ->
            when (event) {
                is DataEvent.FuncList -> panelView.mFuncListAdapter.setItems(event.data)
                is DataEvent.EditTextData -> panelView.editableView.setText(event.data)
                else -> {}
            }
        }
    }

    /** Takes the focus (and so the keyboard) off the prompt. */
    fun tryClearFocus() {
        panelView.editableView.clearFocus()
    }

    override fun onWindowStateChange(state: Byte) {
        super.onWindowStateChange(state)
        if (state == STATE_DETACH) {
            viewModel.changeViewState(ViewState.Dismissed)
            viewModel.release()
        }
    }
}
