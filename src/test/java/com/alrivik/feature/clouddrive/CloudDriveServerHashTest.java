/*
 * Checks the sampled hash on a 1000-byte temp file. It checks the first two ranges for 128-byte
 * samples, the MD5 hex of the tail range, and the reported result of the whole hash for a present
 * and a missing file.
 */
package com.alrivik.feature.clouddrive;

import android.util.Pair;

import com.alrivik.feature.clouddrive.reporter.impl.CloudDriveServerHashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cloud drive's sampled file hash: five inclusive ranges (head, tail and three between), each
 * digested, reported with whether every range could be read.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveServerHashTest {

    @Test
    public void aFileIsHashedOverItsInclusiveSampleRanges() throws Exception {
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++) {
            // The byte cast wraps i*7 modulo 256, so the content varies across the file and a
            // wrong range gives a different digest.
            data[i] = (byte) (i * 7);
        }
        File file = File.createTempFile("sample", ".bin");
        Files.write(file.toPath(), data);

        List<Long[]> ranges = CloudDriveServerHashUtil.buildSampleRanges(1000, 5, 128);
        // Ends are inclusive: the head 0..128 and tail 871..999 each cover 129 bytes, and 999 is
        // the last index of a 1000-byte file.
        assertArrayEquals(new Long[]{0L, 128L}, ranges.get(0));
        assertArrayEquals(new Long[]{871L, 999L}, ranges.get(1));

        StringBuilder hex = new StringBuilder();
        // copyOfRange's end is exclusive, so 1000 here covers the inclusive tail end 999.
        for (byte b : MessageDigest.getInstance("MD5").digest(Arrays.copyOfRange(data, 871, 1000))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        assertEquals(hex.toString(), CloudDriveServerHashUtil.hashRange(file, ranges.get(1)));

        Pair<Boolean, String> whole = CloudDriveServerHashUtil.computeHash("https://host/dir/f.mp4", file.getPath(), 1000);
        assertTrue(whole.first);
        // An MD5 digest is 16 bytes, so 32 hex characters.
        assertEquals(32, whole.second.length());
        // A path that does not exist makes first false, since not every range can be read.
        assertFalse(CloudDriveServerHashUtil.computeHash("https://host/dir/f.mp4", file.getPath() + ".gone", 1000).first);
    }
}
