package com.brarelor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aliyun.tongyi.network.OkHttpProvider;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.searchpage.searchbar.filerec.SearchFileRecView;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.brarelor.history.CanvasState;
import com.brarelor.manager.ResultDialog;
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistory;
import com.talvovex.view.BrareLorHeaderView;
import com.talvovex.view.SaveButtonView;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The image editor opened the way the search page's picture suggestion opens it: its AI studio editor
 * link with a tool (tool_mode), loaded with LOAD_URL, reaches the link's handler, whose
 * ToolModeEditorOpener -> AIStudioSchemaTools.openWithToolMode -> MSG_OPEN_AI_IMAGE_EDITOR_WINDOW ->
 * AIStudioController pushes BrareLorMainWindow on the picture. An edit committed to the controller's
 * history enables the header's undo; the header's undo takes it back. The header's save to the album,
 * its picture checked by the algorithm service, ends in the result dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorWindowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppStandInServer server;

    /** The opened picture's content check goes to the algorithm service: the stand-in server here. */
    @Before
    public void setUp() throws Exception {
        server = new AppStandInServer(0);
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, server.start());
    }

    @After
    public void tearDown() {
        System.clearProperty(OkHttpProvider.SERVER_URL_PROPERTY);
        server.stop();
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private File picture() throws Exception {
        File file = folder.newFile("picture.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor opened on the picture as the search page's suggestion opens it (SearchFileRecView.openAiImageRefined); its view controller. */
    private static BrareLorMainViewController openEditor(ActivityController<BrowserActivity> activity, File file) throws Exception {
        JSONObject params = new JSONObject();
        params.put("img", file.getAbsolutePath());
        params.put("enter_from", "quark_search_upload_pic");
        params.put("tool_mode", "part_redraw");
        UrlLoadParam load = new UrlLoadParam();
        load.url = SearchFileRecView.AI_IMAGE_DEEP_LINK + "&qk_params=" + URLEncoder.encode(params.toString(), "UTF-8");
        load.directLoad = true;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, load);
        ShadowLooper.idleMainLooper();
        View root = activity.get().getWindow().getDecorView();
        List<BrareLorMainWindow> windows = find(root, BrareLorMainWindow.class, new ArrayList<>());
        assertEquals(1, windows.size());
        return windows.get(0).getViewController();
    }

    @Test
    public void theOpenerShowsTheEditorAndAnEditIsUndoneFromTheHeader() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        try {
            File file = picture();
            BrareLorMainViewController controller = openEditor(activity, file);
            assertEquals(file.getAbsolutePath(),
                    ((CanvasState.Content) controller.getMainPanelView().currentState()).getImageUrl());
            BrareLorHeaderView header = find(controller, BrareLorHeaderView.class, new ArrayList<>()).get(0);
            assertFalse(header.isLeft());

            EditHistory history = controller.getEditHistory();
            history.addLocalCommit(file.getAbsolutePath());
            ShadowLooper.idleMainLooper();
            assertTrue(header.isLeft());
            assertFalse(header.isRight());

            // the header's undo: the left one of the two icons in its centre
            ViewGroup centre = (ViewGroup) header.getChildAt(1);
            centre.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(history.canUndo());
            assertFalse(header.isLeft());
            assertTrue(header.isRight());
        } finally {
            activity.pause().stop().destroy();
        }
    }

    /**
     * The header's save asks where to save; saved to the album, after the picture's content check
     * passes, its result dialog says so.
     */
    @Test
    public void theHeadersSaveToTheAlbumEndsInItsResultDialog() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        try {
            BrareLorMainViewController controller = openEditor(activity, picture());
            // The device's album: the picture goes into the media store's entry after this one.
            ContentResolver resolver = controller.getContext().getContentResolver();
            long last = ContentUris.parseId(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
            ByteArrayOutputStream saved = new ByteArrayOutputStream();
            Shadows.shadowOf(resolver).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, last + 1), saved);
            find(controller, SaveButtonView.class, new ArrayList<>()).get(0).performClick();
            ShadowLooper.idleMainLooper();
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // the format row, then the album and the cloud drive buttons
            Button toAlbum = (Button) ((ViewGroup) popup.getContentView()).getChildAt(1);
            assertEquals("保存到相册", toAlbum.getText().toString());
            toAlbum.performClick();
            // The check and the save run on other threads: up to about 30 s, idling the main looper each turn.
            for (int i = 0; i < 3000 && !(ShadowDialog.getLatestDialog() instanceof ResultDialog); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof ResultDialog);
            ResultDialog result = (ResultDialog) ShadowDialog.getLatestDialog();
            assertTrue(result.isShowing());
            assertEquals("已保存到相册", result.getMessage().toString());
            assertTrue(saved.size() > 0);
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
