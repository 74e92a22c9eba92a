/*
 * Presents a bottom-sheet dialog for starting a recording: a mode selector, a record button, up to
 * two recent records in a two-column grid, a link to the full list and an empty-state animation.
 * onCreateView inflates the binding, obtains the view model and inserts the mode selector;
 * onViewCreated then asks the view model to load data, wires the list and click handlers, and
 * starts observing records. Each records emission toggles the list, the link and the empty
 * animation, then re-expands the sheet to fit the new content. Every navigation path checks
 * connectivity first and dismisses the sheet after launching, and dismissal is passed to an
 * optional listener before the fragment's own handling.
 */
package com.aliyun.tongyi.efficiency.activity

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.pha.config.TYPhaConstants
import com.aliyun.tongyi.databinding.FragmentRecordsListBinding
import com.aliyun.tongyi.efficiency.adapter.RecordsListAdapter
import com.aliyun.tongyi.efficiency.idl.Record
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.efficiency.module.RecordingModeSelectModule
import com.aliyun.tongyi.efficiency.module.RecordingModeSelectModuleParam
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.efficiency.util.RecordingUTTracker
import com.aliyun.tongyi.efficiency.viewmodel.RecordsListViewModel
import com.aliyun.tongyi.extension.dp
import com.aliyun.tongyi.extension.sp
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ToastUtils
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.mine.adapter.negativepage.GridSpacingItemDecoration
import com.aliyun.tongyi.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.utils.dark.DarkThemeManager
import com.aliyun.ut.tracker.UTTrackerHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RecentRecordsListFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * These fixed widths are applied only when isWidthScreen is true; narrower screens keep
         * the widths from the layout file.
         */
        private val PAD_RECORD_BTN_WIDTH = 343.dp
        /**
         * Button width plus 16 dp on each side, so 343 + 32 = 375 dp, letting the title row extend
         * past the button edges.
         */
        private val PAD_TITLE_CONTAINER_WIDTH = PAD_RECORD_BTN_WIDTH + 16.dp * 2
        private val PAD_MODE_SELECT_CONTAINER = 336.dp

        fun newInstance(): RecentRecordsListFragment {
            return RecentRecordsListFragment()
        }
    }

    /**
     * Both are assigned in onCreateView, so any code that reads them before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentRecordsListBinding
    private lateinit var viewModel: RecordsListViewModel
    private var dismissListener: DialogInterface.OnDismissListener? = null

    private val adapter: RecordsListAdapter by lazy { RecordsListAdapter() }
    /**
     * Built on first access with whatever context is attached then; if there is none, the null
     * result is cached and kept. NONE skips locking, so this is only meant to be touched from the
     * main thread.
     */
    private val modeSelectModule by lazy(LazyThreadSafetyMode.NONE) {
        context?.let { context ->
            RecordingModeSelectModule(RecordingModeSelectModuleParam(context, RecordingMode.MIC, 12.sp))
        }
    }
    /**
     * Falls back to MIC when the selector module could not be created, so tracking and launches
     * always receive a mode.
     */
    private val recordingMode: RecordingMode
        get() = modeSelectModule?.mode ?: RecordingMode.MIC

    /**
     * Re-read on every access rather than cached, so it reflects the current screen width each
     * time it is checked.
     */
    private val screenWidth get() = ScreenUtils.getScreenWidth(context)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before addSelectView, which adds the selector into one of its
        // containers.
        binding = FragmentRecordsListBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(RecordsListViewModel::class.java)
        addSelectView()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        observeData()
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.record_guidepage.0.0",
            "record_guidepage",
            "record_guidepage_show"
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Tapping outside the sheet does not close it; the close button and the navigation actions
        // call dismiss instead.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun addSelectView() {
        // When no module exists, the container is simply left empty.
        val modeSelectModule = this.modeSelectModule ?: return
        binding.recordingModeSelectContainer.addView(
            modeSelectModule.onCreateView(), FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        )
    }

    private fun observeData() {
        // Observed with the fragment as lifecycle owner; a null list is handled exactly like an
        // empty one.
        viewModel.records.observe(this) { list ->
            log("records observer: size=${list?.size}")
            val items = list ?: emptyList()
            // The link to the full list is shown whenever at least one record exists, even if all
            // of them fit in the two visible slots.
            binding.moreRecords.isVisible = items.isNotEmpty()
            handleRecordsListVisibility(items)
            handleEmptyViewVisibility(items.isEmpty())
            // Runs after the visibility changes so the sheet is re-measured against the content
            // that is now shown.
            resetDialogHeight()
        }
    }

    private fun handleEmptyViewVisibility(visible: Boolean) {
        // Stopping any running animation first lets a repeated empty emission restart it cleanly,
        // and keeps a hidden view from animating.
        binding.emptyIv.cancelAnimation()
        if (visible) {
            if (DarkThemeManager.isDarkMode()) {
                binding.emptyIv.setAnimation("recording_list_empty_dark/data.json")
                binding.emptyIv.imageAssetsFolder = "recording_list_empty_dark/images"
            } else {
                binding.emptyIv.setAnimation("recording_list_empty/data.json")
                binding.emptyIv.imageAssetsFolder = "recording_list_empty/images"
            }
            binding.emptyIv.playAnimation()
            binding.emptyIv.isVisible = true
        } else {
            binding.emptyIv.isVisible = false
        }
    }

    private fun handleRecordsListVisibility(records: List<Record>) {
        binding.recordsList.isVisible = records.isNotEmpty()
        // Only the first two records go to the adapter; with five records, two cells appear and
        // the rest are reached through moreRecords.
        adapter.setData(records.take(2))
    }

    private fun resetDialogHeight() {
        (dialog as? BottomSheetDialog)?.run {
            // design_bottom_sheet is the Material container that holds this fragment's view; its
            // behavior controls expansion and dragging.
            val bottomSheet = delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                // Expanded, fit-to-contents and non-draggable together keep the whole sheet open
                // at content height, with no swiping down to collapse or dismiss it.
                BottomSheetBehavior.from(it).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    isFitToContents = true
                    isDraggable = false
                }
                // Forces a new measure so a height change caused by items appearing or
                // disappearing takes effect.
                it.requestLayout()
            }
        }
    }

    private fun initView() {
        // get save list
        viewModel.getSaveList()
        // load records
        viewModel.loadRecords()

        (binding.root.parent as? View)?.setBackgroundColor(
            ContextCompat.getColor(requireContext(), android.R.color.transparent)
        )

        binding.recordsList.adapter = adapter
        binding.recordsList.layoutManager = GridLayoutManager(context, 2)
        // Adds 8 dp of spacing between cells across the two columns.
        binding.recordsList.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                UiKitUtils.dp2px(requireContext(), 8f),
                false
            )
        )

        // Order matters: an active recording takes priority over the tapped record, so the user is
        // returned to it instead of opening something else.
        adapter.setOnItemClickListener(object : RecordsListAdapter.OnItemClickListener {
            override fun onItemClick(record: Record) {
                RecordingUTTracker.recordGuidePageClick("recording_list", recordingMode)
                if (NetworkUtil.isConnected(requireContext())) {
                    if (RecordingActivityDataManager.isRecording) {
                        // 如果已经有录音，则直接跳转到录音页面
                        RecordingActivity.launch(
                            requireContext(),
                            RecordingActivityInitParam(source = "RecentRecordsListFragment", recover = true)
                        )
                        dismiss()
                    } else if (record.pause == 2) {
                        RecordingSummarizeActivity.launch(requireContext(), record.genRecordId, recordId = record.recordId)
                        dismiss()
                    } else {
                        RecordingActivity.launch(
                            requireContext(), RecordingActivityInitParam(unFinishedRecord = record)
                        )
                        dismiss()
                    }
                } else {
                    // Without connectivity nothing launches and the sheet stays open.
                    ToastUtils.showToast(requireContext(), "网络未连接")
                }
            }
        })

        binding.closeBtn.setOnClickListener {
            dismiss()
        }

        binding.moreRecords.setOnClickListener {
            RecordingUTTracker.recordGuidePageClick("more_recording_list")
            RouterUtils.routerNavigator(
                requireContext(), Uri.parse(TYPhaConstants.URL_ENTRY_MINE_RECORDS)
            )
            dismiss()
        }

        // Follows the same connectivity and active-recording checks as item clicks, but passes the
        // currently selected mode in both launch cases.
        binding.recordBtn.setOnClickListener {
            RecordingUTTracker.recordGuidePageClick("start_record", recordingMode)
            if (NetworkUtil.isConnected(requireContext())) {
                if (RecordingActivityDataManager.isRecording) {
                    // 如果已经有录音，则直接跳转到录音页面
                    RecordingActivity.launch(
                        requireContext(),
                        RecordingActivityInitParam(recordingMode = recordingMode, source = "RecentRecordsListFragment", recover = true)
                    )
                    dismiss()
                } else {
                    RecordingActivity.launch(
                        requireContext(), RecordingActivityInitParam(recordingMode = recordingMode)
                    )
                    dismiss()
                }
            } else {
                ToastUtils.showToast(requireContext(), "网络未连接")
            }
        }

        // Called last, after the list and handlers are set up, so the wide-screen widths override
        // the layout's defaults.
        adjustLayoutForWidthScreen()
    }

    private fun adjustLayoutForWidthScreen() {
        // Sizes stay unchanged on screens narrower than 450 dp.
        if (!isWidthScreen()) return

        binding.titleContainer.apply {
            layoutParams = layoutParams.apply {
                width = PAD_TITLE_CONTAINER_WIDTH
            }
        }
        binding.recordsList.apply {
            layoutParams = layoutParams.apply {
                width = PAD_RECORD_BTN_WIDTH
            }
        }
        binding.recordingModeSelectContainer.apply {
            layoutParams = layoutParams.apply {
                width = PAD_MODE_SELECT_CONTAINER
            }
        }
        binding.recordBtn.apply {
            layoutParams = layoutParams.apply {
                width = PAD_RECORD_BTN_WIDTH
            }
        }

    }

    private fun isWidthScreen(): Boolean {
        return screenWidth >= 450.dp
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The external listener is notified before the fragment runs its own dismiss handling.
        dismissListener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    /**
     * Holds only one listener; a later call replaces the earlier one, and passing null clears it.
     */
    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?) {
        dismissListener = onDismissListener
    }

    private fun log(msg: String) {
        TLogger.debug("RecentRecordsListFragment", msg)
    }
}
