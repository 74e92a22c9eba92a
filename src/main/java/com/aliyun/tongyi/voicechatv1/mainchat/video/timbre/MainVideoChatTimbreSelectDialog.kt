/*
 * Shows a bottom-sheet list of voice timbres taken from the param, lets the user switch the
 * selection, and reports the final choice when the sheet closes. `init` must run before the view
 * is created, because `onViewCreated` reads `param` and `currentSelectTimbre`; `show` does this in
 * the right order. A tap on a new item updates `currentSelectTimbre`, sends the item's code to the
 * server on an IO scope, refreshes the item flags and plays the item's audio. Pausing stops
 * playback, and dismissing stops audio and passes `currentSelectTimbre` to the dismiss callback.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video.timbre

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.assistant.adapter.VoiceListAdapter
import com.aliyun.tongyi.assistant.utils.AudioPlayerListener
import com.aliyun.tongyi.assistant.utils.AudioPlayerUtil
import com.aliyun.tongyi.databinding.LayoutMainVideoChatTimbreSelectDialogBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.setting.bean.OfficialVoiceTimbreItem
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechatv1.api.UpdateVoiceSelectRequest
import com.aliyun.tongyi.voicechatv1.api.VoiceChatAPI
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MainVideoChatTimbreSelectDialog : TyBottomSheetDialogFragment() {
    /**
     * Seeded by `init`, changed only by item clicks and returned through `dismissCallback`; while
     * it is null no item is flagged as selected.
     */
    private var currentSelectTimbre: String? = null
    private val binding by inflateViewBinding(LayoutMainVideoChatTimbreSelectDialogBinding::inflate)
    private val voiceList by lazy { mutableListOf<OfficialVoiceTimbreItem>() }
    private val ioScope by lazy {
        CoroutineUtils.createIOScope("MainVideoChatTimbreSelectDialog")
    }
    /**
     * Logs the failure and rethrows it only when `DeveloperUtil.enable()` is true; otherwise the
     * coroutine error is swallowed after logging.
     */
    private val coroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { context, throwable ->
            logE("捕获到了异常：${throwable.localizedMessage}")
            if (DeveloperUtil.enable()) throw throwable
        }
    }

    private var param: MainVideoChatTimbreSelectDialogParam? = null

    companion object {
        private const val TAG = "MainVideoChatTimbreSelectDialog"
        /**
         * Any exception from creating, initialising or showing the dialog comes back as a failed
         * `Result` instead of being thrown to the caller.
         */
        fun show(
            activity: FragmentActivity, param: MainVideoChatTimbreSelectDialogParam
        ): Result<MainVideoChatTimbreSelectDialog> {
            return runCatching {
                val dialog = MainVideoChatTimbreSelectDialog()
                dialog.init(param)
                dialog.show(activity.supportFragmentManager, TAG)
                dialog
            }
        }
    }

    fun init(param: MainVideoChatTimbreSelectDialogParam) {
        currentSelectTimbre = param.initSelectTimbre
        this.param = param
    }

    /**
     * The adapter starts with a copy of `voiceList` and receives real data later through
     * `updateList`. A tap on the already selected timbre does nothing, so it sends no request and
     * replays nothing. `currentSelectTimbre` is set first because `requestSaveSelect` and
     * `updateList` both read it.
     */
    private val voiceListAdapter by lazy {
        VoiceListAdapter(voiceList.toMutableList()).also { adapter ->
            adapter.setListener(object : VoiceListAdapter.OnItemClickListener {
                override fun onItemClick(pos: Int, bean: VoiceTimbreItem) {
                    if (bean.timbre == currentSelectTimbre) return
                    currentSelectTimbre = bean.timbre
                    requestSaveSelect()
                    updateList()
                    playAudio(adapter, bean)
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 禁用點外關閉
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * `playerOnPause` runs the pending `onCompleted` before stopping, so the playing item's flag
     * is cleared and the list is redrawn.
     */
    override fun onPause() {
        super.onPause()
        playerOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerOnDestroy()
    }

    /**
     * Returns early when the fragment has no context. The sheet is forced open, sized to its
     * content and made non-draggable, so a swipe cannot collapse or close it.
     */
    private fun initDialog() {
        val context = context ?: return
        binding.root.parent?.let { parent ->
            if (parent is View) {
                parent.setBackgroundColor(
                    ContextCompat.getColor(
                        context, android.R.color.transparent
                    )
                )
            }
        }
        dialog?.let { dialog ->
            if (dialog is BottomSheetDialog) {
                val bottomSheet =
                    dialog.delegate.findViewById<FrameLayout>(com.aliyun.tongyi.R.id.design_bottom_sheet)
                bottomSheet?.let { sheet ->
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.isFitToContents = true
                    behavior.isDraggable = false
                    sheet.requestLayout()
                }
            }
        }
    }

    private fun initView() {
        binding.closeIcon.onDebounceClick {
            dismissInner()
        }
        // Runs with the exception handler, so a failure here is logged instead of crashing unless
        // developer mode is on. A null param or list gives an empty list.
        lifecycleScope.launch(coroutineExceptionHandler) {
            binding.listView.adapter = voiceListAdapter
            binding.listView.layoutManager = LinearLayoutManager(context)
            binding.listView.itemAnimator = null

            voiceList.clear()
            voiceList.addAll(param?.timbreList ?: listOf())
            updateList()
        }
    }


    /**
     * Clears both flags on every item, then sets both on each item whose timbre matches
     * `currentSelectTimbre`. For example, with a timbre of "b" only the "b" items end up playing
     * and selected, and with null none do.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateList() {
        voiceList.forEach {
            it.isPlaying = false
            it.isSelected = false
            if (it.timbre == currentSelectTimbre) {
                it.isPlaying = true
                it.isSelected = true
            }
        }
        voiceListAdapter.updateData(voiceList)
    }

    private fun dismissInner() {
        dismissAllowingStateLoss()
    }


    /**
     * If the user never chose a different item, the callback gets the initial timbre from `init`.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AudioPlayerUtil.stopAudio()
        param?.dismissCallback?.invoke(currentSelectTimbre)
    }


    /**
     * Uses the code of the first item that matches. It sends nothing when there is no match or the
     * code is null or empty. The request is fire-and-forget and its result is not checked, since
     * the list has already been updated.
     */
    private fun requestSaveSelect() {
        val selectCode = voiceList.firstOrNull {
            it.timbre == currentSelectTimbre
        }?.code
        if (selectCode.isNullOrEmpty()) return
        ioScope.launch {
            VoiceChatAPI.updateVideoVoiceSelect(UpdateVoiceSelectRequest(selectCode))
        }
    }

    /**
     * On completion only this bean's `isPlaying` is cleared, so the item stays selected, and the
     * whole adapter is redrawn.
     */
    private fun playAudio(adapter: VoiceListAdapter, bean: VoiceTimbreItem) {
        val audioUrl = bean.voiceUrl
        AudioPlayerUtil.playAudio(audioUrl, object : AudioPlayerListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onCompleted() {
                bean.isPlaying = false
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun playerOnPause() {
        AudioPlayerUtil.getAudioPlayerListener()?.onCompleted()
        AudioPlayerUtil.stopAudio()
    }

    /**
     * Runs in `onDestroy`, after `onDismiss` has already stopped playback.
     */
    private fun playerOnDestroy() {
        AudioPlayerUtil.release()
    }

    /**
     * Adds a marker and the current thread to each error line under `TAG`.
     */
    private fun logE(msg: String) {
        TLogger.error(TAG, "\uD83D\uDD34 ${Thread.currentThread()}  $msg")
    }


}
