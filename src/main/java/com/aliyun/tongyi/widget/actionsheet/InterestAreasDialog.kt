/*
 * Shows a dialog at the bottom of the screen that lists interest groups with labels the user can
 * select, and hands the chosen values to a SureClickListener. Construction sets up the window,
 * inflates the layout and wires up InterestDialogAdapter. The adapter's callbacks enable or
 * disable the confirm button and replace resultList with the adapter's selection. showMenu and
 * dismissMenu check ifDismissed, so repeated calls do nothing. dismissMenu plays a slide-down
 * animation, and the end of that animation calls dismiss().
 */
package com.aliyun.tongyi.widget.actionsheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.InterestBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil

/**
 * mListener is optional; when it is null, both buttons still close the dialog but report nothing.
 */
class InterestAreasDialog @JvmOverloads constructor(private val ctx: Context, private val mInterestLists: List<InterestBean>, private val mListener: SureClickListener? = null) :
    Dialog(ctx, R.style.ShareDialogTheme) {
    /**
     * content layout
     */
    private val mLayoutContent by lazy { findViewById<RelativeLayout>(R.id.rl_container) }

    /**
     * title layout
     */
    private val mTitleLayout by lazy { findViewById<RelativeLayout>(R.id.title_layout) }

    /**
     * interest list
     */
    private val mDialogRV by lazy { findViewById<RecyclerView>(R.id.interest_rv) }

    /**
     * interest areas title
     */
    private val mTitleTV by lazy { findViewById<TextView>(R.id.tv_interest_title) }

    /**
     * interest submit btn
     */
    private val mSureBT by lazy { findViewById<TextView>(R.id.btn_left) }

    /**
     * close page
     */
    private val mCloseV by lazy { findViewById<View>(R.id.iv_close) }

    /**
     * dialog dismiss status
     */
    private var ifDismissed: Boolean = true


    /**
     * Holds the values passed to onSureClick. After the first label click it refers to the
     * adapter's own selectedList, so later clicks show up here without a new assignment.
     */
    private var resultList: List<String> = mutableListOf<String>()
    /**
     * Created in init before initView runs, because fillInterestRVListData attaches it and
     * registers its listener.
     */
    private var adapter: InterestDialogAdapter


    private var mView: View? = null

    /**
     * Window attributes are set before initView calls setContentView. The lazy view lookups above
     * only find their views after that call.
     */
    init {
        adapter = InterestDialogAdapter(context, mInterestLists)
        windowAdaptSimpleMode()
        initView()
    }


    /**
     * Moves the content from one full height below its place (Y from 1 to 0 of its own height) up
     * into place over TRANSLATE_DURATION ms.
     */
    private val mShowAnimation: TranslateAnimation by lazy {
        TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f
        ).apply {
            duration = TRANSLATE_DURATION.toLong()
        }
    }

    /**
     * Moves the content down by its own height. fillAfter keeps it lowered once the 300 ms run
     * ends, and the end callback closes the dialog, so the content does not jump back up before
     * the window goes.
     */
    private val mDismissAnimation: TranslateAnimation by lazy {
        TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f
        ).apply {
            duration = TRANSLATE_DURATION.toLong()
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    dismiss()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }
    }

    private fun initView() {
        setContentView(R.layout.dialog_interest_areas)
        // Hides any open keyboard and keeps it hidden while this window has focus.
        KeyboardUtil.hideKeyBoard(ctx)
        window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        // Both buttons notify the listener first, then start the closing animation.
        mSureBT.setOnClickListener {
            mListener?.onSureClick(resultList)
            dismissMenu()
        }
        mCloseV.setOnClickListener {
            mListener?.close()
            dismissMenu()
        }
        fillInterestRVListData()
    }

    private fun fillInterestRVListData() {
        // With an empty list nothing is attached to the RecyclerView and only a log line is
        // written.
        if (mInterestLists.isNotEmpty()) {
            val layoutManager = LinearLayoutManager(ctx)
            mDialogRV.layoutManager = layoutManager
            mDialogRV.adapter = adapter
            // resultList starts as a mutable list but is typed as List, so clearing it needs this
            // check and cast. This drops any values collected before the listener is set.
            if (resultList is ArrayList) {
                (resultList as ArrayList<String>).clear()
            }
            adapter.setSelectedListener(
                object : InterestDialogAdapter.SelectedListener {
                    // Called after every label click with whether hasCheckedCnt is above zero.
                    override fun submitBtnEnable(enable: Boolean) {
                        mSureBT.isEnabled = enable
                    }

                    override fun submitDislikeResult(list: MutableList<String>) {
                        resultList = list
                    }
                }
            )
        } else {
            TLogger.info(TAG, "interest list pref null")
        }
    }

    /**
     * 提供外部调用 展示pop
     */
    fun showMenu() {
        // A second call while the dialog is showing does nothing.
        if (!ifDismissed) {
            return
        }

        // Clears the finished dismiss animation, whose fillAfter would otherwise leave the content
        // shifted down on the next show.
        mLayoutContent.clearAnimation()
        show()
        ifDismissed = false
    }
    /**
     * 提供外部调用 关闭pop
     */
    fun dismissMenu() {
        // ifDismissed is set at once, before the 300 ms animation ends, so repeated taps start the
        // animation only once. dismiss() sets the flag again when the animation finishes.
        if (!ifDismissed) {
            onDismiss()
            ifDismissed = true
        }
    }

    /**
     * Also reached through a back press or an outside touch, which skip the animation. Resetting
     * the flag here lets showMenu open the dialog again.
     */
    override fun dismiss() {
        super.dismiss()
        ifDismissed = true
    }

    /**
     * 出现动画
     */
    private fun onShow() {
        mLayoutContent.startAnimation(mShowAnimation)
        show()
    }

    /**
     * 消失动画
     */
    private fun onDismiss() {
        mLayoutContent.startAnimation(mDismissAnimation)
    }

    /**
     * Places the window at the bottom edge at its content's height, with a transparent background
     * so only the layout's own shape shows. The back key and outside taps can close it.
     */
    private fun windowAdaptSimpleMode() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val attr = window?.attributes
        attr?.gravity = Gravity.BOTTOM
        attr?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.apply {
            attributes = attr
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 确认与关闭动作监听
     */
    interface SureClickListener {
        fun onSureClick(tags: List<String>?)
        fun close()
    }

    companion object {
        private const val TAG = "InterestAreasDialog"

        /**
         * 位移动画时长
         */
        private const val TRANSLATE_DURATION = 300

        /**
         * 透明度动画时长
         */
        private const val ALPHA_DURATION = 300
    }

}
