/*
 * Starts BrowserActivity and sends MSG_INIT_SCENE_PERCEPTION_RMB synchronously. It then reads
 * MsgDispatcher's private receiver map to get the CustomPerceptionController registered for that
 * id. Messages are fed straight to its onReceiveData rather than through a push channel. After
 * each message the main looper is drained and the current web window's bubble speaker is walked
 * for its texts. While the home page is showing, the web page message must leave no text and the
 * home page message must put its text there.
 */
package com.alrivik.perception.base;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.perception.base.data.CustomExtra;
import com.alrivik.perception.base.data.ScenePerceptionData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scene perception bubbles from the browser's start: MSG_INIT_SCENE_PERCEPTION_RMB makes
 * CustomPerceptionController, which listens for its type of pushed scene message (the push channel
 * hands it to that controller's onReceiveData); a message for the
 * home page shows its bubble's text over the home page, one for a loaded web page shows nothing there.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomPerceptionControllerTest {

    /**
     * Builds a scene message whose show scene lists only the given page and whose UI data is a
     * JSON object holding only the text. The other constructor values are fixed, and the timestamp
     * is the current time. The text is spliced into the JSON unescaped, so it must contain no
     * quote or backslash.
     */
    private static ScenePerceptionData<CustomExtra> message(String page, String text) {
        CustomExtra extra = new CustomExtra();
        extra.mShowScene = new CustomExtra.ShowScene();
        extra.mShowScene.addPage(page);
        extra.mUIData = "{\"text\":\"" + text + "\"}";
        return new ScenePerceptionData<>("scene_7", "weather", "0", "push_7", "2", System.currentTimeMillis(), extra);
    }

    /**
     * Collects the text of every TextView under the view, depth first, into out and returns out;
     * views of any other kind add nothing.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The controller that takes the message id: the one its ControllerTable row made (the dispatcher's receiver of the id). */
    @SuppressWarnings("unchecked")
    private static CustomPerceptionController controllerOf(int msgId) throws ReflectiveOperationException {
        // Reads mReceivers by reflection; it maps a message id to the ReceiverProvider registered
        // for it. The provider's get returns the receiver itself, which is cast here to the
        // controller.
        Field receivers = MsgDispatcher.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        MsgDispatcher.ReceiverProvider provider =
                ((Map<Integer, MsgDispatcher.ReceiverProvider>) receivers.get(MsgDispatcher.getInstance())).get(msgId);
        return (CustomPerceptionController) provider.get();
    }

    @Test
    public void aSceneMessageForTheHomePageShowsItsBubbleOverTheHomePage() throws Exception {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_INIT_SCENE_PERCEPTION_RMB);
        CustomPerceptionController perception = controllerOf(MessageDef.MSG_INIT_SCENE_PERCEPTION_RMB);
        WebWindow home = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        assertTrue(home.isInHomePage());

        perception.onReceiveData(message("page_web", "网页上的提示"));
        shadowOf(Looper.getMainLooper()).idle();
        View speaker = (View) home.getBubbleSpeaker(false);
        // A null speaker is treated as showing no text, so either a missing bubble or an empty one
        // passes.
        assertEquals(List.of(), speaker == null ? List.of() : texts(speaker, new ArrayList<>()));

        perception.onReceiveData(message("page_home", "今天有雨，出门记得带伞"));
        shadowOf(Looper.getMainLooper()).idle();
        speaker = (View) home.getBubbleSpeaker(false);
        assertTrue(String.valueOf(speaker), speaker != null && texts(speaker, new ArrayList<>()).contains("今天有雨，出门记得带伞"));
        controller.pause().stop().destroy();
    }
}
