package com.talvovex.home.detail.preview.bgm

import android.app.Dialog
import android.os.Looper
import com.alrivik.BrowserActivity
import com.bririlin.aistudio.bgm.manager.BGMCacheManager
import com.talvovex.audio.ZaoDianVideoToAudioConverter
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The music dialogs go over the browser by MSG_SHOW_DIALOG_WINDOW (DialogWindowController, its
 * ControllerTable row): the list of tracks opens once its resources are loaded; a track's edit opens
 * the edit dialog in the list's place, and closing it brings the list back. The track it keeps is
 * removed after it.
 */
@RunWith(RobolectricTestRunner::class)
class ASBgmDialogWindowTest {

    private fun <T : Dialog> awaitShown(type: Class<T>): T {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            if (type.isInstance(dialog) && dialog.isShowing) return type.cast(dialog)
            Thread.sleep(10)
        } while (System.currentTimeMillis() < deadline)
        throw AssertionError(type.simpleName + " not shown")
    }

    @Test
    fun theListOpensAndAnEditDialogClosesBackToIt() {
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val model = ASBgmVModel(activity.get())
        try {
            val audio = File(activity.get().cacheDir, "track.m4a").apply { writeBytes(ByteArray(16)) }
            runBlocking { model.handleConvertResult(ZaoDianVideoToAudioConverter.ConvertResult(audio.path, null)) }

            model.openAudioListDialog()
            val list = awaitShown(ASBgmAudioListDialog::class.java)

            list.adapter.getEditClickCallback()!!.invoke(BGMCacheManager.getBGMItemList()[0])
            val edit = awaitShown(ASBgmEditDialog::class.java)
            assertFalse(list.isShowing)

            edit.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(list.isShowing)
        } finally {
            model.release()
            activity.pause().stop().destroy()
            // The kept track leaves the in-memory list (and its file) by the app's own removal.
            BGMCacheManager.getBGMItemList().forEach { BGMCacheManager.deleteItem(it) }
        }
    }
}
