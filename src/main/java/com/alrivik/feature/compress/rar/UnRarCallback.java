package com.alrivik.feature.compress.rar;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

/**
 * What the native reader calls back while it walks or extracts a RAR archive: the data of the
 * entry in hand, the end of an entry, the password it needs, whether to stop, and the end.
 */
@Keep
public interface UnRarCallback {
    void processData(ByteBuffer buffer, int size);

    void processSuccess(String fileName, boolean isDir);

    String needPassword();

    boolean stopProcessData();

    void close();
}
