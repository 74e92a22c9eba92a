// Stand-in for the Apollo media SDK's preload listener (com.uc.apollo.preload): told of a preload's
// progress by the SDK's native engine, which this build does not hold.
package com.uc.apollo.preload;

import java.util.HashMap;

public interface PreloadListener {
    void onInfo(String id, int what, int extra, long duration, String message, HashMap<String, String> settings);
}
