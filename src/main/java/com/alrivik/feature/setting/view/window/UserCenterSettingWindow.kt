/*
 * Builds a settings window where the user picks one of two home toolbar styles: an info (user
 * center) mode or a menu mode, each shown as a tappable card. Construction inflates the layout,
 * builds two rounded background drawables and paints the cards from the style string stored in
 * SettingModel. A tap rewrites that string, repaints both cards, loads the matching guide picture
 * and broadcasts MSG_USER_CENTER_GUIDE_UPDATE. The two drawables are shared: the selected one is
 * moved between the cards rather than recreated, so theme changes recolor them in place. Most
 * methods first ask InstrumentAPI whether their key is supported and, if so, forward the call to
 * the ISurgeon and skip their own body.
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

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bririlin.browser.R
import com.taobao.codetrack.sdk.util.ReportUtil
import com.uc.sdk.cms.CMSService
import com.alrivik.feature.setting.stat.SettingStatHelper
import com.alrivik.feature.setting.view.item.ISettingItemView
import com.alrivik.feature.usercenter.cms.CmsUserCenterHelper
import com.alrivik.model.setting.SettingModel
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * 首页工具栏样式设置页：个人中心模式或菜单栏模式
 */
@SuppressLint("ViewConstructor")
class UserCenterSettingWindow(context: Context, windowCallback: DefaultSettingWindow.ISettingWindowCallback) :
    DefaultSettingWindow(context, windowCallback), View.OnClickListener {
    /**
     * Set in init before createSettingWindow runs, because initInfoBtnStatus and initMenuBtnStatus
     * pass it to Glide.with during construction.
     */
    private val mContext: Context
    private var mInfoModeLayout: ConstraintLayout?=null
    private var mMenuModeLayout: ConstraintLayout?=null
    private var mInfoTitle: TextView?=null
    private var mInfoDesc: TextView?=null
    private var mMenuTitle: TextView?=null
    private var mMenuDesc: TextView?=null
    /**
     * Background of the unselected card; created once by createNormalDrawable and recolored in
     * place by onThemeChanged.
     */
    private var mNormalDrawable: GradientDrawable?=null
    /**
     * Stroked background of whichever card is selected; initInfoBtnStatus or initMenuBtnStatus
     * assigns this same instance to one card at a time.
     */
    private var mSelectedDrawable: GradientDrawable?=null

    /**
     * In-memory copy of the chosen mode, set from isInfoMode at creation and on each tap;
     * onThemeChanged reads it to decide which check icon to reload.
     */
    private var mIsInfoMode = true

    /**
     * Check marks for the two cards; only the selected card's mark is VISIBLE, the other is GONE.
     */
    private var mInfoSelected: ImageView?=null
    private var mMenuSelected: ImageView?=null
    private var mGuideImage: ImageView? = null

    private fun createNormalDrawable() {
        // When the hook for key 10 is supported, the call goes to the ISurgeon and mNormalDrawable
        // is not assigned here.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this))
            return
        } else {
            mNormalDrawable = GradientDrawable().apply {
                setColor(ResHelper.getColor("default_button_gray"))
            }
            // The radius is set only at creation; onThemeChanged changes colors but never the
            // radius.
            mNormalDrawable?.setCornerRadius(ResHelper.getDimension(R.dimen.home_toolbar_setting_radius))
        }
    }

    private fun createSelectedDrawable() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this))
            return
        } else {
            mSelectedDrawable = GradientDrawable().apply {
                setColor(ResHelper.getColor("default_background_white"))
            }
            // The stroke width and color here are repeated in onThemeChanged, so a change to one
            // must be matched in the other.
            mSelectedDrawable?.setStroke(
                ResHelper.getDimenPixelSize(R.dimen.home_toolbar_setting_stroke_width),
                ResHelper.getColor("default_maintext_gray")
            )
            mSelectedDrawable?.setCornerRadius(
                ResHelper.getDimension(
                    R.dimen.home_toolbar_setting_radius
                )
            )
        }
    }

    /**
     * Fallback values handed to CMSServiceUtil.getParamConfig when loading guide pictures;
     * declared above the init block, they are already set when construction loads the first
     * picture.
     */
    private val USER_CENTER_GUIDE_INFO = "https://images.example/guide/home-person.png"
    private val USER_CENTER_GUIDE_MENU =
        "https://images.example/guide/home-menu.png"
    override fun getTitleText(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as String
        }
        return ResHelper.getString(R.string.common_homepage_toolbar_style)
    }

    private fun createSettingWindow() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
            return
        }
        val inflater = LayoutInflater.from(getContext())
        val view =
            inflater.inflate(R.layout.user_center_mode_setting, null)
        contentLayer.addView(view)
        mInfoModeLayout = view.findViewById(R.id.info_mode_lLayout)
        mInfoModeLayout?.setOnClickListener(this)
        mMenuModeLayout = view.findViewById(R.id.menu_mode_lLayout)
        mMenuModeLayout?.setOnClickListener(this)
        mGuideImage = view.findViewById(R.id.guide_image_imageView)
        mInfoTitle = view.findViewById(R.id.info_mode_textView)
        mInfoDesc = view.findViewById(R.id.info_mode_desc_textView)
        mMenuTitle = view.findViewById(R.id.menu_mode_textView)
        mMenuDesc = view.findViewById(R.id.menu_mode_desc_textView)
        mInfoSelected = view.findViewById(R.id.info_mode_imageView)
        mMenuSelected = view.findViewById(R.id.menu_mode_imageView)

        // Both drawables must exist before the initInfoBtnStatus or initMenuBtnStatus call below,
        // which assigns them as card backgrounds; swapping the order would leave both cards with
        // null backgrounds.
        createNormalDrawable()
        createSelectedDrawable()
        // Reads the persisted style once; after that the mode changes only through onClick.
        mIsInfoMode = isInfoMode
        //init the btn status
        if (mIsInfoMode) {
            initInfoBtnStatus()
        } else {
            initMenuBtnStatus()
        }
    }

    private fun initInfoBtnStatus() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
            return
        }
        //个人中心图片
        Glide.with(mContext)
            .load(CMSServiceUtil.getParamConfig("user_center_guide_info_picture_url", USER_CENTER_GUIDE_INFO))
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failure as usual, and mGuideImage
                    // keeps whatever it showed before.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    mGuideImage?.setImageDrawable(resource)
                    // Returning true marks the resource as handled, so Glide does not also deliver
                    // it to its own preload target.
                    return true
                }
            })
            .preload()
        // The selected drawable goes to the info card and the plain one to the menu card;
        // initMenuBtnStatus does the mirror assignment.
        mInfoModeLayout?.background = mSelectedDrawable
        mMenuModeLayout?.background = mNormalDrawable
        mInfoSelected?.setImageDrawable(ResHelper.getDrawable("home_toolbar_mode_selected.png"))
        mInfoSelected?.visibility = View.VISIBLE
        mMenuSelected?.visibility = View.GONE
    }

    private fun initMenuBtnStatus() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this))
            return
        }
        //菜单栏图片
        Glide.with(mContext)
            .load(CMSServiceUtil.getParamConfig("user_center_guide_menu_picture_url", USER_CENTER_GUIDE_MENU))
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    mGuideImage?.setImageDrawable(resource)
                    return true
                }
            })
            .preload()
        // Both cards are repainted because the previously selected card still holds the stroked
        // drawable.
        mMenuModeLayout?.background = mSelectedDrawable
        mInfoModeLayout?.background = mNormalDrawable
        mMenuSelected?.setImageDrawable(ResHelper.getDrawable("home_toolbar_mode_selected.png"))
        mMenuSelected?.visibility = View.VISIBLE
        mInfoSelected?.visibility = View.GONE
    }

    /**
     * True only when the stored style equals USER_CENTER_BUCKET_OLD_ICON_NEW_PAGE or
     * USER_CENTER_BUCKET_NEW_ICON_NEW_PAGE; any other value, including the menu bucket, means menu
     * mode.
     */
    private val isInfoMode: Boolean
        /**
         * 是否选择了老Icon+新页面样式
         */
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as Boolean
            }
            // With no stored value the default is OLD_ICON_NEW_PAGE, so an unset style starts in
            // info mode. Example: a stored OLD_MENU_NEW_PAGE matches neither bucket below and
            // yields false.
            val style = SettingModel.getInstance()
                .getString("setting_toolbar_menu_style", CmsUserCenterHelper.USER_CENTER_BUCKET_OLD_ICON_NEW_PAGE)
            return CmsUserCenterHelper.USER_CENTER_BUCKET_OLD_ICON_NEW_PAGE == style ||
                CmsUserCenterHelper.USER_CENTER_BUCKET_NEW_ICON_NEW_PAGE == style
        }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block sees
     * mIsInfoMode and the guide URL fallbacks already set; moving it above them would pass null
     * fallbacks to the first picture load.
     */
    init {
        mContext = context
        createSettingWindow()
        // Applies text and drawable colors after createSettingWindow has filled the view fields;
        // before that call they are all null and every safe call would do nothing.
        onThemeChanged()
    }

    override fun initResources() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this))
            return
        }
        setBackgroundColor(ResHelper.getColor("default_background_white"))
        mInfoTitle?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        mMenuTitle?.setTextColor(ResHelper.getColor("default_maintext_gray"))
        mInfoDesc?.setTextColor(ResHelper.getColor("default_commentstext_gray"))
        mMenuDesc?.setTextColor(ResHelper.getColor("default_commentstext_gray"))
    }

    override fun onClick(v: View?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, v))
            return
        }
        // A null view or any other id matches no branch, yet the update message below is still
        // sent.
        when (v?.id) {
            R.id.info_mode_lLayout -> {
                mIsInfoMode = true
                SettingStatHelper.getInstance()
                    .statUserCenterMode("个人中心模式", null)
                // The value stored for info mode comes from the cms_user_center_enable parameter;
                // isInfoMode counts either user-center bucket as info mode.
                val bucket = CMSService.getInstance().getParamConfig(
                    "cms_user_center_enable",
                    CmsUserCenterHelper.USER_CENTER_BUCKET_OLD_ICON_NEW_PAGE
                )
                SettingModel.getInstance().setString("setting_toolbar_menu_style", bucket)
                initInfoBtnStatus()
            }
            R.id.menu_mode_lLayout -> {
                mIsInfoMode = false
                SettingStatHelper.getInstance()
                    .statUserCenterMode("菜单栏模式", null)
                SettingModel.getInstance().setString(
                    "setting_toolbar_menu_style",
                    CmsUserCenterHelper.USER_CENTER_BUCKET_OLD_MENU_NEW_PAGE
                )
                initMenuBtnStatus()
            }
        }
        // Sent after every click, including a tap on the card that is already selected.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_USER_CENTER_GUIDE_UPDATE)
    }

    override fun onThemeChanged() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
            return
        }
        // The base theme handling runs first, then this window's text colors and drawable colors
        // are refreshed.
        super.onThemeChanged()
        initResources()
        mNormalDrawable?.setColor(ResHelper.getColor("default_button_gray"))
        mSelectedDrawable?.setColor(ResHelper.getColor("default_background_white"))
        mSelectedDrawable?.setStroke(
            ResHelper.getDimenPixelSize(R.dimen.home_toolbar_setting_stroke_width),
            ResHelper.getColor("default_maintext_gray")
        )
        // Only the visible check mark needs reloading; the hidden one gets its drawable again when
        // its card is selected.
        if (mIsInfoMode) {
            mInfoSelected?.setImageDrawable(ResHelper.getDrawable("home_toolbar_mode_selected.png"))
        } else {
            mMenuSelected?.setImageDrawable(ResHelper.getDrawable("home_toolbar_mode_selected.png"))
        }
    }

    /**
     * Has no body beyond the hook, so setting item clicks otherwise do nothing in this window.
     */
    override fun onSettingItemViewClick(item: ISettingItemView?, action: Int, value: Any?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, item, action, value))
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            // Runs once, when the class is first initialized.
            ReportUtil.addClassCallTime(496470334)
        }
    }
}
