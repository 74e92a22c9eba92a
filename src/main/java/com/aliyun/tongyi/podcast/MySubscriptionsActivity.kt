/*
 * Shows the user's podcast subscriptions together with a daily reminder time and an on/off switch
 * for it. The remind setting is loaded first, and only when that succeeds is the subscription list
 * fetched. If it fails, a network error overlay appears whose retry button repeats the same chain.
 * The four time buttons and the switch each send the chosen time, converted to seconds, through
 * PodcastRepo.updateRemindSetting. selectRemindTime holds the current choice, and isFirstEntry
 * stops the switch listener from echoing server state back. The list grows page by page using the
 * last item's uuid as cursor, and EventBus subscribe or series events reload it.
 */
package com.aliyun.tongyi.podcast

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityMySubscriptionsBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.NotificationHelper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.podcast.adapter.MySubscriptionAdapter
import com.aliyun.tongyi.podcast.dialog.PodcastCancelSubscribeDialog
import com.aliyun.tongyi.podcast.dialog.SettingPushDialog
import com.aliyun.tongyi.podcast.entity.RemindSettingRespEntity
import com.aliyun.tongyi.podcast.fragment.PersonalPodcastSeriesFragment
import com.aliyun.tongyi.podcast.popup.WheelPopMenu
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer.TYRefreshFooter
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@SPM(page = "podcast_setting", value = "5176.podcast_setting.0.0")
class MySubscriptionsActivity : TYBaseActivity() {
    private val bindingDelegate = inflateViewBinding(ActivityMySubscriptionsBinding::inflate)
    internal val binding: ActivityMySubscriptionsBinding get() = bindingDelegate.value
    val TAG = "MySubscriptionsActivity"
    lateinit var mySubscriptionAdapter: MySubscriptionAdapter
    /**
     * Backing list handed to the adapter: requestSubscribedList and refreshData clear and refill
     * it, loadMore appends the next page to it.
     */
    var subscriptionEntityList: MutableList<EpisodeEntity> = mutableListOf()
    private var remindSettingRespEntity: RemindSettingRespEntity? = null
    /**
     * Currently chosen reminder as an "HH:mm" string, e.g. "09:00" until the server value arrives;
     * it is converted with TimeUtils.convertTimeToSeconds before every update request.
     */
    var selectRemindTime: String? = "09:00"
    var remindTime: String? = null
    /**
     * True only while checkRemindSetting copies the server state onto the switch, so the switch
     * listener returns early instead of sending that state straight back as an update.
     */
    private var isFirstEntry = false
    var commonSelect = false

    companion object {
        /**
         * Passed to NotificationHelper.requestNotification from the push dialog and matched again
         * in onActivityResult when the user returns.
         */
        const val REQUEST_CODE_NOTIFICATION = 1000
    }

    /**
     * initView must run before checkRemindSetting: it creates the lateinit adapter that
     * refreshData fills, and it installs the switch listener whose echo isFirstEntry later
     * suppresses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        checkRemindSetting()
        // Registration pairs with the unregister in onDestroy; events arriving in between reach
        // onMessageEvent.
        EventBus.getDefault().register(this)
    }

    /**
     * Called on return from the notification permission request; the permission is checked again
     * rather than trusting resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_NOTIFICATION) {
            // When granted, the switch is shown on and the selected time is sent as enabled.
            if (PermissionHelper.hasNotificationPermission()) {
                binding.noticeSwitch.isChecked = true
                selectRemindTime?.let {
                    if (it.isNotEmpty()) {
                        updateRemindSetting(
                            TimeUtils.convertTimeToSeconds(this.selectRemindTime!!)
                                .toString(), true
                        )
                    }
                }
            } else {
                // When denied, the switch goes back off; if it was on, this fires its listener's
                // unchecked branch, which sends the selected time with enable=false.
                binding.noticeSwitch.isChecked = false
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Both a subscription change and a personal series update reload the first page of the list
     * quietly, without the loading overlay.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "event_podcast_subscribe" -> {
                requestSubscribedList()
            }
            "event_personal_podcast_series_update" -> {
                requestSubscribedList()
            }
        }
    }

    /**
     * Quiet reload: unlike refreshData it shows no loading overlay and ignores failures. The
     * adapter is set even when the result is empty, so rows that were removed elsewhere disappear
     * from the list.
     */
    private fun requestSubscribedList() {
        lifecycleScope.launch {
            PodcastRepo.getSubScribedList().onSuccess {
                subscriptionEntityList.clear()
                if (it.data.isNullOrEmpty()) {
                    emptyView()
                } else {
                    showView()
                    subscriptionEntityList.addAll(it.data!!)
                }
                mySubscriptionAdapter.setData(subscriptionEntityList)
            }
        }
    }

    /**
     * First full load after the remind setting arrives. The loading overlay is hidden on success,
     * but the adapter is only given data and the refresh only finished when the page is non-empty;
     * a failure switches to the network error view.
     */
    private fun refreshData() {
        subscriptionEntityList.clear()
        showLoading()
        lifecycleScope.launch {
            PodcastRepo.getSubScribedList().onSuccess {
                binding.scCommentStatus.hideOverlay()
                if (it.data.isNullOrEmpty()) {
                    emptyView()
                } else {
                    showView()
                    subscriptionEntityList.addAll(it.data!!)
                    mySubscriptionAdapter.setData(subscriptionEntityList)
                    binding.refreshLayout.finishRefresh()
                }
            }.onFailure {
                errorEmptyView()
            }
        }
    }

    /**
     * Restarts from the remind setting, because refreshData is only reached from that request's
     * success path.
     */
    internal fun retryNetWork() {
        checkRemindSetting()
    }

    /**
     * Empty state: hides the add-channel row and status container and shows the reminder controls
     * plus the empty placeholder. Its button opens the add-channel screen, and an exposure event
     * is reported on every call.
     */
    internal fun emptyView() {
        binding.llAddChannel.visibility = View.GONE
        binding.linePart.visibility = View.VISIBLE
        binding.vibrationFeedback.visibility = View.VISIBLE
        binding.vibrationFeedbackLayout.visibility = View.VISIBLE
        binding.timeLayout.visibility = View.VISIBLE
        binding.scCommentStatus.visibility = View.GONE
        binding.inEmpty.llEmpty.visibility = View.VISIBLE
        binding.inEmpty.btvGoSubscribed.setOnClickListener {
            PodcastAddChannelActivity.launch(
                this,
                "main_chat_card_podcast_add_channel"
            )
            UTTrackerHelper.viewClickReporterSpm(
                "5176.podcast_setting.channel.0",
                "podcast_setting",
                "podcast_setting_subscribe_clk"
            )
        }
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.podcast_setting.channel.0",
            "podcast_setting",
            "podcast_setting_subscribe_exp"
        )
    }

    /**
     * Hides all reminder controls so only the network error overlay and its retry button remain.
     */
    private fun errorEmptyView() {
        binding.linePart.visibility = View.GONE
        binding.vibrationFeedback.visibility = View.GONE
        binding.vibrationFeedbackLayout.visibility = View.GONE
        binding.timeLayout.visibility = View.GONE
        binding.scCommentStatus.showNetworkError { overlayView ->
            overlayView.button.text = getString(R.string.retry)
            overlayView.button.setOnClickListener {
                lifecycleScope.launch { retryNetWork() }
            }
        }
    }

    private fun showView() {
        binding.llAddChannel.visibility = View.VISIBLE
        binding.linePart.visibility = View.VISIBLE
        binding.vibrationFeedback.visibility = View.VISIBLE
        binding.vibrationFeedbackLayout.visibility = View.VISIBLE
        binding.timeLayout.visibility = View.VISIBLE
        binding.scCommentStatus.visibility = View.VISIBLE
        binding.inEmpty.llEmpty.visibility = View.GONE
    }

    /**
     * Paging: the cursor is the uuid of the last loaded item. An empty page or a failed request
     * both end paging with finishLoadMoreWithNoMoreData; a non-empty page is appended and the
     * footer is released.
     */
    private fun loadMore(item: EpisodeEntity) {
        lifecycleScope.launch {
            PodcastRepo.getSubScribedList(item.uuid).onSuccess {
                if (it.data.isNullOrEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    subscriptionEntityList.addAll(it.data!!)
                    mySubscriptionAdapter.setData(subscriptionEntityList)
                    binding.refreshLayout.finishLoadMore(true)
                }
            }.onFailure {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * remindTime is in seconds as a string, e.g. "32400" for a preset converted by TimeUtils. Only
     * a short success or failure toast follows; the highlighted buttons are not rolled back on
     * failure.
     */
    internal fun updateRemindSetting(remindTime: String, enable: Boolean) {
        lifecycleScope.launch {
            PodcastRepo.updateRemindSetting(remindTime, enable).onSuccess {
                Toast.makeText(this@MySubscriptionsActivity, "更新成功", Toast.LENGTH_SHORT).show()
            }.onFailure {
                Toast.makeText(this@MySubscriptionsActivity, "更新失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Loads the saved reminder, whose time comes from the server as a seconds string, and turns it
     * into "HH:mm" before it drives the buttons. On success the subscription list is loaded next.
     */
    private fun checkRemindSetting() {
        showLoading()
        lifecycleScope.launch {
            PodcastRepo.getCheckRemindSetting().onSuccess {
                binding.scCommentStatus.hideOverlay()
                // A missing or empty time leaves the switch and buttons untouched and keeps the
                // "09:00" default in selectRemindTime.
                if (it?.remindTime != null && it.remindTime!!.isNotEmpty()) {
                    it.remindTime = TimeUtils.secondsToTime(it.remindTime!!.toInt())
                    remindSettingRespEntity = it
                    selectRemindTime = it.remindTime
                    // Raised around the isChecked change so the switch listener does not send the
                    // server's own value back; it is lowered right after.
                    isFirstEntry = true
                    binding.noticeSwitch.isChecked = it.enable
                    // A disabled reminder shows no highlighted button. An enabled one highlights
                    // its preset, or shows a custom time such as "07:30" on the fourth button.
                    if (!it.enable) {
                        resetSelectView()
                    } else {
                        handleSelectView(it)
                    }
                    isFirstEntry = false
                    TLogger.debug(TAG, "checkRemindSetting debug: ${JsonUtil.toJson(it)}")
                }
                // The subscription list is loaded once the remind setting has arrived, with or
                // without a saved time.
                refreshData()
            }.onFailure {
                // Failure shows only the error overlay; the subscription list is not requested
                // until retry.
                errorEmptyView()
                TLogger.error(TAG, "checkRemindSetting error: $it")
            }
        }
    }

    private fun showLoading() {
        binding.scCommentStatus.showLoading(ShowLoadingOverlay())
    }

    private fun initView() {
        //初始化上拉加载
        binding.refreshLayout.apply {
            // Pull-down refresh is off; the layout is used only for load-more paging.
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setRefreshFooter(TYRefreshFooter(context))
            setOnLoadMoreListener {
                // Paging continues from the end of whatever the adapter currently holds.
                loadMore(mySubscriptionAdapter.data.last())
            }
        }
        binding.refreshLayout.setRefreshFooter(TYRefreshFooter(this))
        // The fourth button starts as "11:00", but handleSelectView or the wheel menu may replace
        // its label with a custom time, which its click handler then reads back.
        binding.tvTimeEight.tvButton.text = "08:00"
        binding.tvTimeNine.tvButton.text = "09:00"
        binding.tvTimeTen.tvButton.text = "10:00"
        binding.tvTimeEleven.tvButton.text = "11:00"
        binding.ivSubscriptionBack.setOnClickListener {
            // Clears the static title text shared with PersonalPodcastSeriesFragment before the
            // screen closes.
            PersonalPodcastSeriesFragment.podcastSeriesTitleInputText = ""
            finish()
        }
        binding.llAddChannel.setOnClickListener {
            PodcastAddChannelActivity.launch(
                this,
                "main_chat_card_podcast_add_channel"
            )
            UTTrackerHelper.viewClickReporterSpm(
                "5176.podcast_setting.channel.0",
                "podcast_setting",
                "podcast_setting_add_channel_clk"
            )
        }

        // Preset flow: handleSelectView stores the time and highlights the button, the switch is
        // forced on, then the time is sent. Turning the switch on here also runs its listener,
        // which opens the permission prompt if notifications are not allowed.
        binding.tvTimeEight.tvButton.setOnClickListener {
            isFirstEntry = false
            val item = RemindSettingRespEntity()
            item.remindTime = "08:00"
            item.enable = true
            handleSelectView(item)
            if (!binding.noticeSwitch.isChecked) {
                binding.noticeSwitch.isChecked = true
            }
            selectRemindTime?.let {
                if (it.isNotEmpty()) {
                    updateRemindSetting(
                        TimeUtils.convertTimeToSeconds(this.selectRemindTime!!)
                            .toString(), true
                    )
                }
            }
        }

        binding.tvTimeNine.tvButton.setOnClickListener {
            isFirstEntry = false
            val item = RemindSettingRespEntity()
            item.remindTime = "09:00"
            item.enable = true
            handleSelectView(item)
            if (!binding.noticeSwitch.isChecked) {
                binding.noticeSwitch.isChecked = true
            }
            selectRemindTime?.let {
                if (it.isNotEmpty()) {
                    updateRemindSetting(
                        TimeUtils.convertTimeToSeconds(this.selectRemindTime!!)
                            .toString(), true
                    )
                }
            }
        }

        binding.tvTimeTen.tvButton.setOnClickListener {
            isFirstEntry = false
            val item = RemindSettingRespEntity()
            item.remindTime = "10:00"
            item.enable = true
            handleSelectView(item)
            if (!binding.noticeSwitch.isChecked) {
                binding.noticeSwitch.isChecked = true
            }
            selectRemindTime?.let {
                if (it.isNotEmpty()) {
                    updateRemindSetting(
                        TimeUtils.convertTimeToSeconds(this.selectRemindTime!!)
                            .toString(), true
                    )
                }
            }
        }

        // Placeholder text comes from the cached podcast config and is null when nothing is
        // cached.
        binding.bottomLayout.podcastSeriesHint.text = InputViewSceneDataCenter.getPodcastConfigFromCache()?.seriesPlaceholder
        binding.bottomLayout.inputContainer.onDebounceClick {
            lifecycleScope.launch {
                // Opens the personal series screen in quiet mode with an empty initial title.
                PersonalPodcastSeriesFragment.enterPersonalPodcastSeries(
                    supportFragmentManager,
                    "",
                    "podcast_setting_generate_clk",
                    initialPQQuietMode = true
                )
            }
        }
        // The fourth button sends whatever time its label shows, either "11:00" or a custom time
        // chosen earlier. It then highlights itself and opens a wheel menu anchored to it. The
        // menu callback's flag switches between the selected (blue arrow, theme color) and
        // unselected styles.
        binding.tvTimeEleven.tvButton.setOnClickListener {
            isFirstEntry = false
            val item = RemindSettingRespEntity()
            item.remindTime = binding.tvTimeEleven.tvButton.text.toString()
            item.enable = true
            binding.tvTimeEleven.tvButton.text = item.remindTime
            selectRemindTime = item.remindTime
            if (!binding.noticeSwitch.isChecked) {
                binding.noticeSwitch.isChecked = true
            }
            updateRemindSetting(TimeUtils.convertTimeToSeconds(item.remindTime!!).toString(), true)
            // The reset clears every highlight, and refreshEleven then restores only the fourth
            // button's.
            resetSelectView()
            refreshEleven()
            WheelPopMenu(
                this,
                item,
                R.font.plus_jakarta_sans_bold,
                object: WheelPopMenu.OnMenuCallback{
                    override fun onMenuCallback(flag: Boolean) {
                        if (flag) {
                            binding.tvTimeEleven.ivButton.setImageResource(R.drawable.ic_arrow_down_blue)
                            binding.tvTimeEleven.llRoot.setBackgroundResource(R.drawable.bg_ratio_light_selected)
                            binding.tvTimeEleven.tvButton.setTextColor(
                                ContextCompat.getColor(
                                    this@MySubscriptionsActivity,
                                    R.color.text_theme
                                )
                            )
                        } else {
                            binding.tvTimeEleven.ivButton.setImageResource(R.drawable.ic_arrow_down)
                            binding.tvTimeEleven.llRoot.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
                            binding.tvTimeEleven.tvButton.setTextColor(
                                ContextCompat.getColor(
                                    this@MySubscriptionsActivity,
                                    R.color.text_primary
                                )
                            )
                        }
                    }
                },
                RemindTimePopupListener(this)
            ).show(binding.tvTimeEleven.llRoot)
        }

        // The adapter is created here and reused for the whole screen; deleting a row goes through
        // a confirmation dialog.
        mySubscriptionAdapter = MySubscriptionAdapter()
        binding.rvSubscription.adapter = mySubscriptionAdapter
        mySubscriptionAdapter.setOnClickListener(object : MySubscriptionAdapter.OnScribedClickListener{
            override fun onClick(id: String, ugc: Boolean?, position: Int) {
                // The name is looked up by position only for tracking; a null name is reported as
                // an empty string.
                val name = mySubscriptionAdapter.data[position].name
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.podcast_setting.channel.0",
                    "podcast_setting",
                    "podcast_setting_channel_delete_clk",
                    mapOf("c1" to (name ?: ""))
                )
                deleteSubscribedShowDialog(id, ugc, position)
            }
        })
        // Ignored while isFirstEntry is set. Switching on without notification permission opens
        // the push dialog instead of sending anything. Otherwise both directions send
        // selectRemindTime with the new enabled state, as long as a time is set.
        binding.noticeSwitch.setOnCheckedChangeListener { _, checked ->
            if (isFirstEntry) return@setOnCheckedChangeListener
            if (checked) {
                if (!PermissionHelper.hasNotificationPermission()) {
                    showPushPopup()
                } else {
                    selectRemindTime?.let {
                        if (it.isNotEmpty()) {
                            updateRemindSetting(
                                TimeUtils.convertTimeToSeconds(this.selectRemindTime!!).toString(),
                                true
                            )
                        }
                    }
                }
            } else {
                selectRemindTime?.let {
                    if (it.isNotEmpty()) {
                        updateRemindSetting(
                            TimeUtils.convertTimeToSeconds(this.selectRemindTime!!).toString(),
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * Confirm reports a click and deletes the subscription; cancel only reports a click. Both read
     * the row name by the position captured when the dialog opened. showNow adds the dialog
     * fragment synchronously.
     */
    private fun deleteSubscribedShowDialog(id: String, ugc: Boolean?, position: Int) {
        val dialog = PodcastCancelSubscribeDialog.create(ugc)
        dialog.setOnConfirmListener {
            val name = mySubscriptionAdapter.data[position].name
            UTTrackerHelper.viewClickReporterSpm(
                "5176.podcast_setting.channel.0",
                "podcast_setting",
                "podcast_setting_channel_delete_confirm_clk",
                mapOf("c1" to (name ?: ""))
            )
            deleteSubscribed(id, false, position)
        }
        dialog.setOnCancelListener {
            val name = mySubscriptionAdapter.data[position].name
            UTTrackerHelper.viewClickReporterSpm(
                "5176.podcast_setting.channel.0",
                "podcast_setting",
                "podcast_setting_channel_delete_cancel_clk",
                mapOf("c1" to (name ?: ""))
            )
        }
        dialog.showNow(this.supportFragmentManager, "scribed_delete_dialog")

    }

    /**
     * Applies only the selected style to the fourth button and does not reset the other three;
     * callers that need an exclusive highlight call resetSelectView first.
     */
    fun refreshEleven() {
        binding.tvTimeEleven.ivButton.setImageResource(R.drawable.ic_arrow_down_blue)
        binding.tvTimeEleven.llRoot.setBackgroundResource(R.drawable.bg_ratio_light_selected)
        binding.tvTimeEleven.tvButton.setTextColor(
            ContextCompat.getColor(
                this@MySubscriptionsActivity,
                R.color.text_theme
            )
        )
    }

    /**
     * Only a response of true removes the row, at the position captured when delete was clicked.
     * If that leaves the adapter data empty, the empty state is shown.
     */
    private fun deleteSubscribed(uuid: String, subscribe: Boolean, position: Int) {
        lifecycleScope.launch {
            PodcastRepo.deleteSubscribe(uuid).onSuccess {
                if (it) {
                    mySubscriptionAdapter.data.removeAt(position)
                    if (mySubscriptionAdapter.data.isNullOrEmpty()) {
                        emptyView()
                    }
                }
            }
        }
    }

    /**
     * Stores the time as the current choice and highlights the matching button after clearing all
     * of them. Any value other than the four presets, e.g. "07:30", goes to the else branch, is
     * written onto the fourth button's label and is highlighted there.
     */
    internal fun handleSelectView(bean: RemindSettingRespEntity) {
        selectRemindTime = bean.remindTime
        resetSelectView()
        when (bean.remindTime) {
            "08:00" -> {
                binding.tvTimeEight.llRoot.setBackgroundResource(R.drawable.bg_ratio_light_selected)
                binding.tvTimeEight.tvButton.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_theme
                    )
                )
            }

            "09:00" -> {
                binding.tvTimeNine.llRoot.setBackgroundResource(R.drawable.bg_ratio_light_selected)
                binding.tvTimeNine.tvButton.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_theme
                    )
                )
            }

            "10:00" -> {
                binding.tvTimeTen.llRoot.setBackgroundResource(R.drawable.bg_ratio_light_selected)
                binding.tvTimeTen.tvButton.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_theme
                    )
                )
            }

            "11:00" -> {
                refreshEleven()
            }

            else -> {
                binding.tvTimeEleven.llRoot.setBackgroundResource(R.drawable.bg_ratio_light_selected)
                binding.tvTimeEleven.tvButton.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_theme
                    )
                )
                binding.tvTimeEleven.ivButton.setImageResource(R.drawable.ic_arrow_down_blue)
                binding.tvTimeEleven.tvButton.text = bean.remindTime
            }
        }
    }

    /**
     * Gives all four buttons the unselected background and text color, and puts back the fourth
     * button's plain arrow.
     */
    internal fun resetSelectView() {
        binding.tvTimeEight.llRoot.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
        binding.tvTimeEight.tvButton.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_primary
            )
        )
        binding.tvTimeNine.llRoot.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
        binding.tvTimeNine.tvButton.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_primary
            )
        )
        binding.tvTimeTen.llRoot.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
        binding.tvTimeTen.tvButton.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_primary
            )
        )
        binding.tvTimeEleven.llRoot.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
        binding.tvTimeEleven.tvButton.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.text_primary
            )
        )
        binding.tvTimeEleven.ivButton.setImageResource(R.drawable.ic_arrow_down)
    }

    /**
     * Confirming starts the notification permission request, whose result arrives in
     * onActivityResult. Cancelling turns the switch off, which runs the listener's unchecked
     * branch and sends the selected time as disabled.
     */
    private fun showPushPopup() {
        SettingPushDialog().apply {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.PodcastCommentInputDialog)
            setCommentSuccessCallback {
                NotificationHelper.requestNotification(
                    this@MySubscriptionsActivity,
                    REQUEST_CODE_NOTIFICATION
                )
            }.setCommentCancelCallback {
                this@MySubscriptionsActivity.binding.noticeSwitch.isChecked = false
            }.show(this@MySubscriptionsActivity.supportFragmentManager, "SettingPushDialog")
        }
    }
}
