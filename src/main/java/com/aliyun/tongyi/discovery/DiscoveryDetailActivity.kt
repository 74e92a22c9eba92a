/*
 * Shows one discovery work (an image, a video or an agent chat) in detail. The work arrives either
 * as a serialized bean or as bare ids from a route intent, and is handed to
 * DiscoveryDetailViewModel. Each value that the view model's detail LiveData emits goes through
 * the empty and deleted checks, then header, cover and footer rendering. The cover branch picks an
 * ExoPlayer video, an image with a thumbnail, or a chat transcript list. Likes are drawn at once
 * and settled after the network call, with isRenderAnimation and isRequesting holding back taps
 * while an animation or request is running. Tracking events go out on first render, on clicks, and
 * on each onStop with the time since onStart.
 */
package com.aliyun.tongyi.discovery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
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
import com.aliyun.tongyi.beans.RecommendTraceBean
import com.aliyun.tongyi.databinding.ActivityDiscoveryDetailBinding
import com.aliyun.tongyi.discovery.old.adapter.DiscoveryAgentDialogAdapter
import com.aliyun.tongyi.discovery.event.DiscoveryDetailEvent
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.models.MessageContent
import com.aliyun.tongyi.discovery.preview.CacheController
import com.aliyun.tongyi.discovery.preview.DiscoveryPicPreviewActivity
import com.aliyun.tongyi.discovery.preview.VideoPreviewActivity
import com.aliyun.tongyi.discovery.square.TYInspirationSquareDataHelper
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reachable through the router path; route callers pass workId, workCode, workUid and source as
 * string extras, which onCreate reads when no serialized bean is present.
 */
@Route(path = "/app/DiscoveryDetail")
class DiscoveryDetailActivity : TYBaseActivity(), Player.Listener {
    /**
     * Inflated lazily on first access; onCreate touches it first through setContentView, so every
     * view reference later in the class points into that one inflated tree.
     */
    val binding: ActivityDiscoveryDetailBinding by inflateViewBinding(
        ActivityDiscoveryDetailBinding::inflate
    )
    val viewModel: DiscoveryDetailViewModel by viewModels()
    /**
     * True while a like animation or icon swap is running; renderLike drops any call made during
     * that time and clickLike refuses new taps, and each renderLike path clears it either at once,
     * after its one-second delay, or when Glide fails.
     */
    var isRenderAnimation = false
    /**
     * True from the moment a like request is sent until its success or failure callback runs on
     * the main dispatcher; clickLike ignores taps while it is set.
     */
    var isRequesting = false
    /**
     * Makes exposureReporter send its show event once per activity instance, even though the
     * detail LiveData can emit many times (retries, reloads).
     */
    private var traceFlag = false
    /**
     * Set in the same block that builds the player, so it also guards player creation; onDestroy
     * unregisters the volume receiver only when it is true.
     */
    private var isReceiverRegistered = false
    /**
     * Stays null unless a video bean has passed initPlayer; its tag holds the URL of the video
     * currently loaded, which renderVideo checks to avoid reloading.
     */
    private var playerView: PlayerView? = null
    /**
     * Set in onStart and read in onStop; 0 means no start time was recorded, and consumeTraceEnd
     * then sends nothing.
     */
    private var consumeTraceStart = 0L
    /**
     * Filled in onCreate; added as "source" to every trace parameter map and passed on to both
     * preview screens.
     */
    var source = ""

    companion object {
        private const val KEY_EXTRA_DATA = "key_extra_data"
        private const val KEY_FROM_SOURCE = "key_from_source"
        private const val TAG = "[DiscoveryDetailLogger]"
        /**
         * The bean goes into the intent as an extra that onCreate reads back with
         * getSerializableExtra; a null fromSource makes onCreate fall back to a "source" extra and
         * then to an empty string.
         */
        fun launch(context: Context, detailBean: DiscoveryDetailBean?, fromSource: String? = null) {
            val intent = Intent(context, DiscoveryDetailActivity::class.java)
            intent.putExtra(KEY_EXTRA_DATA, detailBean)
            intent.putExtra(KEY_FROM_SOURCE, fromSource)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing extra, or one of another type, gives null through the safe cast, which sends
        // onCreate down the id-based path below.
        var detailBean = intent?.getSerializableExtra(KEY_EXTRA_DATA) as? DiscoveryDetailBean
        // Precedence example: launch(..., fromSource = "a") with a route extra source = "b" gives
        // "a"; with no key_from_source extra it gives "b"; with neither it gives "".
        source = intent?.getStringExtra(KEY_FROM_SOURCE) ?: intent?.getStringExtra("source") ?: ""
        if (detailBean == null) {
            val workId = intent?.getStringExtra("workId")
            val workCode = intent?.getStringExtra("workCode")
            val encodedWorkUid = intent?.getStringExtra("workUid")
            // The screen closes when both workId and workUid are missing; a workCode alone is not
            // enough to open it.
            if (workId.isNullOrEmpty() && encodedWorkUid.isNullOrEmpty()) {
                finish(); return
            }
            detailBean = DiscoveryDetailBean().apply {
                this.workId = workId ?: ""
                this.workCode = workCode ?: ""
                // The workUid extra is percent-decoded here; an empty or absent value becomes null
                // rather than an empty string.
                this.workUid = if (!encodedWorkUid.isNullOrEmpty()) Uri.decode(encodedWorkUid) else null
            }
            viewModel.setDetailBean(detailBean, false)
        } else {
            viewModel.setDetailBean(detailBean)
        }
        // Observers are registered in initView before initData runs, so the first result of the
        // load is rendered; initPlayer runs here with the intent bean and again from the observer
        // with the loaded bean.
        initView()
        initPlayer(detailBean)
        viewModel.initData()
    }

    @OptIn(UnstableApi::class)
    private fun initPlayer(detailBean: DiscoveryDetailBean?) {
        // Only a video bean builds the player, and only the first time; the second call from the
        // observer is a no-op once the flag is set.
        if (detailBean?.isVideo == true && !isReceiverRegistered) {
            isReceiverRegistered = true
            TLogger.info(TAG, "initPlayer,${detailBean.workType}")
            playerView = binding.playerView
            playerView?.run {
                val player = ExoPlayer.Builder(this@DiscoveryDetailActivity).build().apply {
                    addListener(playerListener)
                }
                setPlayer(player)
            }
            // The cache is set up before any renderVideo call asks CacheController for its data
            // source factory; when that factory comes back null, renderVideo sets no media at all.
            CacheController.init(applicationContext)
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // The initial icon follows the music stream volume: 0 shows the mute icon, any other
            // level the open icon; the receiver registered below keeps it in sync afterwards.
            if (currentVolume == 0) {
                binding.ivVolume.setImageResource(R.drawable.ic_volume_mute)
            } else {
                binding.ivVolume.setImageResource(R.drawable.ic_volume_open)
            }
            val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
            // Registered only inside this guarded block, which matches the single unregister call
            // in onDestroy.
            registerReceiver(volumeChangeReceiver, filter)
        }
    }


    /**
     * Swaps the volume icon whenever the system volume changes; this only updates the icon and
     * does not touch the player's own volume.
     */
    private var volumeChangeReceiver = VolumeChangeReceiver { isOpen ->
        if (isOpen) {
            binding.ivVolume.setImageResource(R.drawable.ic_volume_open)
        } else {
            binding.ivVolume.setImageResource(R.drawable.ic_volume_mute)
        }
    }

    /**
     * Reads the music stream volume on each broadcast and reports true for any level above 0,
     * false for 0; broadcasts with any other action are ignored.
     */
    class VolumeChangeReceiver(private val callback: (Boolean) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                val isOpen = if (currentVolume > 0) {
                    true
                } else {
                    false
                }
                callback.invoke(isOpen)
            }
        }
    }

    /**
     * Back goes through finishWithResult so that listeners on the event bus hear about the current
     * bean before the screen closes.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * Posts a DiscoveryDetailEvent carrying the current bean and the isDelete flag via RxBusUtil,
     * then finishes; when no bean has loaded yet, nothing is posted.
     */
    private fun finishWithResult(isDelete: Boolean = false) {
        viewModel.getDetailLiveData().value?.let {
            RxBusUtil.send(DiscoveryDetailEvent(it, isDelete))
        }
        finish()
    }

    fun initView() {
        // dp2px is multiplied by 1f to get the Float radius that setCorners takes; the avatar gets
        // 26dp corners and the agent icon 16dp.
        val corner = dp2px(this@DiscoveryDetailActivity, 26f) * 1f
        val agentCorner = dp2px(this@DiscoveryDetailActivity, 16f) * 1f
        // The title typeface is bound inside lifecycleScope, so this work is tied to the
        // activity's lifecycle rather than done inline in initView.
        lifecycleScope.launch {
            with(FontManager) { binding.tvPopularTitle.bindTypeface(
                "https://cdn.example/aCloud/resources/0.0.11/fonts/AlimamaShuHeiTi-Bold.ttf?spm=defwork.home.0.0.56416a0ad0rOCn&file=AlimamaShuHeiTi-Bold.ttf"
            ) }
        }
        binding.ivAvatar.setCorners(corner, corner, corner, corner)
        binding.ivAgentAvatar.setCorners(
            agentCorner,
            agentCorner,
            agentCorner,
            agentCorner
        )
        binding.ivLeft.setOnClickListener {
            finishWithResult()
        }
        // The dialog's listener carries out the delete; its outcome comes back through
        // getDeleteResultLiveData, which is observed at the end of initView.
        binding.ivDelete.onDebounceClick {
            val tyGeneralCommonDialog = TYGeneralCommonDialog.create(
                this,
                getString(R.string.discovery_delete_title),
                TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
                getString(R.string.discovery_delete_hint),
                getString(R.string.action_cancel),
                "",
                getString(R.string.action_delete),
                DeleteWorkDialogListener(this@DiscoveryDetailActivity),
                true
            )
            tyGeneralCommonDialog.setTitleAlign(Gravity.CENTER)
            tyGeneralCommonDialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.INTENSIFY.ordinal)
            // showNow adds the dialog fragment synchronously instead of queuing the transaction.
            tyGeneralCommonDialog.showNow(supportFragmentManager, "DarkThemeActivity")
        }
        binding.ivShare.onDebounceClick {
            // Share taps are ignored until a bean has loaded; after that a click trace and a
            // recommend click log are sent before the share layer opens.
            val detailBean = viewModel.getDetailLiveData().value ?: return@onDebounceClick
            clickTrace(detailBean, "share")
            RecommendTraceHelper.uploadClickLog(
                detailBean.algorithmEmbeddingData?.buildClickTrace(
                    "tongyi.detail.0.share",
                    "分享"
                )
            )
            InspirationShareHelper.showShareLayer(
                this, "helper", detailBean, detailBean.isImage, {}
            )
        }
        // Retrying after an image failure reloads the whole detail through the view model, which
        // emits again into the observer below.
        binding.layoutImgError.onDebounceClick {
            viewModel.initData()
        }
        // Pipeline for every emission: empty or deleted state first, then the redirect for
        // unsupported types, then player setup and the three render steps, then a one-time
        // exposure event.
        viewModel.getDetailLiveData().observe(this) {
            if (handlerEmpty(it)) return@observe
            if (it == null) return@observe
            // Unsupported types are handed to the router with detailAddress and the screen closes;
            // with no address the observer just returns, and the screen keeps whatever visibility
            // state it already had.
            if (!it.isSupportType) {
                if (it.detailAddress.isNullOrEmpty().not()) {
                    RouterUtils.routerNavigator(this, it.detailAddress)
                    finish()
                }
                return@observe
            }
            // Second chance to build the player, for when the bean from the intent held only ids
            // and its type was not known until the loaded bean arrived.
            initPlayer(it)

            binding.layoutEmpty.visibility = View.GONE
            binding.layoutScroll.visibility = View.VISIBLE
            binding.layoutAction.visibility = View.VISIBLE
            binding.ivShare.visibility = View.VISIBLE
            renderHeader(it)
            renderCover(it)
            renderFooter(it)
            exposureReporter(it)
        }
        // A null value is ignored; true closes the screen and reports the deletion through
        // finishWithResult(true); false keeps the screen open and shows a warning snackbar.
        viewModel.getDeleteResultLiveData().observe(this) { success ->
            if (success == null) {
                return@observe
            }
            if (success) {
                finishWithResult(true)
            } else {
                KAliyunUI.showSnackBar(this, "删除失败", KAliyunUI.ToastType.WARNING)
            }
        }
    }

    /**
     * Returns true when it has drawn a full-screen empty state, which stops the observer from
     * rendering further. A null bean means the load failed, and its button retries initData; a
     * bean with no workDetail and fromDetail == true means the work is gone, and its button opens
     * DiscoveryActivity.
     */
    private fun handlerEmpty(it: DiscoveryDetailBean?): Boolean {
        if (it == null) {
            binding.layoutScroll.visibility = View.GONE
            binding.layoutAction.visibility = View.GONE
            binding.ivShare.visibility = View.GONE
            binding.layoutEmpty.visibility =
                View.VISIBLE
            binding.tvEmptyTitle.setText(R.string.network_error)
            binding.tvEmptyHint.visibility =
                View.GONE
            binding.btEmptyAction.setText(R.string.list_footer_network_error)
            binding.ivAvatar.visibility = View.GONE
            binding.ivDelete.visibility = View.GONE
            // Each call sets the button's listener again, so the most recent empty state decides
            // what the button does.
            binding.btEmptyAction.onDebounceClick {
                viewModel.initData()
            }
            return true
        }
        // A null workDetail with fromDetail null or false does not count as deleted, and rendering
        // goes on.
        if (it.workDetail == null && it.fromDetail == true) {
            binding.layoutScroll.visibility = View.GONE
            binding.layoutAction.visibility = View.GONE
            binding.ivShare.visibility = View.GONE
            binding.layoutEmpty.visibility =
                View.VISIBLE
            binding.tvEmptyTitle.setText(R.string.inspiration_work_deleted)
            binding.tvEmptyHint.visibility =
                View.VISIBLE
            binding.tvEmptyHint.setText(R.string.inspiration_work_deleted_hint)
            binding.btEmptyAction.setText(R.string.inspiration_go_square)
            binding.ivAvatar.visibility = View.GONE
            binding.ivDelete.visibility = View.GONE
            binding.btEmptyAction.onDebounceClick {
                val bundle = Bundle()
                // Asks DiscoveryActivity to go straight to its inspiration section through this
                // action extra.
                bundle.putString("extra_key_next_action", "action_go_inspiration")
                DiscoveryActivity.launch(this, bundle)
            }
            return true
        }
        return false
    }

    private fun renderHeader(data: DiscoveryDetailBean) {
        // The delete button appears only when the author's userId equals the signed-in user's id.
        if (data.author?.userId == UserManager.getInstance().userId) {
            binding.ivDelete.visibility = View.VISIBLE
        } else {
            binding.ivDelete.visibility = View.GONE
        }
        // Share is offered only for beans whose isNormal is true; this overrides the VISIBLE set
        // just before in the observer.
        if (data.isNormal) {
            binding.ivShare.visibility = View.VISIBLE
        } else {
            binding.ivShare.visibility = View.GONE
        }

        // The avatar is hidden rather than left empty when there is no URL; the nick title is
        // hidden the same way below.
        if (data.author?.avatarUrl.isNullOrEmpty()) {
            binding.ivAvatar.visibility = View.GONE
        } else {
            Glide.with(this)
                .load(data.author?.avatarUrl ?: "")
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.ivAvatar)
            binding.ivAvatar.visibility = View.VISIBLE
        }
        if (data.author?.nick.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.text = data.author?.nick
            binding.tvTitle.visibility = View.VISIBLE
        }
    }

    /**
     * Sizes the cover from the work's aspect ratio, picks the agent, video or image renderer, and
     * wires a double tap on the cover to like and a single tap to the preview screen.
     */
    private fun renderCover(detailBean: DiscoveryDetailBean) {
        val screenWidth = UiKitUtils.getDisplayWidth(this)
        val screenHeight = UiKitUtils.getDisplayHeight(this)
        // Scales the work to screen width: a 720x1280 work on a 1080-wide screen gives 1080 / 720
        // * 1280 = 1920; with a 2400 screen height the cap is 2064, so the cover is 1920 high.
        val ratioHeight = screenWidth / detailBean.width.toFloat() * detailBean.height

        // Tapping the agent strip opens the same preview screen as a single tap on the cover.
        binding.layoutAgent.onDebounceClick {
            openDetailPage(detailBean.detailUrlWithFallback)
        }
        // Cap the cover at 86% of the screen height
        val coverHeight = minOf(ratioHeight.toInt(), (screenHeight * 0.86f).toInt())
        (binding.ivCover.layoutParams as? ConstraintLayout.LayoutParams)?.run {
            height = coverHeight
            binding.ivCover.layoutParams = this
        }
        // Defaults to the work module; agent works show their own workExtInfo name when it is
        // present.
        var agentName = detailBean.workModule
        if (detailBean.isAgent) {
            agentName = detailBean.workExtInfo?.name ?: agentName
            renderAgent(coverHeight, detailBean)
        } else if (detailBean.isVideo) {
            renderVideo(coverHeight, detailBean)
        } else {
            renderImage(detailBean)
        }
        // A double tap likes through clickLike with isCover = true, which on an already liked work
        // only replays the animation; a single tap opens the preview.
        binding.layoutCover.setOnDoubleClickListener(
            lifecycleScope,
            onTrigger = {
                clickLike(detailBean, true)
            },
            onClick = {
                openDetailPage(detailBean.detailUrlWithFallback)
            }
        )
        Glide.with(this)
            .load(detailBean.workIcon ?: "")
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(binding.ivAgentAvatar)

        // An empty or null name hides the label instead of leaving it blank.
        if (agentName.isNullOrEmpty()) {
            binding.tvAgentName.visibility = View.GONE
        } else {
            binding.tvAgentName.text = agentName
            binding.tvAgentName.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the text section with the prompt, puts the first tag in front as a label, and hides
     * the whole section when there is nothing to show.
     */
    private fun renderDefaultCreative(detailBean: DiscoveryDetailBean) {
        // Only the first tag is shown; a missing or empty tag list gives "" and no label.
        val tag = detailBean.workExtInfo?.tag?.firstOrNull() ?: ""
        var content = detailBean.workDetail?.taskInput?.prompt ?: ""
        if (tag.isNotEmpty()) {
            binding.tvTag.text = tag
            binding.tvTag.visibility = View.VISIBLE
            // Leave room at the start of the prompt for the tag label
            val indent = "\t".repeat(tag.length * 2 + 1)
            // Example: a tag of length 2 gives 2 * 2 + 1 = 5 tabs in front of the prompt.
            content = indent + "$content"
        }
        // The agent chat list is hidden here because this text section replaces it for image and
        // video works.
        binding.rvAgentDialog.visibility = View.GONE
        // Blank content, after any indent has been added, hides the section, its title and its
        // divider together.
        if (content.isBlank()) {
            binding.layoutCreative.visibility = View.GONE
            binding.titleLine.visibility = View.GONE
            binding.layoutCreativeTitle.visibility = View.GONE
        } else {
            binding.layoutCreativeTitle.visibility = View.VISIBLE
            binding.titleLine.visibility = View.VISIBLE
            binding.layoutCreative.visibility = View.VISIBLE
        }
        binding.tvContent.text = content
    }

    @OptIn(UnstableApi::class)
    private fun renderVideo(coverHeight: Int, detailBean: DiscoveryDetailBean) {
        renderThumbnail(coverHeight, detailBean)
        renderDefaultCreative(detailBean)
        detailBean.workResult?.url?.let { videoUrl ->
            // Same video is already loaded
            if (videoUrl.isNotEmpty() && playerView?.tag == videoUrl) {
                return
            }
            // The tag is recorded before the player check, so later emissions with the same URL
            // return early even if this one never reached the player.
            playerView?.tag = videoUrl
            // The video layer stays hidden until playerListener sees the first rendered frame, so
            // the thumbnail shows until then.
            binding.layoutVideo.visibility = View.INVISIBLE
            // No player exists when initPlayer did not build one; the method then stops, leaving
            // the video layer invisible.
            val player = playerView?.player as? ExoPlayer ?: return
            val mediaItem = MediaItem.fromUri(videoUrl.toUri())
            val cacheFactory = CacheController.getCacheDataSourceFactory()
            // Media goes through the cached progressive source only; with no cache factory the
            // player gets no media and the thumbnail stays.
            if (cacheFactory != null) {
                player.apply {
                    val source = ProgressiveMediaSource.Factory(cacheFactory)
                        .createMediaSource(mediaItem)
                    setMediaSource(source)
                    repeatMode = Player.REPEAT_MODE_ALL
                    volume = 1f
                    prepare()
                    play()
                }
            }

            // The button switches between volume 0 and 1 on the player only, leaving the system
            // volume alone; the volume receiver can later change the icon to match the system
            // level.
            binding.ivVolume.setOnClickListener {
                if (player.volume == 0.0f) {
                    player.volume = 1f
                    binding.ivVolume.setImageResource(R.drawable.ic_volume_open)
                } else {
                    player.volume = 0f
                    binding.ivVolume.setImageResource(R.drawable.ic_volume_mute)
                }
            }
        }
    }

    /**
     * Gives the video container the cover height and loads workPreviewPath into the cover view as
     * a thumbnail. The return inside let leaves the whole method, so no load happens when the
     * cover view's tag already contains the cover URL.
     */
    private fun renderThumbnail(
        coverHeight: Int,
        detailBean: DiscoveryDetailBean
    ) {
        (binding.layoutVideo.layoutParams as? ConstraintLayout.LayoutParams)?.run {
            height = coverHeight
            binding.layoutVideo.layoutParams = this
        }
        detailBean.getDetailCoverUrl()?.let { url ->
            if (url.isNotEmpty()) {
                if (binding.ivCover.tag is String) {
                    val tag = binding.ivCover.tag as String
                    if (tag.contains(url)) {
                        return
                    }
                }
            }
        }
        // The tag records the cover URL even though the image loaded is workPreviewPath; that is
        // the value the check above and renderImage compare against.
        binding.ivCover.tag = detailBean.getDetailCoverUrl()
        Glide.with(this)
            .load(detailBean.workPreviewPath ?: "")
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide still set the drawable on the view; the listener
                    // only changes visibility.
                    binding.ivCover.visibility = View.VISIBLE
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the cover is hidden; agent works then show no cover picture.
                    binding.ivCover.visibility = View.GONE
                    TLogger.error(
                        "Inspiration",
                        "glide load image failed: ${e?.message},url=${detailBean.workPreviewPath}"
                    )
                    return false
                }
            }).into(binding.ivCover)
    }

    /**
     * Shows the chat transcript in place of the video and text sections, reuses the thumbnail
     * loader for the cover, and creates the list adapter once, updating it on later emissions.
     */
    private fun renderAgent(
        coverHeight: Int,
        detailBean: DiscoveryDetailBean
    ) {
        val messages = detailBean.workResult?.messages
        binding.rvAgentDialog.visibility = View.VISIBLE
        binding.layoutVideo.visibility = View.GONE
        binding.layoutCreative.visibility = View.GONE
        // With no messages, the section title and divider are hidden and the method returns after
        // the thumbnail, leaving the list visible but without new data.
        if (messages.isNullOrEmpty()) {
            binding.titleLine.visibility = View.GONE
            binding.layoutCreativeTitle.visibility = View.GONE
        } else {
            binding.tvPopularTitle.setText(R.string.discovery_detail_chat_title)
            binding.layoutCreativeTitle.visibility = View.VISIBLE
            binding.titleLine.visibility = View.VISIBLE
        }
        renderThumbnail(coverHeight, detailBean)
        if (messages.isNullOrEmpty()) {
            return
        }
        // Agent works relabel the footer action button as a chat entry.
        binding.btDoSame.setText(R.string.discovery_detail_go_chat)
        // The adapter is built once; later emissions only push the new messages through
        // updateData.
        if (binding.rvAgentDialog.adapter == null) {
            binding.rvAgentDialog.layoutManager = LinearLayoutManager(
                this@DiscoveryDetailActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            // If the messages cannot be cast to a MutableList, the adapter starts with an empty
            // list; the author's id is passed so the adapter receives the work owner's id
            // alongside the messages.
            binding.rvAgentDialog.adapter = DiscoveryAgentDialogAdapter(
                messages as? MutableList<MessageContent> ?: ArrayList(), detailBean.author?.userId ?: ""
            )
        } else {
            (binding.rvAgentDialog.adapter as? DiscoveryAgentDialogAdapter)?.updateData(messages)
        }
    }

    override fun onStart() {
        super.onStart()
        // Each visible span is timed on its own: the start is reset here and reported in onStop.
        consumeTraceStart = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        // Only video screens have a player, so for other works this does nothing.
        playerView?.player?.play()
    }

    override fun onPause() {
        // Pausing before super keeps the video from playing while the screen is in the background;
        // onResume starts it again.
        playerView?.player?.pause()
        super.onPause()
    }

    override fun onStop() {
        // Sends the duration event for the time since onStart, using the bean currently loaded, if
        // any.
        consumeTraceEnd(viewModel.getDetailLiveData().value)
        super.onStop()
    }

    /**
     * The listener attached to the player built in initPlayer; only the first rendered frame
     * changes the UI.
     */
    private val playerListener: Player.Listener = object : Player.Listener {
        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            TLogger.info(TAG, "onRenderedFirstFrame")
            // Swaps the thumbnail for the live video once the first frame is on screen.
            binding.layoutVideo.visibility = View.VISIBLE
            binding.ivCover.visibility = View.GONE
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            if (isPlaying) {
                TLogger.info(TAG, "onIsPlayingChanged true")
            }
        }
    }


    /**
     * Unregisters the receiver only if initPlayer registered it, then detaches the listener before
     * stopping and releasing the player, so no callback reaches the views during teardown.
     */
    override fun onDestroy() {
        if (isReceiverRegistered) {
            unregisterReceiver(volumeChangeReceiver)
            isReceiverRegistered = false
        }
        playerView?.player?.removeListener(playerListener)

        playerView?.player?.stop()
        playerView?.player?.release()
        playerView?.player = null
        super.onDestroy()
    }

    /**
     * Loads the full cover image with workPreviewPath as a thumbnail, unless the cover view
     * already holds the same URL; the return inside let exits the method.
     */
    private fun renderImage(detailBean: DiscoveryDetailBean) {
        val imageThumbnail = detailBean.workPreviewPath
        val imageUrl = detailBean.getDetailCoverUrl()
        renderDefaultCreative(detailBean)
        imageUrl?.let { url ->
            if (url.isNotEmpty()) {
                if (binding.ivCover.tag is String) {
                    val tag = binding.ivCover.tag as String
                    if (tag.contains(url)) {
                        return
                    }
                }
            }
        }
        binding.ivCover.tag = imageUrl
        // Image works hide the video layer and show the cover view before the load starts.
        binding.layoutVideo.visibility = View.GONE
        binding.ivCover.visibility = View.VISIBLE
        // The thumbnail request appears first and is replaced when the full image arrives.
        val thumbnailRequest =
            Glide.with(this).load(imageThumbnail).diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .thumbnail(thumbnailRequest)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // A successful load clears any earlier error overlay from a previous failed
                    // attempt.
                    binding.layoutImgError.visibility = View.GONE
                    binding.ivCover.visibility = View.VISIBLE
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    // The error overlay's click handler in initView retries the whole detail load;
                    // the cover is made invisible but keeps its space.
                    binding.layoutImgError.visibility = View.VISIBLE
                    binding.ivCover.visibility = View.INVISIBLE
                    TLogger.error(
                        "Inspiration",
                        "glide load image failed: ${e?.message},url=${detailBean.workPreviewPath}"
                    )
                    return false
                }
            }).into(binding.ivCover)
    }

    /**
     * Fills the date, the use count, the like state and the footer action; the click handlers
     * capture this bean, so likes update its fields in place.
     */
    private fun renderFooter(data: DiscoveryDetailBean) {
        binding.tvDate.text = toFormattedDateString(data.publishTime)

        // Null is treated as 0, and 0 hides the line rather than showing a zero count.
        val useNum = data.useNum ?: 0
        if (useNum == 0) {
            binding.tvDescription.visibility = View.GONE
        } else {
            binding.tvDescription.visibility = View.VISIBLE
            binding.tvDescription.text =
                getString(R.string.discovery_detail_use_num, formatNumber(useNum))
        }

        // isRenderTouch = true draws the stored like state with no animation.
        renderLike(data.likeFlag, data.likeNum, false, true)
        binding.layoutLike.onDebounceClick {
            clickLike(data)
        }
        // Sends the click trace and the recommend log, then opens the action address with
        // source_from=discovery_detail appended to its query.
        binding.btDoSame.onDebounceClick {
            clickTrace(data, if (data.isAgent) "chat" else "follow")
            RecommendTraceHelper.uploadClickLog(
                data.algorithmEmbeddingData?.buildClickTrace(
                    "tongyi.detail.0.chat",
                    "去聊聊"
                )
            )
            // makeActionAddress is preferred, then jumpAddress; with neither, an empty address is
            // still passed to the router with the added parameter.
            val address = data.makeActionAddress ?: data.jumpAddress ?: ""
            val uriBuilder = address.toUri().buildUpon()
            uriBuilder.appendQueryParameter("source_from", "discovery_detail")
            RouterUtils.routerNavigator(this, uriBuilder.build())
        }
    }


    /**
     * An empty URL does nothing; otherwise video works go to VideoPreviewActivity with the preview
     * path and other works go to DiscoveryPicPreviewActivity with a one-element array.
     */
    private fun openDetailPage(imagePageUrl: String?) {
        if (imagePageUrl.isNullOrEmpty()) {
            return
        }

        val detailBean = viewModel.getDetailLiveData().value
        // The type comes from the bean currently in the LiveData, not from the bean whose click
        // listener called this.
        if (detailBean?.isVideo == true) {
            VideoPreviewActivity.launch(
                this,
                detailBean.workPreviewPath,
                imagePageUrl,
                detailBean,
                source
            )
        } else {
            TLogger.info(TAG, "openDetailPage: $imagePageUrl,isImage: ${detailBean?.isImage}")
            DiscoveryPicPreviewActivity.launch(
                this,
                arrayOf(imagePageUrl),
                detailBean,
                source
            )
        }
    }

    /**
     * Draws the like count and icon. isCoverTouch plays the overlay animation, isRenderTouch sets
     * the icon with no animation, and a plain like plays the icon animation; every branch clears
     * isRenderAnimation at some point.
     */
    fun renderLike(
        likeFlag: Boolean?,
        likeNum: Int?,
        isCoverTouch: Boolean = false,
        isRenderTouch: Boolean = false
    ) {
        // Calls made while an animation runs are dropped entirely, including the count update.
        if (isRenderAnimation) {
            return
        }
        isRenderAnimation = true

        // A null or zero count hides the number; other counts go through formatNumber.
        if (likeNum == null || likeNum == 0) {
            binding.tvLikeNum.visibility = View.GONE
        } else {
            binding.tvLikeNum.visibility = View.VISIBLE
            binding.tvLikeNum.text = formatNumber(likeNum)
        }

        if (likeFlag == true) {
            // The cover path shows the overlay animation above the cover and sets the selected
            // icon straight away.
            if (isCoverTouch) {
                Glide.with(this)
                    .load(R.drawable.discovery_like_anim)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The drawable is cleared here, but returning false lets Glide then
                            // set the animation on the overlay view; the overlay is hidden and the
                            // flag cleared one second later.
                            binding.ivLikeAnim.setImageDrawable(null)
                            binding.ivLikeAnim.setVisibility(View.VISIBLE)
                            lifecycleScope.launch {
                                // Let the like animation play before hiding it
                                delay(1000)
                                binding.ivLikeAnim.visibility = View.GONE
                                isRenderAnimation = false
                            }
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Failure clears the flag at once so that later taps are not blocked.
                            isRenderAnimation = false
                            return false
                        }
                    })
                    .into(binding.ivLikeAnim)
                binding.ivLikeIcon.setImageResource(R.drawable.img_like_selected)
            } else if (isRenderTouch) {
                // Used for the first render and for restoring after a failed request, where no
                // animation is wanted.
                binding.ivLikeIcon.setImageResource(R.drawable.img_like_selected)
                isRenderAnimation = false
            } else {
                // A like from the footer button first shows the tinted unselected icon, then plays
                // the animation in the icon view itself, and switches to the selected icon after
                // one second.
                val drawable = ContextCompat.getDrawable(this, R.drawable.img_like_cancel)
                if (drawable != null) {
                    drawable.setTint(getColor(R.color.text_primary))
                    binding.ivLikeIcon.setImageDrawable(drawable)
                }
                Glide.with(this)
                    .load(R.drawable.img_like_anim)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.ivLikeAnim.setImageDrawable(null)
                            lifecycleScope.launch {
                                // Let the like animation play before showing the selected icon
                                delay(1000)
                                binding.ivLikeIcon.setImageResource(R.drawable.img_like_selected)
                                isRenderAnimation = false
                            }
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            isRenderAnimation = false
                            return false
                        }
                    })
                    .into(binding.ivLikeIcon)
            }
        } else {
            // The unliked state hides the overlay and shows the tinted outline icon, with no
            // delay.
            binding.ivLikeAnim.setVisibility(View.GONE)
            val drawable = ContextCompat.getDrawable(this, R.drawable.img_like_cancel)
            if (drawable != null) {
                drawable.setTint(getColor(R.color.text_primary))
                binding.ivLikeIcon.setImageDrawable(drawable)
            }
            isRenderAnimation = false
        }
    }

    /**
     * Flips the like state on screen before the request is sent, then settles it: success writes
     * the new flag and count into the bean, and failure waits for the animation to end and redraws
     * the old values.
     */
    private fun clickLike(data: DiscoveryDetailBean, isCover: Boolean = false) {
        // The trace reports "0" when the tap removes a like and "1" when it adds one; it is sent
        // even when the tap is then dropped.
        val likeType = if (data.likeFlag == true) "0" else "1"
        clickTrace(data, "like", likeType)
        // A double tap on an already liked cover only replays the animation; no request is sent
        // and the like is not removed.
        if (data.likeFlag == true && isCover) {
            renderLike(true, data.likeNum, isCoverTouch = true)
            return
        }
        if (isRequesting || isRenderAnimation) {
            return
        }
        isRequesting = true
        // Example: likeFlag false with likeNum 7 gives likeFlag true and likeNum 8; likeFlag true
        // with likeNum null gives false and -1.
        val likeFlag: Boolean = data.likeFlag != true
        val likeNum: Int = if (likeFlag) {
            (data.likeNum ?: 0) + 1
        } else {
            (data.likeNum ?: 0) - 1
        }
        // The new state is drawn at once, before the server answers.
        renderLike(likeFlag, likeNum, isCoverTouch = isCover)
        // The request type comes from the old flag: a liked work sends "cancel", any other sends
        // "like".
        val type = if (data.likeFlag == true) {
            "cancel"
        } else {
            "like"
        }

        val activity = this
        TYInspirationSquareDataHelper.reportInspirationItemLike(
            data.workId ?: "",
            type,
            object : ApiCaller.ApiCallback<Boolean>() {
                // The bean was never changed, so its old values are what get drawn again once the
                // animation ends.
                override fun onFailure(call: Call?, e: Exception?) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        // Restore the previous like state once the running like animation ends
                        while (isRenderAnimation) {
                            // Polls every 100 ms, because renderLike would drop the restore call
                            // while isRenderAnimation is still set.
                            delay(100)
                        }
                        isRequesting = false
                        // isRenderTouch = true redraws the old state with no animation.
                        renderLike(data.likeFlag, data.likeNum, false, true)
                    }
                }

                // The new state is stored in the bean only here, on the main dispatcher; the
                // response value itself is not read.
                override fun onResponse(response: Boolean?) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        data.likeFlag = likeFlag
                        data.likeNum = likeNum
                        isRequesting = false
                    }
                }
            }
        )
    }

    /**
     * Null gives an empty date; otherwise the time is shown as year-month-day in the default
     * locale.
     */
    private fun toFormattedDateString(date: Long?): String {
        if (date != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // DateFormat.format accepts a Number and reads it as epoch milliseconds.
            return sdf.format(date)
        }
        return ""
    }

    /**
     * Counts below 10000 are shown as they are; larger counts are divided by 10000 and given one
     * decimal below 10 units and none above. Example: 12345 gives "1.2万" and 123456 gives "12万".
     */
    private fun formatNumber(num: Int): String {
        return when {
            num < 10 -> num.toString()
            num in 10..<10000 -> num.toString()
            num >= 10000 -> {
                val numInWan = num / 10000.0
                if (numInWan < 10) {
                    String.format("%.1f万", numInWan)
                } else {
                    String.format("%.0f万", numInWan)
                }
            }

            else -> num.toString()
        }
    }

    /**
     * Sends the show event the first time a bean renders; later emissions skip it because of
     * traceFlag.
     */
    private fun exposureReporter(detailBean: DiscoveryDetailBean) {
        if (!traceFlag) {
            // For workType "video" the prefix is "video_work", so the event key is
            // "video_work_show".
            val prefix = "${detailBean.workType}_work"
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.$prefix.0.0",
                prefix,
                "${prefix}_show",
                getTraceParam(detailBean)
            )
            traceFlag = true
        }
    }

    /**
     * Builds the click event names from the work type and the action, for example
     * "video_work_share_clk", and adds is_like for like taps.
     */
    private fun clickTrace(item: DiscoveryDetailBean, clickEvent: String, isLike: String? = null) {
        val prefix = "${item.workType}_work"
        val pvSpmCd = "5176.$prefix.$clickEvent.0"
        val clkLogKey = "${prefix}_${clickEvent}_clk"
        val traceParams = getTraceParam(item)
        // Safe to add to because getTraceParam returns a new map on every call.
        isLike?.run {
            traceParams["is_like"] = this
        }
        UTTrackerHelper.viewClickReporterSpm(pvSpmCd, prefix, clkLogKey, traceParams)
    }

    /**
     * Reports how long the screen was visible since onStart, both as a tracking event and as a
     * recommend log whose builder depends on whether the work is a video.
     */
    private fun consumeTraceEnd(item: DiscoveryDetailBean?) {
        item?.run {
            // This return leaves consumeTraceEnd itself, since the run lambda is inline.
            if (consumeTraceStart == 0L) return
            val traceParams = getTraceParam(item)
            val currentTime = System.currentTimeMillis()
            // c1 and c2 are the start and end times in milliseconds, and c3 is their difference,
            // for example 1000 to 6500 gives 5500.
            val duration = currentTime - consumeTraceStart
            traceParams["c1"] = consumeTraceStart.toString()
            traceParams["c2"] = currentTime.toString()
            traceParams["c3"] = duration.toString()
            val prefix = "${workType}_work"
            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.$prefix.0.0",
                prefix,
                "${prefix}_duration",
                traceParams
            )

            // Video works use the video consumption builder; every other type uses the page
            // builder; with no algorithm data no log is uploaded.
            val isVideo = workType == "video"
            var trace: RecommendTraceBean? = null
            if (isVideo) {
                trace = item.algorithmEmbeddingData?.buildVideoConsumeTrace(
                    "tongyi.detail.0.duration",
                    duration
                )
            } else {
                trace = algorithmEmbeddingData?.buildPageConsumeTrace(
                    "tongyi.detail.0.duration",
                    duration
                )
            }
            trace?.run {
                RecommendTraceHelper.uploadClickLog(this)
            }
        }
    }

    /**
     * Returns a new map on every call, so callers can add keys without affecting other events;
     * null fields become empty strings.
     */
    private fun getTraceParam(item: DiscoveryDetailBean): HashMap<String, String> {
        val params: HashMap<String, String> = HashMap()
        params["work_id"] = item.workId ?: ""
        params["work_code"] = item.workCode ?: ""
        params["work_division"] = item.workDivision ?: ""
        params["work_module"] = item.workModule ?: ""
        params["source"] = source
        return params
    }

}
