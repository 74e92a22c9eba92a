/*
 * Shows one inspiration work (image, video or agent chat) on a detail screen, built either from a
 * bean passed in the intent or from work identifiers that DiscoveryDetailViewModel then loads.
 * onCreate hands the bean to the view model and calls initData, and every later update arrives
 * through detailLiveData. Its observer either shows an empty or deleted state, redirects
 * unsupported types to their detailAddress, or renders the header, cover and footer and reports a
 * single exposure. Video works get an ExoPlayer on the layout's PlayerView and a volume broadcast
 * receiver, both set up once and released in onDestroy. Likes are drawn before the like request is
 * sent, behind flags that block overlapping taps, and leaving the screen broadcasts the current
 * bean over RxBusUtil, with tracking for exposure, clicks and time on screen built from shared
 * parameters.
 */
package com.aliyun.tongyi.discovery.old

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityDiscoveryDetailBinding
import com.aliyun.tongyi.discovery.RecommendTraceHelper
import com.aliyun.tongyi.discovery.event.DiscoveryDetailEvent
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.models.MessageContent
import com.aliyun.tongyi.discovery.old.adapter.DiscoveryAgentDialogAdapter
import com.aliyun.tongyi.discovery.preview.CacheController
import com.aliyun.tongyi.discovery.preview.DiscoveryPicPreviewActivity
import com.aliyun.tongyi.discovery.preview.VideoPreviewActivity
import com.aliyun.tongyi.discovery.square.TYInspirationSquareDataHelper
import com.aliyun.tongyi.event.rx.UpdateSmallEvent
import com.aliyun.tongyi.font.FontManager
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.extension.setOnDoubleClickListener
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call

/**
 * Reachable through ARouter at this path as well as through launch(); the router path normally
 * supplies workId, workCode or workUid extras instead of a serialized bean.
 */
@Route(path = "/app/DiscoveryDetail")
class DiscoveryDetailActivity : TYBaseActivity(), Player.Listener {
    val binding by inflateViewBinding(ActivityDiscoveryDetailBinding::inflate)
    val viewModel by viewModels<DiscoveryDetailViewModel>()
    /**
     * Set by clickLike just before a like request is sent; while it is true, clickLike ignores
     * further like taps.
     */
    var isRequesting: Boolean = false
    /**
     * Set at the start of renderLike and cleared on the paths that finish without an animation or
     * whose animation fails to load; while it is true, both renderLike and clickLike return at
     * once.
     */
    var isRenderAnimation: Boolean = false
    /**
     * Taken from KEY_FROM_SOURCE or the plain "source" extra, or empty if neither is present; it
     * goes into every trace parameter map and chooses the source_type of the do-same link.
     */
    var source: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The as? cast turns a missing extra or one of another type into null, which sends
        // onCreate down the identifier path.
        var detailBean = intent.getSerializableExtra(KEY_EXTRA_DATA) as? DiscoveryDetailBean
        val fromSource = intent.getStringExtra(KEY_FROM_SOURCE)
            ?: intent.getStringExtra("source")
        source = fromSource ?: ""
        // Without a bean, the screen needs at least a workId or a workUid to load one; with
        // neither, it closes before any view is set up.
        if (detailBean == null) {
            val workId = intent.getStringExtra("workId")
            val workCode = intent.getStringExtra("workCode")
            val workUid = intent.getStringExtra("workUid")
            if (workId.isNullOrEmpty() && workUid.isNullOrEmpty()) {
                finish()
                return
            }

            detailBean = DiscoveryDetailBean()
            detailBean!!.workId = workId ?: ""
            detailBean!!.workCode = workCode ?: ""
            // An empty workUid is stored as null, while a non-empty one is URL-decoded with
            // Uri.decode first.
            detailBean!!.workUid = if (workUid.isNullOrEmpty()) null else Uri.decode(workUid)
            // The bean built from identifiers is passed with false as the second argument, whereas
            // a full bean from the intent uses the default.
            viewModel.setDetailBean(detailBean!!, false)
        } else {
            viewModel.setDetailBean(detailBean!!)
        }

        // initView attaches the LiveData observers before initData starts loading. initPlayer runs
        // here for a passed-in video bean and again from the observer, so a video loaded by
        // identifiers also gets a player.
        initView()
        initPlayer(detailBean)
        viewModel.initData()
    }

    @OptIn(UnstableApi::class)
    private fun initPlayer(detailBean: DiscoveryDetailBean?) {
        // isReceiverRegistered doubles as the guard for player setup, so only the first call with
        // a video bean creates the ExoPlayer and registers the receiver.
        if (detailBean?.isVideo == true && !isReceiverRegistered) {
            isReceiverRegistered = true
            TLogger.info(TAG, "initPlayer,${detailBean.workType}")
            playerView = binding.playerView
            playerView?.let {
                // Set up player
                val player = ExoPlayer.Builder(this).build()
                player.addListener(playerListener)
                it.player = player
            }

            // Must run before renderVideo asks CacheController for its data source factory; if
            // that factory is null, renderVideo gives the player no media.
            CacheController.init(applicationContext)

            // The starting icon reflects the music stream volume: 0 shows the mute icon, and any
            // other value shows the open icon.
            val mAudioManager: AudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            val currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (currentVolume == 0) {
                binding.ivVolume.setImageResource(R.drawable.ic_volume_mute)
            } else {
                binding.ivVolume.setImageResource(R.drawable.ic_volume_open)
            }
            // Registers for the system volume-changed broadcast so the icon follows hardware
            // volume keys; onDestroy unregisters it only when isReceiverRegistered is set.
            val intentFilter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
            registerReceiver(volumeChangeReceiver, intentFilter)
        }
    }


    /**
     * Sends a DiscoveryDetailEvent with the current bean and the delete flag, but only once a bean
     * exists. UpdateSmallEvent(true) is sent in every case before the screen closes. The back key,
     * the left arrow and a successful delete all close the screen through this method.
     */
    private fun finishWithResult(isDelete: Boolean = false) {
        val detailBean = viewModel.detailLiveData.value
        if (detailBean != null) {
            RxBusUtil.send(DiscoveryDetailEvent(detailBean, isDelete))
        }
        RxBusUtil.send(UpdateSmallEvent(true))
        finish()
    }

    /**
     * The back key goes through finishWithResult without calling super, so the result events are
     * sent before finish().
     */
    override fun onBackPressed() {
        finishWithResult()
    }


    @SuppressLint("ClickableViewAccessibility")
    fun initView() {
        // dp2px is multiplied by 1f to get the Float corner radii that setCorners takes: 26dp for
        // the author avatar and 16dp for the agent avatar.
        val corners = dp2px(26f) * 1f
        val agentCorner = dp2px(16f) * 1f
        // bindTypeface runs inside lifecycleScope, so the font binding is tied to this activity's
        // lifecycle.
        lifecycleScope.launch {
            FontManager.bindTypeface(
                binding.tvPopularTitle,
                "https://static.example/resources/0.0.11/fonts/AlimamaShuHeiTi-Bold.ttf?file=AlimamaShuHeiTi-Bold.ttf"
            )
        }
        binding.ivAvatar.setCorners(corners, corners, corners, corners)
        binding.ivAgentAvatar.setCorners(agentCorner, agentCorner, agentCorner, agentCorner)
        binding.ivLeft.setOnClickListener {
            finishWithResult()
        }
        // The delete button only opens a confirmation dialog, and DeleteConfirmListener handles
        // the confirm action; the outcome comes back through deleteResultLiveData.
        binding.ivDelete.onDebounceClick {
            val dialog = TYGeneralCommonDialog.Instance.create(
                this@DiscoveryDetailActivity,
                getString(R.string.discovery_delete_title),
                TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
                getString(R.string.discovery_delete_hint),
                getString(R.string.action_cancel),
                "",
                getString(R.string.action_delete),
                DeleteConfirmListener(this@DiscoveryDetailActivity),
                true
            )

            // Centres the dialog title and gives the right-hand delete button the INTENSIFY
            // background.
            dialog.titleAlign = Gravity.CENTER
            dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.INTENSIFY.ordinal)

            dialog.showNow(supportFragmentManager, "DarkThemeActivity")

        }

        binding.ivShare.onDebounceClick {
            // Share taps are ignored until a bean has been loaded. Each tap sends a UT click trace
            // and, when the bean has algorithm data, a recommendation click log before the share
            // layer opens.
            val detailBean = viewModel.detailLiveData.value ?: return@onDebounceClick
            clickTrace(detailBean, "share")
            RecommendTraceHelper.uploadClickLog(
                detailBean.algorithmEmbeddingData?.buildClickTrace(
                    "tongyi.detail.0.share",
                    "分享"
                )
            )
            InspirationShareHelper.showShareLayer(this, "helper", detailBean, detailBean.isImage) {}
        }

        // Retrying after a failed cover image reloads the whole detail through initData, not just
        // the image.
        binding.layoutImgError.onDebounceClick {
            viewModel.initData()
        }

        // handlerEmpty already returns true for null, so the extra null check only lets the
        // compiler treat it as non-null below. The observer runs on every emission, so the
        // renderers below must cope with being called again for the same work.
        viewModel.detailLiveData.observe(this) {
            if (handlerEmpty(it) || it == null) {
                return@observe
            }

            // An unsupported work type opens its detailAddress and closes this screen; with no
            // address, the screen stays as it is and nothing is rendered.
            if (!it.isSupportType) {
                if (!it.detailAddress.isNullOrEmpty()) {
                    RouterUtils.routerNavigator(this@DiscoveryDetailActivity, it.detailAddress)
                    finish()
                }
                return@observe
            }
            // Lets a bean loaded by identifiers set up the player once its type is known; the
            // guard in initPlayer makes repeat calls do nothing.
            initPlayer(it)
            binding.layoutEmpty.isVisible = false
            binding.layoutScroll.isVisible = true
            binding.layoutAction.isVisible = true
            binding.ivShare.isVisible = true

            // The header runs first and may hide the share button that was just shown.
            // exposureReporter reports only on the first emission because of traceFlag.
            renderHeader(it)
            renderCover(it)
            renderFooter(it)
            exposureReporter(it)
        }

        // A null result is ignored. true closes the screen with isDelete set so that listeners of
        // DiscoveryDetailEvent can drop the work, and false keeps the screen open with a warning
        // snackbar.
        viewModel.deleteResultLiveData.observe(this) {
            it ?: return@observe
            if (it) {
                finishWithResult(true)
            } else {
                KAliyunUI.showSnackBar(this, "删除失败", KAliyunUI.ToastType.WARNING)
            }
        }

        // Sends UpdateSmallEvent only once per touch gesture. The first scroll change after
        // ACTION_DOWN sends it and sets isNestedScrollEventSent, which blocks further sends until
        // the next ACTION_DOWN clears it.
        binding.layoutScroll.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY != oldScrollY && !isNestedScrollEventSent) {
                    RxBusUtil.send(UpdateSmallEvent(true))
                    isNestedScrollEventSent = true
                }
            })

        binding.layoutScroll.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isNestedScrollEventSent = false
            }
            // Returning false leaves the touch to the NestedScrollView, so scrolling still works;
            // the listener only resets the flag.
            false
        }
        // Sent once on setup as well, independent of any scrolling.
        RxBusUtil.send(UpdateSmallEvent(true))
    }

    /**
     * Returns true when it has replaced the content with an empty state. A null bean shows a
     * network error whose button calls initData. A bean whose workDetail is null and whose
     * fromDetail is true shows the deleted state, with a button that opens the discovery square.
     */
    private fun handlerEmpty(detailBean: DiscoveryDetailBean?): Boolean {
        if (detailBean == null) {
            binding.layoutScroll.isVisible = false
            binding.layoutAction.isVisible = false
            binding.ivShare.isVisible = false
            binding.layoutEmpty.isVisible = true

            binding.tvEmptyTitle.setText(R.string.network_error)
            binding.tvEmptyHint.isVisible = false
            binding.btEmptyAction.setText(R.string.list_footer_network_error)
            binding.ivAvatar.isVisible = false
            binding.ivDelete.isVisible = false
            binding.btEmptyAction.onDebounceClick {
                viewModel.initData()
            }
            return true
        }
        // fromDetail is compared with true, so a null value counts as false and such a bean is
        // rendered normally.
        if (detailBean.workDetail == null && detailBean.fromDetail == true) {
            binding.layoutScroll.isVisible = false
            binding.layoutAction.isVisible = false
            binding.ivShare.isVisible = false
            binding.layoutEmpty.isVisible = true

            binding.tvEmptyTitle.setText(R.string.inspiration_work_deleted)
            binding.tvEmptyHint.isVisible = true
            binding.tvEmptyHint.setText(R.string.inspiration_work_deleted_hint)
            binding.btEmptyAction.setText(R.string.inspiration_go_square)
            binding.ivAvatar.isVisible = false
            binding.ivDelete.isVisible = false
            binding.btEmptyAction.onDebounceClick {
                val bundle = Bundle()
                bundle.putString("extra_key_next_action", "action_go_inspiration")
                // Opens DiscoveryActivity with a next-action extra; this screen is not finished
                // and stays on the back stack.
                DiscoveryActivity.launch(this, bundle)
            }
            return true
        }
        return false
    }

    private fun renderHeader(data: DiscoveryDetailBean) {
        // The delete button is shown only when the author's userId equals the signed-in user's id.
        if (data.author?.userId == UserManager.instance.userId) {
            binding.ivDelete.isVisible = true
        } else {
            binding.ivDelete.isVisible = false
        }

        // Overrides the share visibility that the observer set just before: only works for which
        // isNormal is true keep the share button.
        if (data.isNormal) {
            binding.ivShare.isVisible = true
        } else {
            binding.ivShare.isVisible = false
        }

        if (data.author?.avatarUrl.isNullOrEmpty()) {
            binding.ivAvatar.isVisible = false
        } else {
            Glide.with(this)
                .load(data.author?.avatarUrl ?: "")
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.ivAvatar)
            binding.ivAvatar.isVisible = true
        }

        if (data.author?.nick.isNullOrEmpty()) {
            binding.tvTitle.isVisible = false
        } else {
            binding.tvTitle.text = data.author?.nick
            binding.tvTitle.isVisible = true
        }
    }

    private fun renderCover(detailBean: DiscoveryDetailBean) {
        // The cover keeps the work's aspect ratio across the screen width and is capped at 86% of
        // the screen height. For example, on a 1080×2400 screen a 1000×2000 work gives
        // 1080/1000×2000 = 2160, which is capped at 2400×0.86 = 2064.
        val screenWidth = UiKitUtils.getDisplayWidth(this)
        val screenHeight = UiKitUtils.getDisplayHeight(this)
        val aspectRatio = detailBean.width
        val coverHeight = screenWidth.toFloat() / aspectRatio * detailBean.height

        // The label defaults to workModule; agent works replace it with workExtInfo.name when that
        // is present.
        var workModuleLabel = detailBean.workModule
        // The agent block's click listener is attached for every work type, not only agents.
        binding.layoutAgent.onDebounceClick(AgentClickListener(detailBean, this))
        val adjustedHeight = minOf(coverHeight.toInt(), (screenHeight * 0.86f).toInt())
        val layoutParams = binding.ivCover.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.let {
            it.height = adjustedHeight
            binding.ivCover.layoutParams = layoutParams
        }

        // isAgent is checked before isVideo, so a bean flagged as both is rendered as an agent;
        // anything that is neither is rendered as an image.
        if (detailBean.isAgent) {
            workModuleLabel = detailBean.workExtInfo?.name ?: workModuleLabel
            renderAgent(adjustedHeight, detailBean)
        } else if (detailBean.isVideo) {
            renderVideo(adjustedHeight, detailBean)
        } else {
            renderImage(detailBean)
        }
        // A single tap opens the full-screen preview of detailUrlWithFallback. A double tap goes
        // to clickLike with isCover, which for an already-liked work only replays the like
        // animation.
        binding.layoutCover.setOnDoubleClickListener(lifecycleScope,
            singleClick = {
                openDetailPage(detailBean.detailUrlWithFallback)
            },
            doubleClick = {
                clickLike(detailBean, isCover = true)
            })

        // A null workIcon is passed to Glide as an empty string.
        Glide.with(this)
            .load(detailBean.workIcon ?: "")
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(binding.ivAgentAvatar)
        if (workModuleLabel.isNullOrEmpty()) {
            binding.tvAgentName.isVisible = false
        } else {
            binding.tvAgentName.text = workModuleLabel
            binding.tvAgentName.isVisible = true
        }
    }

    /**
     * Shows the first workExtInfo tag and the prompt. When a tag exists, the prompt is prefixed
     * with tag.length×2+1 tab characters; a two-character tag, for example, gives 5 tabs. A tag
     * with an empty prompt leaves only tabs, which isBlank treats as blank, so the creative
     * section is still hidden.
     */
    private fun renderDefaultCreative(detailBean: DiscoveryDetailBean) {
        val tag = detailBean.workExtInfo?.tag?.firstOrNull() ?: ""
        var creative = detailBean.workDetail?.taskInput?.prompt ?: ""
        if (tag.isNotEmpty()) {
            binding.tvTag.text = tag
            binding.tvTag.isVisible = true
            creative = "\t".repeat((tag.length * 2) + 1) + creative
        }
        binding.rvAgentDialog.isVisible = false

        if (creative.isBlank()) {
            binding.layoutCreative.isVisible = false
            binding.titleLine.isVisible = false
            binding.layoutCreativeTitle.isVisible = false
        } else {
            binding.layoutCreativeTitle.isVisible = true
            binding.titleLine.isVisible = true
            binding.layoutCreative.isVisible = true
        }
        binding.tvContent.text = creative
    }

    /**
     * The callback receives true when the music stream volume is above zero. It only swaps the
     * icon and does not change the player's own volume.
     */
    private var volumeChangeReceiver = VolumeChangeReceiver { isVolumeUp ->
        if (isVolumeUp) {
            binding.ivVolume.setImageResource(R.drawable.ic_volume_open)
        } else {
            binding.ivVolume.setImageResource(R.drawable.ic_volume_mute)
        }
    }


    @OptIn(UnstableApi::class)
    private fun renderVideo(adjustedHeight: Int, detailBean: DiscoveryDetailBean) {
        // The thumbnail and prompt are refreshed on every call. The player, however, is set up
        // only once per URL: playerView's tag holds the last URL, and a matching non-empty URL
        // makes the return exit renderVideo entirely.
        renderThumbnail(adjustedHeight, detailBean)
        renderDefaultCreative(detailBean)
        detailBean.workResult?.let { result ->
            val videoUrl = result.url
            videoUrl?.let {
                if (videoUrl.isNotEmpty() && playerView?.tag == videoUrl) return
                playerView?.tag = videoUrl

                // The video area stays invisible until playerListener sees the first rendered
                // frame, so the thumbnail shows during buffering.
                binding.layoutVideo.visibility = View.INVISIBLE

                // Dynamically set video URL
                val player = playerView?.player as? ExoPlayer ?: return


                val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
                // Cached data source factory
                val factory = CacheController.getCacheDataSourceFactory()

                if (factory != null) {
                    val mediaSource = ProgressiveMediaSource.Factory(factory)
                        .createMediaSource(mediaItem)
                    // 设置播放源并准备播放
                    player.setMediaSource(mediaSource)
                    // Playback loops the single item at full player volume and starts at once;
                    // onPause and onResume pause and restart it afterwards.
                    player.repeatMode = Player.REPEAT_MODE_ALL
                    player.volume = 1F
                    player.prepare()
                    player.play()
                }

                // Toggles only the player's own volume between 0 and 1 and updates the icon; the
                // system volume is not touched.
                binding.ivVolume.setOnClickListener {
                    if (player.volume == 0F) {
                        player.volume = 1F
                        binding.ivVolume.setImageResource(R.drawable.ic_volume_open)
                    } else {
                        player.volume = 0F
                        binding.ivVolume.setImageResource(R.drawable.ic_volume_mute)
                    }
                }
            }
        }
    }

    /**
     * Sizes the video area to the same capped height as the cover. The preview image is reloaded
     * only when the cover's tag does not already contain detailCoverUrl. The tag is overwritten
     * even with a null or empty URL, so an empty URL never skips the load.
     */
    private fun renderThumbnail(adjustedHeight: Int, detailBean: DiscoveryDetailBean) {
        val layoutParams = binding.layoutVideo.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.let {
            it.height = adjustedHeight
            binding.layoutVideo.layoutParams = layoutParams
        }
        val imgUrl = detailBean.detailCoverUrl
        if (!imgUrl.isNullOrEmpty()) {
            val tag = binding.ivCover.tag
            if (tag is String && tag.contains(imgUrl)) {
                return
            }
        }
        binding.ivCover.tag = imgUrl

        Glide.with(this)
            .load(detailBean.workPreviewPath ?: "")
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(object : RequestListener<Drawable> {
                // Both callbacks return false, so Glide still places the result or its error
                // handling into ivCover; the callbacks only toggle visibility and log.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.ivCover.isVisible = true
                    return false
                }
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.ivCover.isVisible = false
                    TLogger.error(
                        "Inspiration",
                        "glide load image failed: ${e?.message},url=${detailBean.workPreviewPath}"
                    )
                    return false
                }

            }).into(binding.ivCover)

    }

    /**
     * The first rendered frame swaps the thumbnail for the video. READY starts playback only while
     * the activity is at least RESUMED, so a prepare that finishes in the background does not
     * start sound.
     */
    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            TLogger.info(TAG, "onRenderedFirstFrame")
            binding.layoutVideo.visibility = View.VISIBLE
            binding.ivCover.visibility = View.GONE
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            if (playbackState == Player.STATE_READY &&
                lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            ) {
                playerView?.player?.play() // 使用View层的播放器实例
                TLogger.info(TAG, "Player is READY, starting play.")
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            if (isPlaying) {
                TLogger.info(TAG, "onIsPlayingChanged true")
            }
        }
    }


    /**
     * Shows the dialogue list and hides the video and creative sections. The chat title appears
     * only when there are messages. The adapter is created on the first call and afterwards
     * refreshed with updateData, so repeated emissions reuse the same RecyclerView adapter.
     */
    private fun renderAgent(adjustedHeight: Int, detailBean: DiscoveryDetailBean) {
        val dialogues = detailBean.workResult?.messages
        binding.rvAgentDialog.isVisible = true
        binding.layoutVideo.isGone = true
        binding.layoutCreative.isGone = true
        if (dialogues.isNullOrEmpty()) {
            binding.titleLine.isVisible = false
            binding.layoutCreativeTitle.isVisible = false
        } else {
            binding.tvPopularTitle.setText(R.string.discovery_detail_chat_title)
            binding.layoutCreativeTitle.isVisible = true
            binding.titleLine.isVisible = true
        }

        renderThumbnail(adjustedHeight, detailBean)

        // With no messages, the thumbnail is still drawn, but the do-same button keeps its
        // previous text and the list keeps its previous adapter.
        if (dialogues.isNullOrEmpty()) {
            return
        }
        binding.btDoSame.setText(R.string.discovery_detail_go_chat)
        val adapter = binding.rvAgentDialog.adapter
        if (adapter == null) {
            binding.rvAgentDialog.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            binding.rvAgentDialog.adapter = DiscoveryAgentDialogAdapter(
                dialogues as? MutableList<MessageContent> ?: ArrayList(),
                detailBean.author?.userId ?: ""
            )
        } else if (adapter is DiscoveryAgentDialogAdapter) {
            adapter.updateData(dialogues)
        }
    }

    /**
     * Each visible span between onStart and onStop is reported as its own duration by
     * consumeTraceEnd.
     */
    override fun onStart() {
        super.onStart()
        consumeTraceStart = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        playerView?.player?.play()
    }

    /**
     * Pausing before super.onPause() stops sound as soon as the screen leaves the foreground;
     * onResume restarts playback.
     */
    override fun onPause() {
        playerView?.player?.pause()
        super.onPause()
    }

    override fun onStop() {
        consumeTraceEnd(viewModel.detailLiveData.value)
        super.onStop()
    }

    /**
     * Gates both the one-time player setup and the receiver unregistration.
     */
    private var isReceiverRegistered = false

    /**
     * The receiver is unregistered only if it was registered. The player is then detached from its
     * listener, stopped and released, and the view's reference is cleared.
     */
    override fun onDestroy() {
        if (isReceiverRegistered) {
            unregisterReceiver(volumeChangeReceiver) // 注销动态注册的BroadcastReceiver
            isReceiverRegistered = false
        }
        playerView?.player?.removeListener(playerListener)
        playerView?.player?.stop()
        playerView?.player?.release()
        playerView?.player = null

        super.onDestroy()
    }

    /**
     * The prompt is always refreshed, but the image is reloaded only when the cover's tag does not
     * already contain detailCoverUrl. The full request loads detailCoverUrl, and workPreviewPath
     * loads alongside it as Glide's thumbnail.
     */
    private fun renderImage(detailBean: DiscoveryDetailBean) {
        val imgUrl = detailBean.workPreviewPath
        val thumbUrl = detailBean.detailCoverUrl
        renderDefaultCreative(detailBean)
        if (!thumbUrl.isNullOrEmpty()) {
            val tag = binding.ivCover.tag
            if (tag is String && tag.contains(thumbUrl)) {
                return
            }
        }
        binding.ivCover.tag = thumbUrl

        binding.layoutVideo.isVisible = false
        binding.ivCover.isVisible = true
        val thumbnailRequest = Glide.with(this)
            .load(imgUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this)
            .load(thumbUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .thumbnail(thumbnailRequest)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.layoutImgError.isVisible = false
                    binding.ivCover.isVisible = true
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the retry layout appears, and the cover becomes invisible rather
                    // than gone, so the layout keeps the cover's capped height.
                    binding.layoutImgError.isVisible = true
                    binding.ivCover.isInvisible = true
                    TLogger.error(
                        "Inspiration",
                        "glide load image failed: ${e?.message},url=${detailBean.workPreviewPath}"
                    )
                    return false
                }

            }).into(binding.ivCover)

    }


    /**
     * A null or zero use count hides the description. The like state is drawn with isRenderTouch,
     * so an already-liked work shows the selected icon without animation. The click listeners are
     * rebound on each render, so they always use the latest bean.
     */
    private fun renderFooter(data: DiscoveryDetailBean) {
        binding.tvDate.text = toFormattedDateString(data.publishTime)
        val useNum = data.useNum ?: 0
        if (useNum == 0) {
            binding.tvDescription.visibility = View.GONE
        } else {
            binding.tvDescription.visibility = View.VISIBLE
            binding.tvDescription.text = getString(R.string.discovery_use_num, formatNumber(useNum))
        }
        renderLike(data.likeFlag, data.likeNum, isRenderTouch = true)
        binding.layoutLike.onDebounceClick { clickLike(data) }
        binding.btDoSame.onDebounceClick {
            clickTrace(data, if (data.isAgent) "chat" else "follow")
            RecommendTraceHelper.uploadClickLog(
                data.algorithmEmbeddingData?.buildClickTrace(
                    "tongyi.detail.0.chat",
                    "去聊聊"
                )
            )
            // The destination is makeActionAddress, then jumpAddress, then an empty string; the
            // source parameters are appended as query parameters before routing.
            val detail = data.makeActionAddress ?: data.jumpAddress ?: ""
            val type = if (source == "square") "square" else "capsule"
            val uri = Uri.parse(detail).buildUpon()
            uri.appendQueryParameter("source_from", "discovery_detail")
            uri.appendQueryParameter("source_type", type)
            RouterUtils.routerNavigator(this@DiscoveryDetailActivity, uri.build())
        }
    }

    /**
     * Does nothing without a URL. Video beans open VideoPreviewActivity with the preview path and
     * the URL, and everything else, including a missing bean, opens the picture preview with a
     * one-element array.
     */
    private fun openDetailPage(url: String? = null) {
        if (url.isNullOrEmpty()) {
            return
        }

        val bean = viewModel.detailLiveData.value
        if (bean != null && bean.isVideo) {
            VideoPreviewActivity.launch(this, bean.workPreviewPath, url, bean, source)
        } else {
            TLogger.info(TAG, "openDetailPage: $url,isImage: ${bean?.isImage}")
            DiscoveryPicPreviewActivity.launch(this, arrayOf(url), bean, source)
        }
    }

    /**
     * Draws the like count and icon, ignoring calls while an animation is pending. A null or zero
     * count hides the number. A liked state plays the cover animation for cover taps, sets the
     * icon directly for isRenderTouch, and otherwise animates the like icon itself. Any other
     * state shows the tinted outline icon.
     */
    internal fun renderLike(
        likeFlag: Boolean?,
        likeNum: Int?,
        isCoverTouch: Boolean = false,
        isRenderTouch: Boolean = false
    ) {
        if (isRenderAnimation) return
        isRenderAnimation = true
        if (likeNum == null || likeNum == 0) {
            binding.tvLikeNum.isVisible = false
        } else {
            binding.tvLikeNum.isVisible = true
            binding.tvLikeNum.text = formatNumber(likeNum)
        }
        if (likeFlag == true) {
            if (isCoverTouch) {
                // Memory and disk caching are turned off so that each play loads the animated
                // drawable fresh instead of reusing one that has already played.
                Glide.with(this).load(R.drawable.discovery_like_anim)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {

                            binding.ivLikeAnim.setImageDrawable(null)

                            binding.ivLikeAnim.isVisible = true
                            lifecycleScope.launch {
                                runLikeAnimation(this@DiscoveryDetailActivity)
                            }
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed animation load clears the flag; otherwise every later like
                            // tap would be ignored.
                            isRenderAnimation = false
                            return false
                        }
                    })
                    .into(binding.ivLikeAnim)
                binding.ivLikeIcon.setImageResource(R.drawable.img_like_selected)
            } else if (isRenderTouch) {
                binding.ivLikeIcon.setImageResource(R.drawable.img_like_selected)
                isRenderAnimation = false
            } else {
                ContextCompat.getDrawable(this, R.drawable.img_like_cancel)?.let {
                    it.setTint(this.getColor(R.color.text_primary))
                    binding.ivLikeIcon.setImageDrawable(it)
                }
                // This branch covers liking from the like button. A tinted outline is shown first,
                // then img_like_anim is loaded into the icon itself, and runLikeCancelAnimation is
                // started once it is ready.
                Glide.with(this).load(R.drawable.img_like_anim)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {

                            // 清除ImageView上的当前图片资源
                            binding.ivLikeAnim.setImageDrawable(null)

                            lifecycleScope.launch {
                                runLikeCancelAnimation(this@DiscoveryDetailActivity)
                            }
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            isRenderAnimation = false
                            return false
                        }
                    })
                    .into(binding.ivLikeIcon)
            }
        } else {
            binding.ivLikeAnim.isVisible = false
            ContextCompat.getDrawable(this, R.drawable.img_like_cancel)?.let {
                it.setTint(this.getColor(R.color.text_primary))
                binding.ivLikeIcon.setImageDrawable(it)
            }
            isRenderAnimation = false
        }
    }
    private var consumeTraceStart: Long = 0
    private var isNestedScrollEventSent: Boolean = false

    /**
     * The click trace is sent before any guard, so ignored taps are still counted. The is_like
     * value is "1" when the tap would like the work and "0" when it would unlike it.
     */
    private fun clickLike(
        data: DiscoveryDetailBean,
        isCover: Boolean = false
    ) {
        val discover = if (data.likeFlag == true) "0" else "1"
        var action = "like"
        clickTrace(data, "like", discover)
        // A double tap on the cover of a work that is already liked replays the animation only. No
        // request is sent and the count is unchanged.
        if (data.likeFlag == true && isCover) {
            renderLike(true, data.likeNum, isCoverTouch = true)
            return
        }
        if (isRequesting || isRenderAnimation) return

        isRequesting = true
        // Flips the flag and adjusts the count before the server answers. For example, an unliked
        // work with 12 likes becomes liked with 13, and a liked one becomes unliked with 11.
        val likeFlag = data.likeFlag != true
        val likeNum = data.likeNum ?: 0
        val likeQty = likeNum + if (likeFlag) 1 else -1
        renderLike(likeFlag, likeQty, isCover)
        if (data.likeFlag == true) {
            action = "cancel"
        }

        val activity = this
        // The action is "cancel" when unliking and "like" otherwise. Both callbacks move to the
        // main thread through lifecycleScope and pass on the optimistic flag and count.
        TYInspirationSquareDataHelper.reportInspirationItemLike(data.workId ?: "", action,
            object : ApiCaller.ApiCallback<Boolean> {
                override fun onFailure(call: Call?, e: Exception?) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        handleLikeFailure(activity, this@DiscoveryDetailActivity, data)
                    }
                }

                override fun onResponse(response: Boolean?) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        handleLikeResponse(data, likeQty, likeFlag, this@DiscoveryDetailActivity)
                    }
                }
            })
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default locale; a null time gives an empty
     * string.
     */
    private fun toFormattedDateString(date: Long?): String {
        return date?.let {
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return formatter.format(it)
        } ?: ""
    }

    /**
     * Counts below 10000 are shown as they are. Larger counts are divided by 10000 and given the 万
     * suffix, with one decimal below 10万 and none above. For example, 12345 gives "1.2万" and
     * 123456 gives "12万", while 99999 rounds to "10.0万".
     */
    private fun formatNumber(num: Int): String {
        return when {
            num < 10 -> num.toString()
            num < 10000 -> num.toString()
            else -> {
                val wan = num / 10000.0
                if (wan < 10) {
                    "%.1f万".format(wan)
                } else {
                    "%.0f万".format(wan)
                }
            }
        }
    }

    /**
     * Makes the exposure report fire once per activity instance, however many times detailLiveData
     * emits.
     */
    private var traceFlag = false
    /**
     * Identifiers are built from workType plus "_work". A workType of "video" gives the spm
     * "5176.video_work.0.0", the scm "video_work" and the event "video_work_show".
     */
    private fun exposureReporter(detailBean: DiscoveryDetailBean) {
        if (!traceFlag) {
            val traceId = detailBean.workType + "_work"
            val spm = "5176.${traceId}.0.0"
            val scm = traceId
            val eventId = "${traceId}_show"
            UTTrackerHelper.viewExposureManualReporterSpm(spm, scm, eventId, getTraceParam(detailBean))
            traceFlag = true
        }
    }

    /**
     * The click event fills the third spm segment and the event id. For example, "share" on a
     * video gives "5176.video_work.share.0" and "video_work_share_clk". is_like is added only when
     * given.
     */
    private fun clickTrace(item: DiscoveryDetailBean, clickEvent: String, isLike: String? = null) {

        val traceId = item.workType + "_work"
        val spm = "5176.${traceId}.${clickEvent}.0"
        val scm = traceId
        val eventId = "${traceId}_${clickEvent}_clk"
        val commonParam = getTraceParam(item)
        if (isLike != null) {
            commonParam["is_like"] = isLike
        }
        UTTrackerHelper.viewClickReporterSpm(spm, scm, eventId, commonParam)
    }

    /**
     * Nothing is reported until a bean exists and onStart has run. c1, c2 and c3 carry the start
     * time, the end time and the duration in milliseconds. A recommendation log follows only when
     * the bean's algorithm data builds one, using the video builder only when workType is "video".
     */
    private fun consumeTraceEnd(item: DiscoveryDetailBean?) {
        if (item == null || consumeTraceStart == 0L) return
        val commonParam = getTraceParam(item)
        val end = System.currentTimeMillis()
        val duration = end - consumeTraceStart
        commonParam["c1"] = consumeTraceStart.toString()
        commonParam["c2"] = end.toString()
        commonParam["c3"] = duration.toString()
        val traceId = item.workType + "_work"
        val spm = "5176.${traceId}.0.0"
        val scm = traceId
        val eventId = "${traceId}_duration"
        UTTrackerHelper.viewExposureManualReporterSpm(spm, scm, eventId, commonParam)

        val value = if (item.workType == "video") {
            item.algorithmEmbeddingData?.buildVideoConsumeTrace("tongyi.detail.0.duration", duration)
        } else {
            item.algorithmEmbeddingData?.buildPageConsumeTrace("tongyi.detail.0.duration", duration)
        }
        value ?: return
        RecommendTraceHelper.uploadClickLog(value)
    }

    /**
     * A new map is built on each call, so callers can add keys without affecting other reports.
     * Null fields become empty strings.
     */
    private fun getTraceParam(item: DiscoveryDetailBean): HashMap<String, String> {
        val commonParam = HashMap<String, String>()
        commonParam["work_id"] = item.workId ?: ""
        commonParam["work_code"] = item.workCode ?: ""
        commonParam["work_division"] = item.workDivision ?: ""
        commonParam["work_module"] = item.workModule ?: ""
        commonParam["source"] = source
        return commonParam
    }

    companion object {
        private const val KEY_EXTRA_DATA = "key_extra_data"
        private const val KEY_FROM_SOURCE = "key_from_source"
        private const val TAG = "[DiscoveryDetailLogger]"
        /**
         * With a null bean, onCreate finds no identifier extras either, because launch sets none,
         * so the screen closes at once.
         */
        fun launch(
            context: Context,
            detailBean: DiscoveryDetailBean?,
            fromSource: String? = null
        ) {
            val intent = Intent(context, DiscoveryDetailActivity::class.java)
            intent.putExtra(KEY_EXTRA_DATA, detailBean)
            intent.putExtra(KEY_FROM_SOURCE, fromSource)

            context.startActivity(intent)
        }

    }

    /**
     * Assigned only by initPlayer for video works; for other works it stays null, and the
     * lifecycle player calls do nothing.
     */
    private var playerView: PlayerView? = null

    /**
     * On the volume-changed broadcast, reads the music stream volume again and reports whether it
     * is above zero; other actions are ignored.
     */
    class VolumeChangeReceiver(private val callback: (isVolumeUp: Boolean) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                val mAudioManager: AudioManager? = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val currentVolume = mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
                callback.invoke(currentVolume > 0)
            }
        }
    }
}
