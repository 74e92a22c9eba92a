/*
 * Shows a bottom sheet dialog that hosts a TYPHAFragment whose manifest URL is built from the
 * plugin code and the agent id taken from PluginClipBoard. setupDialog inflates the binding, then
 * init sizes the container and adds the child fragment once, and then the container gets rounded
 * corners and the sheet behavior gets its peek height. show refuses to display twice and registers
 * with EventBus, and onDismiss unregisters. heightChangeAnimator animates the container between
 * minH and maxH, fading the dim and switching dragging off at full height and back on when
 * collapsed.
 */
package com.aliyun.tongyi.agent.widget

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
import androidx.fragment.app.FragmentManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.ConversationConstants
import com.aliyun.tongyi.agent.conversation.PluginClipBoard
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.databinding.DialogAgentCommonContainerBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AgentCommonContainerDialog : TyBottomSheetDialogFragment() {

    private lateinit var binding: DialogAgentCommonContainerBinding

    private var minH = 0
    private var maxH = 0
    private var pluginCode = "code_interpreter"

    private var isScale = false
    private lateinit var mBehavior: BottomSheetBehavior<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // pluginCode is restored after recreation, so the rebuilt URL uses the code saved in
        // onSaveInstanceState.
        savedInstanceState?.getString("pluginCode")?.let { pluginCode = it }
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pluginCode", pluginCode)
    }

    @SuppressLint("RestrictedApi", "NewApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        // The binding must exist before init and the outline setup, because both read it.
        binding = DialogAgentCommonContainerBinding.inflate(layoutInflater)
        super.setupDialog(dialog, style)
        dialog.setContentView(binding.root);
        init()
        binding.phaContainer.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                outline?.setRoundRect(
                    0, 0, view.width, view.height,
                    UiKitUtils.dp2px(context, 24f).toFloat()
                )
            }
        }
        binding.phaContainer.clipToOutline = true
        // The content root's parent is the sheet view, whose CoordinatorLayout params carry the
        // BottomSheetBehavior.
        val parent = binding.root.parent as View

        (parent.layoutParams as CoordinatorLayout.LayoutParams).behavior?.let {
            if (it is BottomSheetBehavior<*>) {
                mBehavior = it
                // mBehavior is assigned only here, when the behavior is a BottomSheetBehavior. The
                // peek height matches the container height set in init.
                mBehavior.setPeekHeight(minH)
            }
        }
        dialog.window?.setDimAmount(0.5F)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun init() {
        // The real screen height less 180dp: on a 2400px screen at density 3 this is 2400 - 540 =
        // 1860.
        minH = ScreenUtils.getScreenRealHeight(context) - UiKitUtils.dp2px(context, 180f)
        maxH = ScreenUtils.getScreenRealHeight(context)
        binding.clLayout.layoutParams.height = minH
        val fragment = TYPHAFragment()
        val bundle = Bundle()
        val data = PluginClipBoard.copy()
        // The URL is URL_CODE_PLUGIN formatted with pluginCode, followed by the agent id, or by
        // nothing if the clipboard copy is null.
        bundle.putString(
            "manifestUrl",
            "${java.lang.String.format(ConversationConstants.URL_CODE_PLUGIN, pluginCode)}${data?.agentId ?: ""}"
        )
        bundle.putLong("pha_timestamp", SystemClock.uptimeMillis())
        fragment.arguments = bundle
        // The fragment is added only when the container holds none yet, for example when the child
        // manager has already restored one.
        if (childFragmentManager.findFragmentById(binding.phaContainer.id) == null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(binding.phaContainer.id, fragment)
            transaction.commit()
        }
    }

    /**
     * pluginCode is set before showing because init, which runs later in setupDialog, reads it.
     */
    fun show(manager: FragmentManager, tag: String?, pluginCode: String = "code_interpreter") {
        this.pluginCode = pluginCode
        this.show(manager, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            isScale = false
            // Pending transactions are flushed so that isAdded and findFragmentByTag see any show
            // that was already queued.
            manager.executePendingTransactions()
            if (!isAdded) {
                @SuppressLint("RestrictedApi") val fragment = manager.findFragmentByTag(tag)
                if (fragment != null && fragment.isAdded) {
                    return
                }
                // Only a missing tag leads to super.show. A tagged fragment that is not added
                // skips showing but still reaches the registration below.
                if (fragment == null) {
                    super.show(manager, tag)
                }
            } else {
                return
            }
            // This registration is paired with the unregister in onDismiss.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun heightChangeAnimator(isScale: Boolean) {
        val animator =
            if (isScale) ValueAnimator.ofInt(minH, maxH) else ValueAnimator.ofInt(maxH, minH)
        animator.addUpdateListener {
            val h = it.animatedValue as Int
            Log.e("====", "==heightChangeAnimator==maxH=$maxH,minH=$minH,h=$h")
            binding.clLayout.layoutParams.height = h
            binding.clLayout.requestLayout()
            if (isScale) {
                // The dim falls from 0.5 at minH to 0 at maxH. With minH 1860, maxH 2400 and h
                // 2130 it is 0.5 - 0.5 * 0.5 = 0.25.
                val amount =
                    0.5F - 0.5F * ((h - minH) * 1F / (maxH - minH))
                Log.e("====", "==heightChangeAnimator==isScale=$isScale,amount=$amount")
                dialog?.window?.setDimAmount(amount)
                // Once at full height the sheet can no longer be dragged.
                if (h == maxH) {
                    //不可拖拽
                    binding.clLayout.isEnabled = false
                    mBehavior.setDraggable(false)
                }
            } else {
                // The reverse ramp runs from 0 at maxH back to 0.5 at minH.
                val amount = 0.5F * ((maxH - h) * 1F / (maxH - minH))
                Log.e("====", "==heightChangeAnimator==isScale=$isScale,amount=$amount")
                dialog?.run {
                    window?.setDimAmount(amount)
                }
                // On reaching minH, the peek height and dragging are restored so the sheet behaves
                // as it did when first shown.
                if (h == minH) {
                    mBehavior.setPeekHeight(minH)
                    mBehavior.setDraggable(true)
                }
            }
        }
        animator.duration = 500
        animator.start()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isScale = false
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
    }
}
