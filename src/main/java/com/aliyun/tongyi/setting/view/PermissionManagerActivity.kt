/*
 * Shows the permission settings screen. It lists rows for microphone, camera and album access,
 * plus two toggles: voice-chat data collection and personal recommendation. The voice toggle is
 * kept only in SharedPreferences under a key built from the current user id. The recommendation
 * toggle is read and saved through GeneralConfig, and its label is redrawn on the UI thread.
 * onCreate inflates the binding before initView and initListener use it, and onResume rebuilds the
 * permission rows each time the screen becomes visible.
 */
package com.aliyun.tongyi.setting.view

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityPermissionManagerBinding
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.permission.PermissionFunction
import com.aliyun.tongyi.permission.PermissionRow
import com.aliyun.tongyi.setting.helper.GeneralConfig
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.ut.tracker.SPM

@SPM(value = "5176.28518613", page = "Qwen-App-Page-Mine-RightManagement")
@Route(path = "/app/settings/permission")
class PermissionManagerActivity : TYBaseActivity(), View.OnClickListener {
    private val TAG = "PermissionManagerActivity"
    private lateinit var binding: ActivityPermissionManagerBinding

    /**
     * Starts false until the GeneralConfig read returns. It then flips on each tap and is
     * corrected by the save result.
     */
    private var personRecommendSwitch: Boolean = false
    /**
     * Loaded in initView from the per-user preference key, and defaults to true when nothing is
     * stored.
     */
    private var voiceSwitch: Boolean = false

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2029659626")) {
            surgeon!!.`surgeon$dispatch`("2029659626", arrayOf<Any?>(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        // The binding has to be assigned before initView and initListener run, because both read
        // the lateinit binding and would throw otherwise.
        binding = ActivityPermissionManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        initListener()
    }

    private fun initView() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1804343376")) {
            surgeon!!.`surgeon$dispatch`("1804343376", arrayOf<Any?>(this))
            return
        }
        binding.header.showLeft()
        binding.header.setTitle(getString(R.string.personal_other_setting_permissions))

        // Unless the dispatcher takes the click, the header's back button just closes this screen.
        binding.header.setLeftButtonClickListener { view ->
            val surgeon1 = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon1, "-474240128")) {
                surgeon1!!.`surgeon$dispatch`("-474240128", arrayOf<Any?>(this, view))
                return@setLeftButtonClickListener
            }
            finish()
        }
        binding.viewPermission.btnPermissionManage.text = getString(R.string.permission_btn)

        // The key is the user id followed by "_is_voice_improve_open", so each account keeps its
        // own choice. onClick writes back to this same key.
        voiceSwitch = SharedPreferencesUtils.getBoolean(
            UserManager.getInstance().userId + "_is_voice_improve_open", true
        )
        // The voice label is drawn right away from the stored value. The recommendation label is
        // only set once the request below replies.
        refreshSGatherStatus()

        reqPersonalRecommendSwitchStatus()
    }

    private fun initListener() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1089818593")) {
            surgeon!!.`surgeon$dispatch`("1089818593", arrayOf<Any?>(this))
            return
        }
        // All three views route to this activity's onClick, which tells them apart by view id.
        binding.viewPermission.tvVoiceChatGather.setOnClickListener(this)
        binding.viewPermission.tvIndividualizationRecommend.setOnClickListener(this)
        binding.viewPermission.btnPermissionManage.setOnClickListener(this)
    }

    override fun onResume() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1819797031")) {
            surgeon!!.`surgeon$dispatch`("-1819797031", arrayOf<Any?>(this))
            return
        }
        super.onResume()
        // The rows are rebuilt on every resume, so coming back from the system settings page
        // opened in onClick creates fresh rows.
        showPermissionView()
    }

    private fun showPermissionView() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "725519668")) {
            surgeon!!.`surgeon$dispatch`("725519668", arrayOf<Any?>(this))
            return
        }
        binding.viewPermission.llPermissionRowContainer.apply {
            // Clearing first stops rows from piling up, because this runs on every onResume.
            removeAllViews()
            addView(
                PermissionRow(this@PermissionManagerActivity,
                    listOf(Manifest.permission.RECORD_AUDIO),
                    PermissionFunction.RECORD_AUDIO)
            )
            addView(
                PermissionRow(this@PermissionManagerActivity,
                    listOf(Manifest.permission.CAMERA),
                    PermissionFunction.CAMERA)
            )

            // On Android 13 (API 33) and later, the album row uses READ_MEDIA_IMAGES and
            // READ_MEDIA_VIDEO. Older versions fall back to READ_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                addView(
                    PermissionRow(this@PermissionManagerActivity,
                        listOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                        ),
                        PermissionFunction.ALBUM)
                )
            } else {
                addView(
                    PermissionRow(this@PermissionManagerActivity,
                        listOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        PermissionFunction.ALBUM)
                )
            }
        }
    }

    override fun onClick(v: View?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2113916470")) {
            surgeon!!.`surgeon$dispatch`("2113916470", arrayOf<Any?>(this, v))
            return
        }
        // v may be null. A null view or an unknown id matches no branch, and the click is ignored.
        when (v?.id) {
            R.id.tv_voice_chat_gather -> {
                // The voice toggle takes effect locally at once. The label is redrawn, and the new
                // value is stored under the same per-user key initView reads.
                voiceSwitch = voiceSwitch.not()
                refreshSGatherStatus()
                // The current user id is also saved under the plain key "userId", next to the
                // per-user switch.
                SharedPreferencesUtils.setString("userId", UserManager.getInstance().userId)
                SharedPreferencesUtils.setBoolean(
                    UserManager.getInstance().userId + "_is_voice_improve_open", voiceSwitch
                )
            }
            R.id.tv_individualization_recommend -> {
                personRecommendSwitch = personRecommendSwitch.not()
                // Only the field flips here. The label changes once the save callback redraws it.
                reqSavePersonalRecommendSwitchStatus(personRecommendSwitch)
            }
            R.id.btn_permission_manage -> {
                // The data URI is "package:" followed by this app's package name, which opens the
                // system app details page where the grants shown in the rows can be changed.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + packageName)
                startActivity(intent)
            }
        }
    }

    private fun reqPersonalRecommendSwitchStatus() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1184546049")) {
            surgeon!!.`surgeon$dispatch`("1184546049", arrayOf<Any?>(this))
            return
        }
        GeneralConfig.reqVoiceChatSwitchStatusConfig(
            "personal_recommend"
        ) { status: Boolean ->
            val surgeon1 = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon1, "1767339454")) {
                surgeon1!!.`surgeon$dispatch`("1767339454", arrayOf<Any?>(this, status))
                return@reqVoiceChatSwitchStatusConfig
            }
            // The field takes the stored status directly, so it replaces the default false.
            personRecommendSwitch = status
            // runOnUiThread posts the label update to the main thread, or runs it at once if the
            // callback is already on that thread.
            runOnUiThread {
                val surgeon2 = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon2, "-1951548724")) {
                    surgeon2!!.`surgeon$dispatch`("-1951548724", arrayOf<Any?>(this))
                    return@runOnUiThread
                }
                refreshRecommendStatue()
            }
        }
    }

    private fun refreshSGatherStatus() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "198622048")) {
            surgeon!!.`surgeon$dispatch`("198622048", arrayOf<Any?>(this))
            return
        }
        // Picks the open or closed tip string for the voice label from voiceSwitch.
        if (voiceSwitch) {
            binding.viewPermission.tvVoiceChatGather.text = getString(R.string.permission_tip_open)
        } else {
            binding.viewPermission.tvVoiceChatGather.text = getString(R.string.permission_tip_close)
        }
    }

    private fun refreshRecommendStatue() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-746091840")) {
            surgeon!!.`surgeon$dispatch`("-746091840", arrayOf<Any?>(this))
            return
        }
        // Uses the same open and closed strings as the voice label, driven by
        // personRecommendSwitch.
        if (personRecommendSwitch) {
            //开
            binding.viewPermission.tvIndividualizationRecommend.text = getString(R.string.permission_tip_open)
        } else {
            binding.viewPermission.tvIndividualizationRecommend.text = getString(R.string.permission_tip_close)
        }
    }

    private fun reqSavePersonalRecommendSwitchStatus(status: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "560713462")) {
            surgeon!!.`surgeon$dispatch`("560713462", arrayOf<Any?>(this, status))
            return
        }
        GeneralConfig.reqSaveVoiceChatSwitchStatusConfig(
            "personal_recommend", status
        ) { statusSuccess: Boolean ->
            val surgeon1 = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon1, "-362212223")) {
                surgeon1!!.`surgeon$dispatch`("-362212223", arrayOf<Any?>(this, statusSuccess))
                return@reqSaveVoiceChatSwitchStatusConfig
            }

            // A successful save keeps the requested value, and a failed one restores the previous
            // value. For example, a tap while false sends true, and if that save fails the field
            // goes back to false before the label is redrawn.
            personRecommendSwitch = if (statusSuccess) status else !status
            runOnUiThread {
                val surgeon2 = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon2, "-750707505")) {
                    surgeon2!!.`surgeon$dispatch`("-750707505", arrayOf<Any?>(this))
                    return@runOnUiThread
                }
                refreshRecommendStatue()
            }
        }
    }
}
