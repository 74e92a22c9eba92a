/*
 * Holds one effect render core, created on first need from the SDK context (the one given to
 * setSdkContext, else the SDK singleton), and forwards render, upload, download and cache calls to
 * it. Each forwarding method returns -1, or null for buffer results, when no render core exists,
 * rather than creating one; only obtainRenderCore and initialize2 create it. The expected order is
 * obtainRenderCore or initialize2, then rendering, then cleanUpRenderCore to undo initialisation
 * while keeping the core, or release to drop the core and context together. After release, the
 * next obtainRenderCore builds a fresh core.
 */
package com.veltatix.engine.core.editor;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectRenderCore;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoFrameInfo;
import com.meicam.effect.sdk.NvsVideoResolution;

import java.nio.ByteBuffer;

public class SdkHolder {

    /**
     * Used by getMaxTextureSize until initialize2 replaces it with the value read from GL.
     */
    public static final int DEFAULT_MAX_TEXTURE_SIZE = 8192;

    private NvsEffectSdkContext sdkContext;

    private NvsEffectRenderCore renderCore;

    /**
     * Becomes true only when the render core's initialize returns true; cleanUpRenderCore and
     * reset set it back to false.
     */
    private boolean initialized;

    /**
     * Volatile so a value written by initialize2 on the GL thread is visible to readers on other
     * threads without locking.
     */
    private volatile int maxTextureSize = DEFAULT_MAX_TEXTURE_SIZE;

    public int calculateVariantSizeOutputSize(NvsEffect effect, NvsEffectRenderCore.GPUTexture[] inputTextures, int inputTextureCount, NvsVideoResolution resolution, NvsEffectRenderCore.GPUTextureInfo outputTextureInfo, long timestamp, int flags) {
        // The field is read once into a local so the null check and the call use the same
        // reference even if reset clears the field in between.
        NvsEffectRenderCore textureClear = renderCore;
        if (textureClear == null) {
            return -1;
        }
        return textureClear.calcVariantSizeEffectOutputSize(effect, inputTextures, inputTextureCount, resolution, outputTextureInfo, timestamp, flags);
    }

    /**
     * Builds at most one core; the context is fetched only if none was set, and an existing core
     * is kept even if the context changes later.
     */
    public void ensureRenderCore() {
        if (renderCore == null) {
            if (sdkContext == null) {
                sdkContext = NvsEffectSdkContext.getInstance();
            }
            renderCore = sdkContext.createEffectRenderCore();
        }
    }

    /**
     * Has no effect once initialisation has succeeded; after a failed initialize the flag stays
     * false, so the next call retries.
     */
    public void initialize2(int flags) {
        if (!initialized) {
            NvsEffectRenderCore textureClear = obtainRenderCore();
            boolean success = textureClear.initialize(flags);
            if (success) {
                initialized = true;
            }
            int[] maxTextureSizes = new int[1];
            // GL_MAX_TEXTURE_SIZE is read from the GL context current on the calling thread, so
            // this must run on a thread with a current context; the value is stored whether or not
            // initialize succeeded.
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSizes, 0);
            maxTextureSize = maxTextureSizes[0];
            // Diagnostic message, not emitted
            new StringBuilder().append("initSuccess=").append(success).append(",maxTextureSize=").append(maxTextureSize);
        }
    }

    public void clearCache() {
        if (renderCore != null) {
            renderCore.clearCacheResources();
        }
    }

    public void clearEffect(NvsEffect effect) {
        if (renderCore != null && effect != null) {
            renderCore.clearEffectResources(effect);
        }
    }

    /**
     * Leaves the core and context in place, so a later initialize2 initialises the same core
     * again.
     */
    public void cleanUpRenderCore() {
        if (renderCore != null) {
            renderCore.cleanUp();
        }
        initialized = false;
    }

    public ByteBuffer downloadFromTexture(int textureId, NvsVideoResolution resolution, int format, int flags) {
        if (renderCore == null) {
            return null;
        }
        return renderCore.downloadFromTexture(textureId, resolution, format, flags);
    }

    /**
     * Unlike getRenderCore, which can return null, this creates the core first if needed.
     */
    public NvsEffectRenderCore obtainRenderCore() {
        ensureRenderCore();
        return renderCore;
    }

    public int getMaxTextureSize() {
        return maxTextureSize;
    }

    public NvsEffectRenderCore getRenderCore() {
        return renderCore;
    }

    public NvsEffectSdkContext getSdkContext() {
        return sdkContext;
    }

    /**
     * Returns false while no context is set, without fetching one.
     */
    public boolean isAuthorised() {
        return sdkContext != null && sdkContext.isSdkAuthorised();
    }

    public void release() {
        // Diagnostic message, not emitted
        new StringBuilder().append("mRenderCore=").append(renderCore);
        if (renderCore != null) {
            renderCore.release();
        }
        // Also clears the context, so the next ensureRenderCore asks the SDK for its instance
        // again unless setSdkContext is called first.
        reset();
    }

    public boolean isInitialized() {
        // A core left over after cleanUpRenderCore counts as not initialised.
        return renderCore != null && initialized;
    }

    public int renderEffect(NvsEffect effect, int textureId, byte[] data, NvsVideoFrameInfo frameInfo, int frameFlags, NvsVideoResolution resolution, int outputTextureId, long timestamp, int flags) {
        NvsEffectRenderCore textureClear = renderCore;
        if (textureClear == null) {
            return -1;
        }
        return textureClear.renderEffect(effect, textureId, data, frameInfo, frameFlags, resolution, outputTextureId, timestamp, flags);
    }

    public int renderEffectWithTextures(NvsEffect effect, int[] inputTextureIds, int inputTextureCount, NvsVideoResolution resolution, int outputTextureId, long timestamp, int flags) {
        if (renderCore == null) {
            return -1;
        }
        return renderCore.renderEffect(effect, inputTextureIds, inputTextureCount, resolution, outputTextureId, timestamp, flags);
    }

    public int renderEffectsToBuffer(NvsEffect[] effects, int textureId, ByteBuffer buffer, NvsVideoFrameInfo frameInfo, int frameFlags, NvsVideoResolution resolution, int outputTextureId, long timestamp, int flags) {
        if (renderCore == null) {
            return -1;
        }
        return renderCore.renderEffects(effects, textureId, buffer, frameInfo, frameFlags, resolution, outputTextureId, timestamp, flags);
    }

    public ByteBuffer renderEffectsFromBytes(NvsEffect[] effects, byte[] data, NvsVideoFrameInfo frameInfo, int rotation, int format, boolean mirror, long timestamp, int flags) {
        if (renderCore == null) {
            return null;
        }
        return renderCore.renderEffects(effects, data, frameInfo, rotation, format, mirror, timestamp, flags);
    }

    public int renderVariantSizeEffect(NvsEffect effect, NvsEffectRenderCore.GPUTexture[] inputTextures, int inputTextureCount, NvsEffectRenderCore.GPUTexture outputTexture, long timestamp, int flags) {
        if (renderCore == null) {
            return -1;
        }
        return renderCore.renderVariantSizeEffect(effect, inputTextures, inputTextureCount, outputTexture, timestamp, flags);
    }

    /**
     * Returns the holder to its unbuilt state; the render core is not released here, which release
     * does before calling this.
     */
    public synchronized void reset() {
        initialized = false;
        sdkContext = null;
        renderCore = null;
    }

    /**
     * Only affects a core built afterwards; an existing core keeps the context it came from.
     */
    public void setSdkContext(NvsEffectSdkContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public int uploadBitmap(Bitmap bitmap, int textureId, int flags) {
        if (renderCore == null) {
            return -1;
        }
        return renderCore.uploadBitmapToTexture(bitmap, textureId, flags);
    }

    public int uploadVideoFrame(byte[] data, NvsVideoFrameInfo frameInfo, int textureId) {
        if (renderCore == null) {
            return -1;
        }
        return renderCore.uploadVideoFrameToTexture(data, frameInfo, textureId);
    }

    /** The SDK context, under the name the effect containers use. */
    public NvsEffectSdkContext getSdk() {
        return getSdkContext();
    }

    /** The SDK context, under the name the editors use to check that effects can be made. */
    public NvsEffectSdkContext getEffectContext() {
        return getSdkContext();
    }

    /** True while the render core is made and initialised. */
    public boolean isEnabled() {
        return isInitialized();
    }
}
