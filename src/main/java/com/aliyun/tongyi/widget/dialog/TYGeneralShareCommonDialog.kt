package com.aliyun.tongyi.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.bumptech.glide.Glide

/**
 * The app's general dialog with a shared item's card: above the buttons, the item's picture
 * (headUrl), its name (avatartitle) and description, and a picture at the top right corner where
 * one is given; the card's action button (bottomText) counts as the right button. type is the
 * clipboard share's content style (pasteboardcode.constant.ContentViewType's ordinal).
 */
class TYGeneralShareCommonDialog(
    ct: FragmentActivity,
    config: DialogBuildConfig,
    val type: Int,
    private val description: String?,
    private val avatarTitle: String?,
    private val headUrl: String?,
    private val topRightImage: String?,
    private val bottomText: String?
) : TYGeneralCommonDialog(ct, config) {

    companion object Instance {
        @JvmStatic
        fun create(
            activity: FragmentActivity,
            title: String?,
            type: Int,
            description: String?,
            avatartitle: String?,
            headUrl: String?,
            topRightImage: String?,
            lbuttonText: String?,
            rbuttonText: String?,
            bottomText: String?,
            listener: DialogListener?
        ): TYGeneralShareCommonDialog {
            val config = DialogBuildConfig(activity)
            config.title = title ?: ""
            config.btnLText = lbuttonText ?: ""
            config.btnRText = rbuttonText ?: ""
            config.listener = listener
            config.layoutRes = R.layout.dialog_general_share_common
            return TYGeneralShareCommonDialog(activity, config, type, description, avatartitle, headUrl, topRightImage, bottomText)
        }
    }

    /** The share dialog's button callbacks, each a no-op by default. */
    abstract class DialogListener : TYGeneralCommonDialog.DialogListener()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showText(view.findViewById(R.id.tv_avatar_title), avatarTitle)
        showText(view.findViewById(R.id.tv_share_description), description)
        showImage(view.findViewById(R.id.iv_head), headUrl)
        showImage(view.findViewById(R.id.iv_top_right), topRightImage)
        view.findViewById<TextView>(R.id.btn_bottom)?.let { button ->
            showText(button, bottomText)
            button.setOnClickListener {
                config.listener?.buttonRClick(dialog)
                if (config.autoClose) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun showText(textView: TextView?, text: String?) {
        textView ?: return
        textView.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        textView.text = text
    }

    private fun showImage(imageView: ImageView?, url: String?) {
        imageView ?: return
        if (TextUtils.isEmpty(url)) {
            imageView.visibility = if (imageView.id == R.id.iv_head) View.VISIBLE else View.GONE
            return
        }
        Glide.with(imageView).load(url).placeholder(R.drawable.ic_header_default).into(imageView)
    }
}
