package com.talvovex.audio.ui

import com.talvovex.audio.ZaoDianVideoToAudioConverter
import com.talvovex.home.detail.preview.bgm.utils.ASBgmHelper
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extracts the sound of a source video into the download folder: the mode goes LOADING, then EDIT
 * with the result (kept in the result reference and emitted on the result flow) or FAIL; a video
 * shorter than the minimum length, or none, fails. A disabled model stays DISABLE.
 */
class ZdAudioCropVModel(
    val coroutineScope: CoroutineScope,
    private var sourceVideoPath: String?,
    private val minDurationSeconds: Long,
    private val disabled: Boolean
) {
    private val editModeFlow = MutableStateFlow(if (disabled) EditMode.DISABLE else EditMode.IDLE)
    private val convertResultRef = AtomicReference<ZaoDianVideoToAudioConverter.ConvertResult?>()
    private val resultFlow = MutableSharedFlow<ZaoDianVideoToAudioConverter.ConvertResult?>(extraBufferCapacity = 1)
    val convertResultFlow: SharedFlow<ZaoDianVideoToAudioConverter.ConvertResult?> = resultFlow
    private var downloadFolderPath: String? = null
    /** The extracted track is kept in the download folder (otherwise in a temporary one). */
    var autoDownloadAudio = false

    fun getEditModeFlow(): StateFlow<EditMode> = editModeFlow

    fun getConvertResultRef(): AtomicReference<ZaoDianVideoToAudioConverter.ConvertResult?> = convertResultRef

    fun setDownloadFolderPath(path: String) {
        downloadFolderPath = path
    }

    fun resetState() {
        convertResultRef.set(null)
        editModeFlow.value = if (disabled) EditMode.DISABLE else EditMode.IDLE
    }

    fun startAudioExtraction() {
        if (disabled || editModeFlow.value == EditMode.LOADING) return
        val source = sourceVideoPath
        if (source.isNullOrEmpty() || !File(source).isFile) {
            editModeFlow.value = EditMode.FAIL
            return
        }
        editModeFlow.value = EditMode.LOADING
        coroutineScope.launch {
            val result = withContext(Dispatchers.IO) {
                if (durationSeconds(source) < minDurationSeconds) {
                    null
                } else {
                    val folder = downloadFolderPath?.takeIf { autoDownloadAudio }?.let { File(it) }
                        ?: File(System.getProperty("java.io.tmpdir") ?: "/tmp", "zd_audio")
                    ZaoDianVideoToAudioConverter.convert(source, folder)
                }
            }
            convertResultRef.set(result)
            if (result?.audioPath == null) {
                editModeFlow.value = EditMode.FAIL
            } else {
                resultFlow.emit(result)
                editModeFlow.value = EditMode.EDIT
            }
        }
    }

    /** The file's duration in whole seconds (0 when the platform can't read it). */
    private fun durationSeconds(path: String): Long =
        ((ASBgmHelper.readMediaInfo(path)?.getDuration() ?: 0.0) / 1_000_000).toLong()
}
