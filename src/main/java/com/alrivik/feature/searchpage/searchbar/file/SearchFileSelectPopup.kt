/*
 * Builds a full-screen, transparent popup that holds a small card with a photo item and a document
 * item, and places that card just above an anchor view. The constructor inflates the layout,
 * installs it as the popup content and wires the click handlers. setItemEnable and onThemeChanged
 * share the enabled state of the two containers: each theme pass reads that state to dim disabled
 * items. showWithAnchor sizes the popup to the screen before it positions the card and shows it.
 * Every close path goes through the overridden dismiss, which calls onDismissListener first.
 */
package com.alrivik.feature.searchpage.searchbar.file

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.bririlin.browser.R
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.device.DisplayUtil
import com.ucweb.common.util.os.SystemUIUtil

class SearchFileSelectPopup(context: Context) : PopupWindow(context) {

    @SuppressLint("InflateParams")
    private val contentView = LayoutInflater.from(context).inflate(R.layout.search_page_file_select_dialog, null)
    private val slContent = contentView.findViewById<ShadowLayout>(R.id.sl_content)
    private val viewSplit = contentView.findViewById<View>(R.id.view_split)
    private val viewPhotoContainer = contentView.findViewById<View>(R.id.view_photo_container)
    private val viewDocContainer = contentView.findViewById<View>(R.id.view_doc_container)
    private val ivPhoto = contentView.findViewById<ImageView>(R.id.iv_photo)
    private val ivDoc = contentView.findViewById<ImageView>(R.id.iv_doc)
    private val tvPhoto = contentView.findViewById<TextView>(R.id.tv_photo)
    private val tvDoc = contentView.findViewById<TextView>(R.id.tv_doc)

    // Keeps the colours and scales the alpha down to 20% for disabled items
    private val disableColorFilter = ColorMatrixColorFilter(
        ColorMatrix(
            floatArrayOf(
                1f, 0f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f, 0f,
                0f, 0f, 1f, 0f, 0f,
                0f, 0f, 0f, 0.2f, 0f
            )
        )
    )

    /**
     * Called from dismiss only while the popup is showing, so a dismiss call on a hidden popup
     * does not fire it.
     */
    var onDismissListener: (() -> Unit)? = null

    var onPhotoClickListener: (() -> Unit)? = null

    var onDocClickListener: (() -> Unit)? = null

    init {
        // Outside touches are not used to close the popup; the full-screen contentView click
        // handler in initViews does that instead.
        isOutsideTouchable = false
        // A background drawable is set so the window draws transparently around the card.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(this.contentView)
        initViews()
    }

    private fun initViews() {
        // Applies colours and icons once at creation, with both items still in their layout's
        // enabled state.
        onThemeChanged()

        contentView.setOnClickListener {
            dismiss()
        }
        // The item callback runs before dismiss, so the popup is still showing when
        // onPhotoClickListener is invoked.
        viewPhotoContainer.setOnClickListener {
            onPhotoClickListener?.invoke()
            dismiss()
        }

        viewDocContainer.setOnClickListener {
            onDocClickListener?.invoke()
            dismiss()
        }
    }

    override fun dismiss() {
        try {
            // Guarding on isShowing keeps onDismissListener to one call when dismiss runs again on
            // a closed popup; any exception from closing is swallowed.
            if (isShowing) {
                onDismissListener?.invoke()
            }
            super.dismiss()
        } catch (_: Exception) {
        }
    }

    fun onThemeChanged() {
        slContent.setBgColor(ResHelper.getColor("Icon_White"))
        viewSplit.setBackgroundColor(ResHelper.getColor("Line"))
        // Text uses 1f when the container is enabled and 0.2f when it is disabled, the same factor
        // disableColorFilter applies to the icon alpha.
        tvPhoto.setTextColor(ResHelper.getColor("default_maintext_gray", if (viewPhotoContainer.isEnabled) 1f else 0.2f))
        tvDoc.setTextColor(ResHelper.getColor("default_maintext_gray", if (viewDocContainer.isEnabled) 1f else 0.2f))
        ivPhoto.setImageDrawable(ResHelper.getDrawable("searchpage_ic_photo.png"))
        ivDoc.setImageDrawable(ResHelper.getDrawable("searchpage_ic_doc.png"))
        // A null filter shows the icon unchanged; disabled items get the 20% alpha matrix.
        ivPhoto.colorFilter = if (viewPhotoContainer.isEnabled) null else disableColorFilter
        ivDoc.colorFilter = if (viewDocContainer.isEnabled) null else disableColorFilter
    }

    fun setItemEnable(enablePhoto: Boolean, enableDoc: Boolean) {
        viewPhotoContainer.isEnabled = enablePhoto
        viewDocContainer.isEnabled = enableDoc
        // Re-runs the theme pass because the dimming of text and icons depends on the enabled
        // flags just set.
        onThemeChanged()
    }

    fun showWithAnchor(anchor: View) {
        // The popup covers a DisplayUtil.getScreenWidth() by DisplayUtil.getScreenHeight() area, so slContent's x and y set
        // the card's place inside that layer.
        this.width = DisplayUtil.getScreenWidth()
        this.height = DisplayUtil.getScreenHeight()
        val anchorLoc = IntArray(2)
        // The window location is used because the card's x and y are offsets inside the popup
        // window that covers the screen.
        anchor.getLocationInWindow(anchorLoc)

        val contentWidth = ResHelper.getDimensionPixelSize(R.dimen.search_file_popup_width)
        val contentHeight = ResHelper.getDimensionPixelSize(R.dimen.search_file_popup_height)
        val contentShadowSize = ResHelper.getDimensionPixelSize(R.dimen.search_file_popup_shadow_size)
        val offsetY = ResHelper.dpToPx(20f)

        // Centres the card, including its shadow on both sides, on the anchor's centre; for
        // example an anchor at x 100 with width 40, a content width of 200 and a shadow of 10
        // gives 100 + 20 - 220 / 2 = 10.
        slContent.x = (anchorLoc[0] + anchor.width / 2 - (contentWidth + contentShadowSize * 2 ) / 2).toFloat()
        // Puts the card above the anchor, clear of its height, the 20dp gap and the shadow, after
        // also subtracting SystemUIUtil.getStatusBarHeight().
        slContent.y = anchorLoc[1].toFloat() - contentHeight - offsetY - SystemUIUtil.getStatusBarHeight() - contentShadowSize
        val context = ContextManager.getActivityContext()
        // Uses the Activity's decor view when ContextManager.getActivityContext() is an Activity, otherwise the
        // anchor's root view.
        val root = if (context is Activity) context.window.decorView!! else anchor.rootView!!
        // Gravity.START with zero offsets pins the full-screen popup to the window's start edge,
        // so only slContent's x and y decide where the card appears.
        showAtLocation(root, Gravity.START, 0, 0)
    }
}
