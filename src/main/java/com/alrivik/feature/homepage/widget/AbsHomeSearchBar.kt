/*
 * Lays out the home page search bar as a ConstraintLayout: a left AI area holding a placeholder
 * word, a dual-mode switch and an on-demand Lottie animation, plus right-hand camera, voice and
 * AI-pick buttons that callers attach. Construction fills shared pixel dimensions, builds the AI
 * area and applies the left button style, in that order, because later steps read the dimensions
 * and the style is ignored while the AI area is missing. Callers add the camera icon before the
 * voice icon so the voice sits left of it, and the AI-pick button is then placed left of the
 * voice. Clicks go out through OnAiIconClick, while theme, dual-mode and start-up-mode changes
 * re-style the existing child views in place.
 */
package com.alrivik.feature.homepage.widget

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieDrawable
import com.bririlin.browser.R
import com.bririlin.monitor.compose.ComposeProvider
import com.bririlin.monitor.spm.SpmComponentFactory
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.homepage.HomeAiStyleSwitcher
import com.alrivik.feature.homepage.HomeAiStyleSwitcher.SuperInput
import com.alrivik.feature.homepage.HomeSearchLeftBtnCmsModel
import com.alrivik.feature.homepage.HomepageConfig
import com.alrivik.feature.homepage.cms.DualModeConfigCmsModel
import com.alrivik.feature.homepage.dualmode.DualModeListener
import com.alrivik.feature.homepage.dualmode.DualModeStateManager
import com.alrivik.feature.homepage.dualmode.DualModeSwitchWidget
import com.alrivik.feature.homepage.preset.PresetWordView
import com.alrivik.feature.integration.presetword.PresetWordManager
import com.alrivik.feature.searchpage.util.AiSearchModelUtil
import com.alrivik.startup.mode.StartUpModeCmsModel
import com.alrivik.ui.ViewProperty
import com.alrivik.ui.resource.DrawableUtils
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx
import com.ucweb.common.util.file.FileUtils
import com.ucweb.common.util.thread.ThreadManager
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * type is applied as the initial left button style once construction ends; mToolId seeds the tool
 * id that the placeholder word's visibility rules read.
 */
abstract class AbsHomeSearchBar(context: Context, type: HomeSearchLeftBtnCmsModel.LeftIconType?, mToolId: String) :
    ConstraintLayout(context), DualModeListener {
    interface OnAiModeSelected {
        fun onAiModeSelected(toolId: String?)
    }

    /**
     * Receives clicks from the AI-pick button, the Lottie view and the placeholder word; onClick
     * gets the clicked view, whether to animate, whether the click came from the Lottie view, and
     * the icon type.
     */
    interface OnAiIconClick {
        fun onClick(
            viewGroup: View?,
            needAni: Boolean,
            lottiePlay: Boolean,
            type: HomeSearchLeftBtnCmsModel.LeftIconType?
        )

        fun onAiWordClick()
    }

    /**
     * Shows the Lottie view when playback starts and hides it on cancel, or on end unless the flag
     * set through setX is true; each hide also clears isLottiePlaying, which is what lets
     * playAiPickLottie start another run.
     */
    inner class LottieAnimatorListener : Animator.AnimatorListener {
        private var x = false

        fun setX(x: Boolean) {
            this.x = x
        }

        override fun onAnimationStart(animation: Animator) {
            mLottieView!!.visibility = VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            // With x true an ended run keeps the view shown and isLottiePlaying stays true, so
            // later playAiPickLottie calls return early until a cancel or a DEEP_THINK click
            // resets it.
            if (!x) {
                isLottiePlaying = false
                if (mLottieView != null) {
                    mLottieView!!.visibility = GONE
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            isLottiePlaying = false
            if (mLottieView!!.visibility == VISIBLE) {
                mLottieView!!.visibility = GONE
            }
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }

    var leftBtnStyle: HomeSearchLeftBtnCmsModel.LeftIconType? = null
    private var mLottieView: LottieAnimationViewEx? = null
    /**
     * Base folders for the Lottie JSON and images; setLottieViewAnimation appends a day or night
     * subpath to each.
     */
    private var mOriginLottieJsonPath: String? = null
    private var mOriginLottieImagePath: String? = null
    /**
     * Requested total number of plays; zero or less means loop forever.
     */
    private var mRepeatTime = 0
    private var mStopWithEndState = false
    private var mAnimatorListener: LottieAnimatorListener? = null
    /**
     * True from the moment loading starts until end, cancel or a failed load; while true
     * playAiPickLottie does not start a new run.
     */
    var isLottiePlaying = false
        private set
    protected var mToolId: String
    protected var mOnAiModeSelectedListener: OnAiModeSelected? = null
    protected var mDeepThinkWordTv: TextView? = null
    var aiLayout: FrameLayout? = null
        protected set
    protected var mVoiceContainer: FrameLayout? = null
    protected var mCameraContainer: FrameLayout? = null
    protected var mAiPickBtn: FrameLayout? = null

    @JvmField
    protected var mAiPickIv: ImageView? = null
    /**
     * Running fade of the placeholder word; cancelled before each new fade so two fades don't
     * fight over alpha.
     */
    protected var mAiWordPropertyAnimator: ViewPropertyAnimator? = null
    private var mAiPickPropertyAnimator: ViewPropertyAnimator? = null

    /**
     * Open state of the AI file picker; the pick button's click asks for animation only while it
     * is false.
     */
    protected var mAiFilePickOpen = false
    protected var mAiFilePickAni: RotateAnimation? = null
    protected var mDualModeWidget: DualModeSwitchWidget? = null

    protected var mAiFunctionClick: OnAiIconClick? = null
    var bgView: HomeSearchBarBgView? = null

    /**
     * Holds the values recorded by the int-based createSearchBarBgDrawable and handed to bgView in
     * onThemeChanged.
     */
    val viewProperty: ViewProperty = ViewProperty()


    /**
     * initDimens must run first because init sizes child views from the shared dimensions, and
     * changeLeftBtnStyle comes last since it does nothing until init has created aiLayout.
     */
    init {
        this.mToolId = mToolId
        leftBtnStyle = HomeSearchLeftBtnCmsModel.LeftIconType.NONE
        initDimens()
        init()
        changeLeftBtnStyle(type)
    }

    /**
     * create background drawable from color names and a stroke width in dip
     */
    protected fun createSearchBarBgDrawable(
        solidColorName: String?, strokeColorName: String?, strokeWidth: Int
    ): GradientDrawable {
        // Both names are resolved at full alpha before delegating; the solid colour lands in the
        // width parameter, the stroke colour in radius and the dip stroke width in height.
        val solidColor = ResHelper.getColorWithAlpha(solidColorName, 1f)
        return createSearchBarBgDrawable(solidColor, ResHelper.getColorWithAlpha(strokeColorName, 1f), strokeWidth)
    }

    /**
     * create background drawable and record its values in [viewProperty]
     */
    protected fun createSearchBarBgDrawable(
        width: Int, radius: Int, height: Int
    ): GradientDrawable {
        // height is a dip stroke width: for example 1 becomes the pixel size of 1dp, which
        // setStroke receives as its stroke width, while width is passed to setStroke as the stroke
        // colour.
        val designHeight = ResHelper.dpToPx(height.toFloat())
        // These four values are what bgView reads through viewProperty on theme changes.
        viewProperty.height = radius
        viewProperty.width = width
        viewProperty.positionY = designHeight.toFloat()
        viewProperty.positionX = sRadius.toFloat()
        // filled with the second colour, bordered in the first
        return DrawableUtils.createRoundRectDrawable(radius, sRadius.toFloat()).apply { setStroke(designHeight, width) }
    }

    /**
     * Subclasses rebuild the border for the current theme; onThemeChanged calls it after the icons
     * are restyled.
     */
    protected abstract fun changeBorderDrawable()

    /**
     * Builds the AI area and the optional placeholder word, then registers this bar for config and
     * dual-mode changes so the placeholder text follows both.
     */
    protected fun init() {
        isFocusable = true
        contentDescription = resources.getString(R.string.access_search_bar)
        DualModeConfigCmsModel.start()
        initAiFunctionIfNeed()
        initDeepThinkWordIfNeed()
        // The listener ignores its data and just rereads the dual-mode text.
        DualModeConfigCmsModel.addListener { data -> updatePlaceholder() }
        DualModeStateManager.addListener(this)
    }

    /**
     * Values go into companion fields shared by every instance, so each new bar rewrites them for
     * all bars; all but the search bar height are dips converted through ResHelper.dpToPx.
     */
    protected fun initDimens() {
        sRadius = ResHelper.dpToPx(20f)
        sLeftIconSize = ResHelper.dpToPx(24f)
        sLeftBtnPaddingLeft = ResHelper.dpToPx(20f)
        sSearchBarHeight = HomepageConfig.getSearchBarHeight()
        sWordTextSize = ResHelper.dpToPx(16f)
        sIconHorizontalPadding = ResHelper.dpToPx(14f)
        sPresetMarginTop = ResHelper.dpToPx(16f)
        sPresetIcon = ResHelper.dpToPx(24f)
        sIconToIconSpace = ResHelper.dpToPx(9f)
        sIconMarginParent = ResHelper.dpToPx(16f)
        sDualModeWidgetMargin = ResHelper.dpToPx(12f)
    }

    /**
     * Any mode change, whatever the reason, only refreshes the placeholder text.
     */
    override fun onDualModeChanged(mode: Int, reason: String) {
        updatePlaceholder()
    }

    /**
     * Both click callbacks fall through to the DualModeListener defaults.
     */
    override fun onClickSearchItem() {
        super.onClickSearchItem()
    }

    override fun onClickChatItem() {
        super.onClickChatItem()
    }

    /**
     * No-op while the word view hasn't been created, that is while the deep-think word switch was
     * off at every init call.
     */
    private fun updatePlaceholder() {
        mDeepThinkWordTv?.text = SuperInput.getDualModeText()
    }

    /**
     * init ai function view if not inited
     */
    protected fun initAiFunctionIfNeed() {
        // The null check makes this idempotent, so init and initDeepThinkWordIfNeed can both call
        // it and only one AI area exists.
        if (aiLayout == null) {
            // The wrapped result is cast back to FrameLayout, so the wrapper must hand back a
            // FrameLayout.
            val leftIconFrameLayout =
                SpmComponentFactory.wrap(
                    FrameLayout(context),
                    "search_editor", ComposeProvider.CONSUMER
                ).getView() as FrameLayout
            aiLayout = leftIconFrameLayout
            aiLayout!!.id = generateViewId()
            // Pinned to the parent's top-left and stretched to the bar's height, so the dual-mode
            // widget's bottom gravity puts it at the bar's bottom.
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            layoutParams.leftToLeft = LayoutParams.PARENT_ID
            layoutParams.topToTop = LayoutParams.PARENT_ID
            addView(aiLayout, layoutParams)
            // Reset to NONE so the stored style matches the fresh area until changeLeftBtnStyle
            // applies the real one.
            leftBtnStyle = HomeSearchLeftBtnCmsModel.LeftIconType.NONE
            initDualModeWidget()
        }
    }

    protected fun initDeepThinkWordIfNeed() {
        // Only with the deep-think word switch on; otherwise no word view exists and
        // getPlaceholderTextView returns null.
        if (HomeAiStyleSwitcher.AiSearchBar.isDtWordSwitchOn()) {
            initAiFunctionIfNeed()
            if (mDeepThinkWordTv == null) {
                val context = getContext()
                mDeepThinkWordTv = SpmComponentFactory.wrap(
                    TextView(context),
                    "deep_think_word", ComposeProvider.CONSUMER
                ).getView() as TextView
                // Height matches addPresetView's row: a 24dp icon plus 16dp above and below, so
                // the word lines up with the preset word.
                val wordParams = FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, sPresetIcon + sPresetMarginTop * 2
                )
                wordParams.leftMargin = sIconMarginParent
                wordParams.gravity = Gravity.TOP
                mDeepThinkWordTv!!.gravity = Gravity.CENTER_VERTICAL
                mDeepThinkWordTv!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, sWordTextSize.toFloat())
                aiLayout!!.addView(mDeepThinkWordTv, wordParams)
                // Starts hidden; changeDTWordVisibility decides when it shows.
                mDeepThinkWordTv!!.visibility = GONE
                mDeepThinkWordTv!!.setOnClickListener {
                    if (mAiFunctionClick != null) {
                        mAiFunctionClick!!.onAiWordClick()
                    }
                }
            }
            // Runs on each call, also when the view already existed, so the text is refreshed.
            updatePlaceholder()
        }
    }

    /**
     * Records the request and starts loading only when the AI area is visible and nothing is
     * already playing; the view and its listener are created once and reused.
     */
    fun playAiPickLottie(jsonPath: String, imgPath: String, repeatTime: Int, stopWithEndState: Boolean) {
        // Used only for the log line below.
        val canPlay = aiLayout != null && aiLayout!!.visibility == VISIBLE
        ULog.i(
            TAG,
            "playCMSLottie, mIsLottiePlaying:" + isLottiePlaying + ",jsonPath:" + jsonPath + ",imgPath:" + imgPath + ",repeatTime:" + repeatTime + ",canPlay:" + canPlay
        )
        if (aiLayout == null || aiLayout!!.visibility != VISIBLE) {
            return
        }
        // Stored before the playing check, so a request arriving mid-run replaces the remembered
        // paths and repeat count without restarting playback.
        mOriginLottieJsonPath = jsonPath
        mOriginLottieImagePath = imgPath
        mRepeatTime = repeatTime
        mStopWithEndState = stopWithEndState
        if (isLottiePlaying) {
            return
        }
        if (mLottieView == null) {
            // Created hidden at 212x60dp, start-aligned inside the AI area; onAnimationStart makes
            // it visible.
            mLottieView = LottieAnimationViewEx(context)
            mAnimatorListener = LottieAnimatorListener()
            val params =
                FrameLayout.LayoutParams(
                    ResHelper.convertDpToPixel(context, 212f).toInt(),
                    ResHelper.convertDpToPixel(context, 60f).toInt()
                )
            params.gravity = Gravity.START
            aiLayout!!.addView(mLottieView, params)
            mLottieView!!.visibility = GONE
            mLottieView!!.addAnimatorListener(mAnimatorListener)
        }
        if (mLottieView == null) {
            return
        }
        // The click handler is replaced on every call. For DEEP_THINK the animation is hidden and
        // the flag cleared first, then the click is forwarded with the animation and Lottie flags
        // both true.
        mLottieView!!.setOnClickListener {
            if (leftBtnStyle == HomeSearchLeftBtnCmsModel.LeftIconType.DEEP_THINK) {
                isLottiePlaying = false
                mLottieView?.visibility = GONE
            }
            mAiFunctionClick?.onClick(aiLayout, true, true, leftBtnStyle)
        }
        // Applied per run: true keeps the view shown after onAnimationEnd.
        mAnimatorListener!!.setX(stopWithEndState)
        setLottieViewAnimation()
    }

    private fun setLottieViewAnimation() {
        // Both base paths must have been set by playAiPickLottie.
        if (mOriginLottieImagePath == null || mOriginLottieJsonPath == null) {
            return
        }
        // Set before the asynchronous load so a second play request during loading is turned away.
        isLottiePlaying = true
        var imgPath: String
        var jsonPath: String
        // Night assets are used in night mode or on a custom skin with a dark wallpaper; for
        // example base /a gives /a/data/night/data.json and /a/data/night/images.
        if (ResHelper.isNightMode() || ResHelper.isCustomSkin() && !ResHelper.isLightWallpaper()) {
            jsonPath = "$mOriginLottieJsonPath/data/night/data.json"
            imgPath = "$mOriginLottieImagePath/data/night/images"
        } else {
            jsonPath = "$mOriginLottieJsonPath/data/day/data.json"
            imgPath = "$mOriginLottieImagePath/data/day/images"
        }
        // Copied into vals so the lambdas below capture fixed strings.
        val imgPathAssets = imgPath
        val jsonPathAssets = jsonPath
        ThreadManager.runOnBackground {
            var json: JSONObject? = null
            try {
                // Null file content is parsed as an empty string, which makes JSONObject throw
                // JSONException and leaves json null.
                json = JSONObject(FileUtils.readFileAsString(File(jsonPathAssets)) ?: "")
            } catch (e: JSONException) {
                ULog.i(TAG, "playCMSLottie, exception: $e")
            } catch (e: IOException) {
                ULog.i(TAG, "playCMSLottie, exception: $e")
            }
            if (json != null) {
                // Player calls go back to the UI thread.
                ThreadManager.runOnUiThread {
                    var repeatTimes: Int
                    // mRepeatTime is read when this runs, not when loading started. repeatCount
                    // counts extra plays, so 3 total plays gives repeatCount 2, and 0 or less
                    // loops forever.
                    if (mRepeatTime <= 0) {
                        repeatTimes = LottieDrawable.INFINITE
                    } else {
                        repeatTimes = mRepeatTime - 1
                    }
                    mLottieView!!.repeatCount = repeatTimes
                    mLottieView!!.configImageAssetDelegate(imgPathAssets)
                    // The JSON file path is passed alongside the parsed content.
                    mLottieView!!.setAnimationFromJson(json.toString(), jsonPathAssets)
                    mLottieView!!.playAnimation()
                }
            } else {
                // A failed load clears the flag so a later request can try again.
                ThreadManager.runOnUiThread {
                    isLottiePlaying = false
                }
            }
        }
    }


    /**
     * Created once per AI area, 28dp high at the bottom-left with a 12dp margin, and kept in step
     * with the start-up mode.
     */
    private fun initDualModeWidget() {
        mDualModeWidget = DualModeSwitchWidget(context)
        val lp = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, ResHelper.dpToPx(28f)
        )
        lp.setMargins(sDualModeWidgetMargin, 0, 0, sDualModeWidgetMargin)
        lp.gravity = Gravity.BOTTOM
        if (aiLayout != null) {
            aiLayout!!.addView(mDualModeWidget, lp)
        }
        // Start-up modes 0 and 1 hide the widget and any other value shows it; the listener below
        // reapplies the same rule on every change.
        mDualModeWidget!!.visibility =
            if (StartUpModeCmsModel.getStartUpMode() == 1 || StartUpModeCmsModel.getStartUpMode() == 0)
                GONE else VISIBLE
        StartUpModeCmsModel.addStartUpModeListener {
            mDualModeWidget?.let {
                it.visibility =
                    if (StartUpModeCmsModel.getStartUpMode() == 1 || StartUpModeCmsModel.getStartUpMode() == 0)
                        GONE else VISIBLE
            }
        }
    }

    /**
     * The camera icon must be added first for the voice icon to sit left of it; otherwise the
     * voice icon takes the right edge. Adding the voice icon also creates the AI-pick button to
     * its left when AI search is enabled.
     */
    fun addVoiceIcon(voiceContainer: FrameLayout) {
        // 9dp on the sides and 14dp top and bottom, the same padding the pick button gets.
        voiceContainer.setPadding(
            sIconToIconSpace,
            sIconHorizontalPadding,
            sIconToIconSpace,
            sIconHorizontalPadding
        )
        val rightParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        if (mCameraContainer != null) {
            rightParams.rightToLeft = mCameraContainer!!.id
        } else {
            rightParams.rightToRight = LayoutParams.PARENT_ID
        }
        rightParams.bottomToBottom = LayoutParams.PARENT_ID
        mVoiceContainer = voiceContainer
        addView(voiceContainer, rightParams)
        addAiPickIconIfNeed()
    }

    private fun addAiPickIconIfNeed() {
        // With AI search disabled no button is built, and changeAiPickVisibility then returns
        // early.
        if (!SuperInput.isAiSearchEnabled()) {
            return
        }
        // Built once, and only after a voice container exists, because the button is constrained
        // to its left.
        if ((mAiPickBtn == null || mAiPickIv == null) && mVoiceContainer != null) {
            mAiPickIv = ImageView(context)
            mAiPickIv!!.isFocusable = false
            mAiPickBtn = FrameLayout(context)
            mAiPickBtn = SpmComponentFactory.wrap(mAiPickBtn!!, "pick_btn", ComposeProvider.CONSUMER).getView() as FrameLayout
            mAiPickBtn!!.id = generateViewId()
            // Asks for animation only while the file picker isn't open; the icon type is always
            // AI_PICK.
            mAiPickBtn!!.setOnClickListener {
                if (mAiFunctionClick != null) {
                    mAiFunctionClick!!.onClick(
                        mAiPickBtn, !mAiFilePickOpen, false,
                        HomeSearchLeftBtnCmsModel.LeftIconType.AI_PICK
                    )
                }
            }
            val pickIvLayoutParams = FrameLayout.LayoutParams(
                sLeftIconSize,
                sLeftIconSize
            )
            pickIvLayoutParams.gravity = Gravity.CENTER
            mAiPickBtn!!.addView(mAiPickIv, pickIvLayoutParams)

            mAiPickBtn!!.setPadding(
                sIconToIconSpace, sIconHorizontalPadding, sIconToIconSpace, sIconHorizontalPadding
            )

            val recognitionParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            // Needs the voice container to carry a view id for this constraint to resolve.
            recognitionParams.rightToLeft = mVoiceContainer!!.id
            recognitionParams.bottomToBottom = LayoutParams.PARENT_ID
            addView(mAiPickBtn, recognitionParams)
        }
    }

    /**
     * Pinned to the bottom-right; its right padding is sIconMarginParent rather than
     * sIconToIconSpace because it borders the bar's edge.
     */
    fun addCameraIcon(cameraContainer: FrameLayout) {
        cameraContainer.setPadding(
            sIconToIconSpace,
            sIconHorizontalPadding,
            sIconMarginParent,
            sIconHorizontalPadding
        )
        val rightParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        rightParams.rightToRight = LayoutParams.PARENT_ID
        rightParams.bottomToBottom = LayoutParams.PARENT_ID
        mCameraContainer = cameraContainer
        addView(cameraContainer, rightParams)
    }

    /**
     * Top-left in the bar, on the same row height as the deep-think word.
     */
    fun addPresetView(presetWordView: PresetWordView?) {
        val presetWordViewRightParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            sPresetIcon + sPresetMarginTop * 2
        )
        presetWordViewRightParams.leftToLeft = LayoutParams.PARENT_ID
        presetWordViewRightParams.topToTop = LayoutParams.PARENT_ID
        addView(presetWordView, presetWordViewRightParams)
    }

    /**
     * One handler serves the AI-pick button, the Lottie view and the placeholder word.
     */
    fun setLeftIconClick(aiFunctionClick: OnAiIconClick?) {
        mAiFunctionClick = aiFunctionClick
    }

    fun setOnAiModeSelectedListener(listener: OnAiModeSelected?) {
        mOnAiModeSelectedListener = listener
    }

    /**
     * Open so subclasses can change icons too; the base only forwards the flag as isAiTool.
     */
    open fun changeDeepSeekIcon(showDeepThink: Boolean) {
        changeDTWordVisibility(showDeepThink)
    }

    /**
     * Updates the color and visibility of the deep think word; with the flag set the change is animated.
     */
    fun changeDTWordVisibility(isAiTool: Boolean) {
        // No-op without the word view.
        if (mDeepThinkWordTv == null) {
            return
        }
        // Colour is set on every call: on custom skins semi-transparent black or white by
        // wallpaper brightness, otherwise the Text_Grey3 theme colour.
        if (ResHelper.isCustomSkin()) {
            mDeepThinkWordTv?.setTextColor(if (ResHelper.isLightWallpaper()) 0x66000000 else 0x66ffffff)
        } else {
            mDeepThinkWordTv?.setTextColor(ResHelper.getColor("Text_Grey3"))
        }

        if (isAiTool) {
            val isPresetShow = PresetWordManager.getInstance().isDisplayable()
            // && binds tighter than ||, so the word hides on a custom skin, or when a preset word
            // can show and the tool is an AI search tool; a shown preset with a non-AI tool leaves
            // it visible.
            val wordViewVisibility = if (isPresetShow && AiSearchModelUtil.isAiSearchTool(mToolId)
                || ResHelper.isCustomSkin()
            ) GONE else VISIBLE

            // Already in the target state, so no fade starts.
            if (mDeepThinkWordTv?.visibility == wordViewVisibility) {
                return
            }
            // Forced visible so the fade can be seen either way: 1 to 0 when hiding, 0 to 1 when
            // showing, over 150ms.
            mDeepThinkWordTv?.visibility = VISIBLE
            mAiWordPropertyAnimator?.cancel()
            val isGone = wordViewVisibility == GONE
            val animAlpha = if (isGone) 0f else 1f
            val startAlpha = if (isGone) 1f else 0f
            mDeepThinkWordTv?.alpha = startAlpha
            val animator = mDeepThinkWordTv?.animate()
                ?.setDuration(150)
                ?.alpha(animAlpha)
            // The end action restores full alpha and applies the target visibility, so a hidden
            // word is reset for its next show.
            mAiWordPropertyAnimator = animator?.withEndAction {
                mDeepThinkWordTv!!.alpha = 1f
                mDeepThinkWordTv!!.visibility = wordViewVisibility
            };
            mAiWordPropertyAnimator?.start()
            return
        }
        // Without the flag the change is immediate: hidden whenever a preset word can show or a
        // custom skin is on, regardless of tool id.
        val isPresetShow = PresetWordManager.getInstance().isDisplayable() || ResHelper.isCustomSkin()
        val wordViewVisibility = if (isPresetShow) GONE else VISIBLE
        mDeepThinkWordTv?.visibility = wordViewVisibility
    }

    /**
     * Re-tints on every VISIBLE call so theme changes reach the icon, and animates only real
     * visibility changes.
     */
    protected open fun changeAiPickVisibility(visibility: Int, animated: Boolean) {
        if (visibility == VISIBLE) {
            // Builds the button on demand; it can still be missing if AI search is off or no voice
            // icon was added.
            addAiPickIconIfNeed()
            if (mAiPickIv == null || mAiPickBtn == null) {
                return
            }

            // Drawable and tint are reapplied even when the button is already visible, before the
            // early return below.
            mAiPickIv!!.setImageDrawable(ResHelper.getDrawable("home_search_ai_picker.png"))
            if (ResHelper.isCustomSkin()) {
                mAiPickIv!!.setColorFilter(
                    if (ResHelper.isLightWallpaper()) ResHelper.getColor("default_iconcolor") else ResHelper.getColorWithAlpha(
                        "default_icon_reverse_color",
                        1f
                    )
                )
            } else {
                mAiPickIv!!.setColorFilter(ResHelper.getColor("default_iconcolor"))
            }

            if (mAiPickBtn!!.visibility == VISIBLE) {
                return
            }
            mAiPickBtn!!.visibility = visibility
            if (animated) {
                // Grows from zero scale to full over DEEP_THINK_ANIM_DURATION milliseconds.
                mAiPickIv!!.scaleX = 0f
                mAiPickIv!!.scaleY = 0f
                mAiPickPropertyAnimator = mAiPickIv!!.animate()
                    .setDuration(DEEP_THINK_ANIM_DURATION.toLong())
                    .scaleX(1f)
                    .scaleY(1f)
                mAiPickPropertyAnimator!!.start()
            }
        } else {
            // Nothing to hide when never built or already gone.
            if (mAiPickBtn == null || mAiPickBtn!!.visibility == GONE) {
                return
            }
            if (animated) {
                // A running grow is cancelled before shrinking; the end action restores scale 1 so
                // the next show starts from a known size, then hides the button.
                mAiPickPropertyAnimator?.cancel()
                mAiPickPropertyAnimator = mAiPickIv!!.animate()
                    .setDuration(DEEP_THINK_ANIM_DURATION.toLong())
                    .scaleX(0f)
                    .scaleY(0f)
                    .withEndAction {
                        mAiPickIv!!.scaleX = 1f
                        mAiPickIv!!.scaleY = 1f
                        mAiPickBtn!!.visibility = GONE
                    }
                mAiPickPropertyAnimator!!.start()
            } else {
                mAiPickBtn!!.visibility = visibility
            }
        }
    }


    /**
     * The tool id is set first because the word visibility rules read it; animated is then passed
     * to changeDeepSeekIcon as its showDeepThink argument, and the pick button follows the AI
     * search switch.
     */
    fun changeDTStatusWithToolId(toolId: String, animated: Boolean) {
        mToolId = toolId
        initDeepThinkWordIfNeed()
        changeDeepSeekIcon(animated)
        changeAiPickVisibility(
            if (SuperInput.isAiSearchEnabled()) VISIBLE else GONE,
            animated
        )
    }

    /**
     * Returns the icon image, not the button, and only while the button is visible.
     */
    val aiPickSpeaker: View?
        get() {
            if (mAiPickBtn != null && mAiPickBtn!!.visibility == VISIBLE) {
                return mAiPickIv
            }
            return null
        }

    /**
     * Null when the widget is hidden by start-up mode or was never created.
     */
    val dualModeSwitchWidget: DualModeSwitchWidget?
        get() {
            if (mDualModeWidget != null && mDualModeWidget!!.visibility == VISIBLE) {
                return mDualModeWidget
            }
            return null
        }

    /**
     * Null unless the word view exists and is visible.
     */
    fun getPlaceholderTextView(): View? {
        if (mDeepThinkWordTv != null && mDeepThinkWordTv!!.visibility == VISIBLE) {
            return mDeepThinkWordTv
        }
        return null
    }

    /**
     * is Ai pick button Showing
     *
     * @return is Ai pick button Showing
     */
    val isAiPickBtnShowing: Boolean
        get() = mAiPickBtn != null && mAiPickBtn!!.visibility == VISIBLE


    /**
     * is DT(DeepThink) status now
     *
     * @return DT(DeepThink) status
     */
    val isDeepThink: Boolean
        get() {
            // True for any tool id that isn't an AI search tool.
            return !(AiSearchModelUtil.isAiSearchTool(mToolId))
        }

    fun changeLeftBtnStyle(type: HomeSearchLeftBtnCmsModel.LeftIconType?) {
        // Ignored, with leftBtnStyle left unchanged, until the AI area exists.
        if (aiLayout == null) {
            return
        }

        leftBtnStyle = type
        if (type == null || type == HomeSearchLeftBtnCmsModel.LeftIconType.NONE) {
            aiLayout!!.visibility = GONE
        } else {
            // OTHER needs a CMS icon path and stays hidden when it is empty; every other non-NONE
            // type shows the area.
            if ((type == HomeSearchLeftBtnCmsModel.LeftIconType.OTHER
                        && TextUtils.isEmpty(HomeSearchLeftBtnCmsModel.getInstance().getIconPath()))
            ) {
                aiLayout!!.visibility = GONE
            } else {
                aiLayout!!.visibility = VISIBLE
            }
        }
    }

    /**
     * Restyles in place: the word through the immediate path, the pick button without animation,
     * then the widget, the subclass border and the background.
     */
    open fun onThemeChanged() {
        changeDTWordVisibility(false)
        changeAiPickVisibility(if (SuperInput.isAiSearchEnabled()) VISIBLE else GONE, false)
        if (mDualModeWidget != null) {
            mDualModeWidget!!.onThemeChanged()
        }
        changeBorderDrawable()
        if (bgView != null) {
            // bgView gets viewProperty as last written by createSearchBarBgDrawable.
            bgView!!.onThemeChanged(viewProperty)
        }
    }

    /**
     * Pixel sizes shared by all instances; they stay zero until the first constructor runs
     * initDimens.
     */
    companion object {
        private const val TAG = "AbsHomeSearchBar"

        /**
         * Milliseconds for the pick icon's scale animation.
         */
        protected const val DEEP_THINK_ANIM_DURATION = 150

        @JvmStatic
        protected var sRadius: Int = 0
        protected var sIconHorizontalPadding: Int = 0
        protected var sLeftBtnPaddingLeft: Int = 0
        protected var sSearchBarHeight: Int = 0

        protected var sWordTextSize: Int = 0

        protected var sPresetMarginTop: Int = 0

        protected var sPresetIcon: Int = 0

        protected var sIconToIconSpace: Int = 0
        protected var sIconMarginParent: Int = 0

        protected var sLeftIconSize: Int = 0

        var sDualModeWidgetMargin: Int = 0

    }
}
