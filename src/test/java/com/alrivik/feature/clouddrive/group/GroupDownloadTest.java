package com.alrivik.feature.clouddrive.group;

import android.content.Context;
import android.os.Looper;

import com.aliyun.tongyi.host.Launcher;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.clouddrive.upload.CDUploadSessionCenter;
import com.alrivik.feature.clouddrive.upload.UploadRecordUtil;
import com.elmeza.group.GroupHostService;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.uc.framework.fileupdown.upload.FileUploadRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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
 * A group chat's file download: once a cloud drive page opened, the drive is the group chat's host
 * (GroupService behind GroupHostService); a download task the group page hands it (the files' list)
 * brings the file from the drive into the group folder under the download root, whole.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDownloadTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aGroupFileDownloadArrivesWholeInTheGroupFolder() throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        String host = server.start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                    .edit().putString("cloud_drive_host", host).commit();
            new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED);
            Launcher.idle();
            assertTrue(GroupHostService.getInstance().getDelegate() instanceof GroupService);

            byte[] bytes = new byte[300 * 1024];
            new Random(21).nextBytes(bytes);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "群文件.bin");
            Files.write(file.toPath(), bytes);
            FileUploadRecord upload = new FileUploadRecord();
            upload.setFilePath(file.getPath());
            upload.setMetaInfo(new JSONObject().put("pdir_fid", "0"));
            UploadRecordUtil.fillFileInfo(upload);
            CDUploadSessionCenter.getInstance().getCommonUploader().addRecords(Collections.singletonList(upload));
            waitFor(() -> upload.getState() == FileUploadRecord.State.Uploaded || upload.getState() == FileUploadRecord.State.Fail);
            assertEquals(FileUploadRecord.State.Uploaded, upload.getState());

            JSONObject task = new JSONObject()
                    .put("data", new JSONArray().put(new JSONObject().put("fid", upload.getFid()).put("file_name", "群文件.bin")))
                    .put("conversation_type", "group");
            GroupHostService.getInstance().createDownloadTask(task, "im");
            File arrived = new File(PathConfig.getDownloadRootPath() + GroupConstant.GROUP_DIR, "群文件.bin");
            waitFor(() -> arrived.length() == bytes.length);

            assertArrayEquals(bytes, Files.readAllBytes(arrived.toPath()));
        } finally {
            server.stop();
        }
    }
}
