/*
 * Feeds two extracted-audio results through ASBgmVModel.handleConvertResult, one after the other.
 * It then reads the kept tracks back from BGMCacheManager and the chosen title from the model's
 * bgmTitleFlow.
 */
package com.talvovex.home.detail.preview.bgm

import com.bririlin.aistudio.bgm.manager.BGMCacheManager
import com.talvovex.audio.ZaoDianVideoToAudioConverter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * An audio track extracted for the preview's music is kept, named "提取音频 <date>-<number>" with the
 * day's next number, put first in the list and chosen.
 */
@RunWith(RobolectricTestRunner::class)
class ASBgmExtractedAudioTest {
    @Test
    fun extractedTracksAreNumberedKeptAndChosen() {
        val context = RuntimeEnvironment.getApplication()
        val model = ASBgmVModel(context)
        // Built the same way as the kept titles, from today's date as yyyyMMdd in the default
        // locale, so only the three-digit number differs between the two tracks.
        val prefix = "提取音频 " + SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()) + "-"
        runBlocking {
            listOf("a.m4a", "b.m4a").forEach { name ->
                val audio = File(context.cacheDir, name).apply { writeBytes(ByteArray(16)) }
                model.handleConvertResult(ZaoDianVideoToAudioConverter.ConvertResult(audio.path, null))
            }
        }

        val titles = BGMCacheManager.getBGMItemList().map { it.title }
        // b.m4a is converted second and gets 002, and it sits first in the list. a.m4a keeps 001
        // and moves down, so the list runs newest first.
        assertEquals(listOf(prefix + "002", prefix + "001"), titles)
        assertEquals(prefix + "002", model.bgmTitleFlow.value)
        // The first entry's audio path equals the path of b.m4a given in the second convert
        // result.
        assertEquals(BGMCacheManager.getBGMItemList()[0].audioFilePath, File(context.cacheDir, "b.m4a").path)
    }
}
