/*
 * Builds a marketing variant of TYGeneralCommonDialog with a fixed size, an optional background
 * image and a close button. create puts the texts and the general listener into a
 * DialogBuildConfig. The background image, marketing listener, width and height go into companion
 * fields shared by every instance, so the latest create call decides what a dialog uses when its
 * view is built. onViewCreated sizes the window in dp, restyles the content container and shows
 * the image and the close control. onDismiss clears the shared image and listener.
 */
package com.aliyun.tongyi.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.UiKitUtils

/**
 * Private, so create is the only way to build one.
 */
class TYMarketingDialog private constructor(ct: Context, config: TYGeneralCommonDialog.DialogBuildConfig) :
    TYGeneralCommonDialog(ct, config) {
    companion object Instance {
        /**
         * Shared state: a second create call before an earlier dialog's view exists overwrites
         * what that dialog will use. Width and height default to 300 by 350 dp, and they keep
         * their last values after a dismiss.
         */
        private var backgroundImage: Drawable? = null
        private var marketingDialogListener: MarketingDialogListener? = null
        private var width: Float = 300f
        private var height: Float = 350f
        /**
         * Null strings become empty strings. A null bgImage leaves the background view as the
         * layout defines it.
         */
        fun create(
            ct: FragmentActivity,
            title: String?,
            contentViewType: Int,
            content: String?,
            btnLText: String?,
            btnMText: String?,
            btnRText: String?,
            width: Float,
            height: Float,
            bgImage: Drawable?,
            listener: TYGeneralCommonDialog.DialogListener?,
            layoutRes: Int = R.layout.dialog_marketing_style,
            marketingListener: MarketingDialogListener
        ): TYMarketingDialog {
            val config = TYGeneralCommonDialog.DialogBuildConfig(ct)

            config.title = title ?: ""
            config.contentViewType = contentViewType
            config.content = content ?: ""
            config.btnLText = btnLText ?: ""
            config.btnMText = btnMText ?: ""
            config.btnRText = btnRText ?: ""
            config.listener = listener
            config.layoutRes = layoutRes
            TYMarketingDialog.backgroundImage = bgImage
            TYMarketingDialog.marketingDialogListener = marketingListener
            TYMarketingDialog.width = width
            TYMarketingDialog.height = height
            return TYMarketingDialog(ct, config)
        }
    }
    override val mContext: Context = ct
    override val config: TYGeneralCommonDialog.DialogBuildConfig = config
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Converts dp to pixels; for example, 300f becomes 300 times the screen density. Sizing is
        // skipped if there is no dialog window yet.
        dialog?.window?.setLayout(
            UiKitUtils.dp2px(mContext, width),
            UiKitUtils.dp2px(mContext, height)
        )
        // Clears the container's background and gives it 20 dp of padding on every side.
        mView.findViewById<LinearLayout>(R.id.ll_dialog_common_one).apply {
            val padTB = UiKitUtils.dp2px(mContext, 20f)
            val padLR = UiKitUtils.dp2px(mContext, 20f)
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(padLR, padTB, padLR, padTB)
        }
        initUI()
    }

    private fun initUI() {
        if (backgroundImage != null) {
            mView.findViewById<ImageView>(R.id.iv_background).apply {
                setImageDrawable(backgroundImage)
                visibility = View.VISIBLE
            }
        }
        mView.findViewById<FrameLayout>(R.id.fl_close).apply {
            visibility = View.VISIBLE
            // Calls onCloseFlClick before dismiss, so it always comes before onDialogDismiss.
            setOnClickListener {
                marketingDialogListener?.onCloseFlClick()
                dismiss()
            }
        }
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Notifies first, then clears the shared fields, so a later dialog does not reuse this
        // image or listener.
        marketingDialogListener?.onDialogDismiss()
        backgroundImage = null
        marketingDialogListener = null
    }

    /**
     * The default no-op bodies let callers override only the callback they need.
     */
    abstract class MarketingDialogListener {
        open fun onCloseFlClick() {}
        open fun onDialogDismiss() {}
    }
}
