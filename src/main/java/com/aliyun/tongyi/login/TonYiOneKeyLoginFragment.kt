/*
 * Drives a carrier one-tap login screen that also offers SMS, Taobao and Alipay sign-in, and sends
 * the user on to the conversation screen when they close it. onCreate looks up the masked phone
 * number's carrier, and initViews wires the clicks and builds the agreement text with clickable
 * spans. Every login path runs through onLoginActionType, which checks the agreement box. If the
 * box is unticked, it first shows a consent dialog whose agree button ticks the box and then calls
 * chooseLoginType. A global login-page flag is raised in onCreate and lowered in onDestroy.
 */
package com.aliyun.tongyi.login

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.activityViewModels

import com.ali.user.mobile.login.ui.LoginClickAction
import com.ali.user.mobile.login.ui.OneKeyLoginFragment
import com.ali.user.mobile.navigation.NavigatorManager
import com.ali.user.open.core.AliMemberSDK
import com.ali.user.open.core.service.UserTrackerService
import com.ali.user.open.oauth.OauthService
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.biz.buwang.LaunchUtil
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.TextClickSpan
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.mobile.auth.gatewayauth.OnLoginPhoneListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo
import com.taobao.android.sns4android.SNSAuth
import com.taobao.android.sns4android.SNSPlatform

import java.util.LinkedHashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The spm and page values here are repeated as literals in getPageSpm and getPageName, so a change
 * to one must be made in all three places.
 */
@SPM(value = "5176.28991727", page = "Qwen-App-Page-OneClkLogin")
open class TonYiOneKeyLoginFragment : OneKeyLoginFragment(), View.OnClickListener {
    private val TAG = "OneKeyLogin"
    private lateinit var rootLayout: View
    private var ivClose: ImageView? = null
    /**
     * Maps carrier codes from the one-tap SDK to localized display names; a code missing from this
     * table shows as blank text.
     */
    private val vendorTable: MutableMap<String, String> = LinkedHashMap()
    /**
     * Remembers the last consent dialog shown, so a second login tap cannot stack another dialog
     * while the first is still visible.
     */
    private var privacyDialog: TYGeneralCommonDialog? = null
    /**
     * Scoped to the hosting activity rather than this fragment, so the half-screen flag can be set
     * by whoever shares that activity's view model.
     */
    private val viewModel: TongyiLoginViewModel by activityViewModels()
    /**
     * Picks between the half-screen and full-screen layouts, so both layouts need every view id
     * the getters below look up.
     */
    override fun getLayoutContent(): Int {
        return if (viewModel.isHalfScreen) R.layout.fragment_tongyi_onekey_login_half else R.layout.fragment_tongyi_onekey_login
    }

    override fun getPageName(): String {
        return "Qwen-App-Page-OneClkLogin"
    }

    override fun getPageSpm(): String {
        return "5176.28991727"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled in onCreate rather than at construction because getString needs the fragment
        // attached to a context.
        vendorTable["CMCC"] = getString(R.string.login_one_key_vendor_CMCC)
        vendorTable["CUCC"] = getString(R.string.login_one_key_vendor_CUCC)
        vendorTable["CTCC"] = getString(R.string.login_one_key_vendor_CTCC)
        val phoneNumberAuthHelper: PhoneNumberAuthHelper =
            PhoneNumberAuthHelper.getInstance(activity)
        // Asynchronous lookup with a timeout of 5000. On success only the carrier label is
        // updated; on failure the SDK message appears as a snackbar, and only while an activity is
        // still attached.
        phoneNumberAuthHelper.getLoginMaskPhone(5000, object : OnLoginPhoneListener {
            override fun onGetLoginPhone(loginPhoneInfo: LoginPhoneInfo?) {
                if (loginPhoneInfo != null) {
                    val name = vendorTable[loginPhoneInfo.vendor]
                    // Covers both an unknown carrier code (map returns null) and an empty
                    // localized name; both clear the label rather than keeping stale text.
                    if (name.isNullOrEmpty()) {
                        phoneVendor.text = ""
                    } else {
                        phoneVendor.text = name
                    }
                }
            }

            override fun onGetFailed(message: String?) {
                message?.let {
                    activity?.let{KAliyunUI.showSnackBar(it, message, KAliyunUI.ToastType.EXCEPTION)}
                }
            }
        })
        // Paired with the reset in onDestroy; other code can read this global flag to tell whether
        // the login page is alive.
        SystemUtils.isStartLoginPage = true
        UTTrackerHelper.customReporterSpm("5176.main_login.0.0", "main_login", "onekey_login_page_show")
    }

    override fun onDestroy() {
        super.onDestroy()
        SystemUtils.isStartLoginPage = false
    }
    override fun initViews(view: View) {
        super.initViews(view)
        // rootLayout must be assigned before any of the view lookups below are touched.
        // Reading it earlier throws because it is lateinit.
        rootLayout = view
        // SMS login navigates through the shared navigator with an empty bundle, then records the
        // click.
        smsLogin.setOnClickListener {
            val bundle = Bundle()
            NavigatorManager.getInstance().navToLoginPage(
                mUserLoginActivity,
                "pageSmsLogin",
                bundle
            )
            UTTrackerHelper.viewClickReporter(this, "verificationCodeLoginClk", null)
        }
        // The same launching intent is passed on to the conversation screen when the user closes
        // this page.
        val intent: Intent? = activity?.intent
        ivClose = rootLayout.findViewById(R.id.iv_close)
        ivClose?.setOnClickListener {
            onGuestLogin(intent)
        }

        // Only an explicit true extra shows the close button; INVISIBLE rather than GONE keeps its
        // space in the layout.
        if (intent?.getBooleanExtra("extra_can_closed_activity", false) == true) {
            ivClose?.visibility = View.VISIBLE
        } else {
            ivClose?.visibility = View.INVISIBLE
        }
        context?.let {
            // The agreement names are located by their position in the text and made clickable
            val ss = SpannableString(it.resources.getString(R.string.login_user_privacy_and_operator))
            // The search text is the string's own first four characters, so the first match starts
            // at index 0 at the latest. For example, with a 20-character text, start is 0 and end
            // is 4.
            val protocolMatcher: Matcher =
                Pattern.compile(ss.subSequence(0, 4).toString()).matcher(ss)
            if (protocolMatcher.find()) {
                val start: Int = protocolMatcher.start()
                val end: Int = protocolMatcher.end()
                ss.setSpan(TextClickSpan(it,
                    R.color.text_disabled,
                    View.OnClickListener { view ->
                        run {
                            val browserIntent = Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://terms.alicdn.com/legal-agreement/terms/c_end_product_protocol/20231011201348415/20231011201348415.html?hideTitle=1&openNewPage=1")
                            )
                            it.startActivity(browserIntent)
                        }
                    }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // Characters 5 to 8 (four of them) form the privacy-policy span; the first match is
            // found at or before index 5.
            val privacyMatcher: Matcher =
                Pattern.compile(ss.subSequence(5, 9).toString()).matcher(ss)
            if (privacyMatcher.find()) {
                val start: Int = privacyMatcher.start()
                val end: Int = privacyMatcher.end()
                ss.setSpan(TextClickSpan(it,
                    R.color.text_disabled,
                    View.OnClickListener { view ->
                        run {
                            val browserIntent = Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://terms.alicdn.com/legal-agreement/terms/privacy_policy_full/20231011201849846/20231011201849846.html?hideTitle=1&openNewPage=1")
                            )
                            it.startActivity(browserIntent)
                        }
                    }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // Five characters from index 12 link to the inherited mProtocolUrl, read when the span
            // is tapped rather than when it is built.
            val protocolMatcher1: Matcher =
                Pattern.compile(ss.subSequence(12, 17).toString()).matcher(ss)
            if (protocolMatcher1.find()) {
                val start: Int = protocolMatcher1.start()
                val end: Int = protocolMatcher1.end()
                ss.setSpan(TextClickSpan(it,
                    R.color.text_disabled,
                    View.OnClickListener { view ->
                        run {
                            val browserIntent = Intent(Intent.ACTION_VIEW,
                                Uri.parse(mProtocolUrl)
                            )
                            it.startActivity(browserIntent)
                        }
                    }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            userAndPrivacy.text = ss
            // LinkMovementMethod routes touches on the text to the clickable spans, so without it
            // the links would not respond.
            userAndPrivacy.movementMethod = LinkMovementMethod.getInstance()
        }
        taobaoLl.setOnClickListener{
            TLogger.debug(TAG, "click taobao")
            onThirdLoginActionType("TAOBAO")
        }

        alipayLl.setOnClickListener {
            TLogger.debug(TAG, "click alipay")
            onThirdLoginActionType("ALIPAY")
        }
    }
    /**
     * Window flags are set before the layout is inflated. Drawing system-bar backgrounds and
     * clearing translucent status are both needed for the transparent status-bar colour to take
     * effect.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (activity != null && activity?.window != null) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity?.window?.statusBarColor = Color.TRANSPARENT
        }
        return super.onCreateView(inflater, parent, savedInstanceState)
    }

    /**
     * Re-checked on every resume, so installing or removing Taobao or Alipay while away is
     * reflected when the user returns.
     */
    override fun onResume() {
        super.onResume()
        val context = context
        if (context != null) {
            taobaoLl.visibility = if (LoginUtil.isTaobaoInstall(context)) View.VISIBLE else View.GONE
            alipayLl.visibility = if (!LoginUtil.isAppInstall(context, "alipay")) View.GONE else View.VISIBLE
        }
    }

    /**
     * The click is reported before the null check, so even a null view is counted. Only the
     * one-tap button is handled here; every other id goes to the superclass.
     */
    override fun onClick(v: View?) {
        UTTrackerHelper.viewClickReporter(this, "oneClkLogin", null)
        if (v == null) return
        when (v.id) {
            R.id.aliuser_onekey_login_btn -> {
                onLoginActionType("ONE_KEY")
                UTTrackerHelper.customReporterSpm("5176.main_login.0.0",
                    "main_login",
                    "onekey_login_page_login_clk")
            }
            else ->                 super.onClick(v)

        }
    }
    /**
     * Each lookup runs on every access against the current root layout.
     */
    private val smsLogin: TextView get() = rootLayout.findViewById(R.id.sms_login)

    /**
     * isAgree and onLoginActionType both read this box; it gates every login path.
     */
    private val checkAgreement: CheckBox get() = rootLayout.findViewById(R.id.check_agreement)

    private val userAndPrivacy: TextView get() = rootLayout.findViewById(R.id.login_privacy)

    private val phoneVendor: TextView get() = rootLayout.findViewById(R.id.phone_operator)

    private val taobaoLl: LinearLayout get() = rootLayout.findViewById(R.id.ll_taobao)

    private val alipayLl: LinearLayout get() = rootLayout.findViewById(R.id.ll_alipay)

    private fun isAgree(): Boolean {
        return checkAgreement.isChecked
    }

    /**
     * The message is shown as a snackbar, and the superclass alert still runs afterwards, so both
     * appear. A null message is only logged.
     */
    override fun alert(
        title: String?,
        msg: String?,
        positive: String?,
        positiveListener: DialogInterface.OnClickListener?,
        negative: String?,
        negativeListener: DialogInterface.OnClickListener?
    ) {
        if (msg != null) {
            activity?.let{KAliyunUI.showSnackBar(it, msg, KAliyunUI.ToastType.EXCEPTION)}
        }
        TLogger.error(TAG, "title : $title , msg : $msg")
        super.alert(title, msg, positive, positiveListener, negative, negativeListener)
    }

    /**
     * Only called once agreement is given. An unknown type does nothing; one-tap goes through the
     * superclass check action, and the other two start SDK sign-in on the activity.
     */
    private fun chooseLoginType(type: String) {
        if (type == "ONE_KEY") {
            super.addCheckAction(LoginClickAction.ACTION_LOGIN)
        }else if (type == "TAOBAO") {
            SNSAuth.signIn(SNSPlatform.PLATFORM_TAOBAO, activity)
        }else if (type == "ALIPAY") {
            SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAY, activity)
        }
    }

    /**
     * Routes the superclass login trigger through the same agreement gate as the button.
     */
    override fun onLoginAction() {
        onLoginActionType("ONE_KEY")
    }

    /**
     * Closing the page is treated as continuing without login: the conversation screen is opened
     * with the original intent, then this activity finishes.
     */
    private fun onGuestLogin(intent: Intent?) {
        BuwangTrackerHelper.viewClickReporterSpm(
            LaunchUtil.launchFromType(context),
            "5176.captcha_free_login.login_page_close.0",
            "captcha_free_login", "login_page_close"
        )
        ConversationActivity.launch(context, intent)
        val activity = activity
        activity?.finish()
    }

    private fun onThirdLoginActionType(type: String) {
        // The tracking event is sent before the SDK check, so a click is recorded even when login
        // cannot proceed. Types other than TAOBAO or ALIPAY send no extra parameters.
        BuwangTrackerHelper.viewClickReporterSpm(
            LaunchUtil.launchFromType(context),
            "5176.captcha_free_login.login_block.0",
            "captcha_free_login", "authorized_login_clk",
            when(type) {
                "TAOBAO" -> {
                    mapOf(
                        "c1" to "taobao,淘宝",
                        "c2" to "1",
                    )
                }
                "ALIPAY" -> {
                    mapOf(
                        "c1" to "Alipay,支付宝",
                        "c2" to "2",
                    )
                }
                else -> {
                    null
                }
            }
        )
        // Both member-SDK services must be registered; otherwise the click is only logged and
        // nothing else happens.
        if (AliMemberSDK.getService(OauthService::class.java) != null &&
            AliMemberSDK.getService(UserTrackerService::class.java) != null
        ) {
            onLoginActionType(type)
        } else {
            TLogger.error(TAG, "ucc is not init")
        }
    }

    private fun onLoginActionType(type: String) {
        // The box is captured once, so the dialog callback ticks the same view instance that was
        // checked at click time.
        val checkBox = checkAgreement
        if (checkBox.isChecked) {
            chooseLoginType(type)
        } else {
            // Only the agree button is overridden here. Declining leaves the box unticked and
            // starts no login.
            showProtocolDialog(createProtocolContent(type), object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonRClick(dialog: DialogInterface?) {
                    TLogger.debug(TAG, "buttonRClick type:$type")
                    checkBox.isChecked = true
                    chooseLoginType(type)
                }
            })
        }
    }

    /**
     * One-tap text gets three links (two fixed agreements plus mProtocolUrl); other types get only
     * the two fixed ones. A detached fragment yields empty text.
     */
    private fun createProtocolContent(type: String): SpannableString {
        context?.let{
            if(type == "ONE_KEY") {
                val ss = SpannableString(it.resources.getString(R.string.login_dialog_user_privacy_and_operator))
                // The dialog string uses its own fixed offsets. Here characters 7 to 10 are
                // matched, so the first match begins at or before index 7.
                val protocolMatcher: Matcher = Pattern.compile(ss.subSequence(7, 11).toString()).matcher(ss)
                if (protocolMatcher.find()) {
                    val start: Int = protocolMatcher.start()
                    val end: Int = protocolMatcher.end()
                    ss.setSpan(TextClickSpan(it, R.color.text_disabled, View.OnClickListener { _ ->
                        val browserIntent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://terms.alicdn.com/legal-agreement/terms/c_end_product_protocol/20231011201348415/20231011201348415.html?hideTitle=1&openNewPage=1")
                        )
                        it.startActivity(browserIntent)
                    }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                val privacyMatcher: Matcher = Pattern.compile(ss.subSequence(12, 16).toString()).matcher(ss)
                if (privacyMatcher.find()) {
                    val start: Int = privacyMatcher.start()
                    val end: Int = privacyMatcher.end()
                    ss.setSpan(TextClickSpan(it, R.color.text_disabled, View.OnClickListener { _ ->
                        val browserIntent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://terms.alicdn.com/legal-agreement/terms/privacy_policy_full/20231011201849846/20231011201849846.html?hideTitle=1&openNewPage=1")
                        )
                        it.startActivity(browserIntent)
                    }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // Three characters from index 19 become the mProtocolUrl link in the one-tap
                // dialog text.
                val protocolMatcher1: Matcher = Pattern.compile(ss.subSequence(19, 22).toString()).matcher(ss)
                if (protocolMatcher1.find()) {
                    val start: Int = protocolMatcher1.start()
                    val end: Int = protocolMatcher1.end()
                    ss.setSpan(TextClickSpan(it, R.color.text_disabled, View.OnClickListener { _ ->
                        run {
                            val browserIntent = Intent(Intent.ACTION_VIEW,
                                Uri.parse(mProtocolUrl)
                            )
                            it.startActivity(browserIntent)
                        }
                    }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                return ss
            }else {
                // Non-one-tap logins use a different string resource, whose privacy span sits at
                // 14 to 17 instead of 12 to 15.
                val ss = SpannableString(it.resources.getString(R.string.login_dialog_user_and_privacy))
                val protocolMatcher: Matcher = Pattern.compile(ss.subSequence(7, 11).toString()).matcher(ss)
                if (protocolMatcher.find()) {
                    val start: Int = protocolMatcher.start()
                    val end: Int = protocolMatcher.end()
                    ss.setSpan(TextClickSpan(it, R.color.text_disabled, View.OnClickListener { _ ->
                        val browserIntent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://terms.alicdn.com/legal-agreement/terms/c_end_product_protocol/20231011201348415/20231011201348415.html?hideTitle=1&openNewPage=1")
                        )
                        it.startActivity(browserIntent)
                    }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                val privacyMatcher: Matcher = Pattern.compile(ss.subSequence(14, 18).toString()).matcher(ss)
                if (privacyMatcher.find()) {
                    val start: Int = privacyMatcher.start()
                    val end: Int = privacyMatcher.end()
                    ss.setSpan(TextClickSpan(it, R.color.text_disabled, View.OnClickListener { _ ->
                        val browserIntent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://terms.alicdn.com/legal-agreement/terms/privacy_policy_full/20231011201849846/20231011201849846.html?hideTitle=1&openNewPage=1")
                        )
                        it.startActivity(browserIntent)
                    }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                return ss
            }
        }
        // Reached only when no context is attached. The dialog then opens with empty content.
        return SpannableString("")
    }

    private fun showProtocolDialog(
        content: SpannableString,
        dialogListener: TYGeneralCommonDialog.DialogListener
    ) {
        try {
            val currentDialog = privacyDialog
            // If a dialog is already showing, this returns early, and the new listener is dropped
            // rather than replacing the old one.
            if (currentDialog != null && currentDialog.isVisible) {
                return
            }
            activity?.let{
                val dialog = TYGeneralCommonDialog.Instance.create(
                    it,"用户协议及隐私协议",
                    TYGeneralCommonDialog.ContentViewType.HYPERTEXT.ordinal,
                    "","不同意",
                    "","同意",object : TYGeneralCommonDialog.DialogListener() {

                        // Decline just runs the default handling; the caller's listener is never
                        // told.
                        override fun buttonLClick(dialog: DialogInterface?) {
                            super.buttonLClick(dialog)
                        }

                        // The default handling runs first, then the caller's agree action, which
                        // ticks the box and starts the chosen login.
                        override fun buttonRClick(dialog: DialogInterface?) {
                            super.buttonRClick(dialog)
                            dialogListener.buttonRClick(dialog)
                        }
                    })
                dialog.setTitleAlign(Gravity.CENTER)
                dialog.setContent(content, Gravity.CENTER)
                dialog.setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_LIGHT_BLUE.ordinal)
                dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
                // showNow adds the dialog at once, so privacyDialog is set only after it is really
                // on screen.
                dialog.showNow(it.supportFragmentManager, "protocol_dialog")
                privacyDialog = dialog
            }
        } catch (e: Exception) {
            // Any failure while building or showing the dialog is logged; no dialog appears and
            // the login does not continue.
            TLogger.error(TAG, "showProtocolDialog exception:" + e.localizedMessage)
        }
    }

    /**
     * Returns the same value on every call regardless of dialog or page state, so whatever the
     * caller does with it is constant.
     */
    override fun onBackPressed(): Boolean {
        return true

    }

}
