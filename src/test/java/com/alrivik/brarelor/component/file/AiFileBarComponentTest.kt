package com.alrivik.brarelor.component.file

import android.view.View
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity.KmpAiSearchFileItem
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.KmpMultimodalUploaderFactory
import com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.upload.SearchAiFileUploaderBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The editor's file bar: a picked local file shows in the bar and goes to the uploader; the upload
 * service can't be reached here, so it ends failed (state 3), neither in progress nor uploaded;
 * deleting it empties and hides the bar. A file already uploaded is not sent again.
 */
@RunWith(RobolectricTestRunner::class)
class AiFileBarComponentTest {

    @Test
    fun aPickedFileIsUploadedShownAndDeleted() {
        val context = BrareLorContext(RuntimeEnvironment.getApplication())
        val uploader = KmpMultimodalUploaderFactory()
            .createUploader<KmpAiSearchFileItem, Any?>(SearchAiFileUploaderBuilder().setBiz("search"))
        context.uploaderProvider = { uploader }
        val component = AiFileBarComponent(context)
        component.apply()
        val ability = context.fileBarAbility

        val photo = SearchPhotoItem("/sdcard/DCIM/a.jpg", true, 1024, "jpg", "a")
        val uploaded = SearchPhotoItem("/sdcard/DCIM/b.jpg", true, 1024, "jpg", "b")
        uploaded.uploadState = 8
        ability.sendFiles(listOf(photo, uploaded))

        assertEquals(View.VISIBLE, component.view.visibility)
        assertEquals(listOf(photo, uploaded), ability.fileItems)
        assertEquals(3, photo.uploadState)
        assertEquals(8, uploaded.uploadState)
        assertFalse(ability.hasProgressFile())
        assertTrue(ability.hasUploadedFile())

        component.getFileItemAdapter().onDeleteListener!!.invoke(photo)
        component.getFileItemAdapter().onDeleteListener!!.invoke(uploaded)
        assertTrue(ability.fileItems.isEmpty())
        assertEquals(View.GONE, component.view.visibility)
    }
}
