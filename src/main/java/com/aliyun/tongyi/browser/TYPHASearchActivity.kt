/*
 * Shows a search screen with a native text field above a PHA web fragment loaded from
 * TYPhaConstants.URL_SEARCH, optionally with an agentType query. Each text change is forwarded to
 * the page as a TYCommonEvent.onInputTextChanged JS event carrying {"text": ...}, and clearing
 * sends an empty JSON object. All events go through WebStickyEventHelper. It is started in
 * onCreate and bound to the WebView when "message_on_chat_page_ready" arrives. It is shut down in
 * onDestroy. onCreate must read agentType before initHeader and initPha, since both depend on it.
 */
package com.aliyun.tongyi.browser

import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.browser.pha.config.TYPhaConstants
import com.aliyun.tongyi.databinding.ActivityTyPhaSearchBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.taobao.pha.core.ui.fragment.AppFragment
import org.greenrobot.eventbus.Subscribe

@Route(path = "/app/agentSearch")
class TYPHASearchActivity : TYHybridBaseActivity() {

    /**
     * Comes from the "agentType" intent extra; when null, no custom hint is set and the URL gets
     * no query.
     */
    var agentType: String? = null

    private lateinit var binding: ActivityTyPhaSearchBinding

    /**
     * Character cap enforced by the LengthFilter and also used as the threshold for the warning
     * snackbar.
     */
    private val maxLength = 100

    private val webStickyEventHelper = WebStickyEventHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTyPhaSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        webStickyEventHelper.onCreate()
        // Without extras, agentType stays null.
        intent.extras?.apply {
            agentType = getString("agentType", null)
        }
        initHeader()
        initPha()
    }

    /**
     * Only the page-ready event is handled here; it hands the current WebView to the helper when
     * requireWebView returns one.
     */
    @Subscribe
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "message_on_chat_page_ready" -> {
                requireWebView()?.apply {
                    webStickyEventHelper.onPageReady(this)
                }
            }
        }
    }

    private fun initHeader() {
        KeyboardUtil.showKeyboard(binding.search)

        // Only TOOL_CHAT and ROLE_CHAT change the hint; any other value keeps the layout's
        // default.
        agentType?.let {
            when (it) {
                "TOOL_CHAT" -> binding.search.hint =
                    resources.getString(R.string.input_search_tool)

                "ROLE_CHAT" -> binding.search.hint =
                    resources.getString(R.string.input_search_role)
            }
        }

        binding.search.filters = arrayOf(InputFilter.LengthFilter(maxLength))

        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    binding.searchInputClear.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                    // The filter stops input at maxLength, so the warning fires once the text
                    // reaches exactly 100, for example when typing the 100th character or pasting
                    // longer text that gets truncated to 100.
                    if (s.length >= maxLength) {
                        KAliyunUI.showSnackBar(
                            this@TYPHASearchActivity,
                            getString(R.string.input_search_limit),
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                    // The whole current text is sent on every change, not just the edited range.
                    val text = s.toString()
                    val param = JSONObject().apply {
                        put("text", text)
                    }
                    webStickyEventHelper.postJSEvent(
                        "TYCommonEvent.onInputTextChanged",
                        param.toJSONString(),
                    )
                } else {
                    binding.searchInputClear.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // When the field becomes empty, this empty-object event follows the {"text": ""}
                // event already sent from onTextChanged.
                if (s.isNullOrEmpty()) {
                    val param = JSONObject()
                    webStickyEventHelper.postJSEvent(
                        "TYCommonEvent.onInputTextChanged",
                        param.toJSONString(),
                    )
                }
            }
        })

        // The search action, or an Enter key-down, only hides the keyboard and drops focus, and
        // returning true consumes it. The query reaches the page through the text events above.
        binding.search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            ) {
                KeyboardUtil.hideKeyBoardAndClearFocus(binding.search)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Posts the empty event first. Clearing then fires the watcher, which sends {"text": ""}
        // and another empty event.
        binding.searchInputClear.setOnClickListener {
            webStickyEventHelper.postJSEvent(
                "TYCommonEvent.onInputTextChanged",
                JSONObject().toJSONString(),
            )
            binding.search.text?.clear()
        }

        binding.inputCancel.setOnClickListener {
            finish()
        }
    }

    private fun initPha() {
        setPhaFragment(TYPHAFragment())

        val bundle = Bundle()
        // For example, agentType ROLE_CHAT yields URL_SEARCH followed by "?agentType=ROLE_CHAT".
        var startupUrl = TYPhaConstants.URL_SEARCH
        if (agentType != null) {
            startupUrl = "$startupUrl?agentType=$agentType"
        }
        bundle.putString("manifestUrl", startupUrl)
        bundle.putLong("pha_timestamp", SystemClock.uptimeMillis())
        bundle.putString("page_name", "Qwen-App-Page-Search")
        // Arguments are attached before the transaction commits, so the fragment has them when it
        // starts.
        getPhaFragment()?.arguments = bundle

        // commitAllowingStateLoss permits committing after state has been saved, accepting that
        // this transaction may not be restored.
        supportFragmentManager.beginTransaction().replace(
            R.id.pha_app_container,
            getPhaFragment()!!,
            AppFragment::class.java.name
        ).commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        webStickyEventHelper.onDestroy()
    }

    override fun onNetworkError() {
        // The search page does not react to network errors.
    }

}
