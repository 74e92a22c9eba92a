/*
 * Builds a developer-settings group of click entries that each run one storage, permission,
 * sharing, download or encryption check and report the outcome in a toast or in the log.
 * createDevSettingConfig is the only entry point; each entry's lambda calls a private action, and
 * most actions reach the system through SafUtils, PermissionsUtil, ContentResolver or the
 * downloader. The one piece of state shared between actions is scannedImages: the scan action
 * fills it on a worker thread, and the move, copy and rename actions read its first element. The
 * tree URI picked in the directory action is saved to process-wide preferences so that the
 * directory-permission check can read it back later.
 */
package com.alrivik.feature.setting.developer.customize

import android.annotation.SuppressLint
import android.content.ContentUris
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil

import com.uc.encrypt.EncryptHelper
import com.uc.encrypt.EncryptMethod
import com.uc.encrypt.EncryptModel
import com.uc.quark.QuarkDownloadRequest
import com.uc.quark.QuarkDownloader
import com.uc.sdk.ulog.ULog
import com.alrivik.business.stat.UUIDProvider
import com.alrivik.config.PathConfig
import com.alrivik.feature.setting.developer.config.DevSettingClickConfig
import com.alrivik.feature.setting.developer.config.DevSettingParentConfig
import com.alrivik.feature.setting.developer.def.DeveloperConst
import com.alrivik.push.NotificationPermissionHelper
import com.alrivik.services.permission.PermissionsUtil
import com.alrivik.services.permission.RequestConfig
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.file.FileUtils
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.permission.scene.ManageAllFileScene
import com.ucweb.common.util.permission.scene.StorageScene
import com.ucweb.common.util.saf.SafUtils
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.thread.ThreadManager
import com.ucweb.share.inter.ShareSourceType
import com.ucweb.share.model.ShareData

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URLEncoder
import java.util.Date
import java.util.Random

import kotlin.jvm.JvmStatic
import kotlin.math.min

/**
 * Kotlin object, so there is one instance per process and scannedImages outlives any single click.
 */
object SAFConfigFactory {
    private const val TAG = "SAFConfig"

    /**
     * Returns a parent config whose child click configs are added in the order they are listed
     * below, all at VISUAL_LEVEL_ALL. Every lambda only forwards to a private method of this
     * object, so adding an entry means one addChildConfig call here plus the method it invokes.
     */
    @SuppressLint("NewApi")
    @JvmStatic
    fun createDevSettingConfig(): DevSettingParentConfig {
        return DevSettingParentConfig(
            "SAF示例",
            DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
        ).apply {
            addChildConfig(
                DevSettingClickConfig(
                    "网络状态信息",
                    DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
                ) {
                    showNetworkInfoDialog()
                })
            //专门用于测试通知推送弹窗
            addChildConfig(
                DevSettingClickConfig(
                    "通知推送弹窗",
                    DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
                ) {
                    showNotificationPermissionDialog()
                })
            addChildConfig(
                DevSettingClickConfig(
                    "选择pdf文件（单选）",
                    DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
                ) {
                    selectSinglePdfAction()
                }
            )
            addChildConfig(
                DevSettingClickConfig(
                    "选择pdf文件（多选）",
                    DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
                ) {
                    selectMultiPdfAction()
                })
            addChildConfig(
                DevSettingClickConfig(
                    "选择目录",
                    DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
                ) {
                    selectDirectoryAction()
                })
            addChildConfig(
                DevSettingClickConfig(
                    "检查目录权限",
                    DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
                ) {
                    checkStorageDirectoryPermission()
                })
            addChildConfig(
                DevSettingClickConfig(
                    "在公共目录创建文件",
                    DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
                ) {
                    createFileInPublicDirAction()
                })
            addChildConfig(DevSettingClickConfig(
                "检查并获取存储权限",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                requestStoragePermissionAction()
            })
            addChildConfig(DevSettingClickConfig(
                "检查存储权限",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                showStoragePermissionAction()
            })
            addChildConfig(DevSettingClickConfig(
                "检查并获取所有文件管理权限",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                requestAllFilesPermissionAction()
            })
            addChildConfig(DevSettingClickConfig(
                "检查所有文件管理权限",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                showManageAllFilesPermissionAction()
            })
            addChildConfig(DevSettingClickConfig(
                "扫描图片列表",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                scanImagesAction()
            })
            addChildConfig(DevSettingClickConfig(
                "移动照片",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                moveImagesAction()
            })
            addChildConfig(DevSettingClickConfig(
                "复制照片",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                copyPhotosAction()
            })
            addChildConfig(DevSettingClickConfig(
                "改名",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                renamePhotoAction()
            })
            addChildConfig(DevSettingClickConfig(
                "文件下载",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                downloadFilesAction()
            })
            addChildConfig(DevSettingClickConfig(
                "分享多图",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                shareMultipleImagesAction()
            })
            addChildConfig(DevSettingClickConfig(
                "加密测试",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                testEncryptionAction()
            })
            addChildConfig(DevSettingClickConfig(
                "加载错误文件",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                loadErrorFile()
            })
            addChildConfig(DevSettingClickConfig(
                "创建3000个下载任务",
                DeveloperConst.VisualLevel.VISUAL_LEVEL_ALL
            ) {
                createDownloadTasks()
            })
        }
    }

    /**
     * Empty static hook; it has no effect when called.
     */
    @JvmStatic
    fun noOp() {}

    /**
     * One row read from the MediaStore images table by scanImages: row id, display name, taken
     * time, a content URI built from the id, and the file-system path from the DATA column.
     */
    data class MediaStoreModel(
        val id: Long,
        val displayName: String,
        val dateTaken: Date,
        val contentUri: Uri,
        val path: String
    ) {
        companion object {
            /**
             * DiffUtil callback: two items count as the same row when their MediaStore ids match,
             * and as unchanged only when the data-class equals holds, meaning all five fields
             * match.
             */
            val itemCallback: DiffUtil.ItemCallback<MediaStoreModel> = object : DiffUtil.ItemCallback<MediaStoreModel>() {
                override fun areItemsTheSame(oldItem: MediaStoreModel, newItem: MediaStoreModel): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(oldItem: MediaStoreModel, newItem: MediaStoreModel): Boolean {
                    return oldItem == newItem
                }
            }
        }
    }

    /**
     * Null until the first scan finishes; afterwards the list from scanImages, newest first.
     * movePhotos, copyPhotos and renamePhoto refuse to run while it is null or empty, and their
     * tasks use element 0.
     */
    private var scannedImages: List<MediaStoreModel>? = null

    private fun selectSinglePdfAction() {
        selectPdfFile(multiple = false)
    }

    private fun showNetworkInfoDialog() {
        // Requires the current top activity to be a FragmentActivity; any other type makes the
        // cast throw a ClassCastException before the dialog is shown.
        val dialog = NetworkInfoDialogFragment.newInstance()
        dialog.show(
            (ContextManager.getTopActivity() as FragmentActivity).supportFragmentManager,
            "network_info_dialog"
        )
    }

    private fun showNotificationPermissionDialog() {
        // Passes the top activity, two nulls and the string "all" to the helper; the callback
        // receives a result code, which is only logged.
        NotificationPermissionHelper.checkAndRequestPermission(
            ContextManager.getTopActivity(), null, null, "all"
        ) {
            Log.d(TAG, "checkAndRequestPermission: code = $it")
        }
    }

    private fun selectMultiPdfAction() {
        selectPdfFile(true)
    }

    /**
     * Opens the document picker limited to the PDF MIME type; multiple decides whether more than
     * one file may be picked. The callback receives the picked URIs.
     */
    private fun selectPdfFile(multiple: Boolean) {
        SafUtils.openDocuments(
            ContextManager.getContext(),
            arrayOf("application/pdf"),
            multiple,
            object : SafUtils.Callback {
                override fun onResult(uriList: List<Uri>?) {
                    // A null list and an empty list both count as nothing picked and take the else
                    // branch.
                    if (!uriList.isNullOrEmpty()) {
                        Toast.makeText(
                            ContextManager.getContext(),
                            "选择了" + uriList.size + "个文件",
                            Toast.LENGTH_SHORT
                        ).show()
                        Log.d(TAG, "onResult: $uriList")
                    } else {
                        Toast.makeText(
                            ContextManager.getContext(),
                            "没有获取到文件",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    private fun selectDirectoryAction() {
        selectDirectory()
    }

    private fun selectDirectory() {
        // Passed to the tree picker as the starting location; it only pre-positions the picker and
        // does not limit what the user may choose.
        val lastPath =
            "content://com.android.externalstorage.documents/tree/primary%3ADownload%2FQuarkDownloads"
        val uri = Uri.parse(lastPath)
        SafUtils.openDocumentTree(
            ContextManager.getContext(),
            uri,
            object : SafUtils.Callback {
                override fun onResult(uriList: List<Uri>?) {
                    if (!uriList.isNullOrEmpty()) {
                        Toast.makeText(
                            ContextManager.getContext(),
                            "选择的目录" + uriList[0],
                            Toast.LENGTH_SHORT
                        ).show()
                        Log.d(TAG, "onResult: $uriList")
                        val uri = uriList[0]
                        // Stores the first chosen tree URI as a string;
                        // checkLastSelectedTreePermission reads this key later, so the check only
                        // works after a directory has been picked here.
                        ProcessSafeSPUtil.putString(LAST_CHOOSE_TREE_KEY, uri.toString())
                        // fromTreeUri can return null, and the null check skips the listing in
                        // that case; otherwise only the direct children are listed, and their
                        // names are logged.
                        val documentFile = DocumentFile.fromTreeUri(
                            ContextManager.getContext(),
                            uri
                        )
                        if (documentFile != null) {
                            val files = documentFile.listFiles()
                            for (i in files.indices) {
                                val documentFile1 = files[i]
                                Log.d(TAG, "documentFile: " + documentFile1.name)
                            }
                        }
                    } else {
                        Toast.makeText(
                            ContextManager.getContext(),
                            "没有获取到目录",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    private fun shareMultipleImagesAction() {
        shareMultipleImages()
    }

    /**
     * Writes three solid 300x300 PNGs (red, yellow, blue) into the app-specific "test_share"
     * directory, collects their paths in that order, and sends them as one multi-image share
     * message through MsgDispatcher.
     */
    private fun shareMultipleImages() {
        val imagePaths = ArrayList<String>()
        var file = File(
            ContextManager.getApplicationContext().getExternalFilesDir("test_share")!!.absolutePath + "/share_image_1.png"
        )
        createColorPng(file.absolutePath, Color.RED)
        imagePaths.add(file.absolutePath)
        file =
            File(ContextManager.getApplicationContext().getExternalFilesDir("test_share")!!.absolutePath + "/share_image_2.png")
        createColorPng(file.absolutePath, Color.YELLOW)
        imagePaths.add(file.absolutePath)
        file =
            File(ContextManager.getApplicationContext().getExternalFilesDir("test_share")!!.absolutePath + "/share_image_3.png")
        createColorPng(file.absolutePath, Color.BLUE)
        imagePaths.add(file.absolutePath)
        val shareData = ShareData.Builder()
            .setSourceType(ShareSourceType.MULTI_IMAGE)
            .setImagePaths(imagePaths)
            .build()
        MsgDispatcher.getInstance().sendMessage(
            MessageDef.MSG_SHARE,
            shareData
        )
    }

    /**
     * Fills the whole bitmap with one colour and writes it as PNG to path. PNG is lossless, so the
     * quality argument 90 has no effect on the output.
     */
    private fun createColorPng(path: String, color: Int) {
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = color
        canvas.drawRect(0f, 0f, 300f, 300f, paint)
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(path)
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.flush()
            out.close()
        } catch (e: Exception) {
        } finally {
            // Runs after the explicit close on the success path too; closing a FileOutputStream a
            // second time has no further effect.
            if (out != null) {
                try {
                    out.close()
                } catch (ignored: IOException) {
                }
            }
        }
    }

    private fun createFileInPublicDir() {
        // Only runs on Android Q (API 29) and above; on older versions the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Captured once, before the worker task starts, so the PDF, PNG and MP4 created below
            // all share the same timestamp in their names.
            val currentTimeMillis = System.currentTimeMillis()
            ThreadManager.execute {
                // First creates a PDF document; its stream gets TEST_FILE_SIZE random bytes.
                val externalUri =
                    SafUtils.createDocumentFile(
                        ContextManager.getApplicationContext(),
                        "quark_test_$currentTimeMillis.pdf",
                        null
                    )
                try {
                    val outputStream = ContextManager.getApplicationContext()
                        .contentResolver
                        .openOutputStream(externalUri!!)
                    writeRandomBytes(outputStream!!)
                    outputStream.close()
                } catch (_: Exception) {
                }
                // Creates an image entry, then createPngFile writes a 400x400 red PNG into it;
                // createPngFile does nothing if this URI is null.
                val uri = SafUtils.createImageFile(
                    ContextManager.getApplicationContext(),
                    "quark_test_$currentTimeMillis.png",
                    null
                )
                createPngFile(uri)
                // The video entry is only created; nothing is written to it and its URI is not
                // used.
                SafUtils.createVideoFile(
                    ContextManager.getApplicationContext(),
                    "quark_test_$currentTimeMillis.mp4",
                    null
                )
            }
        }
    }

    private fun createFileInPublicDirAction() {
        createFileInPublicDir()
    }

    private fun requestStoragePermissionAction() {
        requestStoragePermission()
    }

    private fun showStoragePermissionAction() {
        showStoragePermission()
    }

    private fun requestAllFilesPermissionAction() {
        requestAllFilesPermission()
    }

    private fun showManageAllFilesPermissionAction() {
        showManageAllFilesPermission()
    }

    private fun scanImagesAction() {
        // MediaStore queries stay off the UI thread; scanImagesTask hands the count back to the UI
        // thread itself.
        ThreadManager.execute { scanImagesTask() }
    }

    private fun moveImagesAction() {
        movePhotos()
    }

    private fun scanImagesTask() {
        // The field is assigned before the toast is posted, so showScanCount reads the new list.
        scannedImages = scanImages()
        ThreadManager.runOnUiThread { showScanCount() }
    }

    @SuppressLint("NewApi")
    private fun movePhotos() {
        // Guard shared with copyPhotos and renamePhoto: a scan must have run and found at least
        // one image.
        if (scannedImages == null || scannedImages!!.isEmpty()) {
            Toast.makeText(
                ContextManager.getContext(),
                "请先扫描图片列表",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // For testing, move only the first image
        ThreadManager.execute { movePhotoTask() }
    }

    private fun movePhotoTask() {
        val firstImage = scannedImages!![0]
        // With SAF the move goes through SafUtils using the content URI, and its callback reports
        // the result. Otherwise the file is copied into the public pictures path by its file path
        // and the source is then deleted.
        if (SafUtils.useSaf()) {
            SafUtils.moveFiles(
                listOf(firstImage.contentUri),
                null
            ) { result: Boolean -> onMovePhotoResult(result) }
        } else {
            val targetPath = PathConfig.getPublicPicturesPath()
            FileUtils.copyFileToDir(File(firstImage.path), targetPath)
            FileUtils.delete(File(firstImage.path))
            // The direct-file branch shows success without checking the results of the copy or the
            // delete.
            ThreadManager.runOnUiThread { showMoveSuccessToast() }
        }
    }

    /**
     * The SAF callback's thread is not fixed here, so both outcomes are posted to the UI thread
     * before a toast is shown.
     */
    private fun onMovePhotoResult(result: Boolean) {
        if (result) {
            ThreadManager.runOnUiThread { showMoveSuccess() }
        } else {
            ThreadManager.runOnUiThread { showMoveFailure() }
        }
    }

    private fun showMoveSuccess() {
        Toast.makeText(
            ContextManager.getContext(),
            "移动成功",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showMoveFailure() {
        Toast.makeText(
            ContextManager.getContext(),
            "移动失败",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Same text as showMoveSuccess; used only by the direct-file branch of movePhotoTask.
     */
    private fun showMoveSuccessToast() {
        Toast.makeText(
            ContextManager.getContext(),
            "移动成功",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun copyPhotosAction() {
        copyPhotos()
    }

    @SuppressLint("NewApi")
    private fun copyPhotos() {
        if (scannedImages == null || scannedImages!!.isEmpty()) {
            Toast.makeText(
                ContextManager.getContext(),
                "请先扫描图片列表",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // For testing, copy only the first image
        ThreadManager.execute { copyPhotosTask() }
    }

    private fun copyPhotosTask() {
        val firstImage = scannedImages!![0]
        // Same split as movePhotoTask, but with no delete: SAF copy by content URI, or a file copy
        // into the public pictures path.
        if (SafUtils.useSaf()) {
            SafUtils.copyFiles(
                listOf(firstImage.contentUri),
                null
            ) { result: Boolean -> onCopyResult(result) }
        } else {
            val targetPath = PathConfig.getPublicPicturesPath()
            FileUtils.copyFileToDir(File(firstImage.path), targetPath)
            ThreadManager.runOnUiThread { showCopySuccessToast() }
        }
    }

    /**
     * Posts the copy result to the UI thread, for the same reason as onMovePhotoResult.
     */
    private fun onCopyResult(result: Boolean) {
        if (result) {
            ThreadManager.runOnUiThread { showCopySuccess() }
        } else {
            ThreadManager.runOnUiThread { showCopyFailure() }
        }
    }

    private fun showCopySuccess() {
        Toast.makeText(
            ContextManager.getContext(),
            "复制成功",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showCopyFailure() {
        Toast.makeText(
            ContextManager.getContext(),
            "复制失败",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Same text as showCopySuccess; used only by the direct-file branch of copyPhotosTask.
     */
    private fun showCopySuccessToast() {
        Toast.makeText(
            ContextManager.getContext(),
            "复制成功",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun renamePhotoAction() {
        renamePhoto()
    }

    @SuppressLint("NewApi")
    private fun renamePhoto() {
        if (scannedImages == null || scannedImages!!.isEmpty()) {
            Toast.makeText(
                ContextManager.getContext(),
                "请先扫描图片列表",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // For testing, rename only the first image
        val firstImage = scannedImages!![0]
        // The new name is a prefix plus the current millisecond time and has no extension; for
        // example 1700000000000 gives "quark_test_1700000000000".
        val newName = "quark_test_" + System.currentTimeMillis()
        SafUtils.renameFile(
            firstImage.contentUri, newName
        ) { result: Boolean -> onRenamePhotoResult(result) }
    }

    /**
     * Posts the rename result to the UI thread before showing the toast.
     */
    private fun onRenamePhotoResult(result: Boolean) {
        if (result) {
            ThreadManager.runOnUiThread { showRenameSuccess() }
        } else {
            ThreadManager.runOnUiThread { showRenameFailure() }
        }
    }

    private fun showRenameSuccess() {
        Toast.makeText(
            ContextManager.getContext(),
            "改名成功",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showRenameFailure() {
        Toast.makeText(
            ContextManager.getContext(),
            "改名失败",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun downloadFilesAction() {
        downloadFiles()
    }

    private fun downloadFiles() {
        // Deletes the "test-download" directory first, so each run starts the downloads into an
        // emptied directory.
        FileUtils.delete(ContextManager.getApplicationContext().getExternalFilesDir("test-download"))
        // Maps the target file name to its URL. A LinkedHashMap keeps insertion order, so the
        // tasks are started in the order the entries are added.
        val keyVUrlMap: MutableMap<String, String> = LinkedHashMap()
        keyVUrlMap["Quark_V7.8.7.762_(Build250304195822-arm64).apk"] =
            "http://files.example/download/stfile/ssywzyvtustwsuuzd/app_V7.8.7.762_(Build250304195822-arm64).apk"
        for ((key, value) in keyVUrlMap) {
            // The file is saved as directory + "/" + key; isRename(false) is passed to the
            // downloader together with isSilent(false).
            val request = QuarkDownloadRequest.Builder()
                .url(value)
                .path(
                    ContextManager.getApplicationContext().getExternalFilesDir("test-download")?.absolutePath + "/" + key
                )
                .isSilent(false)
                .isRename(false)
                .build()
            QuarkDownloader.getInstance().createTask(request).start()
        }
    }

    private fun testEncryptionAction() {
        testEncryption()
    }

    private fun testEncryption() {
        // Uses the device UUID as the sample plaintext for both comparisons.
        val testEncryptStr = UUIDProvider.getUuid()

        // External-key check: the old combined encrypt-and-URL-encode result is compared with
        // encryptWithOptimize under externalSecureNo, URL-encoded as UTF-8 here. Both must produce
        // the same string.
        val oldEn =
            EncryptHelper.encryptAndUrlEncodeByExternalKey(testEncryptStr, EncryptMethod.SECURE_AES128)
        val enStr = EncryptModel.getInstance().externalSecureNo
        val newEn = URLEncoder.encode(
            EncryptHelper.encryptWithOptimize(testEncryptStr, enStr),
            "UTF-8"
        )
        Log.d(TAG, "testEncrypt ExternalKey: oldEn=$oldEn , newEn=$newEn")
        // TextUtils.equals counts two nulls as equal, so a null from both sides still passes.
        val isEq = TextUtils.equals(newEn, oldEn)

        // Internal-key check: plain encrypt with SECURE_AES128 against encryptWithOptimize with
        // the internal secure number, with no URL encoding on either side.
        val oldEn2 =
            EncryptHelper.encrypt(testEncryptStr, EncryptMethod.SECURE_AES128)
        val newEn2 = EncryptHelper.encryptWithOptimize(
            testEncryptStr,
            EncryptModel.getInstance().getInternalSecureNo()
        )
        Log.d(TAG, "testEncrypt: oldEn=$oldEn2 , newEn=$newEn2")
        val isEq2 = TextUtils.equals(newEn2, oldEn2)
        if (isEq && isEq2) {
            Toast.makeText(ContextManager.getContext(), "校验通过", Toast.LENGTH_SHORT).show()
        } else {
            // On failure the toast shows both booleans, so it tells which of the two comparisons
            // differed.
            Toast.makeText(
                ContextManager.getContext(),
                "校验失败 $isEq $isEq2",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun loadErrorFile() {
        // Asks ResHelper for a drawable under this literal name and ignores the return value; the
        // ULog line only marks that the call returned.
        ResHelper.getDrawable("hdlfjeoj.png")
        ULog.d(TAG, ": ff")
    }

    private fun createDownloadTasks() {
        // Starts 3000 tasks, i from 0 to 2999. The query parameter q=i makes every URL distinct.
        // For i = 7 the URL ends "?q=7", the file is externalCacheDir/file_7.bin and the title is
        // "Test_7".
        for (i in 0 until 3000) {
            val request = QuarkDownloadRequest.Builder()
                .url("http://files.example/download/stfile/zz64687z1z14z227k/package-arm64-v8a-20250109141928-7z.zip?q=$i")
                .path(
                    ContextManager.getApplicationContext().externalCacheDir?.absolutePath + "/file_" + i +
                            ".bin"
                )
                .title("Test_$i")
                .isSilent(false)
                .isRename(false)
                .build()
            QuarkDownloader.getInstance().createTask(request).start()
        }
    }

    /**
     * 100 * 1024 = 102400 bytes, the size of the random payload in the test PDF.
     */
    private const val TEST_FILE_SIZE = 100 * 1024

    /**
     * Preference key linking selectDirectory, which writes it, and
     * checkLastSelectedTreePermission, which reads it.
     */
    private const val LAST_CHOOSE_TREE_KEY = "test_last_choose_file_tree"

    private fun scanImages(): List<MediaStoreModel> {
        val images: MutableList<MediaStoreModel> = ArrayList()

        // Sorting by DATE_TAKEN descending puts the newest photo at index 0, which is the one
        // move, copy and rename act on.
        val sortOrder = "${MediaStore.Images.Media.DATE_TAKEN} DESC"

        // A null projection returns all columns; only four are read below. A null cursor skips the
        // block and returns an empty list.
        val query: Cursor? = ContextManager.getApplicationContext().getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null,
            null,
            null,
            sortOrder
        )
        // use closes the cursor even if a row throws. getColumnIndexOrThrow throws
        // IllegalArgumentException if a column is missing.
        query?.use { cursor ->
            val idColumn: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val dateColumn: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
            val nameColumn: Int =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val pathColumn: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val dateTakenMillis = cursor.getLong(dateColumn)
                // DATE_TAKEN is read as epoch milliseconds.
                val dateTaken = Date(dateTakenMillis)
                val displayName = cursor.getString(nameColumn)
                val path = cursor.getString(pathColumn)
                // Builds a content URI for the row by appending its id to the external images URI;
                // SAF move, copy and rename use this URI.
                val contentUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                val media = MediaStoreModel(id, displayName!!, dateTaken, contentUri, path!!)
                images.add(media)
                Log.d(TAG, media.toString())
            }
        }
        Log.d(TAG, "Found " + images.size + " images")
        return images
    }

    private fun showScanCount() {
        Toast.makeText(
            ContextManager.getContext(),
            "扫描图片数量：" + scannedImages?.size,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun checkStorageDirectoryPermission() {
        checkLastSelectedTreePermission()
    }

    /**
     * A null URI or a null stream leaves the entry unwritten. Otherwise a 400x400 red PNG is
     * written, and IOExceptions are logged instead of being thrown.
     */
    private fun createPngFile(pngFileUri: Uri?) {
        var out: OutputStream? = null
        try {
            out = pngFileUri?.let {
                ContextManager.getApplicationContext().contentResolver.openOutputStream(it)
            }

            if (out != null) {
                val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.RED)
                bitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    90,
                    out
                )
            }
        } catch (e: IOException) {
            Log.e(TAG, "创建失败：" + e.message)
        } finally {
            // Closes the stream whether or not compress succeeded.
            out?.close()
        }
    }

    @Throws(IOException::class)
    private fun writeRandomBytes(out: OutputStream) {
        val random = Random()
        var bytesRemaining = TEST_FILE_SIZE
        val buffer = ByteArray(1024) // 1KB buffer
        while (bytesRemaining > 0) {
            // min stops the last chunk from writing past the requested size when the size is not a
            // multiple of the buffer length.
            val chunkSize = min(buffer.size, bytesRemaining)
            random.nextBytes(buffer)
            out.write(buffer, 0, chunkSize)
            bytesRemaining -= chunkSize
        }
    }

    private fun requestStoragePermission() {
        // Requests storage permission for the FILE_MANAGER scene with guide and denied dialogs
        // enabled and a test business tag; the nullable result is unwrapped with !! before it
        // reaches the handler.
        PermissionsUtil.requestStoragePermission(
            { result: Boolean? -> onStoragePermissionResult(result!!) },
            RequestConfig.Builder()
                .setShowGuideDialog(true)
                .setShowDeniedDialog(true)
                .setBusiness("FileManager__test")
                .build(),
            StorageScene.FILE_MANAGER
        )
    }

    private fun onStoragePermissionResult(result: Boolean) {
        if (result) {
            Toast.makeText(
                ContextManager.getContext(),
                "获得权限",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                ContextManager.getContext(),
                "没有权限",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Only checks the current state for the FILE_MANAGER scene and never prompts; compare
     * requestStoragePermission.
     */
    private fun showStoragePermission() {
        if (PermissionsUtil.hasStoragePermission(StorageScene.FILE_MANAGER)) {
            Toast.makeText(
                ContextManager.getContext(),
                "获得权限",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                ContextManager.getContext(),
                "没有权限",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun requestAllFilesPermission() {
        // Same flow as requestStoragePermission, but for the manage-all-files permission with
        // ManageAllFileScene.
        PermissionsUtil.requestManageAllFilePermission(
            { result: Boolean? -> onAllFilesPermissionResult(result!!) },
            RequestConfig.Builder()
                .setShowGuideDialog(true)
                .setShowDeniedDialog(true)
                .setBusiness("FileManager__test")
                .build(),
            ManageAllFileScene.FILE_MANAGER
        )
    }

    private fun onAllFilesPermissionResult(result: Boolean) {
        if (result) {
            Toast.makeText(
                ContextManager.getContext(),
                "获得权限",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                ContextManager.getContext(),
                "没有权限",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Check-only counterpart of requestAllFilesPermission.
     */
    private fun showManageAllFilesPermission() {
        if (PermissionsUtil.hasManageAllFilePermission(ManageAllFileScene.FILE_MANAGER)) {
            Toast.makeText(
                ContextManager.getContext(),
                "获得权限",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                ContextManager.getContext(),
                "没有权限",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun checkLastSelectedTreePermission() {
        // An empty default means no tree was ever saved by selectDirectory; both null and empty
        // are treated as no directory chosen.
        val lastTree = ProcessSafeSPUtil.getString(LAST_CHOOSE_TREE_KEY, "")
        if (lastTree == null || lastTree.isEmpty()) {
            Toast.makeText(
                ContextManager.getContext(),
                "没有选择任何目录",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Checks whether a permission is still held on the saved tree URI; the user can revoke
            // it after picking, so a saved URI does not by itself mean access.
            val hasPermission =
                SafUtils.hasTreePermission(ContextManager.getContext(), Uri.parse(lastTree))
            if (hasPermission) {
                Toast.makeText(
                    ContextManager.getContext(),
                    "有权限",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    ContextManager.getContext(),
                    "没有权限",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
