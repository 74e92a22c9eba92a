/*
 * Callbacks an engine sends during extraction; DecompressTask implements them and forwards each to
 * its task listener.
 */
package com.alrivik.feature.compress.external;

import java.util.List;

public interface IDecompressListener {
    void onComplete(List<String> result, int encryptedStateCorrect);

    void onException(int errorMsg);

    void onSecureException(String callFunc, String className, String symbol);

    void onProgressChanged(long inSize, long extractedSize);
}
