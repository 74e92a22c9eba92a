/*
 * Shows a bottom sheet that hosts a TYPHAFragment page, loading a manifest URL built from the
 * plugin code and the agent id taken from PluginClipBoard. The show overloads store the plugin
 * code, skip showing when a fragment with the same tag is already added, and register with
 * EventBus; onDismiss unregisters it. setupDialog inflates the binding, and init then sizes the
 * content to the screen height less 180dp and sets the sheet's peek height to match. pluginCode
 * survives recreation through the saved state bundle.
 */
package com.aliyun.tongyi.widget.webview

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Outline
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.conversation.PluginClipBoard
import com.aliyun.tongyi.databinding.DialogAgentCommonContainerBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AgentCommonContainerDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogAgentCommonContainerBinding
    private lateinit var mBehavior: BottomSheetBehavior<*>
    private var minH = 0
    private var maxH = 0
    private var isScale = false

    private var pluginCode = "code_interpreter"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring pluginCode here, before setupDialog runs init, lets a recreated dialog rebuild
        // the same manifest URL.
        savedInstanceState?.getString("pluginCode")?.let { pluginCode = it }
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pluginCode", pluginCode)
    }

    @SuppressLint("RestrictedApi", "NewApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        // The binding must exist before init runs, because init reads clLayout and phaContainer
        // from it.
        binding = DialogAgentCommonContainerBinding.inflate(layoutInflater)

        super.setupDialog(dialog, style)
        dialog.setContentView(binding.root)
        init()
        // After setContentView the root sits inside the sheet's CoordinatorLayout child, whose
        // layout params carry the BottomSheetBehavior.
        val parent = binding.root.parent as View
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior

        if (behavior is BottomSheetBehavior<*>) {
            // mBehavior is only assigned on this branch, so it stays uninitialized if the parent
            // holds another behavior type.
            mBehavior = behavior as BottomSheetBehavior<*>
            //初始显示的高度
            behavior.peekHeight = minH
        }
        dialog.window?.setDimAmount(0.5f)

    }


    @SuppressLint("ObjectAnimatorBinding")
    private fun init() {
        // For example, on a 2400px screen at density 3, minH is 2400 - 540 = 1860px, which
        // clLayout and the peek height both use.
        minH = ScreenUtils.getScreenRealHeight(context) - UiKitUtils.dp2px(requireContext(), 180f)

        maxH = ScreenUtils.getScreenRealHeight(context)
        binding.clLayout.layoutParams.height = minH

        val fragment: Fragment = TYPHAFragment()
        val arguments = Bundle()


        // The URL is Constants.URL_CODE_PLUGIN formatted with pluginCode, with agentId appended,
        // or nothing appended when the clipboard data or agentId is null.
        val data = PluginClipBoard.copy()
        arguments.putString(
            "manifestUrl",
            String.format(
                Constants.URL_CODE_PLUGIN,
                pluginCode
            ) + (data?.agentId ?: "")
        )

        arguments.putLong("pha_timestamp", SystemClock.uptimeMillis())

        fragment.arguments = arguments

        // init runs again when the dialog is recreated, and this check keeps a restored child
        // fragment from being added a second time.
        if (childFragmentManager.findFragmentById(binding.phaContainer.id) == null) childFragmentManager.beginTransaction().let { transaction ->
            transaction.add(binding.phaContainer.id, fragment)
            transaction.commit()
        }

        // Rounds all four corners with a 24dp radius; clipToOutline below makes the web content
        // follow that shape.
        binding.phaContainer.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                outline?.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    UiKitUtils.dp2px(requireContext(), 24f).toFloat()
                )
            }
        }
        binding.phaContainer.clipToOutline = true

    }

    /**
     * init reads pluginCode when setupDialog runs, so the value passed here only takes effect if
     * this is called before the dialog is built.
     */
    fun show(manager: FragmentManager, tag: String?, pluginCode: String = "code_interpreter") {
        this.pluginCode = pluginCode
        show(manager, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            isScale = false
            // Running pending transactions first lets findFragmentByTag see a sheet whose show
            // commit is still queued, so two quick calls do not stack two sheets.
            manager.executePendingTransactions()
            if (!isAdded) {
                val dialogFragment = manager.findFragmentByTag(tag)
                if (dialogFragment != null && dialogFragment.isAdded) {
                    return
                }
                if (dialogFragment == null) {
                    super.show(manager, tag)
                }
                // Registration happens only on this path and is paired with the unregister call in
                // onDismiss.
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            // Failures, such as an IllegalStateException from committing after state is saved, are
            // only printed.
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
    }

    private fun heightChangeAnimator(isScale: Boolean) {
        val valueAnimator =
            if (isScale) ValueAnimator.ofInt(minH, maxH) else ValueAnimator.ofInt(
                maxH,
                minH
            )
        valueAnimator.addUpdateListener { animator ->
            val h = animator.animatedValue as Int
            Log.e("====", "==heightChangeAnimator==maxH=$maxH,minH=$minH,h=$h")
            binding.clLayout.layoutParams.height = h
            binding.clLayout.requestLayout()
            if (isScale) {
                val amount = 0.5f - (h - minH) * 1.0f / (maxH - minH) * 0.5f;
                Log.e("====", "==heightChangeAnimator==isScale=$isScale,amount=$amount")
                dialog?.window?.setDimAmount(
                    amount
                )
                if (h == maxH) {
                    binding.clLayout.isEnabled = false
                    mBehavior.isDraggable = false
                }
            } else {
                val amount = (maxH - h) * 1.0f / (maxH - minH) * 0.5f;
                Log.e("====", "==heightChangeAnimator==isScale=$isScale,amount=$amount")
                dialog?.window?.setDimAmount(
                    amount
                )
                if (h == minH) {
                    mBehavior.peekHeight = minH
                    mBehavior.isDraggable = true
                }
            }
        }
        valueAnimator.setDuration(500)
        valueAnimator.start()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isScale = false
        // Unregistering here balances the register call in show, so a dismissed sheet no longer
        // receives events.
        EventBus.getDefault().unregister(this)
    }


}
