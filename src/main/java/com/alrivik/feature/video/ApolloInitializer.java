package com.alrivik.feature.video;

/**
 * The video engine's (Apollo's) start-up state: the version of the engine that was loaded, which
 * the download statistics report. The engine's native library is not part of this build, so no
 * engine is loaded and the version stays empty.
 */
public class ApolloInitializer {
    /** The loaded engine's version; empty while none is loaded. */
    public static volatile String sApolloVer = "";

    /** Loads the engine; without its native library none loads and the version stays empty. */
    public static void init(android.content.Context context) {
        if (sApolloVer == null) {
            sApolloVer = "";
        }
    }
}
