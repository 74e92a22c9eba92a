// Stand-in for the Apollo media SDK's transcoder (com.uc.apollo.media.transform): a reader of one file the
// (native) transcoder makes.
package com.uc.apollo.media.transform;

public abstract class MediaFileReader {
    public static void setDebug(boolean debug) {
    }

    public abstract int read(byte[] buffer, int length);

    public abstract void interrupt();

    public abstract void close();
}
