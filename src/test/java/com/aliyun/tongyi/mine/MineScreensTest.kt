/*
 * Each personal-centre activity is built with Robolectric, and one visible result is checked on
 * it. The results are the page a click starts, the number of permission rows, the avatar preview's
 * change row and drag behaviour, the font size applied to sample text, and the nickname with its
 * length counter. Values kept in ShareKeysUtils and UserManager are set before the page is built,
 * so the page finds them as it is created. The last test follows a picked picture from
 * ImageSelectCallback into PersonalHeaderEditActivity and back as a result.
 */
package com.aliyun.tongyi.mine

import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.UserInfo
import com.aliyun.tongyi.mine.activity.FontSizeActivity
import com.aliyun.tongyi.personal.ImageSelectCallback
import com.aliyun.tongyi.personal.PersonalHeaderEditActivity
import com.aliyun.tongyi.personal.PersonalInfoEditActivity
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Looper
import android.widget.ImageView
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import java.io.File
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.utils.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The personal centre's pages: its other-settings page and the permission page it opens, the
 * avatar preview, the font size page and the profile editor with its header editor.
 */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest {

    @Test
    fun otherSettingsOpensThePermissionPageWithItsRows() {
        val settings = Robolectric.buildActivity(OtherSettingsActivity::class.java).setup().get()
        // Clicking the authority row must start PermissionManagerActivity, which is read from the
        // shadow's next started intent.
        settings.findViewById<View>(R.id.authority_layout).performClick()
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(PermissionManagerActivity::class.java.name, started.component!!.className)
        // The permission page is built with the intent that the settings page started.
        val page = Robolectric.buildActivity(PermissionManagerActivity::class.java, started).setup().get()
        // Microphone and storage.
        assertEquals(2, page.findViewById<ViewGroup>(R.id.ll_permission_row_container).childCount)
    }

    @Test
    fun avatarPreviewOffersNoChangeToAGuest() {
        // No account is set up in this test, and the preview must hide its change row.
        val preview = Robolectric.buildActivity(PersonHeaderPreviewActivity::class.java).setup().get()
        assertEquals(View.GONE, preview.findViewById<View>(R.id.ll_change).visibility)
    }

    /** After a pinch, the finger left on the avatar preview drags the picture by its own travel. */
    @Test
    fun avatarPreviewDragAfterAPinchFollowsTheFingerLeft() {
        val preview = Robolectric.buildActivity(PersonHeaderPreviewActivity::class.java).setup().get()
        val image = preview.findViewById<ImageView>(R.id.iv_img)
        // A 2000 by 1000 bitmap gives the preview a picture to fit, and idling lets its set-up
        // finish before the starting matrix is read.
        image.setImageBitmap(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888))
        shadowOf(Looper.getMainLooper()).idle()
        val before = FloatArray(9).also { image.imageMatrix.getValues(it) }
        // touch builds one MotionEvent at time 0 with one pointer per Triple, using the Triple's
        // id, x and y, and with no meta state and a precision of 1.
        fun touch(action: Int, vararg fingers: Triple<Int, Float, Float>) = MotionEvent.obtain(0, 0, action, fingers.size,
            Array(fingers.size) { i -> MotionEvent.PointerProperties().apply { id = fingers[i].first } },
            Array(fingers.size) { i -> MotionEvent.PointerCoords().apply { x = fingers[i].second; y = fingers[i].third } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        val first = Triple(0, 100f, 100f)
        val second = Triple(1, 200f, 200f)
        // Finger 0 goes down at (100, 100), then finger 1 goes down at (200, 200), with pointer
        // index 1 in the action's index bits; two fingers down start a pinch.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, first))
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), first, second))
        // ACTION_POINTER_UP with no index bits lifts pointer index 0, which is finger 0, so finger
        // 1 is left down.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, first, second))
        // The finger that is left, id 1, moves from x 200 to x 210, a travel of 10 px, with y
        // unchanged.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, Triple(1, 210f, 200f)))
        val after = FloatArray(9).also { image.imageMatrix.getValues(it) }
        // The x translation must grow by exactly that 10, within 0.01, so the drag is measured
        // from finger 1's own last position and not from finger 0's x of 100.
        assertEquals(before[Matrix.MTRANS_X] + 10f, after[Matrix.MTRANS_X], 0.01f)
    }

    @Test
    fun fontSizePageShowsTheKeptSize() {
        // The kept size of 21 is stored before the page exists.
        ShareKeysUtils.setFontSize(21)
        val page = Robolectric.buildActivity(FontSizeActivity::class.java).setup().get()
        val question = page.findViewById<TextView>(R.id.tv_question)
        // 21 sp is converted to pixels with the page's own display metrics, because textSize
        // reports pixels.
        val expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21f, page.resources.displayMetrics)
        assertEquals(expected, question.textSize, 0.01f)
    }

    @Test
    fun profileEditorShowsTheAccountsNickname() {
        // An account with an id and a nickname is stored before the editor is built.
        UserManager.getInstance().setUserInfo(UserInfo().apply {
            userId = "42"
            userNick = "小明"
        })
        val editor = Robolectric.buildActivity(PersonalInfoEditActivity::class.java).setup().get()
        assertEquals("小明", editor.findViewById<EditText>(R.id.et_nick).text.toString())
        // The counter shows the nickname's 2 characters over a limit of 15.
        assertEquals("2/15", editor.findViewById<TextView>(R.id.tv_nick_index).text.toString())
    }

    /** A picture picked for the profile opens the header editor showing it; confirm hands its path back to the profile. */
    @Test
    fun pickedPictureGoesThroughTheHeaderEditor() {
        val profile = Robolectric.buildActivity(PersonalInfoEditActivity::class.java).setup().get()
        val picture = File(profile.cacheDir, "head.png")
        // An 8 by 8 PNG is written to the cache directory so that the header editor has a file it
        // can decode.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The callback receives one picked item whose realPath is that file.
        ImageSelectCallback(profile).onResult(arrayListOf(LocalMedia().apply { realPath = picture.path }))

        // The editor is started for a result, so its intent is read with
        // nextStartedActivityForResult.
        val started = shadowOf(profile).nextStartedActivityForResult.intent
        assertEquals(PersonalHeaderEditActivity::class.java.name, started.component!!.className)
        val editor = Robolectric.buildActivity(PersonalHeaderEditActivity::class.java, started).setup().get()
        assertNotNull(editor.findViewById<ImageView>(R.id.personal_header_edit_image).drawable)
        // Confirming must finish the editor with RESULT_OK and return the same path under the
        // extra "imgUrl".
        editor.findViewById<View>(R.id.personal_header_edit_confirm).performClick()
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(picture.path, shadowOf(editor).resultIntent.getStringExtra("imgUrl"))
    }
}
