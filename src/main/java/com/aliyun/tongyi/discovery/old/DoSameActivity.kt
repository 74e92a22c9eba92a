/*
 * Shows a bottom-anchored form for the "do same" flow and, once the user sends text or voice
 * input, closes itself. `launch` packs a parameter JSON string and a type code into the Intent,
 * and `onCreate` reads them into `param` and `inspirationType`. `onCreate` then sets up the
 * transparent window, registers `keyboardListener`, builds the input view in `initView` and opens
 * the toolbar plugin that matches the type in `showForm`. Input reaches `sendMsg`, which posts an
 * `InspirationSquareFromEvent` on `RxBusUtil`. Every close path (send, mask tap, close button,
 * back, or an `InputViewEvent`) ends in `finishWithAnimation`, which reports a close click and
 * then finishes.
 */
package com.aliyun.tongyi.discovery.old

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.databinding.ActivityDiscoveryDoSameBinding
import com.aliyun.tongyi.discovery.event.InspirationSquareFromEvent
import com.aliyun.tongyi.discovery.square.TYSquareItem
import com.aliyun.tongyi.event.rx.FloatingLoadingEvent
import com.aliyun.tongyi.event.rx.InputViewEvent
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.ShapeUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYInputConfig
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus

/**
 * 仿写表单页面，添加灵感弹层消息跳转表单
 */
class DoSameActivity : TYBaseActivity() {

    /**
     * Supplies every view used below. Its root becomes the content view in `onCreate` before any
     * other view is touched.
     */
    private val binding by inflateViewBinding(ActivityDiscoveryDoSameBinding::inflate)

    /**
     * Assigned in `onCreate` and again to the same binding view in `initView`. Any listener that
     * fires before `onCreate` assigns it would throw `UninitializedPropertyAccessException`.
     */
    private lateinit var formInputView: TYInputViewV2
    /**
     * Hidden with `View.GONE` by `hideForm` just before the page finishes.
     */
    private lateinit var subView: LinearLayout
    /**
     * Receives the edit text content in `hideForm` before the scene plugin is closed.
     */
    private var input = ""

    /**
     * Parsed from the param extra. `finishWithAnimation` reads its `source_from` key for
     * reporting.
     */
    private var param: JSONObject? = null
    /**
     * Stays `NONE` until `onCreate` reads the type extra. It selects which toolbar button
     * `showForm` opens and is reported as `form_type` on close.
     */
    private var inspirationType: TYSquareItem.Type = TYSquareItem.Type.NONE
    /**
     * Holds the one running margin animation, if any. It is cancelled before a new one starts and
     * in `onDestroy`, and is reset to null when an animation ends.
     */
    private var keyboardAnimator: ValueAnimator? = null

    /**
     * Collects the RxBus subscriptions so `onDestroy` can drop them all at once.
     */
    private val subscription = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each method first asks `InstrumentAPI.support` about `surgeonFlag` with its own id. When
        // that returns true, the call and its arguments are handed to `surgeonFlag` and the body
        // below is skipped.
        if (InstrumentAPI.support(surgeonFlag, "-1945047443")) {
            surgeonFlag!!.`surgeon$dispatch`("-1945047443", arrayOf(this, savedInstanceState))

            return
        }
        super.onCreate(savedInstanceState)
        // The content view must be set before `setupWindow` and the insets listener, which work on
        // the window and on `binding.flRoot`.
        setContentView(binding.root)
        setupWindow()
        handleNavigationBarOverlap()

        // `orEmpty` turns a missing extra into an empty string, so both the parse and `showForm`
        // get a non-null string.
        val paramJson = intent.getStringExtra(EXTRA_KEY_PARAM_JSON).orEmpty()
        param = JsonUtil.parseObject(paramJson)
        // A missing type extra is passed to `fromCode` as an empty string rather than null.
        inspirationType = TYSquareItem.Type.fromCode(intent.getStringExtra(EXTRA_KEY_TYPE).orEmpty())

        subView = binding.flRoot
        formInputView = binding.inputDoSame
        // `keyboardListener` is registered before the keyboard is requested on the next line, so
        // the keyboard's appearance can be reported to it and `layoutBg` can be lifted.
        KeyboardVisibilityHelper.register(this, keyboardListener)

        KeyboardUtil.showKeyboard(formInputView)
        initView()
        initSubscription()
        // The raw param JSON string is passed as `showForm`'s `prompt` argument, with `voiceMode`
        // left false.
        showForm(paramJson)
    }

    override fun onDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "230725869")) {
            surgeonFlag!!.`surgeon$dispatch`("230725869", arrayOf(this))

            return
        }
        // Stops any margin animation so no update runs against the layout of a destroyed activity.
        keyboardAnimator?.cancel()
        // Disposing here stops later `InputViewEvent`s from calling `finishWithAnimation` on this
        // instance.
        subscription.dispose()
        super.onDestroy()
    }

    private fun initSubscription() {
        if (InstrumentAPI.support(surgeonFlag, "-455568843")) {
            surgeonFlag!!.`surgeon$dispatch`("-455568843", arrayOf(this))

            return
        }
        // Events are observed on the main thread because the handler finishes the activity. Only
        // the `event_input_view_send_msg_from_video_effect` action is handled, and every other
        // action is ignored.
        subscription.addAll(RxBusUtil.listen(InputViewEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (InstrumentAPI.support(surgeonFlag, "-1558210000")) {
                    surgeonFlag!!.`surgeon$dispatch`("-1558210000", arrayOf(this, it))

                    return@subscribe
                }
                if (it.getAction() == "event_input_view_send_msg_from_video_effect") {
                    // Sends the same loading event that `sendMsg` sends before closing.
                    RxBusUtil.send(FloatingLoadingEvent(true, 3))
                    finishWithAnimation()
                }
            })
    }

    /**
     * 设置透明背景
     */
    private fun setupWindow() {
        if (InstrumentAPI.support(surgeonFlag, "-532937925")) {
            surgeonFlag!!.`surgeon$dispatch`("-532937925", arrayOf(this))

            return
        }
        // Makes the window fill the screen, anchors it to the bottom and uses a transparent
        // background, so only the views in the layout are drawn.
        window.apply {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    /**
     * 处理底部虚拟按键遮挡问题
     */
    private fun handleNavigationBarOverlap() {
        if (InstrumentAPI.support(surgeonFlag, "1525446962")) {
            surgeonFlag!!.`surgeon$dispatch`("1525446962", arrayOf(this))

            return
        }
        // Pads `flRoot` at the bottom by the navigation bar inset, so the input is not hidden
        // behind the bar. For example, a 48px bar gives 48px of bottom padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.flRoot) { view, insets ->
            if (InstrumentAPI.support(surgeonFlag, "980320048")) {

                // When the dispatch path runs, its result must be a `WindowInsetsCompat`, or the
                // cast throws.
                return@setOnApplyWindowInsetsListener surgeonFlag!!.`surgeon$dispatch`(
                    "980320048",
                    arrayOf(view, insets)
                ) as WindowInsetsCompat
            }
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updatePadding(bottom = systemBars.bottom)
            // Returns the insets unchanged so the view's children still receive them.
            insets
        }
    }

    /**
     * Must run after `onCreate` has assigned `formInputView`, because the listeners set here call
     * into it.
     */
    fun initView() {
        if (InstrumentAPI.support(surgeonFlag, "1765355693")) {
            surgeonFlag!!.`surgeon$dispatch`("1765355693", arrayOf(this))

            return
        }
        subView = binding.flRoot
        val activity = this
        // This mask listener is replaced by the one set at the end of this method.
        binding.viewMask.setOnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "-128783612")) {
                surgeonFlag!!.`surgeon$dispatch`("-128783612", arrayOf(activity, it))

                return@setOnClickListener
            }
            KeyboardUtil.hideKeyboard(formInputView)
            finishWithAnimation()
        }

        binding.layoutBg.run {

            // Fills `layoutBg` with the primary background color, passing 24dp for the first two
            // corner radii and 0 for the last two.
            ShapeUtils.setBackgroundWithShapeDrawable(
                this,
                resources.getColor(R.color.background_primary),
                UiKitUtils.dp2px(this@DoSameActivity, 24f), UiKitUtils.dp2px(this@DoSameActivity
                    , 24f), 0f, 0f
            )
            // `setOnClickListener` makes the view clickable even with a null listener, so taps on
            // the panel are consumed here instead of reaching views underneath.
            setOnClickListener(null)
        }


        formInputView = binding.inputDoSame
        // Builds a non-immersive config with an empty function list.
        val inputViewConfig = TYInputConfig.Builder()
            .setImmersive(false)
            .addFuncList(listOf())
            .build()
        formInputView.setConfig(inputViewConfig)
        // Recognized voice text goes down the same `sendMsg` path as typed text. The ASR task and
        // request ids are dropped.
        formInputView.setVoiceListener(object : TYInputViewV2.InputVoiceListener {

            override fun inputVoiceContent(
                content: String,
                action: String?,
                formParam: String?,
                asrTaskId: String?,
                asrRequestId: String?,
                bizExtInfo: JSONObject?
            ) {
                if (InstrumentAPI.support(surgeonFlag, "-111042973")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "-111042973", arrayOf(
                            this, content, action, formParam, asrTaskId, asrRequestId,
                            bizExtInfo
                        )
                    )

                    return
                }
                sendMsg(content, action, formParam, bizExtInfo)
            }
        })
        // Most overrides just defer to the `InputListener` defaults. Those that change behavior
        // are `inputContent`, `onItemViewClick`, `interceptCloseButtonClick`,
        // `getCurrentSessionId` and `getMediaListener`, and four callbacks are left empty.
        formInputView.setListener(object : TYInputViewV2.InputListener {
            override fun showFastAlbumView(): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "-1079717354")) {

                    return surgeonFlag!!.`surgeon$dispatch`(
                        "-1079717354",
                        arrayOf(this)
                    ) as Boolean
                }
                return super.showFastAlbumView()
            }

            override fun onClickCreateNewConversation() {
                if (InstrumentAPI.support(surgeonFlag, "1011123263")) {
                    surgeonFlag!!.`surgeon$dispatch`("1011123263", arrayOf(this))

                    return
                }
                super.onClickCreateNewConversation()
            }

            override fun reportClickNeedSessionId(action: String, ext: Map<String, String>?) {
                if (InstrumentAPI.support(surgeonFlag, "-182810779")) {
                    surgeonFlag!!.`surgeon$dispatch`("-182810779", arrayOf(this, action, ext))

                    return
                }
                super.reportClickNeedSessionId(action, ext)
            }

            override fun hasFinalStateFile(): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "-80476928")) {

                    return surgeonFlag!!.`surgeon$dispatch`("-80476928", arrayOf(this)) as Boolean
                }
                return super.hasFinalStateFile()
            }

            override fun hasFinalStateMedia(): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "1636262130")) {

                    return surgeonFlag!!.`surgeon$dispatch`("1636262130", arrayOf(this)) as Boolean
                }
                return super.hasFinalStateMedia()
            }

            override fun onClickChitChat() {
                if (InstrumentAPI.support(surgeonFlag, "-1843672260")) {
                    surgeonFlag!!.`surgeon$dispatch`("-1843672260", arrayOf(this))

                    return
                }
                super.onClickChitChat()
            }

            override fun actionWhenBottomPanelExpand(isShow: Boolean) {
                if (InstrumentAPI.support(surgeonFlag, "277382698")) {
                    surgeonFlag!!.`surgeon$dispatch`("277382698", arrayOf(this, isShow))

                    return
                }
                super.actionWhenBottomPanelExpand(isShow)
            }

            override fun interceptToolBarItemClick(data: InputFunButton): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "927589954")) {

                    return surgeonFlag!!.`surgeon$dispatch`(
                        "927589954",
                        arrayOf(this, data)
                    ) as Boolean
                }
                return super.interceptToolBarItemClick(data)
            }

            override fun interceptToggleVoiceClick(): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "-1597688219")) {

                    return surgeonFlag!!.`surgeon$dispatch`(
                        "-1597688219",
                        arrayOf(this)
                    ) as Boolean
                }
                return super.interceptToggleVoiceClick()
            }

            override fun isCurrentMainChat(): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "-54597135")) {

                    return surgeonFlag!!.`surgeon$dispatch`(
                        "-54597135",
                        arrayOf(this)
                    ) as Boolean
                }
                return super.isCurrentMainChat()
            }

            override fun interceptSwitchTextMode(): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "-1954929717")) {

                    return surgeonFlag!!.`surgeon$dispatch`(
                        "-1954929717",
                        arrayOf(this)
                    ) as Boolean
                }
                return super.interceptSwitchTextMode()
            }

            override fun inputContent(
                content: String,
                action: String?,
                formParam: String?,
                bizExtInfo: JSONObject?
            ) {
                if (InstrumentAPI.support(surgeonFlag, "119951748")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "119951748",
                        arrayOf(this, content, action, formParam, bizExtInfo)
                    )

                    return
                }
                // Typed input is sent and the page closes.
                sendMsg(content, action, formParam, bizExtInfo)
            }

            override fun interceptHintViewClick(): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "1557929351")) {

                    return surgeonFlag!!.`surgeon$dispatch`(
                        "1557929351",
                        arrayOf(this)
                    ) as Boolean
                }
                return super.interceptHintViewClick()
            }

            override fun onItemViewClick(
                clickWhere: String,
                item: String,
                targetView: View?
            ) {
                if (InstrumentAPI.support(surgeonFlag, "-546854110")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "-546854110",
                        arrayOf(this, clickWhere, item, targetView)
                    )

                    return
                }
                // Only the `scene_image` item posts an upload-start event, carrying the input
                // view's current scene. Every other item is ignored.
                if (item == "scene_image") {
                    EventBus.getDefault().post(
                        MessageEvent(
                            "event_input_view_image_upload_start",
                            formInputView.scene
                        )
                    )
                }
            }

            override fun interceptCloseButtonClick(): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "-2070620303")) {

                    return surgeonFlag!!.`surgeon$dispatch`(
                        "-2070620303",
                        arrayOf(this)
                    ) as Boolean
                }
                // Closing the form also finishes the page. Returning true tells the input view the
                // click has been handled.
                hideForm()

                return true
            }

            // Text changes are ignored here beyond the dispatch check.
            override fun afterTextChanged(editTextLineCount: Int, isAiMark: Boolean) {
                if (InstrumentAPI.support(surgeonFlag, "204144067")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "204144067",
                        arrayOf(this, editTextLineCount, isAiMark)
                    )

                    return
                }
            }

            // Nothing is cleared here beyond the dispatch check.
            override fun clearInput() {
                if (InstrumentAPI.support(surgeonFlag, "-1585460576")) {
                    surgeonFlag!!.`surgeon$dispatch`("-1585460576", arrayOf(this))

                    return
                }
            }

            override fun getCurrentSessionId(): String? {
                if (InstrumentAPI.support(surgeonFlag, "-736793887")) {

                    return surgeonFlag!!.`surgeon$dispatch`(
                        "-736793887",
                        arrayOf(this)
                    ) as String?
                }
                // This page supplies no session id.
                return null
            }

            override fun getMediaListener(): TYMediaUsController.MediaUsListener? {
                if (InstrumentAPI.support(surgeonFlag, "655448702")) {

                    return surgeonFlag!!.`surgeon$dispatch`(
                        "655448702",
                        arrayOf(this)
                    ) as TYMediaUsController.MediaUsListener?
                }
                // This page supplies no media listener.
                return null
            }

            // View changes are ignored beyond the dispatch check.
            override fun onViewChange(event: String) {
                if (InstrumentAPI.support(surgeonFlag, "-1177171373")) {
                    surgeonFlag!!.`surgeon$dispatch`("-1177171373", arrayOf(this, event))

                    return
                }
            }

            // There is nothing to stop on this page beyond the dispatch check.
            override fun stopAnswer() {
                if (InstrumentAPI.support(surgeonFlag, "-1636111651")) {
                    surgeonFlag!!.`surgeon$dispatch`("-1636111651", arrayOf(this))

                    return
                }
            }
        })

        // Replaces the mask listener set at the top of this method, so tapping the mask runs
        // `hideForm`: it closes the plugin, resets the layout and finishes.
        binding.viewMask.setOnClickListener {
            if (InstrumentAPI.support(surgeonFlag, "-1096134266")) {
                surgeonFlag!!.`surgeon$dispatch`("-1096134266", arrayOf(activity, it))

                return@setOnClickListener
            }
            hideForm()
        }
    }

    /**
     * 发送表单消息并关闭页面
     */
    private fun sendMsg(content: String, action: String?, formParam: String?, bizExtInfo: JSONObject?) {
        // The event is sent first, then the input is cleared with `fastFill("")`, a loading event
        // is posted and the page closes. This makes each accepted input send exactly one message.
        // `needUploadImage` is always false here.
        if (InstrumentAPI.support(surgeonFlag, "-1011263293")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "-1011263293",
                arrayOf(this, content, action, formParam, bizExtInfo)
            )

            return
        }
        RxBusUtil.send(InspirationSquareFromEvent(SendMsgModel(content).apply {
            this.action = action
            this.formData = formParam
            this.needUploadImage = false
            this.bizExtInfo = bizExtInfo
        }))
        formInputView.fastFill("")
        RxBusUtil.send(FloatingLoadingEvent(true, 3))
        finishWithAnimation()
    }

    /**
     * Despite its name, this method only reports the close click and then calls `finish()`; no
     * animation is started here.
     */
    private fun finishWithAnimation() {
        if (InstrumentAPI.support(surgeonFlag, "1452096701")) {
            surgeonFlag!!.`surgeon$dispatch`("1452096701", arrayOf(this))
            return
        }
        val source = param?.get("source_from")
        // form_type is reported with the code of the current inspiration type. source is "detail"
        // only when source_from equals "discovery_detail". It is "feed" in every other case,
        // including when param is null.
        UTTrackerHelper.viewClickReporterSpm(
            "5176.select_page.form.close", "select_page",
            "select_page_form_close", mapOf("form_type" to inspirationType.code,
                "source" to if (source == "discovery_detail") "detail" else "feed")
        )
        // Reached from every close path, so the close click is reported once per close.
        finish()
    }

    /**
     * Makes `layoutBg` visible first, so the panel shows even when no buttons are found. Buttons
     * come from the cached nav bar data, and those with `aboveVisible` false are dropped; a null
     * value counts as visible. The method returns early when the data is missing or nothing
     * remains.
     */
    private fun showForm(prompt: String = "", voiceMode: Boolean = false) {
        if (InstrumentAPI.support(surgeonFlag, "-1442772727")) {
            surgeonFlag!!.`surgeon$dispatch`("-1442772727", arrayOf(this, prompt, voiceMode))
            return
        }
        binding.layoutBg.visibility = View.VISIBLE
        val buttons = InputViewSceneDataCenter.getInputNavBarDataFromCacheWithSticky()?.funButtons
            ?.filter { it.aboveVisible != false }
            ?.takeIf { it.isNotEmpty() } ?: return

        for (button in buttons) {
            // `&&` binds tighter than `||`, so `IMAGE` matches only `AI_IMAGE` and `VIDEO` matches
            // only `AI_VIDEO`. For example, type `VIDEO` with buttons [`AI_IMAGE`, `AI_VIDEO`]
            // opens only `AI_VIDEO`. `NONE` opens nothing.
            if (inspirationType == TYSquareItem.Type.IMAGE && button.code == InputViewNavBarEnum.AI_IMAGE.code ||
                inspirationType == TYSquareItem.Type.VIDEO && button.code == InputViewNavBarEnum.AI_VIDEO.code) {
                // In voice mode the plugin opens without the prompt.
                if (voiceMode) {
                    formInputView.showToolBarPlugin(button)
                } else {
                    formInputView.showToolBarPlugin(button, prompt)
                }
            }
        }
    }

    private fun hideForm() {
        if (InstrumentAPI.support(surgeonFlag, "-806780484")) {
            surgeonFlag!!.`surgeon$dispatch`("-806780484", arrayOf(this))
            return
        }

        // The text is read before `closeScenePlugin`, while the plugin is still open.
        input = formInputView.getEditTextContent()
        formInputView.closeScenePlugin()
        subView.visibility = View.GONE
        // The listener is unregistered before the margin reset, so later keyboard callbacks no
        // longer start margin animations on the panel being closed.
        KeyboardVisibilityHelper.unregister(this, keyboardListener)
        adjustLayoutAfterKeyboardDismiss()
        finishWithAnimation()
    }

    /**
     * This is a property initialized when the object is constructed, so it already exists when
     * `onCreate` registers it even though it is declared below.
     */
    private val keyboardListener: IKeyboardVisibilityListener =
        object : IKeyboardVisibilityListener {

            override fun onKeyboardSlide(height: Int, progress: Float, from: Int, to: Int) {
                if (InstrumentAPI.support(surgeonFlag, "575237890")) {
                    surgeonFlag!!.`surgeon$dispatch`("575237890", arrayOf(this, height, progress, from, to))

                    return
                }
                // Keyboard slide progress gets only the default handling.
                super.onKeyboardSlide(height, progress, from, to)
            }

            // Animates the `layoutBg` bottom margin up to the keyboard height and then notifies
            // the input view. For example, a margin of 0 and a keyboard 800px high animates from 0
            // to 800 over 250ms.
            override fun onKeyboardShow(keyboardHeight: Int) {
                if (InstrumentAPI.support(surgeonFlag, "392781260")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "392781260",
                        arrayOf(this, keyboardHeight)
                    )

                    return
                }
                // 键盘弹出时的处理逻辑
                animateBottomMargin(binding.layoutBg,
                    keyboardHeight)
                formInputView.onKeyboardShow()
            }

            override fun onKeyboardDismiss() {
                // 键盘收起时的处理逻辑
                if (InstrumentAPI.support(surgeonFlag, "643965836")) {
                    surgeonFlag!!.`surgeon$dispatch`("643965836", arrayOf(this))

                    return
                }
                // Animates the margin back to 0. Unlike `adjustLayoutAfterKeyboardDismiss`, this
                // does not call `onKeyboardHide` on the input view.
                animateBottomMargin(binding.layoutBg,
                    0)
            }
        }

    /**
     * Sets the margin to 0 immediately without animation and then tells the input view the
     * keyboard is hidden. `hideForm` uses it right before finishing.
     */
    private fun adjustLayoutAfterKeyboardDismiss() {
        if (InstrumentAPI.support(surgeonFlag, "-313696958")) {
            surgeonFlag!!.`surgeon$dispatch`("-313696958", arrayOf(this))

            return
        }
        binding.layoutBg.apply {
            layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                bottomMargin = 0
            }
        }
        formInputView.onKeyboardHide()
    }

    /**
     * Animates the bottom margin from its current value to `toMargin` over
     * `KEYBOARD_ANIMATION_DURATION`.
     */
    private fun animateBottomMargin(targetView: View, toMargin: Int) {
        if (InstrumentAPI.support(surgeonFlag, "99881503")) {
            surgeonFlag!!.`surgeon$dispatch`("99881503", arrayOf(this, targetView, toMargin))

            return
        }
        // Cancelling ends the previous animation, whose end listener clears the field before it is
        // reassigned below.
        keyboardAnimator?.cancel()

        // Starting from the live margin lets an interrupted animation continue from where it
        // stopped. For example, a show animation cut off at 400 followed by a dismiss goes from
        // 400 to 0. It starts from 0 when the params carry no margins.
        val startMargin = (targetView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        keyboardAnimator = ValueAnimator.ofInt(startMargin, toMargin).apply {
            duration = KEYBOARD_ANIMATION_DURATION
            addUpdateListener { animator ->
                if (InstrumentAPI.support(surgeonFlag, "245497590")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "245497590",
                        arrayOf(targetView, animator)
                    )

                    return@addUpdateListener
                }
                val animatedValue = animator.animatedValue as Int
                (targetView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.bottomMargin = animatedValue
                    // Reassigning `layoutParams` requests a new layout, so each animated value is
                    // applied to the screen.
                    targetView.layoutParams = params
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (InstrumentAPI.support(surgeonFlag, "831049592")) {
                        surgeonFlag!!.`surgeon$dispatch`("831049592", arrayOf(this, animation))

                        return
                    }
                    // Clears the field so `onDestroy` and the next animation have nothing left to
                    // cancel.
                    keyboardAnimator = null
                }
            })
            start()
        }
    }

    /**
     * Back closes the page through the same reporting path as the other exits, without calling
     * `super`.
     */
    override fun onBackPressed() {
        if (InstrumentAPI.support(surgeonFlag, "-1878769908")) {
            surgeonFlag!!.`surgeon$dispatch`("-1878769908", arrayOf(this))

            return
        }
        finishWithAnimation()
    }

    companion object {

        /**
         * Shared by all instances and by `launch`, and checked at the start of every method.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null

        private const val TAG = "DoSameActivity"
        /**
         * Duration in milliseconds of each keyboard margin animation.
         */
        private const val KEYBOARD_ANIMATION_DURATION = 250L
        /**
         * These extra keys must match between `launch` and `onCreate`.
         */
        private const val EXTRA_KEY_PARAM_JSON = "extra_key_param_json"
        private const val EXTRA_KEY_TYPE = "extra_key_type"

        /**
         * 跳转到指定形表单
         */
        fun launch(context: Context?, paramJson: String, type: String?) {
            // Starts this activity with the param JSON and the type code as extras.
            if (InstrumentAPI.support(surgeonFlag, "-1314595659")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-1314595659",
                    arrayOf(this, context, paramJson, type)
                )

                return
            }
            // A null context makes `launch` a no-op.
            if (context == null) {

                return
            }
            val intent = Intent(context, DoSameActivity::class.java)
            intent.putExtra(EXTRA_KEY_PARAM_JSON, paramJson)
            // A null type is stored as a null extra, which `onCreate` reads back as an empty
            // string.
            intent.putExtra(EXTRA_KEY_TYPE, type)
            context.startActivity(intent)
        }
    }
}
