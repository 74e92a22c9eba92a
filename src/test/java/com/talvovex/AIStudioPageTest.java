/*
 * Drives the browser activity through dispatcher messages, deep-link intents, view clicks and key
 * events, and reads each outcome from the top window on FlutterPageSide's stack. The helpers walk
 * the view tree for shown views of a type and their texts, and chip scrolls the panel's function
 * row position by position until a child shows the wanted title. The generate test points the HTTP
 * client at a local server through a system property and replaces the cut options' static field;
 * both are restored in finally, and the server is stopped there too, so later tests see neither
 * change.
 */
package com.talvovex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.network.OkHttpProvider;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.mellazo2.bean.MellaZoUrlQueryParams;
import com.alrivik.feature.mellazo2.dialog.window.MellaZoPanelWindow;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.aistudio.data.AiStudioRouteData;
import com.talvovex.cms.AiCutOptionData;
import com.talvovex.cms.AiStudioCutOptionCmsModel;
import com.talvovex.view.CustomTabBar;
import com.talvovex.view.GenerateButton;
import com.uc.sdk.cms.data.CMSMultiData;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI studio's picture page, entered as the app enters it: the AI picture panel's expand chip
 * ("AI扩图") loads the AI studio's editor link with tab 1, which its deep link handler turns into
 * MSG_OPEN_AI_STUDIO_PAGE, and AIStudioController pushes the expand page; the same link with tab 2,
 * opened from outside the app, pushes the definition page on top. The back key closes the top one.
 */
@RunWith(RobolectricTestRunner.class)
public class AIStudioPageTest {

    /**
     * Depth-first walk that adds a view only when it is of the type and shown, meaning it and
     * every ancestor up to the window are visible, so hidden tabs and pages are skipped; children
     * are still visited under a hidden parent, but none of them can count as shown.
     */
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

    /**
     * Texts of every shown TextView under root, in tree order; subclasses such as buttons are
     * included.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(root, TextView.class, new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The panel's chip (its row scrolled to it) that shows this title, once the panel's lists (made on a worker) are in. */
    private static View chip(RecyclerView row, String title) throws InterruptedException {
        // Up to 250 rounds, each scrolling through every adapter position and checking the
        // children then laid out, since a RecyclerView holds views only for positions near where
        // it is scrolled; between rounds it sleeps 20 ms and drains the main looper so the
        // worker's lists can arrive, and with an empty adapter a round only waits.
        for (int tries = 0; tries < 250; tries++) {
            for (int position = 0; position < row.getAdapter().getItemCount(); position++) {
                // Scrolling and then idling lets the row lay out children for this position before
                // they are checked.
                row.scrollToPosition(position);
                ShadowLooper.idleMainLooper();
                for (int i = 0; i < row.getChildCount(); i++) {
                    if (texts(row.getChildAt(i)).contains(title)) {
                        return row.getChildAt(i);
                    }
                }
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no chip " + title);
    }

    @Test
    public void thePanelsExpandChipAndTheLinkOpenTheirPagesAndBackClosesTheTop() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        // Runs what the activity posted during setup before the panel message is sent.
        ShadowLooper.idleMainLooper();
        try {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_NEW_AI_PIC_PANEL, new MellaZoUrlQueryParams());
            ShadowLooper.idleMainLooper();
            AbsWindow panel = FlutterPageSide.topWindow();
            // The window's text is the failure message, so a wrong window is named when this
            // fails.
            assertTrue(String.valueOf(panel), panel instanceof MellaZoPanelWindow);
            // The click goes to the row child returned by chip, not to a view inside it.
            chip(((MellaZoPanelWindow) panel).getPanelView().mFuncListRv, "AI扩图").performClick();
            // The panel opens the page after its own short delay.
            for (int i = 0; i < 500 && !(FlutterPageSide.topWindow() instanceof AIStudioSimpleWindow); i++) {
                // Up to 500 rounds of a 20 ms sleep plus 100 ms of looper time, stopping as soon
                // as a studio window is on top.
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            AbsWindow expand = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(expand), expand instanceof AIStudioSimpleWindow);
            // The expand page shows the same title as the chip that opened it.
            assertTrue(texts(expand).contains("AI扩图"));

            // qk_params carries a URL-encoded JSON object; img names a path that the test never
            // writes.
            String params = URLEncoder.encode("{\"tab_index\":2,\"enter_from\":\"outside\",\"img\":\"/sdcard/none.jpg\"}", "UTF-8");
            // newIntent hands the link to the running activity, as a link opened from outside the
            // app would arrive, instead of building a second activity.
            activity.newIntent(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.aistudio.example/?qk_biz=ai_studio&qk_module=editor&qk_params=" + params)));
            ShadowLooper.idleMainLooper();
            AbsWindow top = FlutterPageSide.topWindow();
            // A distinct second studio window on top, so the expand page was not reused for the
            // new tab.
            assertTrue(String.valueOf(top), top instanceof AIStudioSimpleWindow && top != expand);
            assertTrue(texts(top).contains("AI变高清"));

            // A back key release alone closes the top page, as the checks after it show.
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Two seconds of main-looper time, so the close's delayed work runs before the checks.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertTrue(FlutterPageSide.topWindow() == expand);
            // Only one studio window is still shown anywhere in the view tree, and the line above
            // shows it is the expand page.
            assertEquals(1, find(activity.get().getWindow().getDecorView(), AIStudioSimpleWindow.class, new ArrayList<>()).size());
        } finally {
            // Runs even when an assertion fails, so the activity is always torn down.
            activity.pause().stop().destroy();
        }
    }

    /**
     * Builds a cut option with only an id and a title; the id, not the title, is what the result
     * link's resolution parameter carries, as the test below checks for 4k.
     */
    private static AiCutOptionData option(String id, String title) {
        AiCutOptionData option = new AiCutOptionData();
        option.id = id;
        option.title = title;
        return option;
    }

    /**
     * The definition page's generate: a picture from the device, opened by the link with tab 2, is
     * uploaded as the page's material (the material host's stand-in here); with the definition
     * "超高清" tapped, generate opens a new window on the result page's link, built from the page's
     * choices and the material. (The CMS stand-in holds no values: the test delivers the page's
     * definition choices as the configuration service's update does, and puts the old ones back.)
     */
    @Test
    public void theDefinitionPagesGenerateOpensTheResultLinkOfItsChoices() throws Exception {
        // Port 0 lets the server take a free port; whatever start returns goes into the property
        // named by OkHttpProvider.SERVER_URL_PROPERTY.
        AppStandInServer server = new AppStandInServer(0);
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, server.start());
        // The static field is read before the update so that finally can put the old options back;
        // without that, these two options would stay in place for other tests in the same process.
        Field options = AiStudioCutOptionCmsModel.class.getDeclaredField("cutOptions");
        options.setAccessible(true);
        Object before = options.get(null);
        CMSMultiData<AiCutOptionData> update = new CMSMultiData<>();
        update.setBizDataList(Arrays.asList(option("2k", "超清"), option("4k", "超高清")));
        // Delivered before the activity is built, so the page already has these two choices when
        // it opens.
        AiStudioCutOptionCmsModel.getInstance().onMultiDataChanged("as_cut_option_config", update, false);
        ActivityController<BrowserActivity> activity = null;
        try {
            activity = Robolectric.buildActivity(BrowserActivity.class).setup();
            ShadowLooper.idleMainLooper();
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "definition.png");
            // A 30x40 green PNG in the cache directory gives the upload a real, decodable picture,
            // and its bytes also give the expected material id.
            Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            String params = URLEncoder.encode("{\"tab_index\":2,\"enter_from\":\"album\",\"img\":\"" + file.getAbsolutePath() + "\"}", "UTF-8");
            activity.newIntent(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.aistudio.example/?qk_biz=ai_studio&qk_module=editor&qk_params=" + params)));
            ShadowLooper.idleMainLooper();
            AbsWindow page = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(page), page instanceof AIStudioSimpleWindow);
            // The page keeps the upload's answer in its route once it came.
            Field route = AIStudioSimpleWindow.class.getDeclaredField("mRouteData");
            route.setAccessible(true);
            // Polls up to 500 times, with 20 ms of looper time and a 10 ms sleep each, until the
            // route holds the upload's answer; the link checked below carries the material id and
            // URL, so generate has to wait for it.
            for (int i = 0; i < 500 && ((AiStudioRouteData) route.get(page)).getUploadResponse() == null; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }

            // The first CustomTabBar on the page holds the definition choices; clicking each tab
            // whose text matches selects the option whose id is 4k.
            CustomTabBar tabs = find(page, CustomTabBar.class, new ArrayList<>()).get(0);
            for (TextView tab : find(tabs, TextView.class, new ArrayList<>())) {
                if (tab.getText().toString().equals("超高清")) {
                    tab.performClick();
                }
            }
            // Takes the first shown GenerateButton; a single idle then runs what the click posts.
            find(page, GenerateButton.class, new ArrayList<>()).get(0).performClick();
            ShadowLooper.idleMainLooper();

            AbsWindow result = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(result), result instanceof WebWindow);
            // The web view's last loaded URL is the result page's link, and its query carries the
            // page's choices.
            Uri link = Uri.parse(shadowOf(((WebWindow) result).getWebView().getBrowserWebView()).getLastLoadedUrl());
            assertEquals("vt.service.example", link.getHost());
            assertEquals("2", link.getQueryParameter("gen_type"));
            // The resolution is the id of the tapped option, 4k, not its title.
            assertEquals("4k", link.getQueryParameter("resolution"));
            // file_url is the same absolute path the link's img named.
            assertEquals(file.getAbsolutePath(), link.getQueryParameter("file_url"));
            assertEquals("local", link.getQueryParameter("file_from"));
            assertEquals("ai_definition", link.getQueryParameter("stat_refer_pic_from"));
            // The material id is the lowercase hex SHA-1 of the PNG's bytes, 40 characters for its
            // 20-byte digest; the material URL must end in the material path followed by that id.
            StringBuilder gid = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file.toPath()))) {
                gid.append(String.format("%02x", b));
            }
            assertEquals(gid.toString(), link.getQueryParameter("material_id"));
            assertTrue(link.getQueryParameter("material_url"), link.getQueryParameter("material_url").endsWith("/api/aioss/material/" + gid));
        } finally {
            if (activity != null) {
                activity.pause().stop().destroy();
            }
            // Puts the old options and the property back and stops the server, whatever the
            // outcome.
            options.set(null, before);
            System.clearProperty(OkHttpProvider.SERVER_URL_PROPERTY);
            server.stop();
        }
    }
}
