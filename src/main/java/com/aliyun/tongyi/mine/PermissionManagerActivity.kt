/*
 * Screen that lists app permissions. Each time it resumes it rebuilds one row for microphone
 * access and one for storage read access, and its button opens the system app details settings for
 * this package, where grants can be changed. onCreate inflates the binding before initView and
 * initListener use it.
 */
package com.aliyun.tongyi.mine

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.databinding.ActivityPermissionManagerBinding
import com.aliyun.tongyi.permission.PermissionFunction
import com.aliyun.tongyi.permission.PermissionRow
import com.aliyun.tongyi.ut.PageTrack

@PageTrack(page = "Qwen-App-Page-Mine-RightManagement", value = "5176.28518613")
class PermissionManagerActivity : TongYiBaseActivity() {

    private val TAG = "PermissionManagerActivity"
    private lateinit var binding: ActivityPermissionManagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initListener()
    }

    private fun initListener() {
        binding.viewPermission.btnPermissionManage.setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package:" URI selects this app's own details page in system settings.
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        }
    }

    private fun initView() {
        binding.header.showLeft()
        binding.header.setTitle(getString(R.string.personal_other_setting_permissions))
        binding.header.setLeftButtonClickListener {
            finish()
        }
        binding.viewPermission.btnPermissionManage.text = getString(R.string.permission_btn)
    }

    override fun onResume() {
        super.onResume()
        // Rows are rebuilt in onResume rather than onCreate, so they are built again when the user
        // returns from the settings screen that the button opens.
        showPermissionView()
    }

    private fun showPermissionView() {
        //数据搞好来一个个展示
        val llPermissionRowContainer = binding.viewPermission.llPermissionRowContainer
        llPermissionRowContainer.apply {
            // The container is cleared first because this runs on every resume; without it the
            // rows would pile up.
            removeAllViews()
            addView(
                PermissionRow(
                    this@PermissionManagerActivity,
                    listOf(Manifest.permission.RECORD_AUDIO),
                    PermissionFunction.RECORD_AUDIO
                )
            )
            addView(
                PermissionRow(
                    this@PermissionManagerActivity,
                    listOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    PermissionFunction.ALBUM
                )
            )
        }

    }
}
