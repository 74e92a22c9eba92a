package com.brarelor;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.tongyi.network.OkHttpProvider;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem;
import com.brarelor.history.CanvasState;
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistory;
import com.bririlin.skbase.constant.ToolMode;
import com.talvovex.deeplink.ASEOpenParam;
import com.talvovex.deeplink.ToolModeEditorOpener;
import com.talvovex.view.BrareLorHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The image editor opened the way the code opens it: ToolModeEditorOpener -> AIStudioSchemaTools.openWithToolMode
 * -> MSG_OPEN_AI_IMAGE_EDITOR_WINDOW -> AIStudioController pushes BrareLorMainWindow on the picture. An edit
 * committed to the controller's history enables the header's undo; the header's undo takes it back.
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

    @Test
    public void theOpenerShowsTheEditorAndAnEditIsUndoneFromTheHeader() throws Exception {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        try {
            File file = picture();
            new ToolModeEditorOpener(new ToolMode("")).open(new ASEOpenParam<>(
                    new SearchPhotoItem(file.getAbsolutePath(), true, file.length(), "png", "picture"), "album", null));
            ShadowLooper.idleMainLooper();

            View root = activity.get().getWindow().getDecorView();
            List<BrareLorMainWindow> windows = find(root, BrareLorMainWindow.class, new ArrayList<>());
            assertEquals(1, windows.size());
            BrareLorMainViewController controller = windows.get(0).getViewController();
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
}
