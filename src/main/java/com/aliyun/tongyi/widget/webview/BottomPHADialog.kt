/*
 * Shows a page from a URL in a bottom sheet dialog by adding a TYPHAFragment as a child fragment,
 * sized to a fraction of the real screen height. The companion show dismisses any added dialog
 * fragment that uses the same URL tag, and the instance show then registers this dialog with the
 * EventBus; onDismiss unregisters it and posts a dismiss notice with the URL to JavaScript.
 * setupDialog inflates the binding before init reads it, and mBehavior, set later in setupDialog,
 * is used only when the full-screen toggle is clicked. The toggle and the keyboard handler share
 * isScale, minH and maxH to choose the content height.
 */
package com.aliyun.tongyi.widget.webview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Outline
import android.os.Bundle
import android.os.SystemClock
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.databinding.DialogAgentCommonContainerBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.uikit.widget.dialog.TyBottomSheetDialogFragment
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BottomPHADialog(
    private val targetUrl: String = "",
    private val targetHeightRatio: Float = 0.5f,
    private val disAmount: Float = 0.5f
) : TyBottomSheetDialogFragment() {

    private lateinit var binding: DialogAgentCommonContainerBinding

    companion object {
        @JvmStatic
        fun show(context: Context, targetUrl: String, targetHeightRatio: Float = 0.8f): Boolean {
            if (context !is FragmentActivity) return false

            val fm = context.supportFragmentManager
            if (fm.isStateSaved) return false
            // An added dialog with the same URL tag is dismissed, with state loss allowed, so
            // opening the same URL again replaces the old sheet rather than stacking a second one.
            fm.findFragmentByTag(targetUrl)?.takeIf { it.isAdded }?.let { existingFragment ->
                if (existingFragment is DialogFragment) {
                    existingFragment.dismissAllowingStateLoss()
                }
            }

            val phaFragment = BottomPHADialog(targetUrl, targetHeightRatio)
            phaFragment.show(context.supportFragmentManager, targetUrl)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CommonBottomSheetDialogTheme)
        // The system rebuilds the sheet without its URL and sizes, so it closes.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    @SuppressLint("RestrictedApi", "NewApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        // The binding is inflated before super.setupDialog and init, because init and the outline
        // provider both read its views.
        binding = DialogAgentCommonContainerBinding.inflate(layoutInflater)
        super.setupDialog(dialog, style)
        dialog.setContentView(binding.root)

        init()

        // Clips the page container to a rounded rectangle with 12dp corners; the outline is
        // recomputed from the view's current width and height each time it is requested.
        binding.phaContainer.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                outline?.setRoundRect(
                    0, 0,
                    view.width, view.height, UiKitUtils.dp2px(requireContext(), 12f).toFloat()
                )
            }
        }
        binding.phaContainer.clipToOutline = true
        (binding.root.parent as View).let {
            val coordinatorLayoutParams = it.layoutParams as CoordinatorLayout.LayoutParams
            coordinatorLayoutParams.behavior?.let { behavior ->
                if (behavior is BottomSheetBehavior<*>) {
                    mBehavior = behavior
                    behavior.peekHeight = minH
                }
            }
        }

        dialog.window?.setDimAmount(disAmount)
    }


    private lateinit var mBehavior: BottomSheetBehavior<*>

    // 最大高度
    private var maxH = 0

    // 最小高度
    private var minH = 0

    // 是否将最小高度调整为最大高度
    private var isScale = false

    @SuppressLint("ObjectAnimatorBinding")
    private fun init() {
        val screenRealHeight = ScreenUtils.getScreenRealHeight(context)
        // With a real screen height of 2400 px and a ratio of 0.8, minH is 1920 and maxH is 2400;
        // toInt drops any fraction.
        minH = (targetHeightRatio * screenRealHeight).toInt()
        maxH = screenRealHeight
        binding.clLayout.layoutParams.height = minH
        // In full mode the content height is maxH minus 50dp while the peek height is the whole of
        // maxH; toggling back sets both to minH and switches the icon to match.
        binding.ivTransfull.setOnClickListener {
            isScale = !isScale
            if (isScale) {
                binding.clLayout.layoutParams.height =
                    maxH - UiKitUtils.dp2px(requireContext(), 50f)
                mBehavior.peekHeight = maxH
            } else {
                binding.clLayout.layoutParams.height = minH
                mBehavior.peekHeight = minH
            }
            binding.ivTransfull
                .setImageResource(
                    if (isScale) R.drawable.icon_exit_full_screen
                    else R.drawable.icon_in_full_screen)

            // 收起软键盘
            requireActivity().runOnUiThread {
                KeyboardUtil.hideKeyboard(binding.phaContainer)
            }
        }

        // The child receives the URL as manifestUrl, the uptime at opening and skipTracer. It is
        // added through childFragmentManager into phaContainer, so its lifetime follows this
        // dialog.
        val bottomDrawsheetPHAFragment = TYPHAFragment()
        val bundle = Bundle()
        bundle.putString("manifestUrl", targetUrl)
        // 记录打开时间戳
        bundle.putLong("pha_timestamp", SystemClock.uptimeMillis())
        bundle.putBoolean("skipTracer", true)
        bottomDrawsheetPHAFragment.arguments = bundle
        childFragmentManager.beginTransaction().add(binding.phaContainer.id, bottomDrawsheetPHAFragment).commit()
    }


    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent) {
        if ("onSoftKeyboardStateChanged" == messageEvent.type) {
            val keyboardHeight = SystemUtils.getKeyboardHeight(context)
            if (messageEvent.objectData == true) {//键盘展开
                if (isScale) {
                    binding.clLayout.layoutParams.height = maxH - keyboardHeight -
                            UiKitUtils.dp2px(requireContext(), 50f)
                } else {
                    binding.clLayout.layoutParams.height = minH - keyboardHeight
                }
                (binding.clLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = keyboardHeight
            } else {
                if (isScale) {
                    binding.clLayout.layoutParams.height =
                        maxH - UiKitUtils.dp2px(requireContext(), 50f)
                } else {
                    binding.clLayout.layoutParams.height = minH
                }
                (binding.clLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
            }
            binding.ivTransfull.setImageResource(
                if (isScale) R.drawable.icon_exit_full_screen
                else R.drawable.icon_in_full_screen
            )
            binding.clLayout.requestLayout()
        }
    }



    /**
     * Resets to non-full mode and runs pending transactions, so a dismissal just issued by the
     * companion show has taken effect before the tag lookup. The method returns early if this
     * instance or a same-tag fragment is already added. Any exception is caught and printed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            isScale = false
            manager.executePendingTransactions()
            if (isAdded) {
                return
            }
            val findFragmentByTag = manager.findFragmentByTag(tag)
            if (findFragmentByTag?.isAdded == true) {
                return
            }
            if (findFragmentByTag == null) {
                super.show(manager, tag)
            }
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Clears full mode and the BottomWebDialogFragment.isShowing flag, sends
     * TYCommonEvent.onHalfWindowDismiss with a JSON object holding the URL, and unregisters from
     * the EventBus that show registered with.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isScale = false
        BottomWebDialogFragment.isShowing = false
        JSONObject().apply {
            this["url"] = targetUrl
        }.let {
            WVStandardEventCenter.postNotificationToJS("TYCommonEvent.onHalfWindowDismiss",
                it.toString())
        }
        EventBus.getDefault().unregister(this)
    }
}
