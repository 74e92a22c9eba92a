/*
 * A personal settings screen built as a LinearLayout that inflates its own layout and sends each
 * row tap to an app screen, a router URL, a dispatcher message or the host through
 * SettingViewCallback. At construction the view wires listeners, fills switches and user info,
 * applies theme colors, starts observing login data and reads the CMS link config once. Click
 * handlers read that config, falling back to SettingConst URLs, and report a UT click before
 * acting. A night-mode RxBus subscription lives in a CompositeDisposable that the host must
 * release through onDestroy, and theme colors are reapplied whenever onThemeChanged is called.
 */
package com.aliyun.tongyi.setting.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.midware.account.UserInfo
import com.aliyun.midware.iproviders.IBrowserProvider
import com.aliyun.tongyi.assistant.SelectNewAssistantActivity
import com.bririlin.browser.databinding.ActivityCurrentSettingLayoutBinding
import com.aliyun.tongyi.kit.extension.dpToPx
import com.aliyun.tongyi.kit.extension.onClick
import com.aliyun.tongyi.kit.utils.NoteListCardUtils
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.kit.utils.orDefault
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.setting.SettingConst
import com.aliyun.tongyi.setting.bean.QwenCmsSettingLink
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.setting.model.QwenSettingLinkModel
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.kit.utils.dark.NightModelEvent
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.FeedbackUrlCenter
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bririlin.browser.R
import com.uc.sdk.cms.CMSService
import com.alrivik.feature.mellazo2.tools.func.hasText
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.prodialog.IThemeChangeable
import com.alrivik.ui.resource.DrawableUtils
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.os.SystemUIUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * @Description 个人设置页面View
 */
class QWSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IThemeChangeable {

    
    /**
     * Holds the night-mode event subscription added in initView; after onDestroy disposes it,
     * anything added later is disposed at once by CompositeDisposable.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Assigned only in loadCmsData, as the last step of init, so later updates to the link model
     * are never seen here; while it is null, or a link in it is missing, click handlers fall back
     * to SettingConst URLs.
     */
    private var cmsSettingLinkConfig: QwenCmsSettingLink? = null
    
    // View Binding
    private val binding: ActivityCurrentSettingLayoutBinding
    
    companion object {
        const val TAG = "CurrentSettingView"
    }
    
    /**
     * Order matters: binding must exist before any helper touches views, and initView runs before
     * onThemeChanged, so theme colors are applied after labels and switch states are set.
     * Listeners read callback and cmsSettingLinkConfig only when clicked, so setting them later
     * still takes effect.
     */
    init {
        // attachToParent is true, so the inflated layout becomes a child of this LinearLayout, and
        // binding.root is that child rather than this view.
        binding = ActivityCurrentSettingLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initListener(binding)
        initView()
        onThemeChanged()
        observeData()
        FeedbackUrlCenter.preload()
        loadCmsData()
    }
    
    /**
     * Each handler first reports a UT click with its menu key, then acts. Handlers that cast
     * context to Activity need the view to be created with an Activity context, or the cast throws
     * on click.
     */
    private fun initListener(binding: ActivityCurrentSettingLayoutBinding) {
        // 返回按钮
        binding.ivBack.setOnClickListener { callback?.onFinish() }
        
        // 编辑头像
        onClick(binding.layoutAvatar) {
            utClickReporter("head")
            callback?.onStartEditProfile()
        }
        
        // 人物角色设置
        onClick(binding.llCharacterSet) {
            utClickReporter("xingxiang")
            SelectNewAssistantActivity.start(context as Activity)
        }
        
        // 声音
        onClick(binding.llSound) {
            utClickReporter("voice")
            callback?.onStartVoiceSelection()
        }
        
        // 我的空间
        onClick(binding.llMySpace) {
            utClickReporter("myspace")
            // With the CMS flag on (the default is true) My Space opens as a native window through
            // the dispatcher; otherwise it opens as a URL through the router.
            if (CMSServiceUtil.getBooleanConfig("cms_my_space_native_enable", true)) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_MY_SPACE_WINDOW, null)
            } else {
                // The gray flag appends "&showMosTab=1" with "&", so the base URL is expected to
                // already carry a query string.
                val url = if (CMSServiceUtil.getBooleanConfig("qwen_self_center_mos_gray", false)) {
                    SettingConst.MY_SPACE_URL + "&showMosTab=1"
                } else {
                    SettingConst.MY_SPACE_URL
                }
                RouterUtils.openUrl(context as Activity, url, context.getString(R.string.mine_space))
            }
        }
        
        // 我的权益
        onClick(binding.llMyEquity) {
            utClickReporter("benefit")
            // A non-blank CMS equity link is opened through the router; otherwise the default
            // benefit URL goes to the dispatcher's web view window instead.
            if (hasText(cmsSettingLinkConfig?.equity)) {
                RouterUtils.openUrl(context as Activity, cmsSettingLinkConfig?.equity ?: SettingConst.MINE_BENEFIT_URL, context.getString(R.string.mine_equity))
            } else {
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_QW_WEB_VIEW_WINDOW, SettingConst.MINE_BENEFIT_URL)
            }
        }
        
        // 用户主页
        onClick(binding.llUserPage) {
            utClickReporter("personal_page")
            // The CMS userpage link is used, or SettingConst.MY_HOME_URL as the fallback.
            // forceH5=true is then joined with "&" if the URL already has "?", else with "?":
            // "/home" becomes "/home?forceH5=true", and "/home?a=1" becomes
            // "/home?a=1&forceH5=true".
            val url = orDefault(cmsSettingLinkConfig?.userpage) { SettingConst.MY_HOME_URL }
            val finalUrl = if (url.contains("?")) {
                "$url&forceH5=true"
            } else {
                "$url?forceH5=true"
            }
            RouterUtils.openUrl(context as Activity, finalUrl, context.getString(R.string.user_page))
        }
        
        // 千问记忆
        onClick(binding.llMemory) {
            utClickReporter("memory")
            // The memory list window is opened with the fixed argument "fixed"; this row is
            // visible only when the CMS gray check in initView passes.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_MEMORY_LIST_WINDOW, "fixed")
        }
        
        // 页面字体
        onClick(binding.llFontSize) {
            utClickReporter("fontsize")
            // The font size page URL is built with the value "16" and the current share key.
            RouterUtils.openUrl(context as Activity, SettingConst.getPageFontSizeUrl("16", ShareKeysUtils.getShareKey()), context.getString(R.string.font_size))
        }
        
        // 主题色
        onClick(binding.llTheme) {
            utClickReporter("color")
            ARouter.getInstance().build("/app/settings/theme").navigation(context as Activity)
        }
        
        // 振动开关
        onClick(binding.vibrationSwitch) {
            utClickReporter("vibration")
            // The switch has already toggled when the click runs, so isChecked is the new state,
            // and it is stored as-is.
            VibrationUtils.setVibrationEnable(binding.vibrationSwitch.isChecked)
        }
        
        // 多模态卡片开关
        onClick(binding.noteListCardSwitch) {
            // switch_to reports the new state as the string "true" or "false".
            utClickReporter("multimodal_card_switch", mapOf("switch_to" to binding.noteListCardSwitch.isChecked.toString()))
            NoteListCardUtils.INSTANCE.setDisplayState(binding.noteListCardSwitch.isChecked)
            // The toast says the card display is on or off and takes effect in later
            // conversations.
            val toastMessage = if (binding.noteListCardSwitch.isChecked) {
                "已开启，后续对话生效"
            } else {
                "已关闭，后续对话生效"
            }
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
        }
        
        // 客服中心
        onClick(binding.customerServiceLayout) {
            utClickReporter("service")
            // The feedback event is logged with a no-op result callback.
            DeveloperUtil.logEvent("feedback", mapOf("src" to "客服中心")) { _, _ -> }
            // The feedback URL was preloaded in init, so this read can use the prepared value.
            val url = FeedbackUrlCenter.getFeedbackUrl()
            RouterUtils.openUrl(context as Activity, url, context.getString(R.string.personal_other_setting_feedback))
        }
        
        // 意见建议
        onClick(binding.feedbackSuggestionsLayout) {
            utClickReporter("advise")
            val url = orDefault(cmsSettingLinkConfig?.feedback) { SettingConst.URL_FEEDBACK_SUGGESTIONS }
            RouterUtils.openUrl(context as Activity, url, context.getString(R.string.personal_other_setting_suggestions))
        }
        
        // 关于应用
        onClick(binding.applicationLayout) {
            utClickReporter("about")
            val url = orDefault(cmsSettingLinkConfig?.application) { SettingConst.URL_ABOUT }
            RouterUtils.openUrl(context as Activity, url, context.getString(R.string.personal_other_setting_about))
        }
        
        // 账号
        onClick(binding.accountLayout) {
            utClickReporter("account")
            val url = orDefault(cmsSettingLinkConfig?.account) { SettingConst.URL_ACCOUNT }
            RouterUtils.openUrl(context as Activity, url, context.getString(R.string.personal_other_setting_account))
        }
        
        // 权限管理
        onClick(binding.authorityLayout) {
            utClickReporter("permission_manage")
            ARouter.getInstance().build("/app/settings/permission").navigation(context as Activity)
        }
        
        // 第三方授权
        onClick(binding.oauthLayout) {
            utClickReporter("oauth")
            IBrowserProvider.getInstance().routerToApplicationAuth(context as Activity)
        }
        
        // 退出登录
        onClick(binding.signOut) {
            utClickReporter("logout")
            // 回调Activity显示Dialog
            callback?.onShowLogoutDialog { confirmed ->
                if (confirmed) {
                    LoginManager.loginOut()
                    callback?.onFinish()
                }
            }
        }
    }
    
    private fun initView() {
        // 调整沉浸式状态栏
        val statusBarHeight = SystemUIUtil.getStatusBarHeight()
        // Top padding equal to the status bar height keeps content below the status bar when the
        // page draws edge to edge.
        binding.root.setPadding(0, statusBarHeight, 0, 0)
        
        // 主题
        switchTheme()
        
        // 更新开关状态
        binding.vibrationSwitch.isChecked = VibrationUtils.isVibrationEnable
        // Both switches start from the stored values, so the page opens in step with settings
        // saved earlier.
        binding.noteListCardSwitch.isChecked = NoteListCardUtils.INSTANCE.getDisplayState()
        // 千问记忆灰度
        val explicitMemoryGray = CMSService.getInstance().getParamConfig("cms_explicit_memory_gray", "")
        // The memory row shows only when the CMS param is exactly "1"; the default "" or any other
        // value hides it.
        val isShowMemory = explicitMemoryGray == "1"
        binding.llMemory.visibility = if (isShowMemory) VISIBLE else GONE
        // A page exposure event is recorded once per view construction.
        UTTrackerHelper.trackExposure(
            "5176.negative_screen_mysetting.exp.0",
            "negative_screen_mysetting",
            "negative_screen_mysetting_exp"
        )
        
        // 获取用户信息
        updateMemberInfo(LoginManager.getUserInfo())
        
        // 订阅黑夜模式切换事件
        subscriptions.add(
            RxBusUtil.toFlowable(NightModelEvent::class.java)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { switchTheme() }
        )
    }
    
    /**
     * If the model has no link cached yet, a fetch is started, then the model is peeked again;
     * whatever the second peek returns, null included, is what the handlers will use.
     */
    private fun loadCmsData() {
        if (QwenSettingLinkModel.instance.peekSettingLink() == null) {
            QwenSettingLinkModel.instance.getSettingLink()
        }
        cmsSettingLinkConfig = QwenSettingLinkModel.instance.peekSettingLink()
    }
    
    /**
     * The observer is tied to the activity's lifecycle, so it stops by itself and is not part of
     * subscriptions. A null user is replaced with an empty UserInfo so the avatar and nick fields
     * are reset rather than skipped.
     */
    private fun observeData() {
        (context as? FragmentActivity)?.let { activity ->
            LoginManager.getUserInfoLiveData().observe(activity) { userInfo ->
                updateMemberInfo(userInfo ?: UserInfo())
            }
        }
    }
    
    /**
     * Only the theme label is updated here: "light" and "dark" map to their strings, and any other
     * mode, including an unknown one, shows the follow-system label. Colors are set separately in
     * onThemeChanged.
     */
    private fun switchTheme() {
        val themeMode = DarkThemeManager.getThemeMode()
        binding.tvThemeColor.setText(
            when (themeMode) {
                "light" -> R.string.setting_light_mode
                "dark" -> R.string.setting_dark_mode
                else -> R.string.setting_follow_system
            }
        )
    }
    
    private fun updateMemberInfo(userInfo: UserInfo) {
        // Avatar corners are rounded with a 30dp radius; the smile drawable shows while loading
        // and when the load fails, including a null URL.
        val corners = RoundedCorners(UiKitUtils.dip2px(context, 30f))
        Glide.with(context)
            .load(userInfo.userAvatarUrl)
            .placeholder(R.drawable.ic_smile)
            .error(R.drawable.ic_smile)
            .transform(corners)
            .into(binding.ivAvatar)
        // 用户昵称
        binding.tvAvatar.text = userInfo.userNick
    }

    
    /**
     * 上报点击事件
     */
    private fun utClickReporter(menu: String, map: Map<String, String>? = null) {
        // For menu "voice" this sends the control name "5176.negative_screen_mysetting.voice.clk"
        // and the event "voice_clk" on page "negative_screen_mysetting", with the optional extra
        // map passed through.
        UTTrackerHelper.trackClick(
            "5176.negative_screen_mysetting.$menu.clk",
            "negative_screen_mysetting",
            "${menu}_clk",
            map
        )
    }
    
    /**
     * 清理资源
     */
    fun onDestroy() {
        // The host must call this when it is done with the view; it ends the night-mode
        // subscription only, and afterward the view no longer updates its theme label.
        subscriptions.dispose()
    }
    
    /**
     * Colors are looked up by name through ResHelper on every call, so calling this again repaints
     * the page in the current theme. It runs once from init and again through IThemeChangeable.
     */
    override fun onThemeChanged() {
        setBackgroundColor(ResHelper.getColor("PageBg_Grey"))
        // A 1dp tall rectangle in the Default_Black5 color serves as the divider line between
        // rows.
        val drawable = GradientDrawable()
        drawable.setShape(GradientDrawable.RECTANGLE)
        drawable.setColor(ResHelper.getColor("Default_Black5"))
        // 设置分割线尺寸，宽度为父容器的宽度 ，高度为 1dp
        drawable.setSize(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1))

        // A single inset divider instance is shared by the four grouped layouts, inset 40dp on the
        // left and 16dp on the right.
        val dividerDrawable = InsetDrawable(drawable, dpToPx(40), 0, dpToPx(16), 0)

        // Each card gets a fresh rounded background with 16dp on all four corners in the
        // Panel_Bg_White color; backgrounds are not shared, unlike the divider.
        binding.layoutAvatar.background = DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Panel_Bg_White"), dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        binding.layoutCharacterSet.background = DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Panel_Bg_White"), dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        binding.layoutTheme.background = DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Panel_Bg_White"), dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        binding.layoutOther.background = DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Panel_Bg_White"), dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        binding.layoutAccount.background = DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Panel_Bg_White"), dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))

        binding.layoutCharacterSet.dividerDrawable = dividerDrawable
        binding.layoutTheme.dividerDrawable = dividerDrawable
        binding.layoutOther.dividerDrawable = dividerDrawable
        binding.layoutAccount.dividerDrawable = dividerDrawable
        
        // Titles and row labels use Default_Black100, while secondary values such as the edit
        // hint, voice name and theme name use Default_Grey50.
        binding.tvTitle.setTextColor(ResHelper.getColor("Default_Black100"))
        binding.tvAvatar.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.tvEditAvatar.setTextColor(ResHelper.getColor("Default_Grey50"))
        
        // 设置文字颜色
        binding.tvCharacterSet.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.tvSound.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.tvSoundValue.setTextColor(ResHelper.getColor("Default_Grey50"))
        
        binding.tvMySpace.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.tvMyEquity.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.tvUserPage.setTextColor(ResHelper.getColor("Default_Black100"))

        binding.tvMemory.setTextColor(ResHelper.getColor("Default_Black100"))

        binding.tvFontSize.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.tvTheme.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.tvThemeColor.setTextColor(ResHelper.getColor("Default_Grey50"))
        
        binding.vibrationText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.noteListCardText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.customerServiceText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.feedbackSuggestionsText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.personalText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.thirdText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.applicationText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.accountText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.oauthText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.authorityText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        binding.signOutText.setTextColor(ResHelper.getColor("Default_Black100"))
        
        // 设置图标与箭头颜色
        
        binding.ivBack.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))

        binding.ivCharacterSet.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.ivSound.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.ivMySpace.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.ivMyEquity.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.ivUserPage.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))

        binding.ivMemory.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))

        binding.ivFontSize.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.ivTheme.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.vibrationImage.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.noteListCardImage.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.customerServiceImage.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.feedbackSuggestionsImage.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.personalImage.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.thirdImage.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.applicationImage.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.icAccount.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.authorityImage.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        binding.signOutImage.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Black100")))
        
        // All row arrows are tinted Default_Grey50, one lighter than the icons.
        binding.ivArrow1.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))
        
        binding.ivArrow2.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))
        
        binding.ivArrow3.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))
        
        binding.ivArrow4.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))
        
        binding.ivArrow5.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))
        
        binding.ivArrow6.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))
        
        binding.ivArrow7.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))
        
        binding.ivArrow8.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))
        
        binding.ivArrow9.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))
        
        binding.ivArrow10.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))

        binding.ivArrow11.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))

        binding.ivArrow12.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))

        binding.ivArrow13.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))

        binding.ivArrow14.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))

        binding.ivArrow15.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))

        binding.ivArrow16.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))

        binding.ivArrow17.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))

        binding.ivArrow18.setImageTintList(ColorStateList.valueOf(ResHelper.getColor("Default_Grey50")))
    }
    
    /**
     * This property is declared below the init block, so its null initializer runs after init
     * finishes; the init block must not assign callback, or the value would be reset to null.
     */
    private var callback: SettingViewCallback? = null
    
    /**
     * 设置回调
     */
    fun setCallback(callback: SettingViewCallback) {
        // Clicks that need the host do nothing until this is set.
        this.callback = callback
    }
    
    /**
     * 更新声音选择显示
     */
    fun updateVoiceSelection(name: String) {
        // Only the text changes here; its color is set in onThemeChanged.
        binding.tvSoundValue.text = name
    }
    
    /**
     * View回调接口
     */
    interface SettingViewCallback {
        fun onFinish()
        fun onStartEditProfile()
        fun onStartVoiceSelection()
        fun onShowLogoutDialog(callback: (Boolean) -> Unit)
    }
}
