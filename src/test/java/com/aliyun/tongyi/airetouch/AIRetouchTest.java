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

import com.aliyun.tongyi.ConversationActivity;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.router.RouterUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The picture retouch page and the router interceptor in front of its route. */
@RunWith(RobolectricTestRunner.class)
public class AIRetouchTest {

    @Test
    public void pageOpensWithItsPictureBoardAndLists() {
        ActivityController<AIRetouchActivity> controller = Robolectric.buildActivity(AIRetouchActivity.class).setup();
        AIRetouchActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View board = activity.findViewById(R.id.cl_content);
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
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        Uri link = started.getData();
        assertEquals("ai_retouch_photo", link.getQueryParameter("action"));
        assertEquals("brighter", link.getQueryParameter("actionInputText"));
        assertEquals("https://a.b/c.png", new JSONObject(link.getQueryParameter("param")).getString("url"));
    }
}
