/*
 * Drives the photo crop activity under Robolectric after preparing the static crop launcher, then
 * checks what reaches the result listener. Each test first calls
 * TYPhotoCropLauncher.createConfig() and chains build calls onto it, and only then builds the
 * activity, so the page finds a config already in place. tearDown resets the launcher so one
 * test's config and listener do not carry into the next. The listener records into the result and
 * calls fields, which the assertions read after the done click or right after setup.
 */
package com.aliyun.tongyi.camerax

import android.widget.TextView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.activity.TYPhotoCropActivity
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropConfig
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropLauncher
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropResultListener
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropSceneEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The photo crop page as the input bar's crop click opens it through TYPhotoCropLauncher: done
 * writes the framed part and hands its path and size to the listener; with no image to crop the
 * page closes and the listener hears nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoCropTest {

    /**
     * Last config handed to onCropSuccess; stays null when the listener is never called, which the
     * no-image test asserts.
     */
    private var result: TYPhotoCropConfig? = null
    /**
     * Counts onCropSuccess calls, so a second delivery for a single done click would show as 2
     * instead of being hidden behind result.
     */
    private var calls = 0

    private val listener = object : TYPhotoCropResultListener {
        override fun onCropSuccess(config: TYPhotoCropConfig?) {
            calls++
            result = config
        }
    }

    @After
    fun tearDown() = TYPhotoCropLauncher.reset()

    @Test
    fun doneWritesTheCropAndTellsTheListener() {
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // A blank 400x200 RGB PNG in the app cache dir; its size bounds the crop checks below,
        // since a crop of it can be at most 400 wide and 200 high.
        ImageIO.write(BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", image)
        TYPhotoCropLauncher.createConfig()
            .buildCropScene(TYPhotoCropSceneEnum.COMMON)
            .buildImageLocalPath(image.absolutePath)
            .buildResultListener(listener)

        val activity = Robolectric.buildActivity(TYPhotoCropActivity::class.java).setup().get()
        // The done button is found by its visible label through findText, so this is null if no
        // view in the tree shows exactly that string.
        val done = findText(activity.window.decorView, activity.getString(R.string.photo_crop_done))
        assertNotNull(done)
        done!!.performClick()

        assertEquals(1, calls)
        val cropPath = result?.imageCropLocalPath
        assertNotNull(cropPath)
        // A non-empty file shows the crop was really written, not only that a path was reported.
        assertTrue(File(cropPath!!).length() > 0)
        assertTrue(result!!.imageCropWidth!! in 1..400)
        assertTrue(result!!.imageCropHeight!! in 1..200)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noImageClosesWithoutResult() {
        // A config with no local path, as when the launcher's createConfig() ran without a picture.
        TYPhotoCropLauncher.createConfig()
            .buildResultListener(listener)

        val activity = Robolectric.buildActivity(TYPhotoCropActivity::class.java).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(0, calls)
        assertNull(result)
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /**
     * Depth-first search from view, returning the first TextView whose text equals text exactly;
     * children are searched in index order, and null comes back when nothing matches.
     */
    private fun findText(view: android.view.View, text: String): TextView? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                findText(view.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }
}
