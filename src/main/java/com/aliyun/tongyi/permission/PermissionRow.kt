/*
 * A clickable settings row that shows the name of one permission group and whether all of its
 * runtime permissions are granted. Construction inflates the row layout right away, picks the
 * title from the PermissionFunction value, and computes the status text from mPermissionTypeList
 * using checkSelfPermission. Tapping anywhere on the row opens the system app-details settings
 * screen for this package, where the user can change those permissions. The status is computed
 * once, at construction, and nothing here refreshes it afterwards.
 */
package com.aliyun.tongyi.permission

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R

/**
 * The constructor takes the permission list and function on top of the standard View arguments, so
 * XML inflation cannot create this view; the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
class PermissionRow(context: Context, private val mPermissionTypeList: List<String>, private val mPermissionFunction: PermissionFunction) :
    ConstraintLayout(context) {
    private var mContext: Context? = context

    init {
        initView()
    }

    private fun initView() {
        val context = context ?: return
        inflate(context, R.layout.view_permission_row, this)
        val tvPermissionRowTitle = findViewById<TextView>(R.id.tv_permission_row_title)
        val tvPermissionRowStatus = findViewById<TextView>(R.id.tv_permission_row_status)
        // Functions other than ALBUM, RECORD_AUDIO and CAMERA fall into the empty else branch and
        // keep whatever title and status texts the layout already has.
        when (mPermissionFunction) {
            PermissionFunction.ALBUM -> {
                tvPermissionRowTitle.text = mContext?.getString(R.string.permission_album)
                val checkPermissionManagerResultText = checkPermissionManagerResultText(context, mPermissionTypeList)
                tvPermissionRowStatus.text = checkPermissionManagerResultText
            }
            PermissionFunction.RECORD_AUDIO -> {
                tvPermissionRowTitle.text = mContext?.getString(R.string.permission_mic)
                val checkPermissionManagerResultText = checkPermissionManagerResultText(context, mPermissionTypeList)
                tvPermissionRowStatus.text = checkPermissionManagerResultText
            }
            PermissionFunction.CAMERA -> {
                tvPermissionRowTitle.text = mContext?.getString(R.string.permission_camera)
                val checkPermissionManagerResultText = checkPermissionManagerResultText(context, mPermissionTypeList)
                tvPermissionRowStatus.text = checkPermissionManagerResultText
            }
            else -> {}
        }
        setOnClickListener { v: View? ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: URI scheme points the settings screen at this app's own details page
            // rather than a general settings list.
            intent.data = Uri.parse("package:" + (mContext?.packageName ?: ""))
            mContext?.startActivity(intent)
        }
    }

    /**
     * Checks each permission's grant result and reduces them to one label. An empty list counts as
     * all granted, because all() is true on empty, so it gets the open tip. For example, [CAMERA
     * granted, RECORD_AUDIO denied] is not all granted but has a denial, so it gets the close tip.
     * The empty string covers results that are neither granted nor denied.
     */
    private fun checkPermissionManagerResultText(context: Context, permissionTypeList: List<String>): String {
        val results = permissionTypeList.map { type ->
            ContextCompat.checkSelfPermission(context, type)
        }
        val isAllGranted = results.all { it == PackageManager.PERMISSION_GRANTED }
        val isAnyDenied = results.any { it == PackageManager.PERMISSION_DENIED }

        return when {
            isAllGranted -> context.getString(R.string.permission_tip_open)
            isAnyDenied -> context.getString(R.string.permission_tip_close)
            else -> ""
        }
    }
}
