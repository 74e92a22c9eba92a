/*
 * Shows a bottom-anchored dialog with three podcast sources: text, web and file. Each choice
 * reports a click event, opens CreatePodcastContentDialogFragment with a type string, and then
 * dismisses this dialog. The lifecycle runs in order: onCreate sets the style and reports
 * exposure, onCreateDialog adds the animation and blocks outside-touch dismissal, onCreateView
 * inflates the binding, and onViewCreated wires the listeners. onStart sizes and places the
 * window. While the dialog is up, an EventBus event posted in onStart hides the input view
 * buttons, and onDismiss posts the event that shows them again.
 */
package com.aliyun.tongyi.widget.podcast

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper
import com.aliyun.tongyi.databinding.DialogPodcastCreateSelLayoutBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.uikit.base.BaseBottomSheetDialogFragment
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus

class CreatePodcastIndexDialogFragment : DialogFragment() {
    /**
     * This is assigned in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogPodcastCreateSelLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before the dialog is created. onCreate runs early
        // enough.
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.main_agent.podcast_ugc.0",
            "main_agent",
            "main_agent_podcast_ugc_exp"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogPodcastCreateSelLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setWindowAnimations(R.style.BottomDialogAnimation)
        dialog.setCanceledOnTouchOutside(false) // 点击外部不消失
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // requireDialog throws if this fragment is not showing as a dialog.
        val window = requireDialog().window
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = requireContext().getColor(R.color.transparent)
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            // A zero dimAmount leaves the content behind the dialog undarkened.
            params.dimAmount = 0f
            //设置大小
            params.width =
                ScreenUtils.getScreenWidth(requireContext()) - UiKitUtils.dp2px(requireContext(), 24f)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // With BOTTOM gravity, y is an offset up from the bottom edge, so the dialog floats
            // 8dp above it.
            params.y = UiKitUtils.dp2px(requireContext(), 8f)
            window.attributes = params
        }
        // onStart can run again after the host stops and restarts, so the hide event may be posted
        // more than once per showing.
        EventBus.getDefault().post(MessageEvent("event_input_view_buttons_visible", false))
        TLogger.info(TAG, " onStart()... 2")
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The restore event is posted before super.onDismiss runs.
        EventBus.getDefault().post(MessageEvent("event_input_view_buttons_visible", true))
        super.onDismiss(dialog)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initView() {
        (binding.root.parent as? View)?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(), android.R.color.transparent
            )
        )
        initListener()
    }

    private fun initListener() {
        BehaviorWrapper.setOnClickListener(binding.ivClose) {
            dismiss()
        }
        BehaviorWrapper.setOnClickListener(binding.menuTxt) {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.podcast_ugc.0",
                "main_agent",
                "main_agent_podcast_ugc_text_clk"
            )
            // The content dialog is opened before dismiss() is called, while this fragment's
            // context is still available.
            showCreatePodcastContentDialog("podcast_txt")
            dismiss()
        }
        BehaviorWrapper.setOnClickListener(binding.menuWeb) {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.podcast_ugc.0",
                "main_agent",
                "main_agent_podcast_ugc_url_clk"
            )
            showCreatePodcastContentDialog("podcast_web")
            dismiss()
        }
        BehaviorWrapper.setOnClickListener(binding.menuFile) {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.podcast_ugc.0",
                "main_agent",
                "main_agent_podcast_ugc_doc_clk"
            )
            showCreatePodcastContentDialog("podcast_file")
            dismiss()
        }
    }

    /**
     * The cast throws ClassCastException if the host is not a ConversationActivity. The new dialog
     * is added to the activity's fragment manager under this fragment's TAG.
     */
    private fun showCreatePodcastContentDialog(type: String) {
        var sheetDialogFragment: BaseBottomSheetDialogFragment?
        sheetDialogFragment = CreatePodcastContentDialogFragment.getInstance(type)
        sheetDialogFragment.show(
            (context as ConversationActivity).supportFragmentManager, TAG
        )
    }

    companion object {
        const val TAG = "CreatePodcastIndexDialogFragment"
        /**
         * This returns a plain instance with no arguments bundle, so there is no state to restore.
         */
        fun getInstance(): CreatePodcastIndexDialogFragment {
            val fragment = CreatePodcastIndexDialogFragment()
            return fragment
        }
    }
}
