package com.alrivik.feature.m3u8tomp4;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.downloadpage.normaldownload.dialog.ReNameDialog;
import com.alrivik.feature.m3u8tomp4.model.M3U8ConvertTaskModel;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.files.db.FileDBManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.uc.mirror.enhance.fallback.VideoLocalServer;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The m3u8 videos window opens from its message (M3U8ManagerController's row): it lists the
 * scanned playlist and, as a converted task is stored, the header to the converted videos; a
 * playlist's tap asks the video controller's shell player to play it, and the header opens the
 * converted videos' window with the stored task, where a selected video's rename asks for its new name.
 */
@RunWith(RobolectricTestRunner.class)
public class M3U8ManagerWindowTest {

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    @Test
    public void theWindowListsTheScannedPlaylistAndTheStoredTask() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File playlist = new File(context.getCacheDir(), "lesson.m3u8");
        Files.write(playlist.toPath(), "#EXTM3U\n#EXTINF:10,\na.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        // The row goes in through the file database's own connection: the file scan that the browser's start
        // runs (FileManagerController) works on that one, which an earlier test of this JVM may have opened.
        FileDBManager files = FileDBManager.getInstance().openDatabase();
        try {
            files.execSql("DELETE FROM file_information WHERE FILE_PATH = ?", new String[]{playlist.getPath()});
            files.execSql("INSERT INTO file_information (FILE_NAME, FILE_PATH, FILE_TYPE, SIZE, MODIFIED_TIME)"
                    + " VALUES (?, ?, 3, ?, 1000)", new String[]{"lesson.m3u8", playlist.getPath(),
                    String.valueOf(playlist.length())});
        } finally {
            files.closeDatabase();
        }
        File mp4 = new File(context.getCacheDir(), "old.mp4");
        Files.write(mp4.toPath(), new byte[]{1});
        M3U8ConvertTask done = new M3U8ConvertTask(7L);
        done.setTitle("old");
        done.setSourcePath("/sdcard/old.m3u8");
        done.setOutputFilePath(mp4.getPath());
        done.setStatus("4");
        done.setCreateTime(new Date());
        new M3U8ConvertTaskModel().saveTask(done);

        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_M3U8_TOOLS_WINDOW);
        View decor = activity.get().getWindow().getDecorView();
        boolean listed = false;
        for (int i = 0; i < 100 && !listed; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            listed = shows(decor, "lesson.m3u8") && shows(decor, "已转换的视频");
        }
        assertTrue(listed);

        // The row's tap plays the video the way the list plays it: "opening" is said, the playlist's local
        // server starts, and the shell player is asked (MSG_PLAY_VIDEO_ON_SHELL); its taker, the video
        // controller, has no local player in this version (it says so only in a test release), so the
        // window stays.
        AbsWindow list = FlutterPageSide.topWindow();
        View row = find(decor, "lesson.m3u8");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Thread.sleep(600); // the row takes a tap half a second after it is made (its debounce)
        row.performClick();
        for (int i = 0; i < 100 && VideoLocalServer.getServerURL() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("正在打开视频…", ShadowToast.getTextOfLatestToast());
        assertNotNull(VideoLocalServer.getServerURL());
        VideoLocalServer.stopService(); // the playlist's server is left to no later test
        assertSame(list, FlutterPageSide.topWindow());

        // The header opens the converted videos' window (MSG_SHOW_M3U8_CONVERT_HISTORY_WINDOW), which lists the stored task.
        View header = find(decor, "已转换的视频");
        while (!header.hasOnClickListeners()) {
            header = (View) header.getParent();
        }
        header.performClick();
        boolean history = false;
        for (int i = 0; i < 100 && !history; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            history = FlutterPageSide.topWindow() != list && shows(decor, "old");
        }
        assertTrue(history);

        // a long press selects the converted video; the tool bar's rename asks for its new name
        View item = find(decor, "old");
        while (!item.isLongClickable()) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        ShadowLooper.idleMainLooper();
        find(decor, context.getString(com.bririlin.browser.R.string.file_tool_bar_rename)).performClick();
        ShadowLooper.idleMainLooper();
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(rename), rename instanceof ReNameDialog && rename.isShowing());
        assertNotNull(find(rename.getWindow().getDecorView(), "old.mp4"));
        rename.dismiss();
        activity.pause().stop().destroy();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
