/*
 * Checks PhotoFoodDataCenter directly as a shared singleton: a listener is registered under a key,
 * the demo is added twice, and the main looper is advanced by hand so parsing can finish. The
 * Robolectric config runs a plain Application, so the app's own application class is not started.
 * clear wipes the data center after each test, so one test's demo cannot satisfy the next test's
 * counts.
 */
package com.aliyun.tongyi.camerax.data

import android.app.Application
import android.os.Looper
import com.aliyun.tongyi.camerax.data.model.food.SendFoodMsgData
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The food photo session's rules: the demo photo is added once, parses, and is what the send message carries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoFoodRulesTest {

    @After
    fun clear() {
        PhotoFoodDataCenter.clearData(RuntimeEnvironment.getApplication())
    }

    @Test
    fun demoPhotoIsAddedOnceParsesAndIsSent() {
        val updates = mutableListOf<String>()
        PhotoFoodDataCenter.addResultListener("test", object : PhotoFoodDataCenter.ResultListener {
            override fun onResultUpdate(id: String) {
                updates.add(id)
            }
        })
        PhotoFoodDataCenter.addDemo()
        // The second addDemo adds nothing, so the list still holds exactly one entry.
        PhotoFoodDataCenter.addDemo()
        assertEquals(1, PhotoFoodDataCenter.getFoodFileBeanWraps().size)
        assertEquals("food_demo", PhotoFoodDataCenter.getSelectedFoodFileBeanWrap()?.id)
        // Still parsing: nothing is complete and nothing would be sent.
        assertFalse(PhotoFoodDataCenter.isAllPhotoCompleted())

        // Two simulated seconds of main-looper time let the demo's parsing complete; by then the
        // listener has been told about food_demo twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertTrue(PhotoFoodDataCenter.isAllPhotoCompleted())
        assertEquals(listOf("food_demo", "food_demo"), updates)

        val msg = PhotoFoodDataCenter.buildSendMsg()
        assertEquals("food_analyze_summary", msg.getString("userAction"))
        // foodAnalyze holds the SendFoodMsgData object itself rather than JSON, hence the cast;
        // the demo yields one detected food.
        val data = msg.get("foodAnalyze") as SendFoodMsgData
        assertEquals(1, data.detectedFoods?.size)
        PhotoFoodDataCenter.removeResultListener("test")
    }
}
