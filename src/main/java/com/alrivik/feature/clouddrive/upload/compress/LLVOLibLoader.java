/*
 * Describes the native library libLLVO.so as a TorraVelLoader.LibInfo and loads it through
 * TorraVelLoader, using a lazily created singleton. loadWithCallback forwards to
 * TorraVelLoader.loadLib and sets the volatile loaded flag only when the load reports success,
 * after which later calls report success at once without loading again. isAvailable is a separate
 * static check, asking TorraVelLoader whether the library is present and usable without looking at
 * loaded. Every method first asks InstrumentAPI.support about its id and, if accepted, hands the
 * call to surgeon$dispatch.
 */
package com.alrivik.feature.clouddrive.upload.compress;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.torravel.TorraVelLoader;

import java.util.Collections;

import org.jetbrains.annotations.Nullable;

public class LLVOLibLoader {
    /**
     * When InstrumentAPI.support accepts it for a method's id, that method runs through
     * surgeon$dispatch instead.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The only file name in LLVO_LIB's list, referenced by that LibInfo.
     */
    public static final String LLVO_SO_FILE_NAME = "libLLVO.so";

    static {
        ReportUtil.addClassCallTime(1585505002);
    }

    /**
     * Not final, so it can be reassigned; loadWithCallback reads it through getLibInfo while
     * isAvailable reads the field directly. Its package links carry armeabi-v7a and arm64-v8a in
     * their names.
     */
    public static TorraVelLoader.LibInfo LLVO_LIB = new TorraVelLoader.LibInfo("llvo", 3270811L, "8d90ef9037ee1e9b11350817ccf05e65",
        "https://downloads.example/download/stfile/ddikhhhedehdffkb/llvo-armeabi-v7a-20220426114705-7z.zip",
        3516845L, "af78bf35d0a829f94ccecc6198aa15f6",
        "https://downloads.example/download/stfile/mmrtqqoqmnqmootl/llvo-arm64-v8a-20220426114705-7z.zip",
        Collections.singletonList(LLVO_SO_FILE_NAME), null);

    /**
     * Volatile so the write made by whichever thread runs onLoadSuccess is seen by later isLoaded
     * and loadWithCallback calls on other threads.
     */
    private volatile boolean loaded = false;

    public static LLVOLibLoader getInstance(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LLVOLibLoader) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static LLVOLibLoader instance;

        static {
            ReportUtil.addClassCallTime(1927979395);
            instance = new LLVOLibLoader();
        }
    }

    private LLVOLibLoader() {}

    private TorraVelLoader.LibInfo getLibInfo(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (TorraVelLoader.LibInfo) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return LLVO_LIB;
    }

    /**
     * Both checks must pass, and the && skips isLibUsable when the library is not present; a true
     * result doesn't mean load has been called.
     */
    public static boolean isAvailable(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[0]);
        }
        return TorraVelLoader.getInstance().isLibPresent(LLVO_LIB) &&
            TorraVelLoader.getInstance().isLibUsable(LLVO_LIB);
    }

    public boolean isLoaded(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return loaded;
    }

    /**
     * Same as loadWithCallback with no callback, so the outcome is seen only through isLoaded.
     */
    public void load(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        loadWithCallback(null);
    }

    public void loadWithCallback(TorraVelLoader.LoadStatusCallback statusCallback){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, statusCallback});
            return;
        }
        // The flag is set only in the success callback, so calls made before that fires each reach
        // loadLib.
        if(loaded){
            if(statusCallback != null){
                statusCallback.onLoadSuccess();
            }
            return;
        }
        TorraVelLoader.getInstance().loadLib(getLibInfo(), new TorraVelLoader.LoadStatusCallback() {
            @Override
            public void onLoadSuccess() {
                // Set before forwarding, so the caller's onLoadSuccess already sees isLoaded
                // return true.
                loaded = true;
                if (statusCallback != null){
                    statusCallback.onLoadSuccess();
                }
            }

            @Override
            public void onLoadFail(@Nullable String reason) {
                if (statusCallback != null){
                    statusCallback.onLoadFail(reason);
                }
            }
        });
    }

}
