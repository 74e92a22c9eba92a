/*
 * Calls WebVideoEntryHelper.fillPlayFrom on PlayerCallBackData with and without a play source,
 * reading back the entry and sub-entry it fills in.
 */
package com.alrivik.feature.video.web;

import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.PlayerCallBackData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A play's entry pair follows where it was played from, and an entry already given stays. */
@RunWith(RobolectricTestRunner.class)
public class WebVideoEntryHelperTest {

    @Test
    public void playHistoryGetsItsPairAndAGivenEntryStays() {
        PlayerCallBackData data = new PlayerCallBackData();
        data.setPlayFrom(VideoConstant.PlayFrom.FROM_WEB_PLAY_HISTORY);
        WebVideoEntryHelper.fillPlayFrom(data);
        assertEquals(WebVideoEntryHelper.ENTRY_VIDEO_HISTORY, data.getEntry());
        assertEquals("default", data.getSubEntry());

        // The same data object still holds the history entry, so changing its source to web
        // download is expected to leave that entry as it was.
        data.setPlayFrom(VideoConstant.PlayFrom.FROM_WEB_DOWNLOAD);
        WebVideoEntryHelper.fillPlayFrom(data);
        assertEquals(WebVideoEntryHelper.ENTRY_VIDEO_HISTORY, data.getEntry());

        // A fresh object with no play source is expected to get the pair "shell" and "0".
        PlayerCallBackData shell = new PlayerCallBackData();
        WebVideoEntryHelper.fillPlayFrom(shell);
        assertEquals("shell", shell.getEntry());
        assertEquals("0", shell.getSubEntry());
    }
}
