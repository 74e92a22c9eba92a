/*
 * Shows a centred confirmation dialog with a title, optional tips, an action button and a cancel
 * button, and reports which button was pressed along with a target id. newInstance packs the texts
 * and id into the fragment arguments. onViewCreated reads them back through init, binds the views
 * and wires both buttons to the listener, and onResume then sizes and centres the window. Every
 * method and both click handlers first ask InstrumentAPI whether surgeonFlag handles their id; if
 * it does, the call goes to surgeon$dispatch and the method's own body is skipped.
 */
package com.aliyun.tongyi.widget

import android.graphics.drawable.Drawable
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogAgentDeleteBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.SystemUtils

/**
 * 智能体删除确认弹窗
 *
 */
class ActionCancelDialog : DialogFragment() {
    /**
     * Assigned only in onCreateView, so init and the click handlers rely on that having run first.
     */
    private lateinit var binding: DialogAgentDeleteBinding
    /**
     * Not stored in the arguments, so after the fragment is recreated it is null unless onAttach
     * finds a host implementing the interface or the setter is called again.
     */
    private var listener: ActionCancelDialogClickListener? = null
    /**
     * Read only in init, so setActionButtonBackground takes effect only when called before the
     * view is created.
     */
    private var actionButtonBackground: Drawable? = null

    override fun onAttach(context: Context) {
        if (InstrumentAPI.support(surgeonFlag, "1896281869")) {
            surgeonFlag!!.`surgeon$dispatch`("1896281869", arrayOf<Any>(this, context))
            return
        }
        super.onAttach(context)

        // A listener already set through setActionListener wins; otherwise the host context is
        // checked before the parent fragment.
        if (listener == null) {
            if (context is ActionCancelDialogClickListener) {
                listener = context
            } else if (parentFragment is ActionCancelDialogClickListener) {
                listener = parentFragment as ActionCancelDialogClickListener
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "1471457104")) {
            surgeonFlag!!.`surgeon$dispatch`("1471457104", arrayOf<Any?>(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        // A theme id of 0 keeps the default dialog theme for the normal style.
        setStyle(STYLE_NORMAL, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (InstrumentAPI.support(surgeonFlag, "-2127866316")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-2127866316",
                arrayOf<Any?>(this, inflater, container, savedInstanceState)
            ) as View?
        }
        binding = DialogAgentDeleteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "-527162775")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "-527162775",
                arrayOf<Any?>(this, view, savedInstanceState)
            )
            return
        }
        // 点击空白区域关闭弹窗
        isCancelable = true
        init(arguments)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        if (InstrumentAPI.support(surgeonFlag, "-2103609805")) {
            surgeonFlag!!.`surgeon$dispatch`("-2103609805", arrayOf<Any>(this))
            return
        }
        super.onResume()
        // Window layout is applied here, where the dialog window exists, and is applied again on
        // every resume.
        adjustWindow()
    }

    fun setActionListener(listener: ActionCancelDialogClickListener) {
        if (InstrumentAPI.support(surgeonFlag, "67775837")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "67775837",
                arrayOf<Any?>(this, listener)
            )
            return
        }
        this.listener = listener
    }

    private fun adjustWindow() {
        if (InstrumentAPI.support(surgeonFlag, "1393376992")) {
            surgeonFlag!!.`surgeon$dispatch`("1393376992", arrayOf<Any>(this))
            return
        }
        val context = context ?: return
        val window = dialog?.window
        (requireView().parent as FrameLayout).setPadding(0, 0, 0, 0)
        val params = window?.attributes
        window?.setGravity(Gravity.CENTER)
        params?.x = 0
        params?.y = 0
        // The width is the display width minus 28dp on each side; for example, on a 1080px display
        // where dp2px(28f) gives 84, the width is 1080 - 168 = 912px.
        params?.width = SystemUtils.getDisplayWidth(context) - context.dp2px(28f) * 2 // margin 28
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        window?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.bg_rectangle_background_weaken_16,
            ),
        )
    }

    private fun init(arguments: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "-1965788699")) {
            surgeonFlag!!.`surgeon$dispatch`("-1965788699", arrayOf<Any?>(this, arguments))
            return
        }
        // Captured by both click handlers and passed back unchanged; it is null when there are no
        // arguments.
        val targetId = arguments?.getString(KEY_TARGET_ID)
        // 标题
        binding.tvTitle.text = arguments?.getString(KEY_TITLE)
        // 提示
        val tips = arguments?.getString(KEY_TIPS)
        // Missing or empty tips hide the view entirely, so it takes no space in the layout.
        if (tips.isNullOrEmpty()) {
            binding.tvTips.visibility = View.GONE
        } else {
            binding.tvTips.visibility = View.VISIBLE
            binding.tvTips.text = tips
        }

        // 右侧操作
        binding.tvAction.text = arguments?.getString(KEY_ACTION)
        // The layout's own background is replaced only when a drawable was supplied beforehand.
        actionButtonBackground?.apply {
            binding.tvAction.background = this
        }
        // 左侧取消
        binding.tvCancel.text = arguments?.getString(KEY_CANCEL)
        binding.tvCancel.setOnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "1784009309")) {
                surgeonFlag!!.`surgeon$dispatch`("1784009309", arrayOf<Any?>(this, targetId, it))
                return@setOnClickListener
            }
            // The listener is told first and the dialog is closed afterwards; with no listener, a
            // click only closes the dialog.
            listener?.onCancelClick(targetId)
            dismissAllowingStateLoss()
        }
        binding.tvAction.setOnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "-1342761732")) {
                surgeonFlag!!.`surgeon$dispatch`("-1342761732", arrayOf<Any?>(this, targetId, it))
                return@setOnClickListener
            }
            listener?.onActionClick(targetId)
            dismissAllowingStateLoss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (InstrumentAPI.support(surgeonFlag, "1142635955")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1142635955",
                arrayOf<Any?>(this, manager, tag)
            )
            return
        }
        try {
            // Flushing pending transactions lets findFragmentByTag see a dialog that was shown
            // just before under the same tag.
            manager.executePendingTransactions()
            val fragment = manager.findFragmentByTag(tag)
            if (fragment != null && fragment.isAdded) {
                return
            }
            // The dialog is shown only when no fragment holds the tag, so an existing fragment
            // under that tag blocks showing whether or not it is added. Any exception from the
            // manager is printed and swallowed, and the caller gets no signal.
            if (fragment == null) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setActionButtonBackground(drawable: Drawable) {
        if (InstrumentAPI.support(surgeonFlag, "1318559447")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "1318559447",
                arrayOf<Any?>(this, drawable)
            )
            return
        }
        this.actionButtonBackground = drawable
    }

    companion object {
        /**
         * Public so callers can pass it as the tag to show, which enables the duplicate check
         * there.
         */
        const val TAG = "ActionCancelDialog"
        private const val KEY_TITLE = "key_title" // 标题
        private const val KEY_TIPS = "key_tips" // 提示
        private const val KEY_ACTION = "key_action" // 动作
        private const val KEY_CANCEL = "key_cancel" // 取消
        private const val KEY_TARGET_ID = "key_target_id" // 目标id

        /**
         * Shared by every instance and by newInstance; each hook check reads it before running
         * normal code.
         */
        private var surgeonFlag: ISurgeon? = null

        fun newInstance(
            title: String,
            tips: String,
            action: String,
            cancel: String,
            targetId: String,
        ): ActionCancelDialog {
            // When the hook handles this id, its result is cast to ActionCancelDialog and returned
            // in place of building a new one.
            if (InstrumentAPI.support(surgeonFlag, "-1095393156")) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    "-1095393156",
                    arrayOf<Any?>(this, title, tips, action, cancel, targetId)
                ) as ActionCancelDialog
            }
            val dialog = ActionCancelDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_TIPS, tips)
            bundle.putString(KEY_ACTION, action)
            bundle.putString(KEY_CANCEL, cancel)
            bundle.putString(KEY_TARGET_ID, targetId)
            // Keeping the texts and id in the arguments lets them survive fragment recreation,
            // unlike the listener and background.
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * targetId is nullable because init reads it back from arguments that may lack it.
     */
    interface ActionCancelDialogClickListener {
        fun onActionClick(targetId: String?)
        fun onCancelClick(targetId: String?)
    }

}
