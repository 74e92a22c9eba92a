/*
 * Builds a dialog fragment with an optional title, optional content and up to three buttons, all
 * driven by one mutable DialogBuildConfig. The companion's create fills the config, and the
 * fragment keeps it. Once shown, onCreateView returns the lazily inflated layout inside a
 * transparent window, and onViewCreated copies the config into the views and wires the clicks.
 * Public setters write both the config and the views, so calls made before showing are stored and
 * later re-applied by initUI. showButton hides empty buttons and stacks them vertically when any
 * label is longer than six characters.
 */
package com.aliyun.tongyi.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.SystemUtils

/**
 * The primary constructor is private: instances come from create or from the no-argument
 * constructor. The config object is shared and mutated by every setter below.
 */
class KGeneralDialog private constructor(val mContext: Context, val config: DialogBuildConfig) : DialogFragment() {

    /**
     * Used by the system when it rebuilds the dialog. The listener cannot come back with it, so the
     * rebuilt dialog closes in onCreate.
     */
    constructor() : this(SystemUtils.sApplication, DialogBuildConfig(SystemUtils.sApplication))

    companion object Instance {
        // A null argument becomes an empty string, and empty text later hides that title, content
        // or button. Passing null for btnRText therefore removes the right button rather than
        // keeping the config's default label.
        fun create(ct: FragmentActivity,
                   title: String?,
                   content: String?,
                   btnLText: String?,
                   btnMText: String?,
                   btnRText: String?,
                   listener: DialogListener?
        ): KGeneralDialog {

            val config = DialogBuildConfig(ct)
            config.title = title ?: ""
            config.content = content ?: ""
            config.btnLText = btnLText ?: ""
            config.btnMText = btnMText ?: ""
            config.btnRText = btnRText ?: ""
            config.listener = listener

            return KGeneralDialog(ct, config)
        }
    }

    /**
     * The layout is inflated from mContext with no parent on first access, not from the inflater
     * given to onCreateView. The lazy is unsynchronized, so the views must only be touched from
     * one thread.
     */
    private val mView: View by lazy(LazyThreadSafetyMode.NONE) {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_common_style, null, false)
    }
    /**
     * Each child view lookup forces inflation of mView, so even calling a setter before showing
     * creates the layout.
     */
    private val titleTV by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById<TextView>(R.id.tv_title) }
    private val contentTV by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById<TextView>(R.id.tv_description) }
    private val btnL by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById<TextView>(R.id.btn_left) }
    private val btnM by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById<TextView>(R.id.btn_middle) }
    private val btnR by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById<TextView>(R.id.btn_right) }
    private val btnContainer: LinearLayout by lazy(LazyThreadSafetyMode.NONE) { mView.findViewById(R.id.button_container) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Drops the title bar and gives the window a fully transparent background, so only the
        // inflated layout draws anything behind the content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val d: Drawable = ColorDrawable()
        d.alpha = 0
        dialog?.window?.setBackgroundDrawable(d)

        container?.addView(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, so config values stored by setters called before showing are
        // now applied to the views.
        initUI()
        initListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    private fun initUI() {
        setTitle(config.title)
        // If a setter already put text into the content view, this call returns early and keeps
        // that text, spans included.
        setContent(config.content, config.textAlign)
        setText(config.btnLText, btnL)
        setText(config.btnMText, btnM)
        setText(config.btnRText, btnR)
        showButton()
    }

    private fun initListener() {
        // Each button calls its listener method first and then dismisses. A null listener still
        // dismisses.
        btnL.setOnClickListener {
            config.listener?.buttonLClick()
            dismiss()
        }
        btnM.setOnClickListener {
            config.listener?.buttonMClick()
            dismiss()
        }
        btnR.setOnClickListener {
            config.listener?.buttonRClick()
            dismiss()
        }
    }

    /**
     * Writes the title back into config, and an empty title hides the view entirely.
     */
    private fun setTitle(title: String, align: Int = Gravity.CENTER) {
        config.title = title

        if (TextUtils.isEmpty(title)) {
            titleTV.visibility = View.GONE
        } else {
            titleTV.visibility = View.VISIBLE
            titleTV.text = title
        }
    }

    private fun setContent(content: String) {
        setContent(content, config.textAlign)
    }

    private fun setContentStyle(style: SpannableStringBuilder) {
        setContentStyle(style, config.textAlign)
    }

    private fun setText(style: SpannableStringBuilder, view: TextView) {
        view.text = style
    }

    private fun setText(text: String, view: TextView) {
        view.text = text
    }

    private fun showButton() {
        // For example, a left label of "Confirm" (7 characters) makes showAll true, which passes
        // isHorizontal = false and stacks the buttons.
        val showAll = isToolLen(config.btnLText) || isToolLen(config.btnMText) || isToolLen(config.btnRText)
        showButton(!TextUtils.isEmpty(config.btnLText), !TextUtils.isEmpty(config.btnMText), !TextUtils.isEmpty(config.btnRText), !showAll)
    }

    // 是否太长
    private fun isToolLen(text: String): Boolean {
        if (TextUtils.isEmpty(text)) {
            return false
        }
        // The limit is strict: a six-character label stays horizontal, and an empty label never
        // counts as too long.
        return text.length > 6
    }

    private fun showButton(leftShow: Boolean, midShow: Boolean, rightShow: Boolean, isHorizontal: Boolean) {
        val dm = DisplayMetrics()
        // Before the fragment is attached, activity is null and this returns before any visibility
        // change. Setters called that early only store their values.
        activity?.windowManager?.defaultDisplay?.getMetrics(dm) ?: return

        // Converts 50dp to pixels for each stacked row. At density 3.0 this gives 150 px.
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, dm).toInt()

        // A button is shown exactly when its label is non-empty.
        btnL.visibility = if (leftShow) View.VISIBLE else View.GONE
        btnM.visibility = if (midShow) View.VISIBLE else View.GONE
        btnR.visibility = if (rightShow) View.VISIBLE else View.GONE

        // The layout is rebuilt only in the vertical case; the horizontal case keeps the layout's
        // own arrangement. Left-only, right-only and no buttons just get the visibility changes
        // above.
        if (leftShow && midShow && rightShow) {
            if (!isHorizontal) {
                btnContainer.orientation = LinearLayout.VERTICAL
                // Clears the container before re-adding, because a view that still has a parent
                // cannot be added again. This also stops repeated calls from duplicating buttons.
                // Any other children of the container are removed too.
                btnContainer.removeAllViews()

                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height)
                // One LayoutParams instance is shared by all the buttons here. Every stacked
                // button except the last gets bg_button_bottom.
                btnM.layoutParams = params
                btnL.layoutParams = params
                btnR.layoutParams = params
                btnL.setBackgroundResource(R.drawable.bg_button_bottom)
                btnM.setBackgroundResource(R.drawable.bg_button_bottom)
                btnContainer.addView(btnL, 0)
                btnContainer.addView(btnM, 1)
                btnContainer.addView(btnR, 2)
            }
        } else if (leftShow && rightShow && !midShow) {
            if (!isHorizontal) {
                btnContainer.orientation = LinearLayout.VERTICAL
                btnContainer.removeAllViews()

                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height)
                btnL.layoutParams = params
                btnR.layoutParams = params
                btnL.setBackgroundResource(R.drawable.bg_button_bottom)
                btnContainer.addView(btnL, 0)
                btnContainer.addView(btnR, 1)
            }
        } else if (leftShow && midShow && !rightShow) {
            if (!isHorizontal) {
                btnContainer.orientation = LinearLayout.VERTICAL
                btnContainer.removeAllViews()

                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height)
                btnL.layoutParams = params
                btnM.layoutParams = params
                btnL.setBackgroundResource(R.drawable.bg_button_bottom)
                btnContainer.addView(btnL, 0)
                btnContainer.addView(btnM, 1)
            }
            // Applied in both orientations: the middle button loses its background and uses
            // main_color text when it sits next to only the left button.
            btnM.setBackgroundResource(0)
            btnM.setTextColor(ContextCompat.getColor(mContext, R.color.main_color))
        } else if (!leftShow && midShow && rightShow) {
            if (!isHorizontal) {
                btnContainer.orientation = LinearLayout.VERTICAL
                btnContainer.removeAllViews()

                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height)
                btnM.layoutParams = params
                btnR.layoutParams = params
                btnM.setBackgroundResource(R.drawable.bg_button_bottom)

                btnContainer.addView(btnM, 0)
                btnContainer.addView(btnR, 1)
            }
        } else if (!leftShow && !rightShow && midShow) {
            // A lone middle button gets the same plain, main_color styling.
            btnM.setBackgroundResource(0)
            btnM.setTextColor(ContextCompat.getColor(mContext, R.color.main_color))
        }
    }

    fun setTitleAlign(align: Int) {
        titleTV.gravity = align
    }

    /**
     * Returns early whenever the content view already shows text, so the first non-empty content
     * wins. A later call with different text, including initUI's own call, is ignored.
     */
    fun setContent(content: String, align: Int) {
        if (!TextUtils.isEmpty(contentTV.text)) {
            return
        }
        config.content = content
        config.textAlign = align

        if (TextUtils.isEmpty(config.content)) {
            contentTV.visibility = View.GONE
        } else {
            contentTV.visibility = View.VISIBLE
            contentTV.text = config.content
        }
        // Gravity is set even when the content is hidden.
        contentTV.gravity = config.textAlign
    }

    /**
     * Unlike the String overload, this always replaces the content. LinkMovementMethod makes
     * clickable spans respond to taps. The config keeps only the plain string, but initUI's later
     * String call returns early, so the spans survive.
     */
    fun setContent(spannableString: SpannableString, align: Int) {
        config.content = spannableString.toString()
        config.textAlign = align

        if (TextUtils.isEmpty(config.content)) {
            contentTV.visibility = View.GONE
        } else {
            contentTV.isClickable = true
            contentTV.movementMethod = LinkMovementMethod.getInstance()
            contentTV.visibility = View.VISIBLE
            contentTV.text = spannableString
        }
        contentTV.gravity = config.textAlign
    }

    /**
     * Does not change visibility, so an empty style leaves the content view in whatever visibility
     * state it already had.
     */
    fun setContentStyle(style: SpannableStringBuilder, align: Int) {
        config.content = style.toString()
        config.textAlign = align

        setText(style, contentTV)
        contentTV.gravity = config.textAlign
    }

    /**
     * Alignment is stored and applied only when content is non-empty; otherwise the call does
     * nothing.
     */
    fun setContentAlign(align: Int) {
        if (!TextUtils.isEmpty(config.content)) {
            config.textAlign = align
            contentTV.gravity = config.textAlign
        }
    }

    /**
     * Stores the label, shows it, and then re-runs the show and stacking decision, because the new
     * length can switch between horizontal and vertical.
     */
    fun setBtnLText(text: String?) {
        config.btnLText = text ?: ""
        setText(config.btnLText, btnL)
        showButton()
    }

    /**
     * Takes a color resource id and resolves it through ContextCompat, whereas the middle and
     * right setters take a color int directly.
     */
    fun setBtnLTextColor(color: Int) {
        btnL.setTextColor(ContextCompat.getColor(mContext, color))
    }

    fun setBtnMText(text: String?) {
        config.btnMText = text ?: ""
        setText(config.btnMText, btnM)
        showButton()
    }

    /**
     * Expects a resolved color int, not a resource id.
     */
    fun setBtnMTextColor(color: Int) {
        btnM.setTextColor(color)
    }

    fun setBtnRText(text: String?) {
        config.btnRText = text ?: ""
        setText(config.btnRText, btnR)
        showButton()
    }

    fun setBtnRTextColor(color: Int) {
        btnR.setTextColor(color)
    }

    fun setButtonText(btnLText: String?, btnMText: String?, btnRText: String?) {
        config.btnLText = btnLText ?: ""
        config.btnMText = btnMText ?: ""
        config.btnRText = btnRText ?: ""
        setText(config.btnLText, btnL)
        setText(config.btnMText, btnM)
        setText(config.btnRText, btnR)
        showButton()
    }

    /**
     * The listener is read at click time, so it can be replaced even after the dialog is shown.
     */
    fun setListener(listener: DialogListener?) {
        config.listener = listener
    }

    // 自定义 Dialog Bean
    class DialogBuildConfig(val ct: Context) {
        companion object {
            const val CONFIRM_DIALOG = 0
            const val RESULT_DIALOG = 1
        }

        var listener: DialogListener? = null
        var title: String = ""
        var content: String = ""
        var textAlign: Int = Gravity.CENTER
        var style: Int = 0
        /**
         * These defaults come from string resources. create overwrites all three labels, so the
         * defaults are only seen through the no-argument constructor.
         */
        var btnLText: String = ct.getString(R.string.action_confirm)
        var btnMText: String = ct.getString(R.string.action_get_it)
        var btnRText: String = ct.getString(R.string.action_cancel)
    }

    // Call Listener
    abstract class DialogListener {
        /**
         * Every callback is an empty open method, so a subclass overrides only the buttons it
         * cares about.
         */
        open fun buttonLClick() {}

        open fun buttonMClick() {}

        open fun buttonRClick() {}
    }
}
