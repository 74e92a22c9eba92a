package com.talvovex;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.aistudio.data.AiStudioRouteData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * MSG_OPEN_AI_STUDIO_PAGE reaches AIStudioController (its ControllerTable row), which pushes the
 * picture page of the route's function: biz type 1 the expand page, 2 the definition page, each
 * on top of the last; the back key closes the top one.
 */
@RunWith(RobolectricTestRunner.class)
public class AIStudioPageTest {

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(root, TextView.class, new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    public void thePageOfTheRoutesFunctionOpensAndBackClosesIt() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        try {
            View root = activity.get().getWindow().getDecorView();
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_STUDIO_PAGE,
                    new AiStudioRouteData("/sdcard/none.jpg", false, AiStudioRouteData.BIZ_TYPE_EXPAND, null, "album", false));
            ShadowLooper.idleMainLooper();
            List<AIStudioSimpleWindow> windows = find(root, AIStudioSimpleWindow.class, new ArrayList<>());
            assertEquals(1, windows.size());
            assertTrue(texts(windows.get(0)).contains("AI扩图"));

            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AI_STUDIO_PAGE,
                    new AiStudioRouteData("/sdcard/none.jpg", false, AiStudioRouteData.BIZ_TYPE_HD, null, "album", false));
            ShadowLooper.idleMainLooper();
            windows = find(root, AIStudioSimpleWindow.class, new ArrayList<>());
            AIStudioSimpleWindow top = windows.get(windows.size() - 1);
            assertTrue(texts(top).contains("AI变高清"));

            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            windows = find(root, AIStudioSimpleWindow.class, new ArrayList<>());
            assertEquals(1, windows.size());
            assertTrue(texts(windows.get(0)).contains("AI扩图"));
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
