// Stand-in for libpag's gallery saver (see PAGFile; no registry here serves libpag): it copies a video
// into the device's public Movies folder and has the media scanner index it, as Android itself allows.
package org.libpag;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PAGGallerySaver {
    /** Copies the video into Movies (its own name) and scans it; throws when the copy fails. */
    public static File saveVideoToGallery(Context context, File video) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no gallery folder " + dir);
        }
        File target = new File(dir, video.getName());
        try (InputStream in = new FileInputStream(video); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{"video/mp4"}, null);
        return target;
    }
}
