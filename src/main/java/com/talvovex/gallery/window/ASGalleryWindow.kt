/*
 * Hosts a paged media gallery as a window. It builds a GalleryViewPager from the components in the
 * open params and lays the media operation layer over it in the same layerContainer, then wires
 * callbacks in both directions. Selection state lives in selectedMedias, which is updated from the
 * pager's selection callback, the operation layer's confirm handle and the preview's change
 * callback, and each update re-evaluates the page switching ban. Closing goes through close(), and
 * detaching releases the pager and the layer and drops the theme subscription.
 */
package com.talvovex.gallery.window

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.talvovex.aigen2.AIGenNightModeContextWrapper
import com.talvovex.extentions.isFastRepeatClick
import com.talvovex.gallery.biz.oplayer.IMediaOpLayer
import com.talvovex.gallery.biz.oplayer.same.DoSameMediaOpLayer
import com.talvovex.gallery.config.PreviewConfig
import com.talvovex.gallery.model.MediaItem
import com.talvovex.gallery.model.MediaType
import com.talvovex.gallery.pager.GalleryPagerParams
import com.talvovex.gallery.pager.GalleryViewPager
import com.talvovex.gallery.preview.window.ASMediaPreviewOpenParams
import com.talvovex.gallery.trace.ASGalleryTracer
import com.talvovex.mediaviewer.UGCMultiMediaData
import com.talvovex.mixedpreview.bridge.ASMixedPreviewOpener
import com.talvovex.mixedpreview.config.ASMixedPreviewCMSConfig
import com.talvovex.tools.ASResHelper
import com.bririlin.skbase.constant.ASMessageDef
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventCenter
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventListener
import com.alrivik.feature.airship.IThemeChanged
import com.alrivik.feature.navigationbar.NavigationBarManager
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.msg.NotificationDef
import com.ui.edittext.ContextMenuItem

/**
 * 资源库窗口
 */
@SuppressLint("ViewConstructor")
class ASGalleryWindow(
    val ctx: Context,
    private val asGalleryOpenParams: ASGalleryOpenParams,
    private val windowManager: AbsWindowManager,
    private val onDetach: (ASGalleryWindow) -> Unit
) : AbsWindow(ctx), SimpleEventListener {

    /**
     * Created in initView during init, released on detach, and otherwise read through safe calls.
     */
    private var galleryPager: GalleryViewPager? = null

    private val galleryComponents = asGalleryOpenParams.components

    /**
     * Receives selection changes and show or hide requests, and calls back into this window
     * through the close, cancel and confirm handles set in initView.
     */
    private var mediaOpLayer: IMediaOpLayer = asGalleryOpenParams.opLayer

    /**
     * Shared selection across pages. It is non-empty exactly when page switching should be banned:
     * selecting A then B gives [A, B], and deselecting A leaves [B], so the ban stays on.
     */
    private var selectedMedias = ArrayList<MediaItem>()

    private val windowCallBacks: WindowCallBacks = object : WindowCallBacks {
        override fun onWindowStateChange(window: AbsWindow, newState: Byte) {
            // Callbacks may report other windows, and those are ignored.
            if (window != this@ASGalleryWindow) return
            // 窗口脱离时释放资源
            if (newState == AbsWindow.STATE_DETACH) {
                if (window is ASGalleryWindow) {
                    onDetach(window)
                }
                SimpleEventCenter.unsubscribe(this@ASGalleryWindow)
                mediaOpLayer.detach()
                galleryPager?.release()
            }
        }

        override fun onGetViewBehind(v: View): View? {
            if (v is AbsWindow) {
                // Only windows can have a window behind them, and any other view gets null.
                return windowManager.getWindowBehind(v)
            }
            return null
        }

        override fun onWindowKeyEvent(window: AbsWindow, keyCode: Int, event: KeyEvent): Boolean {
            // Acting only on ACTION_UP closes once per back press instead of on both down and up,
            // and returning true consumes the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                close()
                return true
            }
            return false
        }

        override fun onContextMenuItemClick(
            contextMenuItem: ContextMenuItem,
            o: Any
        ) {

        }

        override fun onWindowExitEvent(canceled: Boolean) {
            // Exit requests pop this window, passing the cancel flag through.
            windowManager.popWindow(canceled)
        }
    }

    init {
        // A night-mode wrapper context forces a dark status bar with style 1 and the
        // white-background color key, whatever the app theme is.
        if (ctx is AIGenNightModeContextWrapper) {
            mStatusBarParam.setDarkMode(true)

            mStatusBarParam.setStyle(1)

            mStatusBarParam.setStatusBarColor(ASResHelper.getColor(context, "default_background_white"))

            // 设置导航栏样式
            NavigationBarManager.getInstance().resetNavigationBarColor(ctx.originContext as? Activity)
        }
        // Callbacks must be set before the window becomes active so that detach and back handling
        // work.
        setWindowCallBacks(windowCallBacks)
        setCanUseDrawingCache(false)
        setEnableSwipeGesture(false)
        setEnableEdgeSlide(true)

        // Clickable and focusable keep touches and key events from falling through to the window
        // behind.
        setBackgroundColor(ASResHelper.getColor(ctx, "default_background_white"))
        isClickable = true
        isFocusable = true

        // initView needs layerContainer from AbsWindow, and the theme subscription is made only
        // after the views exist.
        initView(ctx)

        SimpleEventCenter.subscribe(NotificationDef.N_THEME_CHANGE.toString(), this)
    }

    /**
     * The operation layer's handles are cleared before popping, so it cannot call close() or
     * change selection on a window that is going away.
     */
    private fun close() {
        (mediaOpLayer as? DoSameMediaOpLayer)?.onGalleryClose()

        mediaOpLayer.setGalleryWindowCloseHandle(null)
        mediaOpLayer.setGalleryCancelSelectionHandle(null)
        mediaOpLayer.setGalleryConfirmSelectionHandle(null)
        windowManager.popWindow(true)
    }

    private fun initView(ctx: Context) {
        galleryPager = GalleryViewPager(
            ctx,
            GalleryPagerParams(galleryComponents, asGalleryOpenParams.initialPageIndex)
        ).apply {
            setOnBackIconClickListener {
                close()
            }
            // A collapsed folder hides the operation layer, and an expanded one shows it again.
            setOnFolderExpand { collapse ->
                if (collapse) {
                    mediaOpLayer.hide()
                } else {
                    mediaOpLayer.show()
                }
            }
            // Clicks flagged by isFastRepeatClick do nothing.
            setOnMediaClickListener { mediaItem, clickIndex ->
                if (onMediaClickListener?.isFastRepeatClick() == true) {
                    // 快速重复点击时忽略
                } else {
                    // The CMS flag defaults to true, which selects the index-based preview. When
                    // it is false, the deprecated single-item viewer opens the clicked item.
                    if (CMSServiceUtil.getBoolean("cms_as_use_new_gallery_preview", true)) {
                        openMediaPreview(clickIndex)
                    } else {
                        @Suppress("DEPRECATION")
                        openOldMediaPreview(mediaItem)
                    }
                }
            }
            // The pager's own selection toggles add or remove the item directly, then refresh the
            // ban, the operation layer and tracing.
            setOnItemSelectionStatusChanged { item ->
                if (item.isSelected) {
                    selectedMedias.add(item)
                } else {
                    selectedMedias.remove(item)
                }
                val banJumped = selectedMedias.isNotEmpty()
                galleryPager?.banSwitchPage(banJumped)
                mediaOpLayer.onMediaSelectionChange(item)
                ASGalleryTracer.onSelectionChanged(item)
            }
        }
        // galleryPager was assigned just above, so the non-null assertion holds. The pager is
        // initialized before the components try to preload their initial data.
        galleryPager!!.initialize()
        galleryComponents.forEach { component ->
            component.tryPreloadInitialData()
        }

        layerContainer?.addView(
            galleryPager, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // The operation layer is attached after the pager, so it sits above the pager in
        // layerContainer.
        mediaOpLayer.attach(layerContainer)

        mediaOpLayer.setGalleryWindowCloseHandle {
            close()
        }
        // Cancelling from the operation layer goes through the pager, whose selection callback
        // then updates selectedMedias.
        mediaOpLayer.setGalleryCancelSelectionHandle { mediaItem ->
            galleryPager?.cancelSelection(mediaItem)
        }
        // Confirming by path returns the matched item or null. A null result leaves the selection
        // unchanged. A found item is added only if absent, and it is returned to the operation
        // layer.
        mediaOpLayer.setGalleryConfirmSelectionHandle { path ->
            val item = galleryPager?.confirmSelectionByPath(path)
            item?.let {
                if (!selectedMedias.contains(it)) selectedMedias.add(it)
                galleryPager?.banSwitchPage(selectedMedias.isNotEmpty())
            }
            item
        }
    }

    /**
     * The preview uses the pager's current page, or page 0 when there is no pager, and returns
     * without opening when that index has no component or the component has no items.
     */
    private fun openMediaPreview(clickIndex: Int) {
        // 当前页对应的组件
        val allMedias = galleryComponents.getOrNull(galleryPager?.curPageIndex ?: 0) ?: return
        val allMediaItems = allMedias.allGalleryItems
        if (allMediaItems.isEmpty()) return
        // Both preview paths get a fresh AIGenNightModeContextWrapper around ctx only when ctx is
        // one, and null otherwise.
        if (ASMixedPreviewCMSConfig.isEnabled()) {
            ASMixedPreviewOpener.open(
                allMediaItems,
                clickIndex,
                allMedias.previewConfig.canSelect,
                allMedias.previewConfig.doneButtonText,
                (ctx as? AIGenNightModeContextWrapper)?.let {
                    AIGenNightModeContextWrapper(it)
                }
            )
        } else {
            // Selection changes inside the preview come back through syncSelectionToGallery. DONE
            // finishes through the operation layer, and SELECT needs no handling here.
            val params = ASMediaPreviewOpenParams(
                allMedias.previewConfig,
                allMediaItems,
                clickIndex,
                selectedMedias,
                allMedias.maxSelectCount,
                (ctx as? AIGenNightModeContextWrapper)?.let {
                    AIGenNightModeContextWrapper(it)
                },
                { changedItem ->
                    syncSelectionToGallery(changedItem)
                },
                { _, action ->
                    when (action) {
                        PreviewConfig.Action.SELECT -> {
                        }
                        PreviewConfig.Action.DONE -> {
                            mediaOpLayer.done()
                        }
                    }
                }
            )

            MsgDispatcher.getInstance().sendMessage(
                ASMessageDef.MSG_AI_STUDIO_MEDIA_PREVIEW_OPEN,
                params
            )
        }
    }

    @Deprecated("Use openMediaPreview() instead")
    private fun openOldMediaPreview(clickedItem: MediaItem) {
        MsgDispatcher.getInstance().sendMessage(
            MessageDef.MSG_OPEN_AI_UGC_MUTIL_MEDIA_VIEWER,
            UGCMultiMediaData().apply {
                // A VIDEO item is sent as media type 2 and every other type as 1.
                mediaType = if (MediaType.VIDEO == clickedItem.type) 2 else 1
                url = clickedItem.path
            }
        )
    }

    /**
     * 多媒体预览中选择/取消选择媒体后，同步选中状态至资源库页，同步ui逻辑，同步持有状态
     */
    private fun syncSelectionToGallery(item: MediaItem) {
        // The contains check stops the preview from adding an item twice that the gallery had
        // already selected.
        if (item.isSelected) {
            if (!selectedMedias.contains(item)) selectedMedias.add(item)
        } else {
            selectedMedias.remove(item)
        }
        // Unlike the pager callback path, the pager UI has to be told explicitly here, because the
        // change originated in the preview.
        galleryPager?.banSwitchPage(selectedMedias.isNotEmpty())
        mediaOpLayer.onMediaSelectionChange(item)
        // 更新资源库页 UI
        galleryPager?.notifySelectionChanged(item)
        ASGalleryTracer.onSelectionChanged(item)
    }

    override fun onEvent(key: String, param: Any?) {
        // Only the theme-change key that was subscribed in init triggers a refresh.
        if (NotificationDef.N_THEME_CHANGE.toString() == key) {
            onThemeChange()
        }
    }

    fun onThemeChange() {
        // A night-mode context gets the same fixed status bar as in init whatever the app theme
        // is. Otherwise the status bar follows ResHelper.isNightMode().
        if (ctx is AIGenNightModeContextWrapper) {
            mStatusBarParam.setDarkMode(true)
            mStatusBarParam.setStyle(1)
            mStatusBarParam.setStatusBarColor(ASResHelper.getColor(context, "default_background_white"))

            // 设置导航栏样式
            NavigationBarManager.getInstance().resetNavigationBarColor(ctx.originContext as? Activity)
        } else {
            // Style is 1 in night mode and 0 otherwise, and the status bar color comes from
            // ResHelper instead of the context-based ASResHelper.
            mStatusBarParam.setDarkMode(ResHelper.isNightMode())
            mStatusBarParam.setStyle(if (ResHelper.isNightMode()) 1 else 0)
            mStatusBarParam.setStatusBarColor(ResHelper.getColor("default_background_white"))

            // 设置导航栏样式
            NavigationBarManager.getInstance().resetNavigationBarColor(ctx as? Activity)
        }

        // The background and the pager are refreshed in both branches. The operation layer is
        // notified only if it implements IThemeChanged.
        setBackgroundColor(ASResHelper.getColor(ctx, "default_background_white"))
        galleryPager?.onThemeChange()
        (mediaOpLayer as? IThemeChanged)?.onThemeChanged()
    }
}
