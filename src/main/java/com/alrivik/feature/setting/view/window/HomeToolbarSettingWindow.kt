/*
 * A settings window where the user picks a regular or a quantum home-toolbar mode, shown as two
 * tappable panels under a preview image. On construction it inflates its layout into the content
 * layer and builds two rounded background drawables. It then reads the saved boolean
 * "setting_home_toolbar_quantum_mode" and paints the matching panel as selected, and
 * onThemeChanged applies the colors. Tapping a panel updates mIsQuantumMode, broadcasts
 * MSG_QUANTUM_MODE, saves the choice, repaints the panels and logs a stat event. The preview is
 * fetched through Glide and is only applied if the mode still matches when the load finishes.
 */
package com.alrivik.feature.setting.view.window

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bririlin.browser.R
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.AbsUTStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UTExtras
import com.alrivik.feature.setting.stat.SettingStatDef
import com.alrivik.feature.setting.view.item.ISettingItemView
import com.alrivik.model.setting.SettingModel
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * The window is only built in code with a context and callback, never through the XML inflation
 * constructors, so this lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
class HomeToolbarSettingWindow(context: Context, windowCallback: DefaultSettingWindow.ISettingWindowCallback) :
    DefaultSettingWindow(context, windowCallback), View.OnClickListener, AbsUTStatPage {

    /**
     * Kept from the constructor so each Glide request is tied to this context.
     */
    private var mContext: Context = context
    private var mRegularModeLayout: ConstraintLayout? = null
    private var mQuantumModeLayout: ConstraintLayout? = null
    private var mShowMode: ImageView? = null
    private var mNormalTitle: TextView? = null
    private var mNormalDesc: TextView? = null
    private var mQuantumTitle: TextView? = null
    private var mQuantumDesc: TextView? = null
    private var mQuantumSelected: ImageView? = null
    private var mNormalSelected: ImageView? = null
    /**
     * Mirrors the saved setting; the Glide listeners read it when a load finishes to decide
     * whether that image still belongs on screen.
     */
    private var mIsQuantumMode = false
    /**
     * These two instances are swapped between the panels rather than rebuilt, so recoloring them
     * in place in onThemeChanged restyles both panels at once.
     */
    private var mNormalDrawable: GradientDrawable? = null
    private var mSelectedDrawable: GradientDrawable? = null
    private val HOMETOOLBAR_SETTING_NORMAL_IMG = "https://image.cdn.example/s/uae/g/5y/app/home-normal-pic-2.png"
    private val HOMETOOLBAR_SETTING_QUANTUM_IMG = "https://image.cdn.example/s/uae/g/5y/app/home-simple-pic-2.png"

    override fun getPageName(): String {
        return "Page_set_quantum"
    }

    override fun getSpm(): String {
        return Spm.of("set_quantum")
    }

    /**
     * The safe calls make this a no-op for any text view that has not been looked up yet.
     */
    override fun initResources() {
        setBackgroundColor(ResHelper.getColor("default_background_white"))
        mNormalTitle?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        mQuantumTitle?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        mNormalDesc?.setTextColor(ResHelper.getColor("default_commentstext_gray"))
        mQuantumDesc?.setTextColor(ResHelper.getColor("default_commentstext_gray"))
    }

    override fun getTitleText(): String {
        return ResHelper.getString(R.string.home_toolbar_title)
    }

    override fun getExtras(): Map<String, String> {
        val properties = UTExtras.create().withValue("setting").get()
        return properties
    }

    /**
     * Selection is handled by onClick on the two panels, so item-view callbacks are deliberately
     * ignored here.
     */
    override fun onSettingItemViewClick(view: ISettingItemView?, key: Int, extra: Any?) {}

    private fun createNormalDrawable() {
        mNormalDrawable = GradientDrawable()
        mNormalDrawable?.setColor(ResHelper.getColor("default_button_gray"))
        mNormalDrawable?.setCornerRadius(ResHelper.getDimension(R.dimen.home_toolbar_setting_radius))
    }

    private fun createSelectedDrawable() {
        mSelectedDrawable = GradientDrawable()
        mSelectedDrawable?.setColor(ResHelper.getColor("default_background_white"))
        mSelectedDrawable?.setStroke(
            ResHelper.getDimensionPixelSize(R.dimen.home_toolbar_setting_stroke_width),
            ResHelper.getColor("default_maintext_gray")
        )
        mSelectedDrawable?.setCornerRadius(ResHelper.getDimension(R.dimen.home_toolbar_setting_radius))
    }

    private fun createSettingWindow() {
        // Inflating with a null parent drops the root's XML layout attributes, so addView gives it
        // the content layer's default layout params.
        val settingView: View = LayoutInflater.from(context).inflate(R.layout.home_toolbar_setting, null)
        contentLayer.addView(settingView)
        mRegularModeLayout = settingView.findViewById(R.id.regular_mode_lLayout)
        mRegularModeLayout?.setOnClickListener(this)
        mQuantumModeLayout = settingView.findViewById(R.id.quantum_mode_lLayout)
        mQuantumModeLayout?.setOnClickListener(this)
        mShowMode = settingView.findViewById(R.id.show_mode_imageView)
        mNormalTitle = settingView.findViewById(R.id.normal_mode_textView)
        mNormalDesc = settingView.findViewById(R.id.normal_desc_textView)
        mQuantumTitle = settingView.findViewById(R.id.quantum_mode_textView)
        mQuantumDesc = settingView.findViewById(R.id.quantum_desc_textView)
        mQuantumSelected = settingView.findViewById(R.id.quantum_mode_imageView)
        mNormalSelected = settingView.findViewById(R.id.normal_mode_imageView)
        // Both drawables must exist before initQuantumBtn or initNormalBtn runs, otherwise the
        // panels would get null backgrounds.
        createNormalDrawable()
        createSelectedDrawable()
        // Defaults to false, so with nothing saved the window opens in regular mode.
        mIsQuantumMode = SettingModel.getInstance().getBoolean("setting_home_toolbar_quantum_mode", false)
        if (mIsQuantumMode) initQuantumBtn() else initNormalBtn()
    }

    /**
     * Other ids do nothing. A repeat tap on the already selected panel still re-sends the message,
     * rewrites the setting and logs the event again.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.regular_mode_lLayout) {
            // The flag is set before initNormalBtn so its Glide listener compares against the new
            // mode.
            mIsQuantumMode = false
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_QUANTUM_MODE, false)
            SettingModel.getInstance().setBoolean("setting_home_toolbar_quantum_mode", false)
            initNormalBtn()
            val stat: MutableMap<String, String> = HashMap()
            stat["hometype"] = "normal"
            StatAgent.onEvent(SettingStatDef.QuarkQuantumSetting.QUANTUM_ITEM_CLICK, stat)
        } else if (id == R.id.quantum_mode_lLayout) {
            mIsQuantumMode = true
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_QUANTUM_MODE, true)
            SettingModel.getInstance().setBoolean("setting_home_toolbar_quantum_mode", true)
            initQuantumBtn()
            val stat: MutableMap<String, String> = HashMap()
            stat["hometype"] = "quantum"
            StatAgent.onEvent(SettingStatDef.QuarkQuantumSetting.QUANTUM_ITEM_CLICK, stat)
        }
    }

    private fun initNormalBtn() {
        // preload() fetches into Glide's cache with no view target, so the listener sets the
        // preview by hand. Returning true marks the result as handled. For example, tap quantum
        // then regular quickly: if the quantum image arrives last, mIsQuantumMode is false and it
        // is dropped.
        Glide.with(mContext).load(HOMETOOLBAR_SETTING_NORMAL_IMG).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                if (!mIsQuantumMode) mShowMode?.setImageDrawable(resource)
                return true
            }
        }).preload()
        mRegularModeLayout?.background = mSelectedDrawable
        mQuantumModeLayout?.background = mNormalDrawable
        // The checkmark is loaded again on every selection, so it always matches the current
        // theme.
        mNormalSelected?.setImageDrawable(ResHelper.getDrawable("home_toolbar_mode_selected.png"))
        mNormalSelected?.visibility = View.VISIBLE
        mQuantumSelected?.visibility = View.GONE
    }

    private fun initQuantumBtn() {
        Glide.with(mContext).load(HOMETOOLBAR_SETTING_QUANTUM_IMG).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                if (mIsQuantumMode) mShowMode?.setImageDrawable(resource)
                return true
            }
        }).preload()
        // This mirrors initNormalBtn with the roles of the two panels swapped.
        mQuantumModeLayout?.background = mSelectedDrawable
        mRegularModeLayout?.background = mNormalDrawable
        mQuantumSelected?.setImageDrawable(ResHelper.getDrawable("home_toolbar_mode_selected.png"))
        mQuantumSelected?.visibility = View.VISIBLE
        mNormalSelected?.visibility = View.GONE
    }

    /**
     * The drawables are mutated rather than replaced because the panels hold references to them.
     * The corner radius is left alone because it does not depend on the theme.
     */
    override fun onThemeChanged() {
        super.onThemeChanged()
        initResources()
        mNormalDrawable?.setColor(ResHelper.getColor("default_button_gray"))
        mSelectedDrawable?.setColor(ResHelper.getColor("default_background_white"))
        mSelectedDrawable?.setStroke(
            ResHelper.getDimensionPixelSize(R.dimen.home_toolbar_setting_stroke_width),
            ResHelper.getColor("default_maintext_gray")
        )
        // Only the visible checkmark is reloaded; the hidden one is refreshed when its panel is
        // next selected.
        if (mIsQuantumMode) {
            mQuantumSelected?.setImageDrawable(ResHelper.getDrawable("home_toolbar_mode_selected.png"))
        } else {
            mNormalSelected?.setImageDrawable(ResHelper.getDrawable("home_toolbar_mode_selected.png"))
        }
    }

    /**
     * This block comes after every property initializer, so all fields are set before it runs.
     * Placed above a field such as mIsQuantumMode, that field's initializer would run afterwards
     * and reset the value read here.
     */
    init {
        createSettingWindow()
        onThemeChanged()
    }
}
