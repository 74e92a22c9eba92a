package com.talvovex.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import com.alrivik.services.cms.CMSServiceUtil

/**
 * The save button of the image editor's header. A click asks its listener to save: with the save
 * popup (format and album or cloud drive) where the CMS switch "aistudio_editor_save_popup" is on
 * (the default), else straight to the cloud drive.
 */
class SaveButtonView(context: Context) : TextView(context) {

    interface OnSaveButtonClickListener {
        /** Returns whether the click was taken; isRequestApi: show the save popup. */
        fun onClick(isRequestApi: Boolean): Boolean
    }

    private var listener: OnSaveButtonClickListener? = null

    init {
        text = "保存"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#1F6BFF"))
            cornerRadius = 16 * resources.displayMetrics.density
        }
        setOnClickListener {
            listener?.onClick(CMSServiceUtil.getParamConfig("aistudio_editor_save_popup", true))
        }
    }

    fun setOnSaveButtonClickListener(listener: OnSaveButtonClickListener?) {
        this.listener = listener
    }
}
