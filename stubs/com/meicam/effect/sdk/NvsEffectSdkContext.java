package com.meicam.effect.sdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the effect SDK's context (a native GPU effect library, not on this machine).
 * init() makes the one instance; it makes effects, captions and render cores. The SDK's licence
 * cannot be verified here, so the context never reports itself authorised.
 */
public class NvsEffectSdkContext {

    private static NvsEffectSdkContext instance;

    private final Context context;
    private NvsAssetPackageManager assetPackageManager;

    private NvsEffectSdkContext(Context context) {
        this.context = context;
    }

    public static synchronized NvsEffectSdkContext init(Context context, String licenseFilePath, int flags) {
        if (instance == null) {
            instance = new NvsEffectSdkContext(context);
        }
        return instance;
    }

    public static synchronized NvsEffectSdkContext getInstance() {
        return instance;
    }

    public static synchronized void close() {
        instance = null;
    }

    /** No licence is verified by this stand-in. */
    public boolean isSdkAuthorised() {
        return false;
    }

    public NvsVideoEffect createVideoEffect(String name, NvsRational aspectRatio) {
        return name == null ? null : new NvsVideoEffect(name);
    }

    public NvsVideoEffectCaption createCaption(String text, long inPoint, long duration, String styleId, NvsRational aspectRatio) {
        return new NvsVideoEffectCaption(text, inPoint, inPoint + duration, styleId);
    }

    public NvsEffectRenderCore createEffectRenderCore() {
        return new NvsEffectRenderCore();
    }

    public synchronized NvsAssetPackageManager getAssetPackageManager() {
        if (assetPackageManager == null) {
            assetPackageManager = new NvsAssetPackageManager();
        }
        return assetPackageManager;
    }

    /** Registers a font file and gives the family id it is known by. */
    public String registerFontByFilePath(String fontPath) {
        return fontPath == null ? "" : UUID.nameUUIDFromBytes(fontPath.getBytes()).toString();
    }
}
