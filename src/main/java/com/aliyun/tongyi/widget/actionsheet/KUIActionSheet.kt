/*
 * Builds and runs a menu dialog anchored to the bottom of the screen. It has a dimmed full-screen
 * backdrop and a content column holding an optional title, a height-capped scrolling list of rows
 * and a cancel button. Callers configure it fluently, add rows through addItems (plain strings) or
 * addExtendItems (ActionSheetItem with color, tag and enabled flag), then call showMenu, which
 * builds the view tree lazily on first use. Each row gets a sequential view id from idCursor, and
 * onClick turns that id back into a position for the listeners. The ifDismissed flag stops
 * showMenu and dismissMenu from running their animations twice.
 */
package com.aliyun.tongyi.widget.actionsheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat.getColor

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil

import kotlin.jvm.JvmOverloads

/**
 * @desc   :底部展示提示框
 */

class KUIActionSheet @JvmOverloads constructor(
    context: Context,
    private val cancelButtonTextColor: Int = Color.rgb(0, 193, 222),
    private val normalButtonTextColor: Int = Color.rgb(0, 193, 222),
    private val actionSheetTextSize: Float = 16F,
    private var style:Int = 0,
) : Dialog(context, android.R.style.Theme_NoTitleBar), View.OnClickListener {
    /**
     * Base of the row ids; onClick subtracts it from a clicked view's id to get the row position,
     * so the first row built reports 0.
     */
    private val idSeq = 86893
    /**
     * Next id to hand out. It only grows and both row builders draw from it, so positions keep
     * counting across every row added to this instance.
     */
    private var idCursor = idSeq
    /**
     * True while the sheet is hidden or on its way out; showMenu acts only when it is true and
     * dismissMenu only when it is false.
     */
    private var ifDismissed = true // 记录状态
    private var extendListener: ExtendMenuItemClickListener? = null
    private var listener: MenuItemClickListener? = null
    private var cancelableOnTouchOutside = true
    private var title: String = ""
    /**
     * Built on first access in showMenu, where it wraps the already existing backdrop and
     * layoutContent fields.
     */
    private val rootView:View by lazy { makeRootView() }
    private val items = mutableListOf<String>()
    /**
     * Each row view built from this list keeps the same instance as its tag, so edits made by
     * changeItem show up here too.
     */
    private val extendItems= mutableListOf<ActionSheetItem>()
    /**
     * Full-screen dim layer behind the menu; onClick recognises its taps by its id.
     */
    private val backgroudView: View = View(context)
    private val layoutContent = LinearLayout(context) // 操作列表的父容器
    /**
     * Vertical column inside the scroll view that holds the title and the rows.
     */
    private val scrollLayoutContent = LinearLayout(context) // 操作列表的父容器
    private var cancelButtonContent: String = context.getString(R.string.action_cancel)

    /**
     * Height of every row, the title and the cancel button: 16 dp in pixels, so 48 px at a density
     * of 3.0.
     */
    private val itemHeight =  TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            context.resources.displayMetrics).toInt()
    /**
     * Gap above the cancel button: 8 dp, which is 24 px at a density of 3.0.
     */
    private val cancelButtonMarginTop = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        8f,
        context.resources.displayMetrics).toInt()


    init {
        // Runs during construction, before any rows are added or the sheet is shown.
        initViews()
    }

    private fun initViews() {
        KeyboardUtil.hideKeyBoard(context)
        // Pins the window to the bottom and gives it a fully transparent background, so only the
        // backdrop and content are seen; the translucent status flag lets the window extend behind
        // the status bar.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            val drawable = ColorDrawable()
            drawable.alpha = 0
            it.setBackgroundDrawable(drawable)
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Stacks a full-screen FrameLayout with the backdrop first and the bottom-aligned content
     * column second, so the column draws above the backdrop.
     */
    private fun makeRootView(): View {
        val parentView = FrameLayout(context)

        parentView.layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply { gravity = Gravity.BOTTOM }

        backgroudView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Black at alpha 0x88 out of 0xFF, a little over half opaque.
        backgroudView.setBackgroundColor(Color.argb(0x88, 0, 0, 0))
        backgroudView.id = R.id.actionSheetBg
        backgroudView.setOnClickListener(this)

        layoutContent.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply{ gravity = Gravity.BOTTOM }
        layoutContent.setBackgroundResource(R.color.neutral_2)
        layoutContent.orientation = LinearLayout.VERTICAL
        // Only style 1 rounds the content column's corners; any other value leaves them square.
        if (style == 1){
            layoutContent.outlineProvider = object :ViewOutlineProvider(){
                override fun getOutline(view: View, outline: Outline) {
                    // The rounded rect spans the whole view, so all four corners get a 16 dp
                    // radius, and clipToOutline below makes the children follow that shape.
                    outline.setRoundRect(0,0,view.width,view.height,TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        context.resources.displayMetrics))
                }
            }
            layoutContent.clipToOutline = true
        }

        // 增加一层限高的scrollview
        val scrollView = MaxHeightScrollView(context)
        scrollView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Half of SystemUtils.getDisplayHeight is used directly as the pixel cap. A display
        // height of 1600 px gives a cap of 800 px.
        scrollView.setMaxHeight(
            SystemUtils.getDisplayHeight(context) / 2)
        scrollLayoutContent.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        scrollLayoutContent.orientation = LinearLayout.VERTICAL
        scrollView.addView(scrollLayoutContent)
        // The scroll view sits inside layoutContent, while buildCancel adds the cancel button to
        // layoutContent directly, outside the height cap.
        layoutContent.addView(scrollView)

        parentView.addView(backgroudView)
        parentView.addView(layoutContent)

        return parentView
    }

    /**
     * Builds one centered, single-line row per string, preceded by the title row when a title is
     * set and followed by the cancel button. It reads title and cancelButtonContent at this
     * moment, so those setters must be called before addItems.
     */
    private fun makingItems() {
        if (items.size < 0) {
            return
        }
        buildTitle()
        for (item in items) {
            val itemView = TextView(context)
            // The id encodes the position for onClick: the third row created gets idSeq + 2 and
            // reports position 2.
            itemView.id = idCursor++
            itemView.setSingleLine()
            // Long labels are shortened with an ellipsis in the middle, keeping both ends visible.
            itemView.ellipsize = TextUtils.TruncateAt.MIDDLE
            itemView.gravity = Gravity.CENTER
            itemView.setOnClickListener(this)
            itemView.includeFontPadding = false
            itemView.setBackgroundResource(getButtonBackground())
            itemView.text = item
            itemView.setTextColor(normalButtonTextColor)
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, actionSheetTextSize)
            itemView.layoutParams =  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
            scrollLayoutContent.addView(itemView)
        }
        buildCancel()
    }

    /**
     * Works like makingItems for ActionSheetItem rows, but takes each row's text color from the
     * item and stores the item as the view's tag. With an empty list nothing is built, not even
     * the title or the cancel button.
     */
    private fun makingExtendItems() {
        if (extendItems.isEmpty()) {
            return
        }
        buildTitle()
        for (item in extendItems) {
            val itemView = TextView(context)
            itemView.id = idCursor++
            itemView.tag=item
            itemView.setOnClickListener(this)
            itemView.includeFontPadding = false
            itemView.setBackgroundResource(getButtonBackground())
            itemView.text = item.actionName
            // actionColor is a color resource id and is resolved into an actual color here.
            itemView.setTextColor(getColor(itemView.context, item.actionColor))
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, actionSheetTextSize)
            itemView.layoutParams =  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
            scrollLayoutContent.addView(itemView)
        }
        buildCancel()
    }

    /**
     * Adds a smaller, greyed title row at the top of the list when title is non-empty; its fixed
     * id lets onClick ignore taps on it.
     */
    private fun buildTitle(){
        if (TextUtils.isEmpty(title)){
            return
        }
        val itemView = TextView(context)
        itemView.text=title
        itemView.setTextColor(getColor(itemView.context, COLOR_DISABLE))
        itemView.gravity = Gravity.CENTER
        itemView.setOnClickListener(this)
        itemView.id = R.id.actionSheetTitle
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        itemView.setBackgroundResource(getButtonBackground())
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
        scrollLayoutContent.addView(itemView)
    }

    /**
     * The cancel button keeps a fixed id, which onClick maps to the animated dismissMenu.
     */
    private fun buildCancel(){
        val cancelBtn = TextView(context)
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, actionSheetTextSize)
        cancelBtn.id = R.id.actionSheetCancelBt
        cancelBtn.setBackgroundResource(getButtonBackground())
        cancelBtn.text = cancelButtonContent
        cancelBtn.setTextColor(cancelButtonTextColor)
        cancelBtn.setOnClickListener(this)
        cancelBtn.gravity = Gravity.CENTER
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
        params.topMargin = cancelButtonMarginTop
        layoutContent.addView(cancelBtn, params)
    }

    /**
     * Fades the backdrop in and slides the content up from one content height below its resting
     * place, both over 300 ms, then shows the dialog.
     */
    private fun onShow() {
        val alphaAnim: Animation = AlphaAnimation(0f, 1f)
        alphaAnim.duration = ALPHA_DURATION
        val translateAnimation: Animation =
            TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
        translateAnimation.duration = TRANSLATE_DURATION
        backgroudView.startAnimation(alphaAnim)
        layoutContent.startAnimation(translateAnimation)
        show()
    }

    /**
     * Reverses the show animation. fillAfter keeps the faded, lowered state so the views do not
     * jump back before the window closes.
     */
    private fun onDismiss() {
        val alphaAnim: Animation = AlphaAnimation(1f,0f)
        alphaAnim.duration = ALPHA_DURATION
        alphaAnim.fillAfter = true
        val translateAnimation: Animation =
                TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        translateAnimation.setDuration(TRANSLATE_DURATION)
        translateAnimation.fillAfter = true
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            // The real dismiss happens only when the slide finishes, so the exit animation stays
            // visible.
            override fun onAnimationEnd(animation: Animation?) {
                this@KUIActionSheet.dismiss()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        layoutContent.startAnimation(translateAnimation)
        backgroudView.startAnimation(alphaAnim)
    }

    /**
     * Acts only while the sheet is hidden; the content view is set right after show, and rootView
     * is created only on the first call.
     */
    fun showMenu() {
        if (ifDismissed) {
            onShow()
            window?.setContentView(rootView)
            ifDismissed = false
        }
    }

    /**
     * The flag is set at once, before the exit animation ends, so repeated calls during the
     * animation do nothing.
     */
    fun dismissMenu() {
        if (!ifDismissed) {
            onDismiss()
            ifDismissed = true
        }
    }

    /**
     * Also reached directly from row taps and from the end of the exit animation; resetting the
     * flag here lets showMenu work again after either path.
     */
    override fun dismiss() {
        super.dismiss()
        ifDismissed = true
    }


    /**
     * A row's data: actionColor is a color resource id, actionTag identifies the row for
     * changeItem and extendListener, and isEnable decides whether extendListener is called. Rows
     * that share a tag, including the default -1, cannot be told apart by changeItem.
     */
    data class ActionSheetItem @JvmOverloads constructor(var actionName: String,
                                                         var actionColor: Int = COLOR_NORMAL,
                                                         val actionTag:Int = -1,
                                                         var isEnable:Boolean = true){


    }
    /**
     * Finds the first row whose stored item has newItem's actionTag, copies the name, color and
     * enabled flag into that item and redraws its text. It does nothing if no extended rows were
     * added or no tag matches, and newItem itself is never stored.
     */
    fun changeItem(newItem: ActionSheetItem){
        if (extendItems.isEmpty()) {
            return
        }
        val childCount = scrollLayoutContent.childCount
        var itemView:View? = null
        for (i in 0 until childCount) {
            itemView = scrollLayoutContent.getChildAt(i)
            if (itemView == null || itemView !is TextView) {
                itemView = null
                continue
            }
            val tag = itemView.tag
            val actionSheetItem = if (tag is ActionSheetItem) tag else null
            if (actionSheetItem != null && actionSheetItem.actionTag == newItem.actionTag) {
                actionSheetItem.isEnable = newItem.isEnable
                actionSheetItem.actionName = newItem.actionName
                actionSheetItem.actionColor = newItem.actionColor
                itemView.text=actionSheetItem.actionName
                itemView.setTextColor(getColor(context, actionSheetItem.actionColor))
                break
            }
            // 只刷新匹配到的那一项
            itemView = null
        }
        // itemView is non-null here only when the loop broke on a match, so only that row is
        // invalidated.
        itemView?.invalidate()
    }


    // 标题
    fun setCancelButtonTitle(title: String): KUIActionSheet {
        this.cancelButtonContent = title
        return this
    }
    /**
     * Read only when rows are built, so it must be set before addItems or addExtendItems to
     * appear.
     */
    fun setTitle(title: String): KUIActionSheet {
        this.title = title
        return this
    }

    // 点击外框
    fun setCancelableOnTouchMenuOutside(cancelable: Boolean): KUIActionSheet {
        // Checked in onClick when the backdrop is tapped; false leaves the sheet open.
        this.cancelableOnTouchOutside = cancelable
        return this
    }

    // Item
    fun addItems(item: List<String>): KUIActionSheet {
        // An empty list is ignored and any earlier rows stay in place; otherwise the stored list
        // is replaced and rows are built at once.
        if (item.isEmpty()){
            return this
        }
        items.clear()
        items.addAll(item)
        makingItems()
        return this
    }

    fun addExtendItems(extendItem: List<ActionSheetItem>): KUIActionSheet {
        if (extendItem.isEmpty()){
            return this
        }
        extendItems.clear()
        extendItems.addAll(extendItem)
        makingExtendItems()
        return this
    }
    // Listener
    fun setOnItemClickListener(listener: MenuItemClickListener?): KUIActionSheet {
        this.listener = listener
        return this
    }

    fun setExtendOnItemClickListener(extendListener: ExtendMenuItemClickListener?): KUIActionSheet {
        this.extendListener = extendListener
        return this
    }


    /**
     * Dispatches by view id. Taps on the backdrop and the cancel button use the animated
     * dismissMenu, taps on the title are ignored, and any other id is treated as a row, which
     * closes the dialog at once, without animation, before the listeners run.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.actionSheetBg) {
            if (cancelableOnTouchOutside) {
                dismissMenu()
            }
        } else if (viewId == R.id.actionSheetCancelBt) {
            dismissMenu()
        } else if (viewId == R.id.actionSheetTitle) {
            // the title row is not a menu item
        } else {
            // on any menu item clicked
            dismiss()
            v?.apply {
                // A row with id idSeq + 4 reports position 4; listener is told for both plain and
                // extended rows.
                val itemPosition = this.id - idSeq
                this@KUIActionSheet.listener?.onItemClick(itemPosition)
                val actionSheetItem = this.tag as? ActionSheetItem
                // extendListener fires only for extended rows that are enabled; a disabled row
                // still closes the sheet and still reaches listener.
                if (actionSheetItem != null && actionSheetItem.isEnable) {
                    this@KUIActionSheet.extendListener?.onItemClick(itemPosition, actionSheetItem.actionTag)
                }
            }
        }
    }

    interface MenuItemClickListener {
        /**
         * position counts from 0 across every row this sheet has built.
         */
        fun onItemClick(position: Int)
    }

    interface Extend2MenuItemClickListener {
        fun onItemClick(position: Int, tag:Int,isEnable:Boolean)
    }

    interface ExtendMenuItemClickListener {
        /**
         * Receives the row position and the item's actionTag.
         */
        fun onItemClick(position: Int, tag:Int)
    }


    private fun getButtonBackground(): Int {
        return R.drawable.bg_actionsheet
    }

    companion object {
        // 动画
        const val ALPHA_DURATION: Long = 300
        /**
         * Both durations are in milliseconds and are shared by the show and exit animations.
         */
        const val TRANSLATE_DURATION: Long = 300

        /**
         * These are color resource ids, resolved with getColor where rows are built rather than
         * used as colors directly.
         */
        @ColorRes val COLOR_NORMAL = R.color.main_color
        @ColorRes val COLOR_DISABLE = R.color.neutral_5
        @ColorRes val COLOR_WARN = R.color.error_4
    }



}
