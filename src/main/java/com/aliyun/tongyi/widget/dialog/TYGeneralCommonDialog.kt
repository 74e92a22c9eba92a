package com.aliyun.tongyi.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.SystemUtils

/**
 * The app's general dialog: a title, a text or hypertext content and up to three buttons (left,
 * middle, right; an empty label hides its button). A button click goes to the listener and then
 * closes the dialog, unless the config's autoClose is off.
 */
open class TYGeneralCommonDialog(ct: Context, config: DialogBuildConfig) : DialogFragment() {

    /**
     * Used by the system when it rebuilds the dialog. The listener cannot come back with it, so the
     * rebuilt dialog closes in onCreate.
     */
    constructor() : this(SystemUtils.sApplication, DialogBuildConfig(SystemUtils.sApplication))

    companion object Instance {
        @JvmStatic
        @JvmOverloads
        fun create(
            ct: FragmentActivity,
            title: String?,
            contentViewType: Int,
            content: String?,
            btnLText: String?,
            btnMText: String?,
            btnRText: String?,
            listener: DialogListener?,
            cancelable: Boolean = true
        ): TYGeneralCommonDialog {
            val config = DialogBuildConfig(ct)
            config.title = title ?: ""
            config.contentViewType = contentViewType
            config.content = content ?: ""
            config.btnLText = btnLText ?: ""
            config.btnMText = btnMText ?: ""
            config.btnRText = btnRText ?: ""
            config.listener = listener
            config.cancelable = cancelable
            return TYGeneralCommonDialog(ct, config)
        }

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            ct: Context,
            title: String?,
            contentViewType: Int,
            content: String?,
            btnLText: String?,
            btnMText: String?,
            btnRText: String?,
            listener: DialogListener?,
            cancelable: Boolean = true
        ): TYGeneralCommonDialog {
            val config = DialogBuildConfig(ct)
            config.title = title ?: ""
            config.contentViewType = contentViewType
            config.content = content ?: ""
            config.btnLText = btnLText ?: ""
            config.btnMText = btnMText ?: ""
            config.btnRText = btnRText ?: ""
            config.listener = listener
            config.cancelable = cancelable
            return TYGeneralCommonDialog(ct, config)
        }
    }

    open val mContext: Context = ct
    open val config: DialogBuildConfig = config

    protected val mView: View by lazy(LazyThreadSafetyMode.NONE) {
        LayoutInflater.from(mContext).inflate(this.config.layoutRes, null, false)
    }
    private val titleTV: TextView? by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById(R.id.tv_title) }
    private val contentTV: TextView? by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById(R.id.tv_description) }
    private val btnL: TextView? by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById(R.id.btn_left) }
    private val btnM: TextView? by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById(R.id.btn_middle) }
    private val btnR: TextView? by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById(R.id.btn_right) }

    /** Gravity of the title; Gravity.START by default. */
    var titleAlign: Int = Gravity.START
        @JvmName("assignTitleAlign") set(value) {
            field = value
            titleTV?.gravity = value
        }

    private var btnLBackground = ButtonBackGroundColor.WEAKENING.ordinal
    private var btnRBackground = ButtonBackGroundColor.INTENSIFY.ordinal
    private var contentText: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = config.cancelable
        (mView.parent as? ViewGroup)?.removeView(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleTV?.apply {
            visibility = if (TextUtils.isEmpty(config.title)) View.GONE else View.VISIBLE
            text = config.title
            gravity = titleAlign
        }
        contentTV?.apply {
            visibility = if (TextUtils.isEmpty(config.content)) View.GONE else View.VISIBLE
            if (config.contentViewType == ContentViewType.HYPERTEXT.ordinal) {
                text = Html.fromHtml(config.content, Html.FROM_HTML_MODE_LEGACY)
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                text = config.content
            }
            gravity = config.contentAlign
            contentText?.let {
                text = it
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
        bindButton(btnL, config.btnLText, btnLBackground) { config.listener?.buttonLClick(dialog) }
        bindButton(btnM, config.btnMText, ButtonBackGroundColor.WEAKENING.ordinal) { config.listener?.buttonMClick(dialog) }
        bindButton(btnR, config.btnRText, btnRBackground) { config.listener?.buttonRClick(dialog) }
    }

    private fun bindButton(button: TextView?, label: String, background: Int, click: () -> Unit) {
        button ?: return
        button.visibility = if (TextUtils.isEmpty(label)) View.GONE else View.VISIBLE
        button.text = label
        applyBackground(button, background)
        button.setOnClickListener {
            click()
            if (config.autoClose) {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun applyBackground(button: TextView?, style: Int) {
        button ?: return
        val (drawable, color) = when (ButtonBackGroundColor.values().getOrNull(style)) {
            ButtonBackGroundColor.INTENSIFY -> R.drawable.bg_dialog_btn_intensify to R.color.dialog_btn_text_light
            ButtonBackGroundColor.WARNING -> R.drawable.bg_dialog_btn_warning to R.color.dialog_btn_text_light
            ButtonBackGroundColor.WEAKENING_BORDER_GRAY -> R.drawable.bg_dialog_btn_border_gray to R.color.dialog_btn_text_dark
            ButtonBackGroundColor.WEAKENING_BORDER_RED -> R.drawable.bg_dialog_btn_border_red to R.color.dialog_btn_text_warning
            ButtonBackGroundColor.WEAKENING_LIGHT_BLUE -> R.drawable.bg_dialog_btn_light_blue to R.color.dialog_btn_text_blue
            else -> R.drawable.bg_dialog_btn_weakening to R.color.dialog_btn_text_dark
        }
        button.setBackgroundResource(drawable)
        button.setTextColor(button.resources.getColor(color, null))
    }

    fun setTitleAlign(align: Int) {
        titleAlign = align
    }

    fun setContentAlign(align: Int) {
        config.contentAlign = align
        contentTV?.gravity = align
    }

    /** A content with its own spans (such as links), shown as given. */
    fun setContent(content: CharSequence, gravity: Int) {
        contentText = content
        config.content = content.toString()
        setContentAlign(gravity)
        contentTV?.text = content
    }

    fun setContentGravity(gravity: Int) {
        setContentAlign(gravity)
    }

    /** style: an ordinal of ButtonBackGroundColor; some pages also pass their context, which the style needs not. */
    @JvmOverloads
    fun setBtnLTextBackGroundResource(style: Int, context: Context? = null) {
        btnLBackground = style
        if (view != null) applyBackground(btnL, style)
    }

    /** style: an ordinal of ButtonBackGroundColor. */
    @JvmOverloads
    fun setBtnRTextBackGroundResource(style: Int, context: Context? = null) {
        btnRBackground = style
        if (view != null) applyBackground(btnR, style)
    }

    /**
     * A button style named by a page ("suggest": the one the dialog suggests, "warning") as the
     * ButtonBackGroundColor ordinal that setBtnLTextBackGroundResource/setBtnRTextBackGroundResource
     * take; any other name, empty or null is the plain (weakening) style.
     */
    fun mappingButtonStyle(style: String?): Int = when (style) {
        "suggest" -> ButtonBackGroundColor.INTENSIFY.ordinal
        "warning" -> ButtonBackGroundColor.WARNING.ordinal
        else -> ButtonBackGroundColor.WEAKENING.ordinal
    }

    /** The cancel button is the left one. */
    fun setCancelButtonBackground(style: Int) {
        setBtnLTextBackGroundResource(style)
    }

    /** The confirm button is the right one. */
    fun setConfirmButtonBackground(style: Int) {
        setBtnRTextBackGroundResource(style)
    }

    enum class ContentViewType {
        TEXT,
        HYPERTEXT
    }

    enum class ButtonBackGroundColor {
        INTENSIFY,
        WEAKENING,
        WARNING,
        WEAKENING_BORDER_GRAY,
        WEAKENING_BORDER_RED,
        WEAKENING_LIGHT_BLUE
    }

    class DialogBuildConfig(val ct: Context) {
        var listener: DialogListener? = null
        var title: String = ""
        var content: String = ""
        var contentViewType: Int = ContentViewType.TEXT.ordinal
        var contentAlign: Int = Gravity.START
        var btnLText: String = ""
        var btnMText: String = ""
        var btnRText: String = ""
        var layoutRes: Int = R.layout.dialog_common_one_style
        var autoClose: Boolean = true
        var cancelable: Boolean = true
    }

    /**
     * Button callbacks, each a no-op by default. The dialog calls the forms with the dialog, which
     * hand on to the forms without it, so a listener overrides whichever form it needs.
     */
    abstract class DialogListener {
        open fun buttonLClick() {}
        open fun buttonLClick(dialog: DialogInterface?) {
            buttonLClick()
        }
        open fun buttonMClick() {}
        open fun buttonMClick(dialog: DialogInterface?) {
            buttonMClick()
        }
        open fun buttonRClick() {}
        open fun buttonRClick(dialog: DialogInterface?) {
            buttonRClick()
        }
    }

    /** A listener in confirm/cancel terms: the right button confirms, the left one cancels. */
    open class OnDialogClickListener : DialogListener() {
        open fun onConfirm() {}
        open fun onCancel() {}
        override fun buttonLClick(dialog: DialogInterface?) {
            onCancel()
        }
        override fun buttonRClick(dialog: DialogInterface?) {
            onConfirm()
        }
    }

    /** The same confirm/cancel listener under the name some callers use. */
    open class DialogActionListener : OnDialogClickListener()
}
