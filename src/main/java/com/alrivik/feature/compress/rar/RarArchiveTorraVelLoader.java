/*
 * Keeps one shared instance that asks TorraVelLoader to check, install and load the unrar native
 * library described by LIB_INFO. A volatile flag records the first successful load, so later calls
 * report success at once without going back to TorraVelLoader. LIB_NAME is also the name that
 * RarArchive passes to System.loadLibrary, so both classes point to the same library.
 */
package com.alrivik.feature.compress.rar;

import com.uc.quark.filedownloader.model.Priority;
import com.alrivik.feature.torravel.TorraVelLoader;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class RarArchiveTorraVelLoader {

    public static final String LIB_NAME = "unrar";

    /**
     * Lists the single shared object file that the library package must contain.
     */
    private static final List<String> LIB_FILES = Arrays.asList("libunrar.so");

    /**
     * Descriptor passed unchanged to TorraVelLoader for every install check and load.
     */
    private static final TorraVelLoader.LibInfo LIB_INFO = new TorraVelLoader.LibInfo(
            LIB_NAME,
            128867L,
            "e9bb95d61c3840f3ac43ea3afd0faba5",
            "https://downloads.example/download/stfile/ww648y7xywx4wy57k/unrar-armeabi-v7a-20250422103244-7z.zip",
            158862L,
            "da24f0135151259f38d564f4454ed7ca",
            "https://downloads.example/download/stfile/xx648z7y3xy4xz57i/unrar-arm64-v8a-20250422103244-7z.zip",
            LIB_FILES,
            null
    );

    /**
     * Set only in onLoadSuccess and never cleared, so once it is true it stays true for the life
     * of the process.
     */
    private volatile boolean loaded = false;

    private static class InstanceHolder {
        /**
         * The JVM initializes the holder on the first getInstance call, so the instance is created
         * lazily and only once.
         */
        static RarArchiveTorraVelLoader INSTANCE = new RarArchiveTorraVelLoader();
    }

    private RarArchiveTorraVelLoader() {
    }

    public static RarArchiveTorraVelLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Checks whether the library is installed.
     *
     * @return Lib installed state.
     */
    public boolean isInstalled() {
        // Reports only the install state; it neither loads the library nor changes loaded.
        return TorraVelLoader.getInstance().isLibInstalled(LIB_INFO);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Loads the library.
     */
    public void load(Priority priority) {
        // With no callback, the outcome shows only through isLoaded.
        loadWithCallback(null, priority);
    }

    /**
     * Loads the library and reports the result to the callback.
     */
    public void loadWithCallback(TorraVelLoader.LoadStatusCallback statusCallback, Priority priority) {
        // Once loaded, the callback runs at once on the caller's thread without going to
        // TorraVelLoader. Calls made before the first success each reach loadLib.
        if (loaded) {
            if (statusCallback != null) {
                statusCallback.onLoadSuccess();
            }
            return;
        }
        // The wrapper sets loaded before it forwards success; a failure leaves the flag false, so
        // a later call tries loadLib again.
        TorraVelLoader.getInstance().loadLib(LIB_INFO, new TorraVelLoader.LoadStatusCallback() {
            @Override
            public void onLoadSuccess() {
                loaded = true;
                if (statusCallback != null) {
                    statusCallback.onLoadSuccess();
                }
            }

            @Override
            public void onLoadFail(@Nullable String errorMsg) {
                if (statusCallback != null) {
                    statusCallback.onLoadFail(errorMsg);
                }
            }
        }, priority);
    }
}
