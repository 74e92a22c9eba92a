/*
 * Starts the meal photo page through ARouter from a bare host activity, takes the intent
 * Robolectric recorded, and builds PhotoFoodActivity from it twice: once as launched and once with
 * KEY_IS_DEMO set. The demo check reads PhotoFoodDataCenter, which is shared state, so the
 * asserted ids depend on the demo page having put its entry there.
 */
package com.aliyun.tongyi.camerax

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.camerax.activity.PhotoFoodActivity
import com.aliyun.tongyi.camerax.data.PhotoFoodDataCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The meal photo page (route /app/photoFood): with no photo it closes, the demo meal shows. */
@RunWith(RobolectricTestRunner::class)
class PhotoFoodPageTest {

    @Test
    fun routeWithNoPhotoClosesAndTheDemoMealStays() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/app/photoFood").navigation(host)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(PhotoFoodActivity::class.java.name, started.component!!.className)
        // Built from the routed intent as is, with no photo extra, the page finishes during setup.
        assertTrue(Robolectric.buildActivity(PhotoFoodActivity::class.java, started).setup().get().isFinishing)

        // Intent(started) copies the routed intent, component included, and adds only the demo
        // flag.
        val demo = Intent(started).putExtra(PhotoFoodActivity.KEY_IS_DEMO, true)
        val page = Robolectric.buildActivity(PhotoFoodActivity::class.java, demo).setup().get()
        assertFalse(page.isFinishing)
        assertEquals(listOf("food_demo"), PhotoFoodDataCenter.getFoodFileBeanWraps().map { it.id })
    }
}
