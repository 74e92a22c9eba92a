/*
 * Registers a content provider under the media store's authority that answers every query with
 * three rows. It builds gallery components for the all and image categories and pushes an
 * ASGalleryWindow onto the browser's window manager, together with a DoSameMediaOpLayer whose
 * callbacks record what happens. One test lays out the first grid, taps the second cell's mark and
 * then the next button; the other sends back. Each then checks the layer's callbacks and that no
 * gallery window is left anywhere in the decor view.
 */
package com.talvovex.gallery

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.BrowserActivity
import com.alrivik.feature.flutter.FlutterPageSide
import com.talvovex.gallery.biz.oplayer.same.DoSameMediaOpLayer
import com.talvovex.gallery.config.GalleryCategoryConstants
import com.talvovex.gallery.config.PreviewConfig
import com.talvovex.gallery.pager.GalleryViewPager
import com.talvovex.gallery.pager.LocalMediaGalleryComponent
import com.talvovex.gallery.window.ASGalleryOpenParams
import com.talvovex.gallery.window.ASGalleryWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The AI studio gallery (ASGalleryWindow) on the browser's window stack, over the
 * phone's media: selecting one and going on hands its file to the "make the same" layer and closes
 * the gallery; closed with back, the layer hears the cancel.
 */
@RunWith(RobolectricTestRunner::class)
class ASGalleryWindowTest {

    /** The media store of this test: two pictures and a video. */
    class MediaStoreProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, projection, selection and sort order: every query gets the same cursor,
         * with only a data path column and a media type column and the rows in this order, so grid
         * position 1 is the video.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE)).apply {
                addRow(arrayOf<Any>("/sdcard/DCIM/Camera/a.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE))
                addRow(arrayOf<Any>("/sdcard/DCIM/Camera/b.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO))
                addRow(arrayOf<Any>("/sdcard/Pictures/c.png", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE))
            }
        /**
         * Only query returns data; the other calls change nothing and report null or zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /**
     * Depth-first collection of every view of the type, shown or not; the default list lets
     * callers pass just the view and the type.
     */
    private fun <T : View> find(view: View, type: Class<T>, out: MutableList<T> = ArrayList()): MutableList<T> {
        if (type.isInstance(view)) out.add(type.cast(view)!!)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, out)
        return out
    }

    private fun open(activity: BrowserActivity, layer: DoSameMediaOpLayer): ASGalleryWindow {
        // Registered before the components are built, so their media queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // Two pager pages, all media and images only, each with its own PreviewConfig.
        val components = listOf(GalleryCategoryConstants.CATEGORY_ALL, GalleryCategoryConstants.CATEGORY_IMAGE)
            .map { LocalMediaGalleryComponent(activity, it, PreviewConfig(), 3) }
        // Nothing in this version opens the gallery: it is pushed over the browser's home window.
        val manager = FlutterPageSide.windowManager(activity)
        // The empty trailing lambda gives the window a callback that does nothing.
        manager.pushWindow(ASGalleryWindow(activity, ASGalleryOpenParams(components, layer), manager) { }, true)
        ShadowLooper.idleMainLooper()
        // Exactly one gallery in the decor view after idling confirms the push took effect, and
        // that instance is returned.
        val windows = find(activity.window.decorView, ASGalleryWindow::class.java)
        assertEquals(1, windows.size)
        return windows[0]
    }

    @Test
    fun aSelectedMediumIsHandedOnAndTheGalleryCloses() {
        val controller = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        try {
            val chosen = ArrayList<String>()
            var cancelled = false
            // The first callback collects the chosen paths and the second records a cancel.
            val window = open(controller.get(), DoSameMediaOpLayer(1, { chosen.addAll(it) }, { cancelled = true }))
            val pager = find(window, GalleryViewPager::class.java)[0]
            val grid = find(pager, RecyclerView::class.java)[0]
            // Measured and laid out by hand at 1080x1920 so the RecyclerView binds its view
            // holders; without a layout, findViewHolderForAdapterPosition would return null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 1920)
            // Three items match the provider's three rows, so this grid is the all-media page and
            // not the two-picture page.
            assertEquals(3, grid.adapter!!.itemCount)

            // the second cell's corner mark selects the video
            val cell = grid.findViewHolderForAdapterPosition(1)!!.itemView as ViewGroup
            // The click goes to the cell's second child, not to the cell itself.
            cell.getChildAt(1).performClick()
            ShadowLooper.idleMainLooper()
            // first throws if no text view reads 下一步, so a missing next button fails here.
            val next = find(window, TextView::class.java).first { it.text == "下一步" }
            next.performClick()
            ShadowLooper.idleMainLooper()

            // Only the video's path, the one selected item, is passed on.
            assertEquals(listOf("/sdcard/DCIM/Camera/b.mp4"), chosen)
            assertTrue(!cancelled)
            // find ignores visibility, so zero here means the gallery was removed from the tree,
            // not just hidden.
            assertEquals(0, find(controller.get().window.decorView, ASGalleryWindow::class.java).size)
        } finally {
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun backClosesTheGalleryAndTheLayerHearsTheCancel() {
        val controller = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        try {
            var cancelled = false
            val window = open(controller.get(), DoSameMediaOpLayer(1, {}, { cancelled = true }))
            // Only the key release is sent; the checks below show it is enough to close the
            // gallery and fire the cancel callback.
            window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            ShadowLooper.idleMainLooper()
            assertTrue(cancelled)
            assertEquals(0, find(controller.get().window.decorView, ASGalleryWindow::class.java).size)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
