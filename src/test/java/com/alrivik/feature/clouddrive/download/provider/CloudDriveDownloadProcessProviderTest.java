package com.alrivik.feature.clouddrive.download.provider;

import com.uc.framework.fileupdown.download.FileDownloadRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

/**
 * The cloud drive's download process hooks: a record's run time adds up the spans it downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveDownloadProcessProviderTest {

    private static void pause(CloudDriveDownloadProcessProvider provider, FileDownloadRecord record) {
        record.setState(FileDownloadRecord.State.Pause);
        provider.onStateUpdate(FileDownloadRecord.State.Pause, record);
    }

    @Test
    public void aDownloadPausedTwiceCountsEachRunningSpanOnce() {
        CloudDriveDownloadProcessProvider provider = new CloudDriveDownloadProcessProvider();
        FileDownloadRecord record = new FileDownloadRecord();
        record.setRecordId("run-time");
        record.setSessionId("session");
        provider.onProgress(null, record, 0, 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        pause(provider, record);
        provider.onProgress(null, record, 0, 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        pause(provider, record);

        assertEquals(15000L, record.getTotalRunTime());
    }
}
