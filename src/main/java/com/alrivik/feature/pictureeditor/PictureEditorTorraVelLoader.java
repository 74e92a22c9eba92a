/*
 * Gives one shared loader for the picture editor's native library bundle, built on TorraVelLoader.
 * A fixed LibInfo describes the zip package for each ABI and the .so files it must provide.
 * isReady asks TorraVelLoader whether that bundle is present and usable. loadLibrary asks
 * TorraVelLoader to load it and records success in the loaded flag that isLoaded reports. Each
 * public method first offers its call to the ISurgeon hook and returns the hook's result when the
 * hook supports that method's id.
 */
package com.alrivik.feature.pictureeditor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.torravel.TorraVelLoader;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PictureEditorTorraVelLoader {
    private static transient ISurgeon $surgeonFlag;
    public static final String NAME_PE = "picture_editor";
    /**
     * Only ever set to true, in the success callback; volatile so that value is seen by threads
     * that later call isLoaded or loadLibrary.
     */
    private volatile boolean loaded = false;

    public static PictureEditorTorraVelLoader getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PictureEditorTorraVelLoader) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Holder idiom: the instance is created when InstanceHolder is first initialized, which
        // the JVM does once and thread-safely.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(1218200093);
        }

        static PictureEditorTorraVelLoader instance = new PictureEditorTorraVelLoader();
    }

    private PictureEditorTorraVelLoader() {
    }

    static {
        ReportUtil.addClassCallTime(952454786);
    }

    // 形变库
    private static final List<String> requiredLibs = Arrays.asList("libNvEffectSdkCore.so");

    /**
     * For each ABI this gives package size in bytes, package MD5 and download location, then the
     * libraries the package must contain.
     */
    private static final TorraVelLoader.LibInfo libInfo = new TorraVelLoader.LibInfo(
        NAME_PE,
        1739646L,//armeabi-v7a包大小
        "c4fee9442fcb590c9874ba3082611a43",//armeabi-v7a包md5
        "http://dl.example/download/stfile/ddjghgkkidehdffkn/picture_editor-armeabi-v7a-20240308195751-7z.zip", //armeabi-v7a包路径
        1959521L,//arm64-v8a包大小
        "735446bf6b900b005add35131d865bff", //arm64-v8a包md5
        "http://dl.example/download/stfile/eekhihllkefiegglk/picture_editor-arm64-v8a-20240308195751-7z.zip",//arm64-v8a包路径
        requiredLibs,
        null
    );

    public boolean isReady() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Readiness concerns only the library files; it does not mean loadLibrary has succeeded on
        // this instance.
        return TorraVelLoader.getInstance().isLibPresent(libInfo)
            && TorraVelLoader.getInstance().isLibUsable(libInfo);
    }

    public boolean isLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return loaded;
    }

    public void loadLibrary(@Nullable final TorraVelLoader.LoadStatusCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, callback});
            return;
        }
        // After one success, later calls report success at once without asking TorraVelLoader
        // again.
        if (loaded) {
            if (callback != null) {
                callback.onLoadSuccess();
            }
            return;
        }
        TorraVelLoader.getInstance().loadLib(libInfo, new TorraVelLoader.LoadStatusCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onLoadSuccess() {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1")) {
                    innerSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Set before notifying, so the caller's callback already sees isLoaded() as true.
                loaded = true;
                if (callback != null) {
                    callback.onLoadSuccess();
                }
            }

            @Override
            public void onLoadFail(@Nullable String failText) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "2")) {
                    innerSurgeon.surgeon$dispatch("2", new Object[]{this, failText});
                    return;
                }
                // loaded stays false, so a later loadLibrary call tries loading again.
                if (callback != null) {
                    callback.onLoadFail(failText);
                }
            }
        });
    }

}
