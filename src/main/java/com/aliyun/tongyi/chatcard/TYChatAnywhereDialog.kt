/*
 * Shows a chat page in a bottom-sheet dialog at a set fraction of the screen height, and reuses
 * the dialog across show calls by hiding it rather than removing it. setupDialog inflates the
 * layout, and on first creation initFragment computes the heights and adds the chat fragment. show
 * registers with EventBus and onDismiss unregisters, so the two calls come in pairs. EventBus
 * events set an answering flag that blocks dismissal, and resize the container around the soft
 * keyboard. The companion uses the target URL as the fragment tag, and reset clears every fragment
 * from an activity.
 */
package com.aliyun.tongyi.chatcard

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogChatAnywhereContainerBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TYChatAnywhereDialog(
    private val targetUrl: String = "",
    private val targetHeightRatio: Float = 0.5F,
    private val theme: String = "dark",
    private val activeKeyboard: Boolean = false,
    private val disAmount: Float = 0.5F,
    private val chatConfig: String? = null,
) : TyBottomSheetDialogFragment() {

    private lateinit var binding: DialogChatAnywhereContainerBinding


    private var mBehavior: BottomSheetBehavior<*>? = null
    /**
     * Resting height of the sheet, used as both the peek height and the container height; it stays
     * 0 until initFragment runs.
     */
    private var minH: Int = 0
    private var maxH: Int = 0


    private var chatFragment: TYChatAnywhereFragment? = null
    /**
     * Set true by show and false by onDismiss; onResume keeps the window hidden while it is false.
     */
    private var shouldShow: Boolean = false
    /**
     * Set by answer start and finish events; while true, onDismiss reopens the dialog instead of
     * closing it.
     */
    private var isAnswering: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ChatAnywhereDialogTheme)
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        // The binding must exist before the content view is set and before initFragment sizes its
        // views.
        binding = DialogChatAnywhereContainerBinding.inflate(layoutInflater)
        super.setupDialog(dialog, style)
        dialog.apply {
            setContentView(binding.root)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            setCanceledOnTouchOutside(true)
        }
        // Skips adding a second chat fragment when the child manager already holds one, such as
        // after recreation.
        if (childFragmentManager.fragments.isEmpty()) {
            initFragment()
        }
        // The root's parent is the sheet container, and its CoordinatorLayout params carry the
        // BottomSheetBehavior.
        val parent = binding.root.parent as View

        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        (params.behavior)?.let {
            if (it is BottomSheetBehavior<*>) {
                mBehavior = it
                // Opens the sheet collapsed at the target height rather than fully expanded.
                mBehavior?.peekHeight = minH

            }
        }
        dialog.window?.setDimAmount(disAmount)


    }


    private fun initFragment() {
        val screenHeight = ScreenUtils.getScreenRealHeight(context)
        // Example: a 2400 px screen with ratio 0.7 gives a target height of 1680 px.
        val targetH = (screenHeight * targetHeightRatio).toInt()
        minH = targetH
        maxH = screenHeight
        binding.clLayout.layoutParams.height = minH
        // Any theme value other than "light" gets the dark backgrounds.
        if (theme == "light") {
            binding.chatAnywhereLl.setBackgroundResource(R.drawable.bg_dialog_chat_anywhere_light)
            binding.chatAnywhereIndicator.setBackgroundResource(R.drawable.bg_bottom_dialog_indicator_light)
        } else {
            binding.chatAnywhereLl.setBackgroundResource(R.drawable.bg_dialog_chat_anywhere_dark)
            binding.chatAnywhereIndicator.setBackgroundResource(R.drawable.bg_bottom_dialog_indicator_dark)
        }

        chatFragment = TYChatAnywhereFragment().apply {
            arguments = Bundle().apply {
                putString("manifestUrl", targetUrl)
                putString("theme", theme)
            }
        }
        chatFragment?.let {
            val fragmentTransaction = childFragmentManager.beginTransaction()
            fragmentTransaction.add(binding.phaContainer.id, it, "chatFragment")
            fragmentTransaction.commit()
            // The commit is asynchronous, so this flag is set on the fragment before it is
            // attached.
            it.setActiveKeyboard(activeKeyboard)
        }
    }





    override fun show(manager: FragmentManager, tag: String?) {
        try {
            shouldShow = true
            // Flushes earlier commits so that findFragmentByTag can see a dialog added by a
            // previous show call.
            manager.executePendingTransactions()
            if (isVisible) return
            val existingFragment = manager.findFragmentByTag(tag)

            if (existingFragment != null && existingFragment.isVisible) {
                return
            }
            // With no fragment under this tag, the dialog is added normally; a hidden existing one
            // has its window shown again and the keyboard raised.
            if (existingFragment == null) {
                super.show(manager, tag)
            } else {
                dialog?.show()
                chatFragment?.autoShowKeyboard()
            }
            EventBus.getDefault().register(this)

            isShowing = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Keep the dialog open while an answer is still in progress
        if (isAnswering) {
            KAliyunUI.showSnackBar(
                requireActivity(),
                getString(R.string.chat_anywhere_dialog_dismiss_answering_text),
                AliyunSnackbar.Mode.SHOW,
                R.drawable.ic_toast_loading,
                Gravity.TOP,
                0
            )
            // Showing the window again leaves the dialog and its fragment attached while the
            // answer streams.
            this.dialog?.show()
            return
        }
        // Hides the window instead of calling super, so the fragment stays registered under its
        // tag and a later show can reuse it.
        this.dialog?.hide()
        shouldShow = false
        // Undoes any keyboard adjustment, so the next show starts at the resting height.
        binding.clLayout.layoutParams.height = minH
        (binding.clLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
        EventBus.getDefault().unregister(this)
        isShowing = false
    }

    override fun onResume() {
        super.onResume()
        // Keeps the window hidden when the host resumes after a dismissal.
        if (!shouldShow) {
            dialog?.hide()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            "message_on_start_answer" -> {
                isAnswering = true
            }

            "message_on_finish_answer" -> {
                isAnswering = false
            }

            "onSoftKeyboardStateChanged" -> {
                val realKeyboardHeight = SystemUtils.getKeyboardHeight(context)
                if (event.objectData == true) {
                    // Example: a 900 px keyboard and a 120 px navigation bar give 780. With minH
                    // 1680, the height becomes 900 and the bottom margin 780. The content then
                    // sits above the keyboard while the sheet keeps its total height.
                    val realKeyboardJetHeight =
                        realKeyboardHeight - StatusBarTool.getNavigationBarHeight(context)
                    binding.clLayout.layoutParams.height = minH - realKeyboardJetHeight
                    (binding.clLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                        realKeyboardJetHeight
                } else {
                    binding.clLayout.layoutParams.height = minH
                    (binding.clLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                        0
                }
                binding.clLayout.requestLayout()


            }
        }
    }

    companion object {
        /**
         * Shared by every instance; show sets it true and onDismiss sets it false.
         */
        var isShowing = false

        @JvmStatic
        fun show(
            context: Context,
            targetUrl: String,
            theme: String,
            activeKeyboard: Boolean,
            targetHeightRatio: Float = 0.7f,
        ): Boolean {
            // Returns false only when the context cannot host fragments.
            if (context !is FragmentActivity) return false
            val fragmentManager = context.supportFragmentManager
            // Each target URL maps to at most one dialog, found by its tag.
            val dialog = fragmentManager.findFragmentByTag(targetUrl)
            if (dialog != null && dialog is TYChatAnywhereDialog) {
                dialog.show(fragmentManager, targetUrl)
                return true
            }
            // A new dialog always uses the default dim amount and no chat config.
            TYChatAnywhereDialog(targetUrl, targetHeightRatio, theme, activeKeyboard).show(
                fragmentManager,
                targetUrl
            )
            return true
        }

        @JvmStatic
        fun reset(context: Context) {
            if (context !is FragmentActivity) return
            val fragmentManager = context.supportFragmentManager

            val transaction = fragmentManager.beginTransaction()

            // Removes every fragment in the activity's manager, not only these dialogs. The
            // removal runs at once, even after state is saved, and then the whole back stack is
            // popped.
            fragmentManager.fragments.forEach {
                transaction.remove(it)
            }

            transaction.commitNowAllowingStateLoss()

            fragmentManager.popBackStackImmediate(
                null, FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }
}
