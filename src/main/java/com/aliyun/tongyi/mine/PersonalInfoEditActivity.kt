/*
 * Lets the signed-in user change their avatar and nickname, then submit both changes in one POST
 * request. An avatar change passes through a header tap, a storage-permission check, a
 * single-image picker, and the header-edit screen started through launchImgEditResult; its result
 * goes to uploadImg, whose successful callback stores the remote URL and sets headerHasChange.
 * Nickname edits set nickHasChange in a text watcher. checkChange combines both flags with a
 * non-empty nickname to enable saving, and it also decides whether cancel, back and the header's
 * left button show a discard dialog. saveInfo sends only the changed fields and covers the form
 * with vMask while the request runs; on success it starts a refresh of the cached user info and
 * finishes.
 */
package com.aliyun.tongyi.mine

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.beans.UserInfo
import com.aliyun.tongyi.databinding.ActivityPersonalInfoEditBinding
import com.aliyun.tongyi.mine.bean.UserInfoChangeResponse
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.ut.PageTrack
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.CommonUtils
import com.aliyun.tongyi.utils.PermissionUtils
import com.aliyun.tongyi.utils.UriPathResolver
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.OSSFileUpdate
import com.aliyun.tongyi.widget.photo.imagepicker.AndroidImagePicker
import com.aliyun.tongyi.widget.photo.imagepicker.bean.ImageItem
import com.bumptech.glide.Glide
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call

/**
 * Edit screen whose state lives in two change flags, headerHasChange and nickHasChange. Every
 * action that saves or leaves the screen goes through checkChange, so the save button and the
 * discard prompt always follow the same rule.
 */
@Route(path = "/app/userInfoEditor")
@PageTrack(page = "Qwen-App-Page-Mine-EditPerInfo", value = "5176.28979425")
class PersonalInfoEditActivity : TongYiBaseActivity() {
    /**
     * Used only as the denominator of the nickname counter, so a seven-character nickname shows as
     * 7/15.
     */
    private val NICK_MAX_LENGTH = 15
    private lateinit var binding: ActivityPersonalInfoEditBinding
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private val PERMISSION_REQUEST_READ_DCIM = 100
    /**
     * Image to show again when an upload fails. It starts as the stored avatar and is replaced by
     * the URL of each successful upload, so a later failure falls back to the newest uploaded
     * image.
     */
    private var lastUserAvatarUrl: String = ""
    /**
     * Becomes true only when an upload returns a non-empty URL. An empty URL clears it; a failed
     * upload keeps it true only if an earlier upload already filled uploadUri.
     */
    private var headerHasChange = false
    /**
     * Set by the text watcher: true only when the text is non-empty and differs from lastNickname.
     */
    private var nickHasChange = false
    /**
     * Remote URL of the latest successful upload; saveInfo sends it as userAvatarUrl.
     */
    private var uploadUri: String = ""
    /**
     * Baseline for nickHasChange, set once in initView and not changed afterwards.
     */
    private var lastNickname: String = ""
    /**
     * Profile read from UserManager in initView. When it is null the form starts empty, and the
     * upload callbacks skip restoring the previous avatar.
     */
    private var userInfo: UserInfo? = null
    // loading animator
    private var rotationAnimator: ObjectAnimator? = null
    // result launcher
    private val launchImgEditResult: ActivityResultLauncher<Intent> =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only an OK result that carries an imgUrl extra goes further: the local image is
                // previewed at once and then uploaded. The isFinishing check keeps Glide away from
                // an activity that is closing.
                val data = result.data
                val imgUrl = data?.getStringExtra("imgUrl")
                if (imgUrl != null && !isFinishing) {
                    Glide.with(binding.ivHeader).load(imgUrl)
                        .n0(R.drawable.ic_header_default_2).into(binding.ivHeader)
                    uploadImg(imgUrl)
                }
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonalInfoEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initListener()

        // Simulates a tap on the header so the avatar flow opens at once. It has to run after
        // initListener, because the click listener does not exist before then.
        if (intent.getBooleanExtra("needChangeHeader", false)) {
            binding.ivHeader.performClick()
        }
    }

    /**
     * Fills the form from the cached user and makes the header's back button follow the same
     * unsaved-change rule as cancel and back press.
     */
    private fun initView() {
        userInfo = UserManager.getInstance().getUserInfo()
        binding.header.showLeft()
        binding.header.setTitle(getString(R.string.personal_info_edit_title))
        binding.header.setLeftButtonClickListener(){
            if (checkChange()) {
                this.showEditTipDialog()
            } else {
                this.finish()
            }
        }
        userInfo?.let { userInfo ->
             binding.etNick.setText(userInfo.userNick)
             lastNickname = userInfo.userNick
             binding.tvNickIndex.text = "${binding.etNick.text.length}/$NICK_MAX_LENGTH"
             lastUserAvatarUrl = userInfo.userAvatarUrl
             if (!isFinishing) {
                 Glide.with(binding.ivHeader).load(userInfo.userAvatarUrl)
                     .n0(R.drawable.ic_header_default_2).into(binding.ivHeader)
             }
        }
    }

    private fun initListener() {
        binding.ivHeader.setOnClickListener(){
            // Hides the keyboard so it does not cover the picker or the permission tip.
            com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil.hideKeyboard(binding.etNick)
            val utParam = mutableMapOf<String, String>()
            utParam["c1"] = "PerInfo"
            UtTracker.trackEvent(this@PersonalInfoEditActivity,"changeAvatar",utParam)
            // Without read permission, this branch only requests it and shows a rationale tip. The
            // picker then opens from onRequestPermissionsResult once access is granted.
            if (ContextCompat.checkSelfPermission(this@PersonalInfoEditActivity, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                this@PersonalInfoEditActivity.requestPermissions(arrayOf(READ_EXTERNAL_STORAGE), PERMISSION_REQUEST_READ_DCIM)
                val title = getString(R.string.permission_read_photo_title)
                val content = getString(R.string.permission_read_photo_content)
                PermissionUtils.showPermissionTip(
                    this@PersonalInfoEditActivity,
                    title,
                    content
                )
            } else {
                AndroidImagePicker.getInstance().pickSingle(this, true) { imageItems: List<ImageItem> ->
                    // 从相册选择
                    // 图片选择器返回
                    if (imageItems.size > 0) {
                        val item = imageItems.getOrNull(0)
                        try {
                            item?.let {
                                var imgUrl: String
                                // Uses the item's file path when there is one. Otherwise it
                                // resolves the content URI to a path, and falls back to an empty
                                // string when that fails.
                                if (TextUtils.isEmpty(item.path)){
                                    val uri = Uri.parse(it.uriString)
                                    imgUrl = UriPathResolver.getPath(this@PersonalInfoEditActivity, uri) ?: ""
                                }else{
                                    imgUrl = it.path
                                }
                                // The edit screen's result comes back to launchImgEditResult,
                                // which previews and uploads the image.
                                val intent = Intent(this, PersonHeaderEditActivity::class.java)
                                intent.putExtra("imgUrl", imgUrl)
                                launchImgEditResult.launch(intent)
                            }
                        } catch (e: IOException) {
                        }
                    }
                }
            }
        }
        binding.etNick.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Runs after every edit: it refreshes the counter and nickHasChange, removes any error
            // stroke left by a rejected save, and then updates the save button. Example with
            // baseline "abc": typing "abcd" sets the flag to true, deleting back to "abc" sets it
            // to false, and clearing the field also sets it to false.
            override fun afterTextChanged(s: Editable?) {
                binding.tvNickIndex.text =
                    "${binding.etNick.text.length}/$NICK_MAX_LENGTH"
                nickHasChange = binding.etNick.text.toString().let {
                    it.length > 0 && it != lastNickname
                }
                binding.llNick.background = ContextCompat.getDrawable(this@PersonalInfoEditActivity, R.drawable.bg_rectangle_solid_white_16)
                checkChange()
            }
        })
        // Tapping anywhere on the background layout dismisses the keyboard.
        binding.layout.setOnClickListener(){
            com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil.hideKeyboard(binding.etNick)
        }
        binding.tvCancel.setOnClickListener(){
            if (checkChange()) {
                this@PersonalInfoEditActivity.showEditTipDialog()
            } else {
                this@PersonalInfoEditActivity.finish()
            }
        }
        // vMask is visible only while saveInfo waits for a reply, so taps on it show a saving
        // warning instead of reaching the controls below.
        binding.vMask.setOnClickListener(){
            KAliyunUI.showToast(this@PersonalInfoEditActivity, getString(R.string.personal_info_edit_saving_2), KAliyunUI.ToastType.WARNING)
        }
        // Saves only when checkChange allows it; the same call also brings the button state up to
        // date.
        binding.tvSave.setOnClickListener(){
            if (checkChange()) {
                UtTracker.trackEvent(this@PersonalInfoEditActivity,"savePerInfo",null)
                saveInfo()
            }
        }
    }

    // upload img
    private fun uploadImg(filePath: String) {
        // Shows the spinner, then uploads the local file under its own file name as an image.
        // Upload callbacks may arrive off the main thread, so each one switches to it with
        // runOnUiThread.
        showLoading()
        val file = File(filePath)
        val uri = Uri.fromFile(file)
        val fileName = file.name
        val fileUpload = OSSFileUpdate(uri, fileName, "image",
            object : OSSFileUpdate.UpdateListener {
                override fun uploadProgress(progress: Int){
                }

                override fun success(originUrL: String?, thumbNailUrl: String?) {
                    this@PersonalInfoEditActivity.runOnUiThread(){
                        this@PersonalInfoEditActivity.hideLoading()
                        // An empty origin URL counts as a failure: the flag is cleared, the
                        // previous avatar is shown again and a toast appears.
                        if (TextUtils.isEmpty(originUrL)) {
                            headerHasChange = false
                            this@PersonalInfoEditActivity.userInfo?.let {
                                if (this@PersonalInfoEditActivity.isFinishing){
                                    return@let
                                } else {
                                Glide.with(this@PersonalInfoEditActivity.binding.ivHeader).load(this@PersonalInfoEditActivity.lastUserAvatarUrl)
                                    .n0(R.drawable.ic_header_default_2).into(this@PersonalInfoEditActivity.binding.ivHeader)
                            }
                            }
                            KAliyunUI.showToast(
                                this@PersonalInfoEditActivity,
                                getString(R.string.personal_info_edit_upload_fail),
                                KAliyunUI.ToastType.EXCEPTION
                            )
                        } else {
                            val utParam = mutableMapOf<String, String>()
                            utParam["c1"] = "PerInfo"
                            UtTracker.trackEvent(this@PersonalInfoEditActivity,"changeAvatarSuccess", utParam)
                            // The new URL becomes both the value to save and the fallback image
                            // for any later failed upload.
                            originUrL?.let {
                                this@PersonalInfoEditActivity.uploadUri = it
                                this@PersonalInfoEditActivity.lastUserAvatarUrl = it
                            }
                            headerHasChange = true
                        }
                        checkChange()
                    }
                }
                override fun fail(error: OSSFileUpdate.OSSError){
                    runOnUiThread(){
                        this@PersonalInfoEditActivity.hideLoading()
                        // A pending change from an earlier successful upload survives, so only the
                        // latest attempt is lost.
                        this@PersonalInfoEditActivity.headerHasChange = !TextUtils.isEmpty(this@PersonalInfoEditActivity.uploadUri)
                        this@PersonalInfoEditActivity.userInfo?.let {
                            if (this@PersonalInfoEditActivity.isFinishing){
                                return@let
                            }else {
                            Glide.with(this@PersonalInfoEditActivity.binding.ivHeader).load(this@PersonalInfoEditActivity.lastUserAvatarUrl)
                                .n0(R.drawable.ic_header_default_2).into(this@PersonalInfoEditActivity.binding.ivHeader)
                            }
                        }
                        KAliyunUI.showToast(this@PersonalInfoEditActivity, getString(R.string.personal_info_edit_upload_fail), KAliyunUI.ToastType.EXCEPTION)
                    }
                }
                override fun stage(stage: OSSFileUpdate.STAGE) {
                }
            })
        fileUpload.start()
    }

    // loading
    private fun showLoading() {
        // The animator is built once and reused. Each cycle turns the icon twice (720 degrees) in
        // 2000 ms, and the infinite repeat keeps it spinning until hideLoading calls end.
        if(rotationAnimator == null){
            rotationAnimator = ObjectAnimator.ofFloat(binding.ivLoading, "rotation", 0f, 360f * 2)
            rotationAnimator?.duration = 2000
            rotationAnimator?.interpolator = LinearInterpolator()
            rotationAnimator?.repeatCount = ObjectAnimator.INFINITE
        }
        rotationAnimator?.start()
        binding.cvLoading.visibility = View.VISIBLE
        binding.ivEdit.setImageResource(R.drawable.ic_edit_3)
    }

    private fun hideLoading() {
        // Posted to cvLoading's message queue so the view changes run on the UI thread after any
        // work already queued there.
        this.binding.cvLoading.post(){
            rotationAnimator?.end()
            this.binding.cvLoading.visibility = View.GONE
            this.binding.ivEdit.setImageResource(R.drawable.ic_edit_2)
        }
    }

    // check userinfo change
    private fun checkChange(): Boolean {
        // Example: an avatar was uploaded but the nickname field was cleared, so the result is
        // false, because an empty nickname blocks saving whichever flag is set. The result is
        // worked out on the caller's thread and returned at once, while the button update is sent
        // to the UI thread.
        val canSave = (headerHasChange || nickHasChange) && binding.etNick.text.toString().length > 0
        runOnUiThread(){
            if (canSave){
                binding.tvSave.isEnabled = true
                binding.tvSave.setTextColor(ContextCompat.getColor(this, R.color.white))
            }else{
                binding.tvSave.isEnabled = false
                binding.tvSave.setTextColor(ContextCompat.getColor(this, R.color.personal_center_text_2))
            }
        }

        return canSave
    }

    private fun nickCheck(): Boolean {
        // Accepts an empty string, or text made only of characters in U+4E00–U+9FA5, ASCII
        // letters, digits, underscore and hyphen. For example "ab_1" passes, while "a b" fails
        // because of the space.
        val regex = """^[\u4e00-\u9fa5_a-zA-Z0-9\-]+$""".toRegex()
        val nick = binding.etNick.text.toString()
        if (nick.isEmpty()) {
            return true
        }
        return nick.matches(regex)
    }

    // save personinfo
    private fun saveInfo() {
        // The body holds only the changed fields. For example, if only the nickname changed it is
        // {"userNick":"abc"}, and the nickname is trimmed before sending.
        val saveInfoParam = mutableMapOf<String, Any>()
        if (this.headerHasChange && !TextUtils.isEmpty(uploadUri)){
            saveInfoParam["userAvatarUrl"] = uploadUri
        }
        if (nickHasChange){
            saveInfoParam["userNick"] = binding.etNick.text.toString().trim()
        }
        // Locks the form until a reply arrives: the mask takes the taps, and the disabled button
        // stops a second submit.
        binding.vMask.visibility = View.VISIBLE
        binding.tvSave.isEnabled = false
        binding.tvSave.setTextColor(ContextCompat.getColor(this, R.color.personal_center_text_2))
        binding.tvSave.text = getString(R.string.personal_info_edit_saving)

        HttpClient.getInstance().request(
            ApiUrls.URL_USER_INFO_MODIFY,
            "POST",
            JSON.toJSONString(saveInfoParam), object : HttpClient.ResponseCallback<UserInfoChangeResponse>() {
                override fun onSuccess(data: UserInfoChangeResponse?) {
                    super.onSuccess(data)
                    data?.let {
                        if (it.success){
                            UtTracker.trackEvent(this@PersonalInfoEditActivity,"savePerInfoSuccess",null)
                            // RESULT_OK tells the caller that the profile changed, and then a new
                            // fetch refreshes the cached user in UserManager.
                            setResult(Activity.RESULT_OK)
                            // 提前请求更新个人信息
                            lifecycleScope.launch(Dispatchers.Main) {
                                getDataToUserInfo()
                            }
                            this@PersonalInfoEditActivity.finish()
                        } else {
                            runOnUiThread(){
                                // These nickname-related statuses give the nickname box a stroked
                                // background. The text watcher removes it again on the next edit.
                                if (it.errorStatus == UserInfoChangeResponse.ErrorStatus.NICK_ERROR || it.errorStatus == UserInfoChangeResponse.ErrorStatus.NICK_IMG_ERROR  || it.errorStatus == UserInfoChangeResponse.ErrorStatus.NICK_VERIFY_ERROR){
                                    binding.llNick.background = ContextCompat.getDrawable(this@PersonalInfoEditActivity, R.drawable.bg_rectangle_solid_white_16_with_stroke)

                                }
                                KAliyunUI.showToast(
                                    this@PersonalInfoEditActivity,
                                    it.errorMsg ?: "服务器异常",
                                    KAliyunUI.ToastType.EXCEPTION
                                )
                                // Restores the button label, removes the mask and lets checkChange
                                // turn saving back on, so the user can retry.
                                binding.tvSave.text = getString(R.string.personal_info_edit_save)
                                binding.vMask.visibility = View.GONE
                                checkChange()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    runOnUiThread {
                        // Chooses the message by checking connectivity when the request fails: a
                        // server error when the network is up, a network error when it is down.
                        if (CommonUtils.isNetworkAvailable(this@PersonalInfoEditActivity)) {
                            KAliyunUI.showToast(
                                this@PersonalInfoEditActivity,
                                "服务器异常",
                                KAliyunUI.ToastType.EXCEPTION
                            )
                        } else {
                            KAliyunUI.showToast(
                                this@PersonalInfoEditActivity,
                                "网络异常",
                                KAliyunUI.ToastType.EXCEPTION
                            )
                        }
                        binding.vMask.visibility = View.GONE
                        binding.tvSave.text = getString(R.string.personal_info_edit_save)
                        checkChange()
                    }
                }
            }
        )
    }

    suspend fun getDataToUserInfo() : UserInfo?{
        // Turns the callback-based request into a suspend call. The coroutine waits until
        // UserInfoFetchCallback resumes it with the fetched user or with null.
        return suspendCancellableCoroutine { continuation ->
            HttpClient.getInstance().request(
                ApiUrls.URL_ACCOUNT_INFO_V2,
                "GET",
                "",
                UserInfoFetchCallback(continuation))

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == PERMISSION_REQUEST_READ_DCIM){
            // Opens the picker after access is granted. Unlike the click path, it uses only the
            // item's uriString and passes the resolved path as is, and it skips the item when
            // uriString is null.
            if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                AndroidImagePicker.getInstance().pickSingle(this, true) { imageItems: List<ImageItem> ->
                    // 从相册选择
                    // 图片选择器返回
                    if (imageItems.size > 0) {
                        val item = imageItems.getOrNull(0)
                        try {
                            item?.let {
                                val imgUrl = it.uriString
                                imgUrl?.let {
                                    val intent = Intent(this, PersonHeaderEditActivity::class.java)
                                    val uri = Uri.parse(imgUrl)
                                    intent.putExtra(
                                        "imgUrl",
                                        UriPathResolver.getPath(this, uri)
                                    )
                                    launchImgEditResult.launch(intent)
                                }
                            }
                        } catch (e: IOException) {
                        }
                    }
                }
                // Removes the rationale tip shown by the header click once access is granted.
                PermissionUtils.dismissPermissionTip();
            } else if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Only an explicit denial reaches this call; an empty result array does nothing.
                PermissionUtils.onPermissionDenied(this);
            }
        }
    }

    private fun showEditTipDialog() {
        // Confirm closes the screen and drops the edits; cancel only closes the dialog and keeps
        // them.
        val dialog =
            TYGeneralCommonDialog.Instance.newInstance(
                this,
                getString(R.string.personal_info_edit_quit_tip),
                TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
                "",
                getString(R.string.personal_info_edit_quit_cancel),
                "",
                getString(R.string.personal_info_edit_quit_confirm),
                object : TYGeneralCommonDialog.DialogActionListener() {
                    override fun onConfirm() {
                        super.onConfirm()
                        this@PersonalInfoEditActivity.finish()
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }
                })
        dialog.setContentGravity(Gravity.CENTER)
        dialog.setCancelButtonBackground(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_BORDER_RED.ordinal)
        dialog.setConfirmButtonBackground(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
        // showNow adds the dialog right away instead of through a queued fragment transaction.
        dialog.showNow(this@PersonalInfoEditActivity.supportFragmentManager, "PersonalInfoEditTipDialog")
    }

    override fun onBackPressed() {
        // While a save is running, back is blocked with a warning so the request can finish.
        // Otherwise back follows the same rule as the cancel button.
        if(binding.vMask.visibility == View.VISIBLE){
            KAliyunUI.showToast(this@PersonalInfoEditActivity, getString(R.string.personal_info_edit_saving_2), KAliyunUI.ToastType.WARNING)
            return
        }
        if (checkChange()) {
            showEditTipDialog()
        } else {
            finish()
        }
    }

}
