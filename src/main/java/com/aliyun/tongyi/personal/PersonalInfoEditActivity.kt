/*
 * Lets the current user change their avatar and nickname and save both in one request. onCreate
 * inflates the binding, initView loads the UserInfo from UserManager as the baseline, and
 * initListener wires the taps. An avatar tap opens the picker with ImageSelectCallback, and the
 * edited image comes back through launchImgEditResult, which hands it to uploadImg. Upload
 * outcomes set headerHasChange and uploadUri, nickname edits set nickHasChange, and checkChange
 * turns these flags into the save button's state. saveInfo posts only the changed fields, and
 * while vMask is visible the back key only shows a "saving" warning.
 */
package com.aliyun.tongyi.personal

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.midware.account.UserInfo
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityPersonalInfoEditBinding
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.mine.bean.UserInfoChangeResponse
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.PermissionUtil
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import java.io.File
import java.util.HashMap
import okhttp3.Call

@SPM(page = "Qwen-App-Page-Mine-EditPerInfo", value = "5176.28979425")
@Route(path = "/app/userInfoEditor")
class PersonalInfoEditActivity : TYBaseActivity() {
    companion object {
        // 由热修复框架按名称注入
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * Assigned in onCreate before initView and initListener run. Any use before that throws,
     * because the property is lateinit.
     */
    private lateinit var binding: ActivityPersonalInfoEditBinding
    /**
     * Stays null if UserManager has no user. initView then leaves the fields empty, and the
     * failed-upload branches skip reloading the old avatar.
     */
    private var userInfo: UserInfo? = null
    /**
     * Internal so that ImageSelectCallback can log under this activity's tag.
     */
    internal val TAG = "PersonalInfoEditActivity"
    /**
     * Used only in the "n/15" counter text. Nothing shown here limits input by this value.
     */
    private val NICK_MAX_LENGTH = 15
    /**
     * The request code that onRequestPermissionsResult reacts to. Results carrying any other code
     * are passed to super only.
     */
    private val PERMISSION_REQUEST_READ_DCIM : Int = 100

    /**
     * The URL the preview falls back to after a failed upload. It starts as the account's avatar
     * and is replaced by each successful upload URL, so a later failure reverts to the newest
     * uploaded image.
     */
    private var lastUserAvatarUrl: String = ""
    // 头像是否修改
    private var headerHasChange = false
    /**
     * The URL returned by the last successful upload, sent as "userAvatarUrl". It stays empty
     * until an upload succeeds, and saveInfo leaves the avatar out while it is empty.
     */
    private var uploadUri: String = ""

    // 昵称是否修改
    private var lastNickname: String = ""
    /**
     * True only while the field is non-empty and differs from lastNickname. For example, with the
     * baseline "Tom", typing "Tom" back or clearing the field both give false.
     */
    private var nickHasChange = false

    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private var rotationAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This guard fronts every method and callback in this class. If InstrumentAPI.support
        // accepts the flag and the id, the ISurgeon receives the receiver and arguments and the
        // local body is skipped.
        if (InstrumentAPI.support(`$surgeonFlag`, "1087726595")) {
            `$surgeonFlag`?.`surgeon$dispatch`("1087726595", arrayOf(this, savedInstanceState))
        } else {
            super.onCreate(savedInstanceState)
            binding = ActivityPersonalInfoEditBinding.inflate(layoutInflater)
            setContentView(binding.root)
            initView()
            initListener()

            // Simulates an avatar tap so the picker opens at once. It must run after initListener,
            // because before that the view has no click listener and performClick would do
            // nothing.
            if (intent.getBooleanExtra("needChangeHeader", false)) {
                binding.ivHeader.performClick()
            }
        }
    }

    private fun initView() {
        if (InstrumentAPI.support(`$surgeonFlag`, "1946298071")) {
            `$surgeonFlag`?.`surgeon$dispatch`("1946298071", arrayOf(this))
        } else {
            userInfo = UserManager.getInstance().getUserInfo()
            binding.header.showLeft()
            binding.header.setTitle(getString(R.string.personal_info_edit_title))
            // The header's back button behaves like tvCancel: it asks for confirmation when
            // checkChange reports savable edits, and finishes otherwise.
            binding.header.setLeftButtonClickListener {
                if (InstrumentAPI.support(`$surgeonFlag`, "-916913275")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("-916913275", arrayOf(this, it))
                } else {
                    if (checkChange()) {
                        showEditTipDialog()
                    } else {
                        finish()
                    }
                }
            }
            // Without a user, lastNickname and lastUserAvatarUrl keep their empty defaults.
            userInfo?.let {
                binding.etNick.setText(it.userNick)
                lastNickname = it.userNick
                // Shows the loaded nickname's length. For example, "Alice" gives "5/15". The
                // length counts UTF-16 chars.
                binding.tvNickIndex.text = "${binding.etNick.text.length}/$NICK_MAX_LENGTH"
                lastUserAvatarUrl = it.userAvatarUrl
                // Skips Glide while the activity is finishing, so no load starts for a closing
                // screen.
                if (!isFinishing) {
                    Glide.with(binding.ivHeader)
                            .load(it.userAvatarUrl)
                            .placeholder(R.drawable.ic_header_default_2)
                            .into(binding.ivHeader)
                }
            }
        }
    }

    private fun initListener() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-350043416")) {
            `$surgeonFlag`?.`surgeon$dispatch`("-350043416", arrayOf(this))
        } else {
            binding.ivHeader.setOnClickListener {
                if (InstrumentAPI.support(`$surgeonFlag`, "819613266")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("819613266", arrayOf(this, it))
                } else {
                    // Hides the keyboard first so it does not stay over the picker.
                    KeyboardUtil.hideKeyboard(binding.etNick)
                    val ext = HashMap<String, String>()
                    ext["c1"] = "PerInfo"
                    UTTrackerHelper.viewClickReporter(this@PersonalInfoEditActivity, "changeAvatar", ext)
                    TYAlbumLauncher.selectImgs(
                        this@PersonalInfoEditActivity,
                        ImageSelectCallback(this)
                    )
                }
            }

            binding.etNick.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    if (InstrumentAPI.support(`$surgeonFlag`, "616233059")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("616233059", arrayOf(this, s, start, count, after))
                    } else {
                        // do nothing
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (InstrumentAPI.support(`$surgeonFlag`, "685659779")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("685659779", arrayOf(this, s, start, before, count))
                    } else {
                        // do nothing
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    if (InstrumentAPI.support(`$surgeonFlag`, "-426922016")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("-426922016", arrayOf(this, s))
                    } else {
                        // Runs after every edit, including the setText in initView.
                        binding.tvNickIndex.text = "${binding.etNick.text.length}/$NICK_MAX_LENGTH"
                        val currentN = binding.etNick.text.toString()
                        nickHasChange = currentN.isNotEmpty() && (currentN != lastNickname)
                        // Resets the nickname box to its plain background, clearing the red
                        // outline set by a nickname error from the server.
                        binding.llNick.background = ContextCompat.getDrawable(this@PersonalInfoEditActivity, R.drawable.bg_rectangle_solid_white_16)
                        // The return value is ignored; the call is here to update the save
                        // button's enabled state and colour.
                        checkChange()
                    }
                }
            })

            // Tapping the empty page area dismisses the keyboard.
            binding.layout.setOnClickListener {
                if (InstrumentAPI.support(`$surgeonFlag`, "1928428465")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("1928428465", arrayOf(this, it))
                } else {
                    KeyboardUtil.hideKeyboard(binding.etNick)
                }
            }

            binding.tvCancel.setOnClickListener {
                if (InstrumentAPI.support(`$surgeonFlag`, "-1257723632")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("-1257723632", arrayOf(this, it))
                } else {
                    if (checkChange()) {
                        showEditTipDialog()
                    } else {
                        finish()
                    }
                }
            }

            // vMask is visible only while a save request is pending. A tap on it shows the
            // "saving" warning and does nothing else.
            binding.vMask.setOnClickListener {
                if (InstrumentAPI.support(`$surgeonFlag`, "-148908433")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("-148908433", arrayOf(this, it))
                } else {
                    KAliyunUI.showSnackBar(
                            this@PersonalInfoEditActivity,
                            getString(R.string.personal_info_edit_saving_2),
                            KAliyunUI.ToastType.WARNING
                    )
                }
            }

            binding.tvSave.setOnClickListener {
                if (InstrumentAPI.support(`$surgeonFlag`, "959906766")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("959906766", arrayOf(this, it))
                } else {
                    // checkChange is asked again on each tap, so a save starts only while there is
                    // a savable change, and the button state is refreshed too.
                    if (checkChange()) {
                        UTTrackerHelper.viewClickReporter(this@PersonalInfoEditActivity, "savePerInfo", null)
                        saveInfo()
                    }
                }
            }
        }
    }

    /**
     * 发送保存请求
     *  遮罩View显示
     *  SaveButton设置为不可用
     */
    private fun saveInfo() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1486875871")) {
            `$surgeonFlag`?.`surgeon$dispatch`("-1486875871", arrayOf(this))
        } else {
            // Only changed fields go into the JSON body. For example, if only the nickname " Bob "
            // changed, the body is {"userNick":"Bob"} after the trim. An avatar flag with an empty
            // uploadUri adds nothing, so the map can be empty.
            val modifyMap = HashMap<String, String>()
            // 头像信息
            if (headerHasChange && !TextUtils.isEmpty(uploadUri)) {
                modifyMap["userAvatarUrl"] = uploadUri
            }

            // 昵称
            if (nickHasChange) {
                modifyMap["userNick"] = binding.etNick.text.toString().trim()
            }

            // Locks the UI for the duration of the request: the mask makes onBackPressed show a
            // warning, and the disabled button blocks a second save.
            binding.vMask.visibility = View.VISIBLE
            binding.tvSave.isEnabled = false
            binding.tvSave.setTextColor(ContextCompat.getColor(this@PersonalInfoEditActivity, R.color.personal_center_text_2))
            binding.tvSave.text = getString(R.string.personal_info_edit_saving)

            ApiCaller.getInstance().callApiAsync(
                    PersonalConst.URL_USER_INFO_MODIFY,
                    "POST", JSON.toJSONString(modifyMap), object : ApiCaller.ApiCallback<UserInfoChangeResponse>() {
                override fun onResponse(response: UserInfoChangeResponse?) {
                    if (InstrumentAPI.support(`$surgeonFlag`, "676367413")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("676367413", arrayOf(this, response))
                    } else {
                        // With a null response nothing else runs, so the mask stays up and the
                        // button keeps its "saving" label.
                        super.onResponse(response)
                        response?.let {
                            // On success the caller receives RESULT_OK, the cached user info is
                            // refreshed, JS listeners are notified of
                            // "TYChatEvent.onAvatarEditSuccess", and the screen closes.
                            if (it.success) {
                                UTTrackerHelper.viewClickReporter(this@PersonalInfoEditActivity, "savePerInfoSuccess", null)
                                setResult(Activity.RESULT_OK)
                                UserManager.getInstance().refreshUserInfo()
                                WVStandardEventCenter.postNotificationToJS("TYChatEvent.onAvatarEditSuccess", "true")
                                finish()
                            } else {
                                // View changes are wrapped in runOnUiThread, so they run on the
                                // main thread whichever thread delivers the callback.
                                runOnUiThread {
                                    if (InstrumentAPI.support(`$surgeonFlag`, "-1997816779")) {
                                        `$surgeonFlag`?.`surgeon$dispatch`("-1997816779", arrayOf(it, this@PersonalInfoEditActivity))
                                    } else {
                                        // Only the three nickname-related statuses outline the
                                        // nickname box. Other errors just show the message.
                                        if (it.getErrorStatus() == UserInfoChangeResponse.ErrorStatus.NICK_ERROR
                                        ||
                                        it.getErrorStatus() == UserInfoChangeResponse.ErrorStatus.NICK_IMG_ERROR
                                        ||
                                        it.getErrorStatus() == UserInfoChangeResponse.ErrorStatus.NICK_VERIFY_ERROR
                                        ) {
                                            binding.llNick.background = ContextCompat.getDrawable(
                                                    this@PersonalInfoEditActivity,
                                                R.drawable.bg_rectangle_solid_white_16_with_stroke)
                                        }
                                        KAliyunUI.showSnackBar(
                                                this@PersonalInfoEditActivity,
                                                it.errorMsg ?: "服务器异常",
                                                KAliyunUI.ToastType.EXCEPTION
                                        )

                                        // Restores the normal label and removes the mask.
                                        // checkChange then re-enables the button if the edits are
                                        // still savable, so the user can retry.
                                        binding.tvSave.text = getString(R.string.personal_info_edit_save)
                                        binding.vMask.visibility = View.GONE
                                        checkChange()
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    if (InstrumentAPI.support(`$surgeonFlag`, "1269279446")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("1269279446", arrayOf(this, call, e))
                    } else {
                        super.onFailure(call, e)
                        runOnUiThread {
                            if (InstrumentAPI.support(`$surgeonFlag`, "370963415")) {
                                `$surgeonFlag`?.`surgeon$dispatch`("370963415", arrayOf(this@PersonalInfoEditActivity))
                            } else {
                                // The message depends on connectivity at the time of failure:
                                // "服务器异常" when a network is connected, "网络异常" otherwise.
                                if (NetworkUtil.isConnected(this@PersonalInfoEditActivity)) {
                                    KAliyunUI.showSnackBar(
                                        this@PersonalInfoEditActivity,
                                        "服务器异常",
                                        KAliyunUI.ToastType.EXCEPTION
                                    )
                                } else {
                                    KAliyunUI.showSnackBar(
                                        this@PersonalInfoEditActivity,
                                        "网络异常",
                                        KAliyunUI.ToastType.EXCEPTION
                                    )
                                }
                                // Same unlock as the error-response path, so a failed request
                                // leaves the page editable with its edits kept.
                                binding.vMask.visibility = View.GONE
                                binding.tvSave.text = getString(R.string.personal_info_edit_save)
                                checkChange()
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-774302587")) {
            `$surgeonFlag`?.`surgeon$dispatch`("-774302587", arrayOf(this, requestCode, permissions, grantResults))
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (requestCode == PERMISSION_REQUEST_READ_DCIM) {
                // Only the first result is read. An empty grantResults array, which can happen
                // when the request is interrupted, triggers neither branch.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    PermissionUtil.hidePermissionStatement()
                } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED){
                    PermissionUtil.showPermissionGuideDialog(this@PersonalInfoEditActivity,permissions)
                }
            }
        }
    }

    /**
     * Returns true only when the avatar or nickname changed and the nickname field is non-blank.
     * For example, a new avatar with a cleared nickname gives false. As a side effect it sets the
     * save button's enabled state and colour on the UI thread, so network callbacks may call it
     * too.
     */
    private fun checkChange(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "1355224810")) {
            return `$surgeonFlag`?.`surgeon$dispatch`("1355224810", arrayOf(this)) as Boolean
        } else {
            // For example, with an avatar uploaded and the nickname unchanged, enable is true as
            // long as the text is not blank. A field of only spaces makes it false.
            val enable = if (headerHasChange || nickHasChange) {
                binding.etNick.text.toString().isNotBlank()
            } else {
                false
            }
            runOnUiThread {
                if (InstrumentAPI.support(`$surgeonFlag`, "-1336301637")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("-1336301637", arrayOf(enable, this))
                } else {
                    if (enable) {
                        binding.tvSave.isEnabled = true
                        binding.tvSave.setTextColor(ContextCompat.getColor(this@PersonalInfoEditActivity, R.color.white))
                    } else {
                        binding.tvSave.isEnabled = false
                        binding.tvSave.setTextColor(
                                ContextCompat.getColor(
                                        this@PersonalInfoEditActivity,
                                        R.color.personal_center_text_2
                                )
                        )
                    }
                }
            }
            return enable
        }
    }

    private fun nickCheck(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "1854597501")) {
            return `$surgeonFlag`?.`surgeon$dispatch`("1854597501", arrayOf(this)) as Boolean
        } else {
            val currentNick = binding.etNick.text.toString()
            return if (currentNick.isNullOrEmpty()) {
                true
            } else {
                val regex = "^[\\u4e00-\\u9fa5_a-zA-Z0-9\\-]+$".toRegex()
                regex.matches(currentNick)
            }
        }
    }

    /**
     * 重写系统返回
     *  判断当前是否在保存中，如果是，吐司提示
     *  判断是否发生变化，如果是，弹窗确二次验证
     */
    override fun onBackPressed() {
        if (InstrumentAPI.support(`$surgeonFlag`, "303076130")) {
            `$surgeonFlag`?.`surgeon$dispatch`("303076130", arrayOf(this))
        } else {
            // The mask's visibility serves as the "save in progress" flag. super.onBackPressed is
            // never called, so any exit goes through finish().
            if (binding.vMask.visibility == View.VISIBLE) {
                KAliyunUI.showSnackBar(
                        this@PersonalInfoEditActivity,
                        getString(R.string.personal_info_edit_saving_2),
                        KAliyunUI.ToastType.WARNING
                )
            } else {
                if (checkChange()) {
                    showEditTipDialog()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * 信息未保存时的退出确认弹窗
     *  左按钮直接退出页面
     */
    private fun showEditTipDialog() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-386937438")) {
            `$surgeonFlag`?.`surgeon$dispatch`("-386937438", arrayOf(this))
        } else {
            // Only the left button has an override, which finishes the activity. The right button
            // keeps the DialogListener default, so this code adds no action to it.
            val dialog = TYGeneralCommonDialog.Instance.create(
            this,
            getString(R.string.personal_info_edit_quit_tip),
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            getString(R.string.personal_info_edit_quit_cancel),
            "",
            getString(R.string.personal_info_edit_quit_confirm),
            object : TYGeneralCommonDialog.DialogListener() {
                override fun buttonLClick(dialog: DialogInterface?) {
                    if (InstrumentAPI.support(`$surgeonFlag`, "1749970541")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("1749970541", arrayOf(this, dialog))
                    } else {
                        super.buttonLClick(dialog)
                        finish()
                    }
                }
            })
            dialog.setTitleAlign(Gravity.CENTER)
            // The background styles are passed as enum ordinals, not as resource ids.
            dialog.setBtnLTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING.ordinal)
            dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
            // Shown under a fixed tag on supportFragmentManager.
            dialog.showNow(supportFragmentManager, "PersonalInfoEditTipDialog")
        }
    }

    private fun showLoading() {
        if (InstrumentAPI.support(`$surgeonFlag`, "62277855")) {
            `$surgeonFlag`?.`surgeon$dispatch`("62277855", arrayOf(this))
        } else {
            // One turn spans 360°, so 0°→720° in 2000 ms with a linear interpolator gives two full
            // turns every 2 s, repeated until end() is called.
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(binding.ivLoading, "rotation", 0f, 720f).apply {
                    duration = 2000
                    interpolator = LinearInterpolator()
                    repeatCount = ObjectAnimator.INFINITE
                }
            }
            // Restarts the shared animator on every upload, beginning again at 0°.
            rotationAnimator?.start()
            binding.cvLoading.visibility = View.VISIBLE
            binding.ivEdit.setImageResource(R.drawable.ic_edit_plus)
        }
    }

    private fun hideLoading() {
        if (InstrumentAPI.support(`$surgeonFlag`, "1895495908")) {
            `$surgeonFlag`?.`surgeon$dispatch`("1895495908", arrayOf(this))
        } else {
            // Posted to cvLoading's queue, so the hiding runs on the main thread after any work
            // already queued there. end() jumps to 720°, which looks the same as 0°.
            binding.cvLoading.post {
                if (InstrumentAPI.support(`$surgeonFlag`, "-325501309")) {
                    `$surgeonFlag`?.`surgeon$dispatch`("-325501309", arrayOf(this@PersonalInfoEditActivity))
                } else {
                    rotationAnimator?.end()
                    binding.cvLoading.visibility = View.GONE
                    binding.ivEdit.setImageResource(R.drawable.ic_edit_plus)
                }
            }
        }
    }

    /**
     * Takes a local file path, as delivered in the "imgUrl" result. The upload runs under the
     * "image" type and the "userAvatar" source, and the spinner is shown until success or fail
     * hides it.
     */
    private fun uploadImg(filePath: String) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1345943686")) {
            `$surgeonFlag`?.`surgeon$dispatch`("1345943686", arrayOf(this, filePath))
        } else {
            showLoading()
            val imgFile = File(filePath)
            val uri = Uri.fromFile(imgFile)
            val fileName = imgFile.name
            OSSFileUpdate(uri,
                fileName,
                "image",
                object : OSSFileUpdate.UpdateListener {
                    override fun success(originUrL: String?, thumbNailUrl: String?) {
                        if (InstrumentAPI.support(`$surgeonFlag`, "1604247386")) {
                            `$surgeonFlag`?.`surgeon$dispatch`("1604247386", arrayOf(this, originUrL, thumbNailUrl))
                        } else {
                            runOnUiThread {
                                if (InstrumentAPI.support(`$surgeonFlag`, "2058750632")) {
                                    `$surgeonFlag`?.`surgeon$dispatch`("2058750632", arrayOf(this@PersonalInfoEditActivity, originUrL))
                                } else {
                                    hideLoading()
                                    // An empty URL is handled like a failed upload: the preview
                                    // reverts to the last known avatar, and only an avatar
                                    // uploaded earlier stays as a change.
                                    if (TextUtils.isEmpty(originUrL)) {
                                        headerHasChange = !TextUtils.isEmpty(uploadUri)
                                        userInfo?.let {
                                            if (!isFinishing) {
                                                Glide.with(binding.ivHeader)
                                                    .load(lastUserAvatarUrl)
                                                    .placeholder(R.drawable.ic_header_default_2)
                                                    .into(binding.ivHeader)
                                            }
                                        }
                                        KAliyunUI.showSnackBar(
                                            this@PersonalInfoEditActivity,
                                            getString(R.string.personal_info_edit_upload_fail),
                                            KAliyunUI.ToastType.EXCEPTION
                                        )
                                    } else {
                                        val ext = HashMap<String, String>()
                                        ext["c1"] = "PerInfo"
                                        UTTrackerHelper.viewClickReporter(
                                            this@PersonalInfoEditActivity,
                                            "changeAvatarSuccess",
                                            ext
                                        )

                                        // On success both fields take the new URL. A later failed
                                        // upload then reverts the preview to this image and still
                                        // counts it as a change.
                                        originUrL?.let {
                                            uploadUri = it
                                            lastUserAvatarUrl = it
                                        }
                                        headerHasChange = true
                                    }
                                    // Runs after either branch so the save button reflects the new
                                    // headerHasChange.
                                    checkChange()
                                }
                            }
                        }
                    }

                    override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                        if (InstrumentAPI.support(`$surgeonFlag`, "342788311")) {
                            `$surgeonFlag`?.`surgeon$dispatch`("342788311", arrayOf(this, error, errorMsg))
                        } else {
                            runOnUiThread {
                                if (InstrumentAPI.support(`$surgeonFlag`, "1269431229")) {
                                    `$surgeonFlag`?.`surgeon$dispatch`("1269431229", arrayOf(this@PersonalInfoEditActivity))
                                } else {
                                    hideLoading()
                                    // A failure discards only the current attempt. For example, if
                                    // an earlier upload set uploadUri, the avatar change survives
                                    // and the preview returns to that earlier image.
                                    headerHasChange = !TextUtils.isEmpty(uploadUri)
                                    userInfo?.let {
                                        if (!isFinishing) {
                                            Glide.with(binding.ivHeader)
                                                .load(lastUserAvatarUrl)
                                                .placeholder(R.drawable.ic_header_default_2)
                                                .into(binding.ivHeader)
                                        }
                                    }

                                    KAliyunUI.showSnackBar(this@PersonalInfoEditActivity,
                                        getString(R.string.personal_info_edit_upload_fail),
                                        KAliyunUI.ToastType.EXCEPTION)
                                }
                            }
                        }
                    }

                    // Cancel, stage and progress events need no action here, and the spinner keeps
                    // turning until success or fail.
                    override fun cancel() {
                        if (InstrumentAPI.support(`$surgeonFlag`, "-1068687481")) {
                            `$surgeonFlag`?.`surgeon$dispatch`("-1068687481", arrayOf(this))
                        } else {
                            // do nothing
                        }
                    }

                    override fun stage(stage: OSSFileUpdate.STAGE) {
                        if (InstrumentAPI.support(`$surgeonFlag`, "1069070948")) {
                            `$surgeonFlag`?.`surgeon$dispatch`("1069070948", arrayOf(this, stage))
                        } else {
                            // do nothing
                        }
                    }

                    override fun uploadProgress(progress: Int) {
                        if (InstrumentAPI.support(`$surgeonFlag`, "419052336")) {
                            `$surgeonFlag`?.`surgeon$dispatch`("419052336", arrayOf(this, progress))
                        } else {
                            // do nothing
                        }
                    }
                }).setOSSSource("userAvatar").start()
        }
    }

    /**
     * Registered while the activity is being constructed; the Activity Result API requires
     * registration before the activity is started. Internal so that ImageSelectCallback can launch
     * PersonalHeaderEditActivity with it.
     */
    internal val launchImgEditResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "540292994")) {
            `$surgeonFlag`?.`surgeon$dispatch`("540292994", arrayOf(this, it))
        } else {
            // Any result code other than RESULT_OK, or a missing "imgUrl", leaves the avatar and
            // its flags unchanged.
            if (it.resultCode == RESULT_OK) {
                val data = it.data?.getStringExtra("imgUrl")
                data?.let {
                    if (!isFinishing) {
                        // The returned local image is shown at once, before uploadImg sends it. If
                        // the upload then fails, the preview is swapped back to lastUserAvatarUrl.
                        Glide.with(binding.ivHeader)
                            .load(data)
                            .placeholder(R.drawable.ic_header_default_2)
                            .into(binding.ivHeader)
                        uploadImg(it)
                    }
                }
            }
        }
    }
}
