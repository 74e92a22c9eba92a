/*
 * Saves one VideoUploadTask through the VideoUploadDao singleton, scans getAll for the same task
 * id and compares the visit time, deleting the task afterwards.
 */
package com.alrivik.feature.video.upload.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The stored upload tasks come back as they were saved. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadDaoTest {

    @Test
    public void aTaskComesBackWithItsVisitTime() {
        VideoUploadTask task = new VideoUploadTask("/sdcard/Movies/trip.mp4", false);
        task.setVisitTime(1735689600000L);
        VideoUploadDao.getInstance().save(task);
        try {
            VideoUploadTask stored = null;
            // Matching by task id picks this task out from any others stored; if none matches,
            // stored stays null and the assertion throws a NullPointerException.
            for (VideoUploadTask t : VideoUploadDao.getInstance().getAll()) {
                if (t.getTaskId() == task.getTaskId()) {
                    stored = t;
                }
            }
            assertEquals(1735689600000L, stored.getVisitTime());
        } finally {
            // Deleting in finally keeps the stored row out of other tests.
            VideoUploadDao.getInstance().delete(task);
        }
    }
}
