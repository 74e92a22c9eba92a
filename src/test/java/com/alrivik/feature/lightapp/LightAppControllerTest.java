/*
 * Starts BrowserActivity, then for each light-app url sends MSG_OPEN_LIGHT_APP and collects the
 * texts of the newest dialog before closing it with its No button. Each dialog is dismissed and
 * the looper drained before the next url is sent, so the latest dialog is the one that url opened.
 * The two urls differ only in carrying an articleId or an appId, and that picks the question
 * asked.
 */
package com.alrivik.feature.lightapp;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.ui.prodialog.IProDialog;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a light app that is offline (MSG_OPEN_LIGHT_APP) reaches the light app controller, which
 * asks whether to remove the entry it came from: an article's bookmark, any other app's navigation
 * widget, each with its own question.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppControllerTest {

    /**
     * Depth-first walk that adds the text of every TextView in tree order, buttons included since
     * they are TextViews. A view that is neither a TextView nor a group adds nothing.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> openAndRead(String url) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_LIGHT_APP, url);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog comes from the message handling that the idle just ran; getLatestDialog
        // returns the most recent one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        ((IProDialog) dialog).getNoButton().performClick();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    @Test
    public void anOfflineLightAppAsksToRemoveTheEntryItCameFrom() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> article = openAndRead("ext:navifunc:lightapp?articleId=42");
        assertTrue(article.toString(), article.contains("该文章已下线，是否从书签中移除？"));
        // The removal button's label is among the texts because collectTexts reads buttons too.
        assertTrue(article.toString(), article.contains("移除"));

        List<String> widget = openAndRead("ext:navifunc:lightapp?appId=7");
        assertTrue(widget.toString(), widget.contains("该轻应用已下线，是否从导航中移除？"));

        // Takes the activity through pause, stop and destroy so it is not left running after the
        // test.
        activity.pause().stop().destroy();
    }
}
