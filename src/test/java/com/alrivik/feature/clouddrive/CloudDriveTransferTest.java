package com.alrivik.feature.clouddrive;

import android.content.Context;
import android.os.Looper;

import com.aliyun.tongyi.host.Launcher;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.clouddrive.download.CloudDriveDownloader;
import com.alrivik.feature.clouddrive.group.GroupConstant;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadHelper;
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadModeConst;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.webwindow.HomeToolbar;
import com.alrivik.feature.webwindow.WebWindow;
import com.bririlin.flutter.method.NotificationHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.upload.FileUploadRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud drive's transfers from the program's start, as its transfer pages see them: the drive's
 * page opens from the home toolbar (its controller makes the transfer sessions with the transfer
 * service) and listens on the pages' notification channel; a file handed to the drive's upload list
 * reaches the cloud drive (the stand-in server, in signed parts), and the upload list hears its
 * record uploaded; the download session brings it back whole, at the address its download provider
 * asks the drive for, and the download list hears it downloaded. A folder that the group page hands
 * to the drive's downloads is listed by the app from the drive, and its files arrive whole.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveTransferTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The last record of the named event for the file that has finished (state -1 failed, 3 done). */
    private static JSONObject finished(List<Object> events, String name, String fileName) {
        JSONObject found = null;
        for (Object heard : events) {
            JSONObject event = new JSONObject();
            JSONObject record = new JSONObject();
            try {
                event = new JSONObject(String.valueOf(heard));
                record = new JSONObject(event.optString("object"));
            } catch (Exception e) {
                // not a record
            }
            if (name.equals(event.optString("name")) && fileName.equals(record.optString("file_name"))
                    && (record.optInt("state") == -1 || record.optInt("state") == 3)) {
                found = record;
            }
        }
        return found;
    }

    @Test
    public void aFileUploadedAndDownloadedThroughTheTransferListsArrivesWhole() throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        String host = server.start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                    .edit().putString("cloud_drive_host", host).commit();
            new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
            MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK);
            Launcher.idle();
            WebWindow home = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
            home.getHomeToolbar().getItemView(HomeToolbar.ITEM_CLOUD_DRIVE).performClick();
            Launcher.idle();

            // the transfer pages' end of the notification channel, on the pages' engine
            List<Object> events = new CopyOnWriteArrayList<>();
            FlutterPageSide.listen(NotificationHandler.EVENT_CHANNEL, events);

            byte[] bytes = new byte[600 * 1024];
            new Random(20).nextBytes(bytes);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "报告.bin");
            Files.write(file.toPath(), bytes);
            CloudDriveUploadHelper.addUploadTask("0", file.getPath(), false, CloudDriveUploadModeConst.UPLOAD_MODE_DEFAULT.getKey());
            waitFor(() -> finished(events, "onUploadTaskStatusChanged", "报告.bin") != null);

            JSONObject uploaded = finished(events, "onUploadTaskStatusChanged", "报告.bin");
            assertNotNull(String.valueOf(events), uploaded);
            assertEquals(FileUploadRecord.State.Uploaded.code(), uploaded.getInt("state"));
            String fid = uploaded.getString("fid");

            // The download: the record names the file; the download initialize provider asks the
            // drive's download API for its address.
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "下载");
            FileDownloadRecord download = new FileDownloadRecord();
            download.setMetaInfo(new JSONObject().put("fid", fid).put("file_name", "报告.bin").put("file_path", dir.getPath()));
            CloudDriveDownloader.getInstance().download(Collections.singletonList(download));
            waitFor(() -> finished(events, "onDownloadTaskStatusChanged", "报告.bin") != null);

            JSONObject downloaded = finished(events, "onDownloadTaskStatusChanged", "报告.bin");
            assertNotNull(String.valueOf(events), downloaded);
            assertEquals(FileDownloadRecord.State.Downloaded.code(), downloaded.getInt("state"));
            assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "报告.bin").toPath()));
        } finally {
            FlutterPageSide.cancel(NotificationHandler.EVENT_CHANNEL);
            MsgDispatcher.getInstance().sendMessage(MessageDef.GO_HOME);
            Launcher.idle();
            server.stop();
        }
    }

    /** The drive's folder download as the group page asks for it: a folder's files, listed by the app, arrive whole. */
    @Test
    public void aFolderDownloadedFromTheGroupPageBringsItsListedFilesWhole() throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        String host = server.start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                    .edit().putString("cloud_drive_host", host).commit();
            new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
            MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK);
            Launcher.idle();
            WebWindow home = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
            home.getHomeToolbar().getItemView(HomeToolbar.ITEM_CLOUD_DRIVE).performClick();
            Launcher.idle();
            List<Object> events = new CopyOnWriteArrayList<>();
            FlutterPageSide.listen(NotificationHandler.EVENT_CHANNEL, events);

            // two files uploaded into the drive's folder "相册" (its fid dir-album)
            byte[] first = new byte[300 * 1024];
            byte[] second = new byte[40 * 1024];
            new Random(22).nextBytes(first);
            new Random(23).nextBytes(second);
            File a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "春.jpg");
            File b = new File(RuntimeEnvironment.getApplication().getCacheDir(), "秋.jpg");
            Files.write(a.toPath(), first);
            Files.write(b.toPath(), second);
            CloudDriveUploadHelper.addUploadTask("dir-album", a.getPath(), false, CloudDriveUploadModeConst.UPLOAD_MODE_DEFAULT.getKey());
            CloudDriveUploadHelper.addUploadTask("dir-album", b.getPath(), false, CloudDriveUploadModeConst.UPLOAD_MODE_DEFAULT.getKey());
            waitFor(() -> finished(events, "onUploadTaskStatusChanged", "春.jpg") != null
                    && finished(events, "onUploadTaskStatusChanged", "秋.jpg") != null);

            // the group page hands the folder to the drive's downloads (its createDownload call)
            Map<String, Object> folder = new HashMap<>();
            folder.put("fid", "dir-album");
            folder.put("file_name", "相册");
            folder.put("dir", true);
            folder.put("store_msg_id", "m-album");
            Map<String, Object> task = new HashMap<>();
            task.put("data", Collections.singletonList(folder));
            task.put("conversation_type", "group");
            FlutterPageSide.call("com.elmeza.flutter/method/bass_group", "createDownload", task);
            File dir = new File(PathConfig.getDownloadRootPath() + GroupConstant.GROUP_DIR, "相册");
            waitFor(() -> new File(dir, "春.jpg").length() == first.length && new File(dir, "秋.jpg").length() == second.length);

            assertArrayEquals(first, Files.readAllBytes(new File(dir, "春.jpg").toPath()));
            assertArrayEquals(second, Files.readAllBytes(new File(dir, "秋.jpg").toPath()));
        } finally {
            FlutterPageSide.cancel(NotificationHandler.EVENT_CHANNEL);
            MsgDispatcher.getInstance().sendMessage(MessageDef.GO_HOME);
            Launcher.idle();
            server.stop();
        }
    }

}
