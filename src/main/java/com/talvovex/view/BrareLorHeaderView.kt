/*
 * Builds an editing header bar in code: a back button at the left, a centered pair of left and
 * right icons, and a save button at the right. The two enabled flags decide both whether taps on
 * the icon containers reach the stored listeners and how the icons look (alpha and tint), and
 * applyState copies them from an EditHistory's canUndo and canRedo. The loading flag is read by
 * the wrapper that setOnSaveClickListener installs, which then shows a toast and refuses the save.
 * Each method and click handler first asks InstrumentAPI.support with its own id; when that
 * returns true, the call goes to the ISurgeon and returns early, skipping the body.
 */
package com.talvovex.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import com.brarelor.history.TopBarState
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.seltarel.utils.kotlinext.dp as toDp
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistory
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.mellazo2.tools.func.themeColor as colorByName
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager

class BrareLorHeaderView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {
    private var backButton: View? = null
    private var leftIcon: View? = null
    private var rightIcon: View? = null
    private var saveButton: SaveButtonView? = null
    /**
     * Click listeners for the icons are kept here rather than set on the views, so the container
     * click handlers can check the enabled flags before forwarding.
     */
    private var leftIconClickListener: OnClickListener? = null
    private var rightIconClickListener: OnClickListener? = null
    /**
     * Both flags start false, so both icons start dimmed and their taps are ignored until
     * setLeftIconState, setRightIconState or applyState enables them.
     */
    private var isLeftIconEnabled: Boolean = false
    private var isRightIconEnabled: Boolean = false
    private var isLoading: Boolean = false

    /**
     * These fields are declared above the init block, so they are initialized first; initView's
     * assignments are not later reset to null or false.
     */
    init {
        initView()
    }

    private fun initView() {
        val surgeon = `$surgeonFlag`
        // If this branch is taken, no child views are created and the fields stay null; the later
        // safe calls on them then do nothing.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this))
            return
        }
        // Header 背景设置为白色
        setBackgroundColor(colorByName("Icon_White"))

        // 回退按钮
        backButton = View(context).apply {
            background = ResHelper.getTintedDrawable("as_head_cancel.png", "Icon_Black")
        }
        // Back button is a 24dp square, vertically centered and inset from the left edge; its
        // click listener comes only from setOnBackClickListener.
        addView(backButton, LayoutParams(dpToPx(24), dpToPx(24)).apply {
            gravity = Gravity.CENTER_VERTICAL
            leftMargin = 12.toDp
        })

        // Fl Left - 按钮容器 1
        val flLeft = FrameLayout(context).apply {
            // These 34x48 params are replaced when flCenter adds this container with explicit
            // 48x48 params.
            layoutParams = LayoutParams(dpToPx(34), dpToPx(48)).apply {
                gravity = Gravity.CENTER
            }
            isClickable = true
        }
        // Taps land on the 48dp container, not on the 24dp icon, so the touch target is larger
        // than the drawn icon.
        flLeft.setOnClickListener { view ->
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "17")) {
                surgeon!!.`surgeon$dispatch`("17", arrayOf(this, view))
                return@setOnClickListener
            }
            // While disabled, a tap is consumed silently and no listener is called.
            if (isLeftIconEnabled) {
                leftIconClickListener?.onClick(view)
            }
        }

        // 左侧图标
        leftIcon = View(context).apply {
            background = ResHelper.getTintedDrawable("brarelor_head_left.png", "Icon_Black")
            layoutParams = LayoutParams(dpToPx(24), dpToPx(24)).apply {
                gravity = Gravity.CENTER
            }
        }
        flLeft.addView(leftIcon)

        // Fl Right - 按钮容器 2
        val flRight = FrameLayout(context).apply {
            layoutParams = LayoutParams(dpToPx(34), dpToPx(48)).apply {
                gravity = Gravity.CENTER
            }
            isClickable = true
        }
        flRight.setOnClickListener { view ->
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "18")) {
                surgeon!!.`surgeon$dispatch`("18", arrayOf(this, view))
                return@setOnClickListener
            }
            if (isRightIconEnabled) {
                rightIconClickListener?.onClick(view)
            }
        }

        // 右侧图标
        rightIcon = View(context).apply {
            background = ResHelper.getTintedDrawable("brarelor_head_right.png", "Icon_Black")
            layoutParams = LayoutParams(dpToPx(24), dpToPx(24)).apply {
                gravity = Gravity.CENTER
            }
        }
        flRight.addView(rightIcon)

        // Fl Center - 中间容器
        val flCenter = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // Wrap-content width, full height and centered gravity keep the icon pair in the
            // middle of the header, whatever the back and save buttons are doing.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
            // Children are laid out left to right in add order, so flLeft sits before flRight.
            addView(flLeft, LayoutParams(dpToPx(48), dpToPx(48)))
            addView(flRight, LayoutParams(dpToPx(48), dpToPx(48)))
        }
        addView(flCenter)

        // 保存按钮
        saveButton = SaveButtonView(context).apply {
            layoutParams = LayoutParams(dpToPx(72), dpToPx(32)).apply {
                // Save button is right-aligned and vertically centered, 72dp wide and 32dp tall.
                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                rightMargin = 12.toDp
            }
        }
        addView(saveButton)

        // Both flags are still false here, so this draws both icons at alpha 0.3 with the grey
        // tint.
        updateLeftIconAppearance()
        updateRightIconAppearance()
    }

    private fun updateLeftIconAppearance() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon!!.`surgeon$dispatch`("14", arrayOf(this))
            return
        }
        leftIcon?.let {
            // A disabled icon gets alpha 0.3 and a grey-tinted drawable; a new drawable is fetched
            // on every call, not only when the state changes.
            it.alpha = if (isLeftIconEnabled) 1.0f else 0.3f
            it.background = ResHelper.getTintedDrawable("brarelor_head_left.png", if (isLeftIconEnabled) "Icon_Black" else "Icon_Grey")
        }
    }

    private fun updateRightIconAppearance() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon!!.`surgeon$dispatch`("15", arrayOf(this))
            return
        }
        rightIcon?.let {
            it.alpha = if (isRightIconEnabled) 1.0f else 0.3f
            it.background = ResHelper.getTintedDrawable("brarelor_head_right.png", if (isRightIconEnabled) "Icon_Black" else "Icon_Grey")
        }
    }

    private fun dpToPx(dp: Int): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "16")) {
            return surgeon!!.`surgeon$dispatch`("16", arrayOf(this, dp)) as Int
        }
        // Truncates toward zero, e.g. 24dp at density 2.75 gives 66.0 and returns 66, and 34dp at
        // 1.5 gives 51.
        return (dp * resources.displayMetrics.density).toInt()
    }

    fun applyState(editHistory: EditHistory?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf(this, editHistory))
            return
        }
        // A null history leaves both flags and the icon looks unchanged.
        editHistory?.let {
            setLeftIconState(it.canUndo())
            setRightIconState(it.canRedo())
        }
    }

    fun currentState(): TopBarState {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as TopBarState
        }
        // Snapshot holds only the two icon flags; the loading flag and save button visibility are
        // not part of it.
        return TopBarState.Editing(
            isLeftIconEnabled,
            isRightIconEnabled
        )
    }

    fun isLeft(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon!!.`surgeon$dispatch`("12", arrayOf(this)) as Boolean
        }
        return isLeftIconEnabled
    }

    fun isRight(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            return surgeon!!.`surgeon$dispatch`("13", arrayOf(this)) as Boolean
        }
        return isRightIconEnabled
    }

    fun setLeftIconState(enabled: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf(this, enabled))
            return
        }
        // The flag is set before the appearance update because that update reads the flag.
        isLeftIconEnabled = enabled
        updateLeftIconAppearance()
    }

    fun setLoadingMode(loading: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, loading))
            return
        }
        // Only stored; nothing redraws here, and the effect appears on the next save tap.
        isLoading = loading
    }

    fun setOnBackClickListener(listener: OnClickListener) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf(this, listener))
            return
        }
        // Set directly on the back button, so unlike the icons it has no enabled gate.
        backButton?.setOnClickListener(listener)
    }

    fun setOnLeftIconClickListener(listener: OnClickListener?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf(this, listener))
            return
        }
        // A null listener makes taps do nothing even when the icon is enabled.
        leftIconClickListener = listener
    }

    fun setOnRightIconClickListener(listener: OnClickListener?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf(this, listener))
            return
        }
        rightIconClickListener = listener
    }

    fun setOnSaveClickListener(listener: SaveButtonView.OnSaveButtonClickListener) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf(this, listener))
            return
        }
        // The caller's listener is wrapped, and isLoading is read at tap time, so setLoadingMode
        // called after registration still takes effect.
        saveButton?.setOnSaveButtonClickListener(object : SaveButtonView.OnSaveButtonClickListener {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            override fun onClick(isVip: Boolean): Boolean {
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon!!.`surgeon$dispatch`("1", arrayOf(this, isVip)) as Boolean
                }
                // While loading, the caller's listener is not called and false is returned;
                // otherwise its own return value is passed through.
                if (isLoading) {
                    ToastManager.getInstance().showToast("尚未生成完，请耐心等待...", Toast.LENGTH_SHORT)
                    return false
                }
                return listener.onClick(isVip)
            }
        })
    }

    fun setRightIconState(enabled: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf(this, enabled))
            return
        }
        isRightIconEnabled = enabled
        updateRightIconAppearance()
    }
    fun showSaveButton(show: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf(this, show))
            return
        }
        // INVISIBLE hides the button but keeps its layout space.
        saveButton?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            // Reports the class load to ReportUtil with a fixed numeric id when the companion is
            // first initialized.
            ReportUtil.addClassCallTime(722997960);
        }
    }
}
