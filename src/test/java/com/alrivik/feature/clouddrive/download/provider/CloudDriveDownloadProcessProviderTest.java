/*
 * Calls the provider's hooks directly, without a running download. The run-time test alternates
 * onProgress and a pause while Robolectric's system clock is advanced between them. The polling
 * test hands onSessionOn a repository subclass that records each transcoding query. It then runs
 * the looper on the FileDownloadExecutor thread five simulated minutes ahead and counts the
 * queries.
 */
package com.alrivik.feature.clouddrive.download.provider;

import android.os.Looper;

import com.uc.framework.fileupdown.download.FileDownloadRecord;
import com.uc.framework.fileupdown.download.model.FileDownloadRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud drive's download process hooks: a record's run time adds up the spans it downloaded,
 * and a session that is on polls the server for its records' transcoding.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveDownloadProcessProviderTest {

    /**
     * The record is set to Pause before the hook runs, so the hook sees the record already paused.
     */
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
        // Spans of 10 s and 5 s must total 15000 ms. That holds only if the onProgress after the
        // first pause starts a new span rather than counting on from the first one.
        provider.onProgress(null, record, 0, 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        pause(provider, record);
        provider.onProgress(null, record, 0, 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        pause(provider, record);

        assertEquals(15000L, record.getTotalRunTime());
    }

    @Test
    public void aSessionTurnedOnPollsTheTranscodingStatus() {
        List<String> asked = new ArrayList<>();
        FileDownloadRepository repository = new FileDownloadRepository() {
            @Override
            public List<FileDownloadRecord> getRecordListInTransCoding(String sessionId, String resolution, int offset, int limit) {
                asked.add(resolution);
                return new ArrayList<>();
            }
        };
        new CloudDriveDownloadProcessProvider().onSessionOn(repository, "session");
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The polling is scheduled on the looper whose thread has this name. idleFor runs
            // every task due within the next 5 minutes of that looper's clock.
            if ("FileDownloadExecutor".equals(looper.getThread().getName())) {
                shadowOf(looper).idleFor(Duration.ofMinutes(5));
            }
        }

        // The count of 3 follows from the provider's polling delays, so changing those delays
        // changes this number.
        assertEquals(3, asked.size());
    }
}
