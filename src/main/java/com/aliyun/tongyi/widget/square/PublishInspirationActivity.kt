/*
 * Lets the user edit a generated title, pick an item from a horizontal snapping pager and publish
 * both. onCreate reads a serialized PublishGenerateTitleRequest from the intent; without it the
 * method returns right after setContentView, so no listeners or observers are attached and nothing
 * loads. Typed text goes to the view model, and its title state comes back to the adapter and the
 * length counter. Generated titles arrive through titleModelLiveData, and publish results arrive
 * through publishLiveData. A global layout listener shrinks the pager while the soft keyboard is
 * open.
 */
package com.aliyun.tongyi.widget.square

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
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityPublishInspirationBinding
import com.aliyun.tongyi.discovery.DiscoveryActivity
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.kit.utils.UiKitUtils as UIKitUtils
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.recycler.ListItemHorizontalDecoration
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PublishInspirationActivity : TYBaseActivity() {

    private val binding by inflateViewBinding(ActivityPublishInspirationBinding::inflate)

    private val viewModel by viewModels<PublishInspirationViewModel>()

    /**
     * Created on the first publish and reused after that; every publish result dismisses it.
     */
    var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val requestModel = intent?.getSerializableExtra(EXTRA_REQUEST_MODEL) as? PublishGenerateTitleRequest ?: return
        initView()
        // Must run after initView, because addKeyListeners reads the adapter once; if it ran
        // earlier, that adapter would be null and ratio updates would be skipped.
        addKeyListeners()
        // The request is handed to the view model before generateTitle asks it for a title.
        viewModel.initData(requestModel)
        generateTitle()
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        binding.ivBack.onDebounceClick { finish() }
        binding.layoutRightAction.onDebounceClick { generateTitle() }
        // 初始化RecyclerView
        binding.recyclerInspiration.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Starts empty; the activity only drives it through updateTitle, updateLoading,
        // updateRatio and getSelectedData.
        val adapter = PublishInspirationAdapter(arrayListOf())
        binding.recyclerInspiration.adapter = adapter
        binding.recyclerInspiration.addItemDecoration(ListItemHorizontalDecoration(8))

        // Snaps the pager to one item per swipe.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerInspiration)

        // 设置输入框监听
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onTitleChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 观察标题更新
        viewModel.titleStateFlow.observe(this) { title ->
            if (null == title) {
                return@observe
            }
            // Runs for every emitted title, including typed ones, so the counter and button
            // dimming stay current.
            handleLengthChange(title, this@PublishInspirationActivity)
            (binding.recyclerInspiration.adapter as? PublishInspirationAdapter)?.updateTitle(title)
        }

        binding.layoutAction.onDebounceClick {
            val title = binding.etTitle.text.toString()
            // Bounds are inclusive: 3 characters is rejected, 4 to 24 are accepted and 25 is
            // rejected.
            if (title.length < MIN_LENGTH) {
                KAliyunUI.showSnackBar(this, "标题至少4个字", KAliyunUI.ToastType.WARNING)
                return@onDebounceClick
            }
            if (title.length > MAX_LENGTH) {
                KAliyunUI.showSnackBar(this, "标题最多输入24个字", KAliyunUI.ToastType.WARNING)
                return@onDebounceClick
            }
            // With no selected item the click silently does nothing.
            val selectedData = (binding.recyclerInspiration.adapter as? PublishInspirationAdapter)?.getSelectedData()
            if (null == selectedData) {
                return@onDebounceClick
            }

            val checkSign = viewModel.checkSignLiveData.value
            // Only an explicit true skips signing; null or false opens the sign sheet, and
            // publishing goes ahead only if the callback reports signed.
            if (true == checkSign) {
                pubInspiration(title, selectedData)
            } else {
                UserSignBottomSheetFragment.show(this) { signed ->
                    if (signed) {
                        viewModel.updateSignStatus(true)
                        pubInspiration(title, selectedData)
                    }
                }
            }
        }

        // Fires on both success and failure and undoes the disabled, loading state that
        // generateTitle set.
        viewModel.titleModelLiveData.observe(this) {
            binding.tvRightAction.setText(R.string.regenerate)
            binding.etTitle.hint = getString(R.string.title_generation_hint)
            binding.etTitle.isEnabled = true
            val adapter = binding.recyclerInspiration.adapter as? PublishInspirationAdapter
            if (null == it) {
                KAliyunUI.showSnackBar(this, getString(R.string.title_generation_error), KAliyunUI.ToastType.EXCEPTION)
                adapter?.updateLoading(false)
                return@observe
            }

            // Longer titles are cut to 24 characters, so a 30-character result shows 24/24 and
            // triggers the max-length warning.
            val title = it.title?.take(24) ?: ""
            adapter?.updateTitle(title, false)
            handleLengthChange(title, this)
            binding.etTitle.setText(title)
        }

        viewModel.publishLiveData.observe(this) {
            dialog?.dismiss()
            // A null or empty agent id only closes the dialog; the user stays on the page.
            if (null == it || it.isEmpty()) {
                return@observe
            }

            KAliyunUI.showSnackBar(this, "发布成功", KAliyunUI.ToastType.SUCCESS)
            lifecycleScope.launch {
                // Keeps the success snackbar visible for 300 ms before navigating; lifecycleScope
                // cancels this if the activity is destroyed first.
                delay(300)

                val bundle = Bundle()
                bundle.putString("agentId", it)
                bundle.putString("extra_key_next_action", "action_go_inspiration")
                DiscoveryActivity.launch(this@PublishInspirationActivity, bundle)
                finish()
            }
        }
    }

    // region 生成标题

    private fun generateTitle() {
        // Clears the title and locks input; only the titleModelLiveData observer restores it.
        binding.etTitle.setText("")
        binding.tvRightAction.setText(R.string.generation)
        binding.etTitle.isEnabled = false
        binding.etTitle.hint = getString(R.string.title_generation)
        (binding.recyclerInspiration.adapter as? PublishInspirationAdapter)?.updateLoading(true)
        viewModel.generateTitle()
    }

    /**
     * For example, 24 characters shows 24/24 plus a warning. Fewer than 4 dims the publish button
     * to 0.3 alpha, but it stays clickable, and the click handler checks the length again.
     */
    private fun handleLengthChange(title: CharSequence, context: FragmentActivity) {
        val length = title.length
        binding.tvTitleLength.text = "$length/24"
        if (length >= MAX_LENGTH) {
            KAliyunUI.showSnackBar(context, "标题最多输入24个字", KAliyunUI.ToastType.WARNING)
        }

        if (length < MIN_LENGTH) {
            binding.layoutAction.alpha = 0.3f
        } else {
            binding.layoutAction.alpha = 1f
        }
    }

    // region 发布

    private fun pubInspiration(title: String, selectedPic: String) {
        if (dialog == null) {
            dialog = UIKitUtils.getLoadingDialog(this)
        }
        dialog?.show()
        val titleModel = viewModel.titleModelLiveData.value

        // 页面标接队规范: {系统标识}.{当前页面标识}.{模块标识}.{控件标识}
        // 当前页面标识 取 pageName
        // 通义千问 5176

        val pageName: String = getPageName()
        // Tracking fields come from the generated title model and fall back to empty strings when
        // it or its agentInfo is absent.
        val c1: String = titleModel?.agentInfo?.name ?: ""
        val c2: String = titleModel?.agentInfo?.agentId ?: ""
        val work_id: String = titleModel?.agentInfo?.workId ?: ""
        val work_code: String = titleModel?.agentInfo?.workCode ?: ""


        // Follows the four-part pattern described above: system 5176, page content_work_edit,
        // module publish, control 0.
        val spmValue = "5176.content_work_edit.publish.0"
        UTTrackerHelper.viewClickReporterSpm(
            spmValue, pageName, "content_work_edit_publish_clk", mapOf(
                Pair("c1", c1),
                Pair("c2", c2),
                Pair("work_id", work_id),
                Pair("work_code", work_code)
            )
        )
        // Sends the request; its result is handled by the publishLiveData observer.
        viewModel.pubInspiration(title, selectedPic)
    }

    // region 软键盘处理

    private fun addKeyListeners() {
        val rootLayout = binding.rootLayout
        val recyclerInspiration = binding.recyclerInspiration
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        // Fixed UI height outside the pager; 396dp is the pager height when no keyboard is shown.
        val otherHeight = this.dp2px(184f)
        val adapter = binding.recyclerInspiration.adapter as? PublishInspirationAdapter

        val defaultRecyclerHeight = this.dp2px(396f)
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Starts at 0, so the first layout pass with no keyboard is skipped.
            private var previousKeypadHeight = 0

            override fun onGlobalLayout() {
                val r = Rect()
                rootLayout.getWindowVisibleDisplayFrame(r)

                val screenHeight = rootLayout.height
                // Root height minus the bottom of the visible frame; for example, a root of 2000
                // px with the visible bottom at 1200 gives 800.
                val keypadHeight = screenHeight - r.bottom

                // Acts only when the height changes, so the relayout requested below does not
                // repeat the work.
                if (keypadHeight != previousKeypadHeight) {
                    previousKeypadHeight = keypadHeight
                    // For example, screen 2000, status bar 80, other 552 and keypad 800 give 568
                    // px; against a 1188 px default that is a ratio of about 0.48.
                    val recyclerHeight = screenHeight - (statusBarHeight + otherHeight + keypadHeight)

                    // Values of 100 px or less are treated as no keyboard, and the default height
                    // is restored.
                    if (keypadHeight > 100) {
                        val ratio = recyclerHeight / defaultRecyclerHeight.toFloat()
                        recyclerInspiration.layoutParams.height = recyclerHeight
                        // Reassigning the same params object makes the view apply the new height.
                        recyclerInspiration.layoutParams = recyclerInspiration.layoutParams
                        adapter?.updateRatio(ratio)
                    } else {
                        recyclerInspiration.layoutParams.height = defaultRecyclerHeight
                        recyclerInspiration.layoutParams = recyclerInspiration.layoutParams
                        adapter?.updateRatio(1f)
                    }

                    recyclerInspiration.requestLayout()
                }
            }
        })
    }

    /**
     * Also used as the page name in the publish click report.
     */
    override fun getPageName(): String = "content_work_edit"

    companion object {
        const val TAG = "PublishInspirationActivity"
        private const val EXTRA_REQUEST_MODEL = "EXTRA_REQUEST_MODEL"

        private const val MIN_LENGTH = 4
        private const val MAX_LENGTH = 24

        /**
         * Launches only with a non-null session id and a non-empty message list; agentId may be
         * null. Otherwise nothing happens.
         */
        fun launchActivity(
            context: Context? = null,
            sessionId: String? = null,
            msgIds: ArrayList<String>? = null,
            agentId: String? = null
        ) {
            if (context == null) return
            if (sessionId != null && msgIds != null && msgIds.isNotEmpty()) {
                val request = PublishGenerateTitleRequest().apply {
                    setSessionId(sessionId)
                    setMsgIds(msgIds)
                    setAgentId(agentId)
                }
                launchActivity(context, request)
            }
        }

        /**
         * Stores the request under the key that onCreate reads back.
         */
        fun launchActivity(context: Context? = null, request: PublishGenerateTitleRequest? = null) {
            if (context == null) return
            if (request == null) return
            val bundle = Bundle().apply {
                putSerializable(EXTRA_REQUEST_MODEL, request)
            }
            val intent = Intent(context, PublishInspirationActivity::class.java).apply {
                putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
}
