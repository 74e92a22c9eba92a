/*
 * Builds the screen where a user edits a generated title and picks a background image before
 * publishing, started through the companion's launchActivity overloads with a
 * PublishGenerateTitleRequest. onCreate wires the views, installs a keyboard-aware resize of the
 * image carousel, hands the request to the view model and immediately asks for a title. User input
 * flows to the view model through the text watcher and button handlers, and view model results
 * come back through LiveData observers that update the edit box, the length counter and the
 * adapter. A successful publish broadcasts an event, then opens the discovery screen after a short
 * delay and closes this one.
 */
package com.aliyun.tongyi.discovery.square

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityPublishInspirationBinding
import com.aliyun.tongyi.discovery.event.PublishSuccessEvent
import com.aliyun.tongyi.discovery.DiscoveryActivity
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.kit.utils.UiKitUtils as UIKitUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.recycler.ListItemHorizontalDecoration
import com.aliyun.ut.tracker.UTTrackerHelper
import com.aliyun.tongyi.widget.square.PublishGenerateTitleRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PublishInspirationActivity : TYBaseActivity() {

    @SuppressLint("SetTextI18n")
    fun initView() {
        // close
        binding.ivBack.onDebounceClick {
            finish()
        }
        // generate
        binding.layoutRightAction.onDebounceClick {
            generateTitle()
        }
        binding.recyclerInspiration.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerInspiration.adapter = PublishInspirationAdapter(arrayListOf<String>())
        binding.recyclerInspiration.addItemDecoration(ListItemHorizontalDecoration(8))
        // The snap helper lets the horizontal list settle on one image at a time.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerInspiration)
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit, including the setText calls made by generateTitle and the title
                // observer, is forwarded here.
                viewModel.onTitleChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        viewModel.titleStateFlow.observe(this) {
            // 监听标题变化
            if (it == null) {
                return@observe
            }
            // A null title is skipped, so the counter and adapter keep their last values.
            handleLengthChange(it, this)
            val adapter = binding.recyclerInspiration.adapter as? PublishInspirationAdapter
            adapter?.updateTitle(it)
        }
        // action
        binding.layoutAction.onDebounceClick {
            val title = binding.etTitle.text.toString()
            // start publish
            if (title.length < MIN_LENGTH) {
                KAliyunUI.showSnackBar(this, "标题至少4个字", KAliyunUI.ToastType.WARNING)
                return@onDebounceClick
            }
            if (title.length > MAX_LENGTH) {
                KAliyunUI.showSnackBar(this, "标题最多输入${MAX_LENGTH}个字", KAliyunUI.ToastType.WARNING)
                return@onDebounceClick
            }
            val adapter = binding.recyclerInspiration.adapter as? PublishInspirationAdapter ?: return@onDebounceClick
            // With no selected image the click does nothing and shows no message.
            val url = adapter.getSelectedData()
            if (url != null) {
                // An unknown sign status counts as not signed, so the sign sheet is shown;
                // publishing goes ahead only if its callback reports true.
                val checkStatus = viewModel.checkSignLiveData.value ?: false
                if (!checkStatus) {
                    UserSignBottomSheetFragment.show(this) {
                        if (it) {
                            viewModel.updateSignStatus(true)
                            pubInspiration(title, url)
                        }
                    }
                } else {
                    pubInspiration(title, url)
                }
            }
        }
        viewModel.bgImgUrlLiveData.observe(this) {
            val adapter = binding.recyclerInspiration.adapter as? PublishInspirationAdapter ?: return@observe
            adapter.updateData(it)
        }
        viewModel.titleModelLiveData.observe(this) {
            // Runs for both outcomes, so the button label, hint and enabled state set by
            // generateTitle are always reset.
            binding.tvRightAction.setText(R.string.regenerate)
            binding.etTitle.hint = getString(R.string.title_generation_hint)
            binding.etTitle.isEnabled = true
            val adapter = binding.recyclerInspiration.adapter as? PublishInspirationAdapter
            if (it == null) {
                // error
                KAliyunUI.showSnackBar(this, getString(R.string.title_generation_error), KAliyunUI.ToastType.EXCEPTION)
                adapter?.updateLoading(false)
                return@observe
            }
            // A generated title longer than 24 characters is cut to its first 24; a missing title
            // becomes empty.
            val title = it.title?.take(MAX_LENGTH) ?: ""
            adapter?.updateTitle(title, false)
            handleLengthChange(title, this)
            // setText fires the text watcher, which also passes the new title to the view model.
            binding.etTitle.setText(title)
        }
        viewModel.publishLiveData.observe(this) {
            // The loading dialog is closed on every result, including a failed (null or empty)
            // publish, which shows no message.
            dialog?.dismiss()
            if (!it.isNullOrEmpty()) {
                KAliyunUI.showSnackBar(this, "发布成功", KAliyunUI.ToastType.SUCCESS)
                // 发布成功
                val data = Bundle()
                // A non-empty result is used as the agent id for both the broadcast event and the
                // discovery screen.
                data.putString("agentId", it)
                data.putString("extra_key_next_action", "action_go_inspiration")
                RxBusUtil.send(PublishSuccessEvent(data))
                // 延迟500ms
                lifecycleScope.launch {
                    delay(500)
                    DiscoveryActivity.launch(this@PublishInspirationActivity, data)
                    finish()
                }
            }
        }
    }

    private fun generateTitle() {
        // Clearing the box fires the watcher with an empty title before the view model's
        // generateTitle starts.
        binding.etTitle.setText("")
        binding.tvRightAction.setText(R.string.generation)
        binding.etTitle.isEnabled = false
        binding.etTitle.hint = getString(R.string.title_generation)
        val adapter = binding.recyclerInspiration.adapter as? PublishInspirationAdapter
        adapter?.updateLoading(true)
        viewModel.generateTitle()
    }

    /**
     * Called with each new title from both observers; for example a 24-character title shows
     * "24/24" and the warning snackbar, while a 3-character one fades the publish button.
     */
    private fun handleLengthChange(title: CharSequence, activity: FragmentActivity) {
        val length = title.length
        binding.tvTitleLength.text = "$length/$MAX_LENGTH"
        // The warning fires at the limit itself, so it can show again on each change while the
        // length stays at 24.
        if (length >= MAX_LENGTH) {
            KAliyunUI.showSnackBar(activity, "标题最多输入${MAX_LENGTH}个字", KAliyunUI.ToastType.WARNING)
        }
        // 4个字后可以点击发布
        if (length < MIN_LENGTH) {
            binding.layoutAction.alpha = 0.3f
        } else {
            binding.layoutAction.alpha = 1.0f
        }
    }

    /**
     * Created on first publish and reused after that; the publish observer dismisses it.
     */
    var dialog: AlertDialog? = null

    private fun pubInspiration(title: String, url: String) {
        if (dialog == null) {
            dialog = UIKitUtils.getLoadingDialog(this)
        }
        dialog?.show()
        // 发布点击埋点
        val agentInfo =
            viewModel.titleModelLiveData.value?.agentInfo
        UTTrackerHelper.viewClickReporterSpm(
            "5176.content_work_edit.publish.0",
            pageName,
            "content_work_edit_publish_clk",
            mapOf(
                "c1" to (agentInfo?.name ?: ""),
                "c2" to (agentInfo?.agentId ?: ""),
                "work_id" to (agentInfo?.workId ?: ""),
                "work_code" to (agentInfo?.workCode ?: ""),
            )
        )
        viewModel.pubInspiration(title, url)
    }

    private val viewModel: PublishInspirationViewModel by viewModels {
        defaultViewModelProviderFactory
    }

    /**
     * Also passed as the page name in the publish click report.
     */
    override fun getPageName(): String {
        return "content_work_edit"
    }

    private fun addKeyListeners() {
        // 监听键盘显示的监听器
        val rootView = binding.rootLayout
        val recyclerView = binding.recyclerInspiration
        val statusHeight = ScreenUtils.getStatusBarHeight(this)
        // The 184 dp here and the 396 dp below are fixed heights this layout calculation relies
        // on.
        val otherHeight = dp2px(this, 184.toFloat())
        val adapter = binding.recyclerInspiration.adapter as? PublishInspirationAdapter
        val defaultRecyclerHeight = dp2px(this, 396.toFloat())
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Starts at 0, so layout passes before the keyboard first changes leave the list at
            // its layout height.
            private var previousKeypadHeight = 0

            override fun onGlobalLayout() {
                val r = Rect()
                rootView.getWindowVisibleDisplayFrame(r)
                val screenHeight = rootView.height
                // 计算键盘的高度
                val heightDifference = screenHeight - r.bottom
                // 键盘高度变化时才调整
                if (heightDifference != previousKeypadHeight) {
                    previousKeypadHeight = heightDifference
                    // Example: root height 2400, frame bottom 1500 gives a difference of 900; with
                    // a status bar of 80 and otherHeight 552, visibleHeight is 2400 - 1532 = 868.
                    val visibleHeight = screenHeight - (statusHeight + otherHeight + heightDifference)
                    // 检测是否有键盘弹出
                    if (heightDifference > 100) {
                        // Continuing the example, with a default height of 1188 the ratio is 868 /
                        // 1188, about 0.73, which is passed to the adapter.
                        val ratio = visibleHeight.toFloat() / defaultRecyclerHeight
                        recyclerView.layoutParams.height = visibleHeight
                        recyclerView.setLayoutParams(recyclerView.layoutParams)
                        adapter?.updateRatio(ratio)
                    } else {
                        // Restores the default height and a ratio of 1.0 once the keyboard goes
                        // away.
                        recyclerView.layoutParams.height = defaultRecyclerHeight
                        recyclerView.setLayoutParams(recyclerView.layoutParams)
                        adapter?.updateRatio(1.0f)
                    }
                    recyclerView.requestLayout()
                }
            }
        })
    }

    /**
     * The delegate inflates the binding, and setContentView attaches its root before any view is
     * used.
     */
    private val binding: ActivityPublishInspirationBinding by inflateViewBinding(ActivityPublishInspirationBinding::inflate)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The type check also rejects a missing extra; in that case the activity stays open
        // without views wired or a title requested.
        val request = intent?.getSerializableExtra(EXTRA_REQUEST_MODEL)
        if (request !is PublishGenerateTitleRequest) {
            return
        }
        initView()
        addKeyListeners()
        // The request goes to the view model before generateTitle, so the first generation has its
        // input.
        viewModel.initData(request)
        generateTitle()
    }

    companion object {
        const val TAG = "PublishInspirationActivity"
        private const val EXTRA_REQUEST_MODEL = "EXTRA_REQUEST_MODEL"

        /**
         * Both limits count UTF-16 characters, as String.length does.
         */
        private const val MAX_LENGTH = 24
        private const val MIN_LENGTH = 4

        /**
         * A null context or request returns without starting anything.
         */
        fun launchActivity(
            context: Context? = null,
            request: PublishGenerateTitleRequest? = null
        ) {
            if (context == null) {
                return
            }
            if (request == null) {
                return
            }
            val data = Bundle()
            data.putSerializable(EXTRA_REQUEST_MODEL, request)
            val intent = Intent(context, PublishInspirationActivity::class.java)
            intent.putExtras(data)
            context.startActivity(intent)
        }

        fun launchActivity(
            context: Context? = null,
            sessionId: String? = null,
            msgIds: ArrayList<String>? = null,
            agentId: String? = null
        ) {
            if (context == null) {
                return
            }
            // A session id and at least one message id are required, while the agent id may be
            // null.
            if (sessionId == null || msgIds == null || msgIds.isEmpty()) {
                return
            }
            val request = PublishGenerateTitleRequest()
            request.setSessionId(sessionId)
            request.setMsgIds(msgIds)
            request.setAgentId(agentId)
            launchActivity(context, request)
        }
    }
}
