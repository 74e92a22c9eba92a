package com.alrivik.feature.clouddrive;

import android.content.Context;
import android.os.Looper;

import com.aliyun.tongyi.host.Launcher;
import com.alrivik.feature.clouddrive.download.CloudDriveDownloader;
import com.alrivik.feature.clouddrive.upload.CDUploadSessionCenter;
import com.alrivik.feature.clouddrive.upload.UploadRecordUtil;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud drive's transfers from the program's start: a cloud drive page's message makes the
 * transfer sessions with the transfer service; a file handed to the common upload session reaches
 * the cloud drive (the stand-in server, in signed parts) and lists there, and the cloud drive's
 * download session brings it back whole, at the address its download provider asks the drive for.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveTransferTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void aFileUploadedFromTheStartListsInTheDriveAndDownloadsWhole() throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        String host = server.start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                    .edit().putString("cloud_drive_host", host).commit();
            new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED);
            Launcher.idle();

            byte[] bytes = new byte[600 * 1024];
            new Random(20).nextBytes(bytes);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "报告.bin");
            Files.write(file.toPath(), bytes);
            FileUploadRecord record = new FileUploadRecord();
            record.setFilePath(file.getPath());
            record.setMetaInfo(new JSONObject().put("pdir_fid", "0"));
            UploadRecordUtil.fillFileInfo(record);
            CDUploadSessionCenter.getInstance().getCommonUploader().addRecords(Collections.singletonList(record));
            waitFor(() -> record.getState() == FileUploadRecord.State.Uploaded || record.getState() == FileUploadRecord.State.Fail);

            assertEquals(FileUploadRecord.State.Uploaded, record.getState());
            String list = get(host + "/1/clouddrive/file/sort?pdir_fid=0");
            assertTrue(list, list.contains(record.getFid()) && list.contains("报告.bin"));

            // The download: the record names the file; the download initialize provider asks the
            // drive's download API for its address.
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "下载");
            FileDownloadRecord download = new FileDownloadRecord();
            download.setMetaInfo(new JSONObject().put("fid", record.getFid()).put("file_name", "报告.bin")
                    .put("file_path", dir.getPath()));
            CloudDriveDownloader.getInstance().download(Collections.singletonList(download));
            waitFor(() -> download.getState() == FileDownloadRecord.State.Downloaded || download.getState() == FileDownloadRecord.State.Fail);

            assertEquals(FileDownloadRecord.State.Downloaded, download.getState());
            assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "报告.bin").toPath()));
        } finally {
            server.stop();
        }
    }
}
