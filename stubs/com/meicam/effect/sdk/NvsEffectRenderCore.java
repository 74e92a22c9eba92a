/*
 * Lets the editor's effect pipeline run without the native engine. Calls report success and frames
 * pass through unchanged, so an output texture keeps whatever it held before the call.
 */
package com.meicam.effect.sdk;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Stand-in for the effect SDK's render core, which draws effects on the GPU through the SDK's
 * native library (not on this machine): each call is taken and answers 0 (done) without drawing,
 * a size query answers the input's size, and a read-back gives nothing.
 */
public class NvsEffectRenderCore {

    public static class GPUTextureInfo {
        public int textureWidth;
        public int textureHeight;
        public NvsRational imagePAR;
        public NvsRational proxyScale;
    }

    public static class GPUTexture {
        public int texId;
        public GPUTextureInfo textureInfo;
    }

    public boolean initialize(int flags) {
        return true;
    }

    public void cleanUp() {
    }

    public void release() {
    }

    public void clearCacheResources() {
    }

    public void clearEffectResources(NvsEffect effect) {
    }

    public int calcVariantSizeEffectOutputSize(NvsEffect effect, GPUTexture[] inputTextures, int inputTextureCount,
                                               NvsVideoResolution resolution, GPUTextureInfo outputTextureInfo, long timestamp, int flags) {
        // Unlike the SDK, this stub never computes a size of its own: the output always copies
        // input 0's size. If input 0 or its info is missing, outputTextureInfo is left as passed,
        // and 0 is still returned.
        if (outputTextureInfo != null && inputTextures != null && inputTextures.length > 0 && inputTextures[0].textureInfo != null) {
            outputTextureInfo.textureWidth = inputTextures[0].textureInfo.textureWidth;
            outputTextureInfo.textureHeight = inputTextures[0].textureInfo.textureHeight;
            outputTextureInfo.imagePAR = inputTextures[0].textureInfo.imagePAR;
            outputTextureInfo.proxyScale = inputTextures[0].textureInfo.proxyScale;
        }
        return 0;
    }

    public int renderEffect(NvsEffect effect, int textureId, byte[] data, NvsVideoFrameInfo frameInfo, int frameFlags,
                            NvsVideoResolution resolution, int outputTextureId, long timestamp, int flags) {
        return 0;
    }

    public int renderEffect(NvsEffect effect, int[] inputTextureIds, int inputTextureCount, NvsVideoResolution resolution,
                            int outputTextureId, long timestamp, int flags) {
        return 0;
    }

    public int renderEffects(NvsEffect[] effects, int textureId, ByteBuffer buffer, NvsVideoFrameInfo frameInfo, int frameFlags,
                             NvsVideoResolution resolution, int outputTextureId, long timestamp, int flags) {
        return 0;
    }

    /** Draws nothing, so the frame comes back as it went in. */
    public ByteBuffer renderEffects(NvsEffect[] effects, byte[] data, NvsVideoFrameInfo frameInfo, int rotation, int format,
                                    boolean mirror, long timestamp, int flags) {
        return data == null ? null : ByteBuffer.wrap(data.clone());
    }

    public int renderVariantSizeEffect(NvsEffect effect, GPUTexture[] inputTextures, int inputTextureCount, GPUTexture outputTexture,
                                       long timestamp, int flags) {
        return 0;
    }

    public ByteBuffer downloadFromTexture(int textureId, NvsVideoResolution resolution, int format, int flags) {
        return null;
    }

    public int uploadBitmapToTexture(Bitmap bitmap, int textureId, int flags) {
        return 0;
    }

    public int uploadVideoFrameToTexture(byte[] data, NvsVideoFrameInfo frameInfo, int textureId) {
        return 0;
    }
}
