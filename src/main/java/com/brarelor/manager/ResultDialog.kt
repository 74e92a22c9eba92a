/*
 * Builds a dialog whose content is a vertical, horizontally centred column made in code: an image
 * of the bitmap only when one is passed, then the message text, then a button that stays hidden
 * and takes no space until setActionButton is called. The caller sets the message, its size and
 * the optional button after constructing the dialog.
 */
package com.brarelor.manager

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The editor's save result: the saved picture (when there is one), the message and an optional
 * action button.
 */
class ResultDialog(context: Context, bitmap: Bitmap?) : Dialog(context) {

    private val messageView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }
    private val actionButton = Button(context).apply { visibility = View.GONE }

    init {
        // 16dp turned into pixels by the screen density, e.g. 16 × 2.75 = 44px at density 2.75.
        // The image's height cap reuses it as 12 × padding, which is 192dp at any density.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
        }
        if (bitmap != null) {
            root.addView(ImageView(context).apply {
                setImageBitmap(bitmap)
                adjustViewBounds = true
                maxHeight = padding * 12
            })
        }
        root.addView(messageView)
        root.addView(actionButton)
        setContentView(root)
    }

    fun getMessage(): CharSequence = messageView.text

    fun setMessage(message: String) {
        messageView.text = message
    }

    fun setMessageTextSize(sizeDp: Float) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp)
    }

    fun setActionButton(text: String, onClick: (View) -> Unit) {
        actionButton.text = text
        actionButton.visibility = View.VISIBLE
        // The button's own listener forwards the clicked view to onClick. Calling setActionButton
        // again replaces both the text and the handler.
        actionButton.setOnClickListener { onClick(it) }
    }
}
