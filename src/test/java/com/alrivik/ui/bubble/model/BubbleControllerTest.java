/*
 * Starts the full browser activity, loads a page with LOAD_URL, then sends two bubble tasks
 * through MsgDispatcher that differ only in their scene's host. Each task's listener logs its name
 * with show or abandon, so one expected list checks which task was shown, which was given up, and
 * their order. The main looper is idled after each message so that message's work finishes before
 * the next step.
 */
package com.alrivik.ui.bubble.model;

import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.perception.base.data.CustomExtra;
import com.alrivik.ui.bubble.BubbleConfig;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A bubble sent with MSG_SHOW_BUBBLE_DIALOG reaches the bubble controller, which shows it on the
 * web window on top when its scene fits that page, and gives it up when it does not.
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleControllerTest {

    /**
     * Builds a FORCE-mode task for a text bubble lasting 3000 ms whose scene names one page and
     * one host; dismissals are not logged.
     */
    private static BubbleController.BubbleTask task(String page, String host, List<String> states, String name) {
        BubbleConfig<BubbleConfig.DynamicUIData> config = BubbleConfig.create(BubbleConfig.STYLE_TEXT);
        config.getUIData().setText("新功能上线了");
        config.setDuration(3000);
        config.setStateListener(new BubbleConfig.IBubbleStateListener() {
            @Override
            public void onShow() {
                states.add(name + " show");
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onAbandon() {
                states.add(name + " abandon");
            }
        });
        CustomExtra.ShowScene scene = new CustomExtra.ShowScene();
        scene.addPage(page);
        scene.host = host;
        BubbleController.BubbleTask task = new BubbleController.BubbleTask();
        task.setConfig(config);
        task.setShowScene(scene);
        task.setMode(BubbleController.BubbleTask.FORCE);
        return task;
    }

    @Test
    public void aBubbleShowsOnTheWebPageItsSceneNamesAndIsGivenUpElsewhere() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded URL's host matches the first task's scene host and not the second's.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.com/news");
        shadowOf(Looper.getMainLooper()).idle();

        List<String> states = new ArrayList<>();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_BUBBLE_DIALOG, task("page_web", "https://example.com", states, "news"));
        shadowOf(Looper.getMainLooper()).idle();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_BUBBLE_DIALOG, task("page_web", "https://other.org", states, "other"));
        shadowOf(Looper.getMainLooper()).idle();
        // The task with the matching host shows and the other is abandoned, in the order they were
        // sent.
        assertEquals(List.of("news show", "other abandon"), states);
        // Takes the activity through pause, stop and destroy to end its lifecycle after the
        // checks.
        activity.pause().stop().destroy();
    }
}
