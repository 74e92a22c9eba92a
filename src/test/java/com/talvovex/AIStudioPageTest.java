package com.talvovex;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams;
import com.alrivik.feature.mellazo2.dialog.window.MellaZoPanelWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The AI studio's picture page, entered as the app enters it: the AI picture panel's expand chip
 * ("AI扩图") loads the AI studio's editor link with tab 1, which its deep link handler turns into
 * MSG_OPEN_AI_STUDIO_PAGE, and AIStudioController pushes the expand page; the same link with tab 2,
 * opened from outside the app, pushes the definition page on top. The back key closes the top one.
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

    /** The panel's chip (its row scrolled to it) that shows this title. */
    private static View chip(RecyclerView row, String title) {
        for (int position = 0; position < row.getAdapter().getItemCount(); position++) {
            row.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < row.getChildCount(); i++) {
                if (texts(row.getChildAt(i)).contains(title)) {
                    return row.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no chip " + title);
    }

    @Test
    public void thePanelsExpandChipAndTheLinkOpenTheirPagesAndBackClosesTheTop() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        try {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_NEW_AI_PIC_PANEL, new MellaZoUrlQueryParams());
            ShadowLooper.idleMainLooper();
            AbsWindow panel = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(panel), panel instanceof MellaZoPanelWindow);
            chip(((MellaZoPanelWindow) panel).getPanelView().mFuncListRv, "AI扩图").performClick();
            // The panel opens the page after its own short delay.
            for (int i = 0; i < 500 && !(FlutterPageSide.topWindow() instanceof AIStudioSimpleWindow); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            AbsWindow expand = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(expand), expand instanceof AIStudioSimpleWindow);
            assertTrue(texts(expand).contains("AI扩图"));

            String params = URLEncoder.encode("{\"tab_index\":2,\"enter_from\":\"outside\",\"img\":\"/sdcard/none.jpg\"}", "UTF-8");
            activity.newIntent(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.aistudio.example/?qk_biz=ai_studio&qk_module=editor&qk_params=" + params)));
            ShadowLooper.idleMainLooper();
            AbsWindow top = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(top), top instanceof AIStudioSimpleWindow && top != expand);
            assertTrue(texts(top).contains("AI变高清"));

            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(FlutterPageSide.topWindow() == expand);
            assertEquals(1, find(activity.get().getWindow().getDecorView(), AIStudioSimpleWindow.class, new ArrayList<>()).size());
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
