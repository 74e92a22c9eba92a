package com.alrivik.business.promotion.doodle.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Utility class for caching PAG animation first frame image.
 */
object PagFirstFrameUtil {

    private const val FIRST_FRAME_FILE_NAME = "doodle_first_frame.png"
    private const val FIRST_FRAME_DIR_NAME = ".pag_first_frame20251110"
    private const val SP_NAME = "CCB980D06D447B10"
    private const val PREF_KEY = "d698600a068b6116903c5a91ecd70102"

    private const val LOG_TAG = "PagFirstFrameUtil"

    private fun getCacheRootDir(): String {
        val dir = ContextManager.getContext().filesDir.absolutePath + File.separator + FIRST_FRAME_DIR_NAME
        if (!TextUtils.isEmpty(dir)) {
            File(dir).let { if (!it.exists()) it.mkdirs() }
        }
        return dir
    }

    private fun getSeriesDir(): String {
        return getCacheRootDir() + File.separator + "8d78883e717dab9a3fa980280e47e5df" + File.separator + "doodle"
    }

    private fun saveSeries(series: String) {
        SharedPreferencesUtil.putString(ContextManager.getContext(), SP_NAME, PREF_KEY, series)
    }

    fun getSavedSeries(): String {
        return SharedPreferencesUtil.getString(ContextManager.getContext(), SP_NAME, PREF_KEY, "")
    }

    /**
     * Load a bitmap from the internal storage cache if series matches.
     * @param series The series key.
     * @return Bitmap if the series matches and the file exists, null otherwise.
     */
    fun loadBitmap(series: String): Bitmap? {
        try {
            // Only the series last saved in preferences is served; any other series gets null even
            // when the file exists.
            if (series != getSavedSeries()) return null;
            val file = File(getSeriesDir(), FIRST_FRAME_FILE_NAME)
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.absolutePath)
            }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    /**
     * Save the provided bitmap to internal storage cache with the given series key.
     * @param series The series key.
     * @param bitmap The bitmap to save.
     * @return Absolute path if saved, empty string otherwise.
     */
    fun saveBitmap(series: String, bitmap: Bitmap?): String {
        // A recycled bitmap can't be compressed, so it is rejected up front.
        if (bitmap == null || bitmap.isRecycled) return ""
        try {
            val currentSeries = getSavedSeries();
            // Nothing is written when this series is already saved, so the first frame stored for
            // a series is kept.
            if (series == currentSeries) return "";
            val dir = File(getSeriesDir())
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Log.e(LOG_TAG, "Failed to create directory: $dir")
                    return ""
                }
            }
            // One fixed file name for every series, so each save overwrites the previous frame.
            val file = File(getSeriesDir(), FIRST_FRAME_FILE_NAME)
            FileOutputStream(file).use { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return ""
                out.flush()
            }
            // The series is recorded only after the PNG is written, so a failed write leaves the
            // old series key in place.
            saveSeries(series)
            return file.absolutePath
        } catch (e: Exception) {
            // ignore
        }
        return ""
    }
}
