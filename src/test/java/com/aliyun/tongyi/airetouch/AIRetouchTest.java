/*
 * Three independent tests: one sets up the retouch activity directly, one captures the router call
 * for its route from a bare host, and one builds the out-painting activity from the Intent its
 * launch helper fires. Nothing is shared between them. Each advances the main looper with idle().
 * The out-painting test also sleeps in real time between idles while the page's bitmap is still
 * null.
 */
package com.aliyun.tongyi.airetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;

import com.aliyun.tongyi.ConversationActivity;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.router.RouterUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The picture retouch page, the router interceptor in front of its route, and the out-painting page its expand action opens. */
@RunWith(RobolectricTestRunner.class)
public class AIRetouchTest {

    @Test
    public void pageOpensWithItsPictureBoardAndLists() {
        ActivityController<AIRetouchActivity> controller = Robolectric.buildActivity(AIRetouchActivity.class).setup();
        AIRetouchActivity activity = controller.get();
        // Running queued main-looper work lets the first layout pass finish, so the size checks
        // below see real heights.
        shadowOf(Looper.getMainLooper()).idle();
        View board = activity.findViewById(R.id.cl_content);
        // A height above zero shows the board was laid out with room on the page.
        assertTrue(board.getHeight() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_placeholder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_filter_list).getVisibility());
        assertTrue(activity.findViewById(R.id.ty_input_retouch_view).getHeight() > 0);
    }

    @Test
    public void routeToThePageIsTurnedIntoTheChatsRetouchAction() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.INSTANCE.routerNavigator(from, Uri.parse("tongyi://page/aiRetouch?url=https%3A%2F%2Fa.b%2Fc.png&prompt=brighter"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        // The interceptor redirects the route to ConversationActivity instead of opening the
        // retouch page.
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        Uri link = started.getData();
        assertEquals("ai_retouch_photo", link.getQueryParameter("action"));
        assertEquals("brighter", link.getQueryParameter("actionInputText"));
        // The param query value is a JSON object, and the picture's URL is read from its url
        // field.
        assertEquals("https://a.b/c.png", new JSONObject(link.getQueryParameter("param")).getString("url"));
    }

    /**
     * The out-painting page loads the picture it is given into its board (its expansion ratios come with the chat's
     * input configuration, which no server delivers here); cancel closes it.
     */
    @Test
    public void outPaintingShowsThePictureItIsGiven() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A real 40 by 30 PNG in the cache directory gives the launch helper an existing file path
        // to pass on.
        File picture = new File(host.getCacheDir(), "retouched.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AIOutPaintingActivity.Companion.launch(host, picture.getPath());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AIOutPaintingActivity.class.getName(), started.getComponent().getClassName());
        AIOutPaintingActivity page = Robolectric.buildActivity(AIOutPaintingActivity.class, started).setup().get();
        View content = page.findViewById(R.id.iv_content);
        // Polls for up to 200 rounds of idle plus a 20 ms sleep, about 4 s, until the page has a
        // bitmap.
        for (int i = 0; i < 200 && page.getImageBitmap() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(page.getImageBitmap());
        assertNotNull(((android.widget.ImageView) content).getDrawable());
        // The cancel click must finish the page.
        page.findViewById(R.id.tv_cancel).performClick();
        assertTrue(page.isFinishing());
    }
}
