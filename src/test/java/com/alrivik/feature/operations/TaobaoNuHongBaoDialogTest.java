/*
 * Runs the dialog inside a fully started BrowserActivity under Robolectric, reaching its tip and
 * button by position in the view tree rather than by id. After the click it asks the message
 * dispatcher for the current web window and checks which url it holds. The activity is torn down
 * in a finally block, so a failed assertion still releases it.
 */
package com.alrivik.feature.operations;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.operations.coral.CoralTask;
import com.alrivik.feature.operations.coral.CoralTaskRewardItem;
import com.alrivik.feature.operations.taobao.TaobaoNuHongBaoDialog;
import com.alrivik.feature.operations.taobao.TaobaoNuTaskCmsData;
import com.alrivik.feature.webwindow.WebWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The red packet dialog of a task: it names the task's first reward; its button closes it and,
 * as the task names no app, opens the task's page in a web window.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoNuHongBaoDialogTest {

    @Test
    public void theButtonOpensTheTasksPage() {
        // setup() takes the activity through create, start and resume; the idle that follows
        // drains work posted during startup, so the browser's windows exist before the dialog is
        // built.
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            CoralTask task = new CoralTask();
            CoralTaskRewardItem reward = new CoralTaskRewardItem();
            reward.setName("会员7天");
            task.setRewardItems(List.of(reward));
            task.setUrl("https://example.org/task");
            TaobaoNuHongBaoDialog dialog = new TaobaoNuHongBaoDialog(activity.get(), new TaobaoNuTaskCmsData(), task, "0");
            dialog.show();
            // show() only schedules parts of the layout, so the main looper is drained before the
            // view tree is walked.
            shadowOf(Looper.getMainLooper()).idle();
            // The walk relies on a fixed layout: the content frame's first child is the dialog's
            // root, the root's second child holds the tip as its first child, and the root's third
            // child is the button. Reordering the layout breaks these casts or picks the wrong
            // view.
            ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            TextView tips = (TextView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
            // The tip is "送" followed by the first reward's name, so the reward "会员7天" gives
            // "送会员7天".
            assertEquals("送会员7天", tips.getText().toString());
            assertTrue(dialog.isShowing());

            content.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // sendMessageSync returns the handler's answer, and the cast assumes the current
            // window is a WebWindow.
            WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
            assertEquals("https://example.org/task", window.getUrl());
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
