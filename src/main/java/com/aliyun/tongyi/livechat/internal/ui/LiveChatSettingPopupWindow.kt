/*
 * Builds a floating menu: a FrameLayout that inflates a row each for timbre setting, minimize,
 * share and a set of mock actions, plus a factory that wraps it in a focusable PopupWindow. create
 * wires every row so that a tap first dismisses the popup and then runs that row's callback, and
 * it shows the popup under the anchor once the anchor's message queue reaches the posted task.
 * onThemeChanged recolors the icons, texts and rounded background from ResHelper colors. It runs
 * once at construction, and the caller can run it again on the view that create returns.
 */
package com.aliyun.tongyi.livechat.internal.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.aliyun.aliyun.livechat.databinding.LiveChatSettingMenuBinding
import com.aliyun.tongyi.livechat.internal.utils.dpToPx
import com.bririlin.browser.R
import com.alrivik.ui.resource.ResHelper

internal class LiveChatSettingPopupWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Attaching to this FrameLayout makes the inflated menu its child. This property must stay
     * above the init block, because Kotlin runs initializers in source order and onThemeChanged
     * reads it.
     */
    private val viewBinding = LiveChatSettingMenuBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // outlineAmbientShadowColor only exists from API 28, so older versions keep the default
        // shadow color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineAmbientShadowColor = ContextCompat.getColor(context, R.color.Black_Constant30)
        }
        // Applies the current theme colors right away, so the menu never shows the layout's own
        // colors.
        onThemeChanged()
    }

    fun onThemeChanged() {
        // The same color serves as the icon tint and the text color, so icons and labels always
        // match.
        val iconTintColor = ResHelper.getColor("Default_Black100")
        val iconTintList = ColorStateList.valueOf(iconTintColor)
        // Any row added to the layout must also be listed here and in the text list below, or it
        // keeps colors that do not follow the theme.
        listOf(
            viewBinding.timbreSettingIcon,
            viewBinding.minimizeIcon,
            viewBinding.shareIcon,
            viewBinding.mockOrderCardIcon,
            viewBinding.mockMcpOrderCardIcon,
            viewBinding.mockMcpContractCardIcon,
            viewBinding.mockAddressCardIcon,
            viewBinding.mockVoiceAlipayIcon,
            viewBinding.mockPayConfirmIcon,
            viewBinding.mockOrderCancelIcon,
            viewBinding.mockCardCloseIcon,
            viewBinding.mockSynthesizeTtsIcon,
            viewBinding.mockRequestLocationPermissionIcon,
            viewBinding.mockConnectionErrorIcon,
        ).forEach { imageView ->
            imageView.imageTintList = iconTintList
        }
        listOf(
            viewBinding.timbreSettingText,
            viewBinding.minimizeText,
            viewBinding.shareText,
            viewBinding.mockOrderCardText,
            viewBinding.mockMcpOrderCardText,
            viewBinding.mockMcpContractCardText,
            viewBinding.mockAddressCardText,
            viewBinding.mockVoiceAlipayText,
            viewBinding.mockPayConfirmText,
            viewBinding.mockOrderCancelText,
            viewBinding.mockCardCloseText,
            viewBinding.mockSynthesizeTtsText,
            viewBinding.mockRequestLocationPermissionText,
            viewBinding.mockConnectionErrorText,
        ).forEach { textView ->
            textView.setTextColor(iconTintColor)
        }
        // A new rounded background drawable replaces the old one on every call, so a theme change
        // also updates the panel color.
        background = ResHelper.roundRectDrawable(dpToPx(16), ResHelper.getColor("Panel_Bg_White"))
    }

    internal companion object {
        /**
         * Every callback defaults to a no-op, so a caller passes only the rows it handles, and the
         * other rows just close the menu.
         */
        fun create(
            context: Context,
            anchor: View,
            onClickTimbreSetting: () -> Unit = {},
            onClickMinimize: () -> Unit = {},
            onClickShare: () -> Unit = {},
            onClickMockOrderCard: () -> Unit = {},
            onClickMockMcpOrderCard: () -> Unit = {},
            onClickMockMcpContractCard: () -> Unit = {},
            onClickMockAddressCard: () -> Unit = {},
            onClickMockVoiceAlipay: () -> Unit = {},
            onClickMockPayConfirm: () -> Unit = {},
            onClickMockOrderCancel: () -> Unit = {},
            onClickMockCardClose: () -> Unit = {},
            onClickMockSynthesizeTts: () -> Unit = {},
            onClickMockRequestLocationPermission: () -> Unit = {},
            onClickMockConnectionError: () -> Unit = {},
        ): LiveChatSettingPopupWindow {
            val popupView = LiveChatSettingPopupWindow(context)
            // The final true makes the popup focusable, so it takes input focus while it is shown.
            val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow.isOutsideTouchable = true
            popupWindow.isTouchable = true
            // A 24 pixel elevation gives the popup a shadow, which on API 28 and later uses the
            // color set in init.
            popupWindow.elevation = 24f

            // Dismissing before the callback means the menu is already closed when the action
            // runs, even if that action opens other UI.
            popupView.viewBinding.minimizeItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMinimize()
            }
            popupView.viewBinding.shareItem.setOnClickListener {
                popupWindow.dismiss()
                onClickShare()
            }
            popupView.viewBinding.timbreSettingItem.setOnClickListener {
                popupWindow.dismiss()
                onClickTimbreSetting()
            }
            popupView.viewBinding.mockOrderCardItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockOrderCard()
            }
            popupView.viewBinding.mockMcpOrderCardItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockMcpOrderCard()
            }
            popupView.viewBinding.mockMcpContractCardItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockMcpContractCard()
            }
            popupView.viewBinding.mockAddressCardItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockAddressCard()
            }
            popupView.viewBinding.mockVoiceAlipayItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockVoiceAlipay()
            }
            popupView.viewBinding.mockPayConfirmItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockPayConfirm()
            }
            popupView.viewBinding.mockOrderCancelItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockOrderCancel()
            }
            popupView.viewBinding.mockCardCloseItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockCardClose()
            }
            popupView.viewBinding.mockSynthesizeTtsItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockSynthesizeTts()
            }
            popupView.viewBinding.mockRequestLocationPermissionItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockRequestLocationPermission()
            }
            popupView.viewBinding.mockConnectionErrorItem.setOnClickListener {
                popupWindow.dismiss()
                onClickMockConnectionError()
            }

            // Posting to the anchor delays showAsDropDown until the anchor's queued work has run,
            // and the popup is placed at the two dpToPx offsets from the anchor.
            anchor.post {
                popupWindow.showAsDropDown(anchor, dpToPx(-90), dpToPx(10))
            }

            // Returns the content view rather than the PopupWindow, so the caller can rerun
            // onThemeChanged but has no direct handle to dismiss the window.
            return popupView
        }
    }
}
