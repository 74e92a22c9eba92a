/*
 * Builds a title bar by inflating a shared navigator layout into this RelativeLayout, then exposes
 * setters for the text, colors, icons, visibility and click listeners of its child views. Child
 * views are looked up lazily on first use, and that first lookup also hides the close text, left
 * icon and both right icons, so their visibility comes from attributes or later setter calls
 * rather than from the layout. When built from XML, initAttrs reads the styled attributes once and
 * drives the same public setters. The right text color is kept in a field so the enabled state can
 * restore it.
 */
package com.aliyun.tongyi.widget.header

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R

class TYHeader @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(mContext, attrs) {

    /**
     * Lookups are lazy so they run only after init has inflated the layout; NONE mode skips
     * locking, so these must be touched from one thread.
     */
    private val mTitle: TextView by lazy(LazyThreadSafetyMode.NONE){
        findViewById(R.id.common_header_title)
    }
    private val mTitleDesc: TextView by lazy(LazyThreadSafetyMode.NONE){
        findViewById(R.id.common_header_desc)
    }
    private val mRightTv: TextView by lazy(LazyThreadSafetyMode.NONE){
        findViewById(R.id.right_tv)
    }
    private val mCloseTv: TextView by lazy(LazyThreadSafetyMode.NONE){
        // The first access hides the close text; initAttrs then sets its visibility from the flag,
        // so callers need showClose or setCloseButtonEnable to show it.
        findViewById<TextView>(R.id.close_text).also { it.visibility = GONE }
    }
    private val mRightView: ImageView by lazy(LazyThreadSafetyMode.NONE){
        // The first access sets the default icon and hides it; a drawable from attributes or
        // setRightView/setRightViewRes replaces the icon, and showRight or setRightEnable(true)
        // shows it.
        findViewById<ImageView>(R.id.common_right_button).also { it.setImageResource(R.drawable.search_icon); it.visibility = GONE }
    }
    private val mLeftView: ImageView by lazy(LazyThreadSafetyMode.NONE){
        findViewById<ImageView>(R.id.common_left_button).also { it.visibility = GONE }
    }
    private val mRight2View: ImageView by lazy(LazyThreadSafetyMode.NONE){
        findViewById<ImageView>(R.id.common_right_2_button).also { it.visibility = GONE }
    }
    private val rlLeftButton: RelativeLayout by lazy(LazyThreadSafetyMode.NONE){
        findViewById(R.id.rl_left_button)
    }
    private val rlRightButton: LinearLayout by lazy(LazyThreadSafetyMode.NONE){
        findViewById(R.id.rl_right_button)
    }


    /**
     * Last enabled color of the right text, restored by setRightTextEnable(true) after the
     * disabled color has been applied.
     */
    private var rightTextColor = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.common_navigator, this)
        // A background given in XML is kept; only a view without one gets the transparent color.
        if (this.background == null) {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
        }
        // Without attrs, as in construction from code, no child view is touched here, so the lazy
        // defaults apply on the first setter call instead.
        attrs?.let { initAttrs(it) }
    }

    private fun initAttrs(attrs: AttributeSet) {
        // Attributes are read by index into the styleable array, so these indices must follow the
        // declaration order of R.styleable.TYHeader.
        val array = mContext.obtainStyledAttributes(attrs, R.styleable.TYHeader)
        try {
            setTitle(array.getString(7))
            setTitleDesc(array.getString(8))
            // setRightText always makes the right text visible, even when the attribute is absent
            // and the text is null.
            setRightText(array.getString(11))

            setCloseButtonEnable(array.getBoolean(0, false))
            setLeftEnable(array.getBoolean(9, false))

            val headerRightImage = array.getDrawable(12)
            // A right image from attributes also makes the right icon visible; without it the icon
            // stays hidden with the default image.
            if (headerRightImage != null) {
                setRightView(headerRightImage)
                setRightEnable(true)
            }
            var res = array.getColor(2, ContextCompat.getColor(mContext, R.color.text_primary))
            mCloseTv.setTextColor(res)
            res = array.getColor(6, ContextCompat.getColor(mContext, R.color.text_primary))
            mTitle.setTextColor(res)
            res = array.getColor(3, ContextCompat.getColor(mContext, R.color.text_primary))
            mTitleDesc.setTextColor(res)
            rightTextColor = array.getColor(5, ContextCompat.getColor(mContext, R.color.text_primary))
            mRightTv.setTextColor(rightTextColor)
            // With no left icon attribute, the default back drawable is used.
            res = array.getResourceId(4, R.drawable.ic_black_back_2)
            mLeftView.setImageResource(res)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        array.recycle()
    }

    fun setTitle(title: String?) {
        mTitle.text = title
    }

    fun setTitle(title: CharSequence?, drawable: Drawable?) {
        mTitle.run {
            text = title
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size; a null drawable removes the right drawable.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            setCompoundDrawables(null, null, drawable, null)
        }
    }

    /**
     * Returns an empty string when the title has no text.
     */
    fun getTitle() = mTitle.text?.toString() ?: ""

    fun setTitleDesc(desc: String?) {
        // Null or empty hides the description so it takes no space; any other text shows it.
        if (desc.isNullOrEmpty()) {
            mTitleDesc.visibility = GONE
        } else {
            mTitleDesc.visibility = VISIBLE
            mTitleDesc.text = desc
        }
    }

    fun setTitleColor(@ColorInt color: Int){
        mTitle.setTextColor(color)
    }

    fun setRightText(text: String?) {
        mRightTv.run {
            setText(text)
            visibility = VISIBLE
        }
    }

    fun setRightTextColor(res: Int){
        mRightTv.setTextColor(res)
        rightTextColor = res
    }

    fun setRightTextEnable(isEnable: Boolean) {
        mRightTv.run {
            isEnabled = isEnable
            // Disabled text takes the header_text_disable color; enabling restores rightTextColor,
            // which is the color from attributes or from the last setRightTextColor call.
            setTextColor(if (isEnable) rightTextColor else ContextCompat.getColor(mContext, R.color.header_text_disable))
        }
    }

    fun showClose(){
        mCloseTv.visibility = View.VISIBLE
    }

    fun showClose(text: String?){
        mCloseTv.visibility = View.VISIBLE
        mCloseTv.text = text
    }

    fun setRightTextOnClickListener(onClickListener: OnClickListener?) {
        mRightTv.setOnClickListener(onClickListener)
    }

    fun setRightTextVisibility(visibility: Int) {
        mRightTv.visibility = visibility
    }

    fun setCloseButtonEnable(enable: Boolean) {
        mCloseTv.visibility = if (enable) VISIBLE else GONE
    }

    fun setCloseButtonOnClickListener(onClickListener: OnClickListener?) {
        mCloseTv.setOnClickListener(onClickListener)
    }

    fun showLeft() {
        mLeftView.visibility = VISIBLE
    }

    fun setLeftEnable(enable: Boolean) {
        mLeftView.visibility = if (enable) VISIBLE else GONE
    }

    fun showRight(){
        mRightView.visibility = VISIBLE
    }

    fun showRight2(){
        mRight2View.visibility = VISIBLE
    }

    fun hideRight(){
        mRightView.visibility = GONE
    }

    fun hideRight2(){
        mRight2View.visibility = GONE
    }

    fun hideRightAll(){
        // Hides the right button container and the right text together; showRightAll makes both
        // visible again but leaves each icon's own visibility as it was.
        rlRightButton.visibility = GONE
        mRightTv.visibility = GONE
    }

    fun showRightAll(){
        rlRightButton.visibility = VISIBLE
        mRightTv.visibility = VISIBLE
    }

    fun setRightEnable(enable: Boolean) {
        mRightView.visibility = if (enable) VISIBLE else GONE
    }

    fun setTitleClickListener(clickListener: OnClickListener?) {
        mTitle.setOnClickListener(clickListener)
    }

    fun setRightViewRes(res: Int) {
        mRightView.setImageResource(res)
    }

    fun setRightView(drawable: Drawable?) {
        mRightView.setImageDrawable(drawable)
    }

    fun setRight2ViewRes(res: Int) {
        mRight2View.setImageResource(res)
    }

    fun setRight2View(drawable: Drawable?) {
        mRight2View.setImageDrawable(drawable)
    }

    fun setRight2Enable(enable: Boolean) {
        mRight2View.visibility = if (enable) VISIBLE else GONE
    }

    fun setLeftButtonClickListener(clickListener: OnClickListener?) {
        rlLeftButton.setOnClickListener(clickListener)
    }

    fun setLeftButtonVisibility(visibility: Int){
        rlLeftButton.visibility = visibility
    }

    fun setRightButtonClickListener(clickListener: OnClickListener?) {
        mRightView.setOnClickListener(clickListener)
        // Both the icon and its container get the listener, so taps on either reach the same
        // callback.
        rlRightButton.setOnClickListener(clickListener)
    }

    fun setRight2ButtonClickListener(clickListener: OnClickListener?) {
        mRight2View.setOnClickListener(clickListener)
    }

    fun setLeftViewRes(res: Int) {
        // A resource id of 0 is ignored and the current icon stays.
        if (res != 0) mLeftView.setImageResource(res)
    }

    val isShowRight: Boolean
        get() = mRightView.visibility == VISIBLE

    private var suffixOfNetworkStatusChanged = "(离线)"

}
