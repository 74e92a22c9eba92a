/*
 * Runs a list of effects over one frame per call and returns a reused output object that holds
 * either a texture index or a byte array. render chooses the path from the input's buffer type:
 * byte data goes through one SDK call, a bitmap is uploaded to a texture and then drawn by each
 * effect in turn, and a texture input is passed to one SDK call. Two cached texture slots form a
 * ping-pong pair: obtainTexture returns the slot the caller is not reading, so each effect reads
 * the last result and writes into the other texture. Before each pass, the texture queue and
 * effect queues, which other threads may fill, are drained. The GL binding is saved before the SDK
 * work and restored after it. The output cache, the two slots, the last input and the shared
 * resolution and frame info all persist between calls.
 */
package com.veltatix.engine.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectRenderCore;
import com.meicam.effect.sdk.NvsRational;
import com.meicam.effect.sdk.NvsVideoFrameInfo;
import com.meicam.effect.sdk.NvsVideoResolution;
import com.veltatix.engine.core.data.InputBuffer;
import com.veltatix.engine.core.data.InputTexture;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.OutputBuffer;
import com.veltatix.engine.core.data.OutputTexture;
import com.veltatix.engine.core.data.RenderInput;
import com.veltatix.engine.core.data.RenderOutput;
import com.veltatix.engine.core.editor.SdkHolder;
import com.veltatix.engine.effect.fx.EffectBridge;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.utils.EGLHelper;
import com.veltatix.engine.utils.TextureHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

// 这里按类别封装了 FX 的渲染过程；通过 sdkHolder 调用 SDK 提供的 API
public class EffectRender {
    private final String tag = EffectRender.class.getSimpleName();
    /**
     * Replaced through setSdkHolder; while it is null, render and renderSimple return null and the
     * effect queue methods leave their queues untouched.
     */
    private SdkHolder sdkHolder;
    private final TextureHelper textureHelper;
    /**
     * Shared with the SDK calls: render fills it from the input size before rendering and from the
     * output size afterwards, so between calls it holds the size of the last output.
     */
    private final NvsVideoResolution resolution;
    /**
     * Filled by render for byte inputs (size, rotation, flip, pixel format) and read by
     * doTextureToTexture, doBufferToBuffer and uploadBuffer.
     */
    private final NvsVideoFrameInfo frameInfo;
    /**
     * The input object from the previous render call, compared by identity to decide whether its
     * texture can be deleted and whether a rotated size still has to be swapped.
     */
    private RenderInput lastInput;
    /**
     * Reused by prepareOutput for as long as the buffer type stays the same; getBitmapScaled takes
     * the download size from it and getBitmapWithTexture reads its index.
     */
    private RenderOutput outputCache;
    /**
     * The buffer type that outputCache was built for.
     */
    private int outputType;

    /**
     * Created lazily by getCompositor and set back to null by releaseCompositor.
     */
    private NvsEffect compositor;
    /**
     * A textureId of -1 marks an empty slot; ensurePrimary and ensureSecondary allocate one on
     * demand and record its size so obtainTexture can tell when it must be rebuilt.
     */
    private final TextureSlot primarySlot = new TextureSlot(-1, new NvSize());
    private final TextureSlot secondarySlot = new TextureSlot(-1, new NvSize());

    // 待释放的 FX
    private final ConcurrentLinkedQueue<EffectFx> pendingEffects = new ConcurrentLinkedQueue<>();

    // 待从 SDK 清除的 FX
    private final ConcurrentLinkedQueue<EffectFx> postEffects = new ConcurrentLinkedQueue<>();

    // 需要释放的 GPU 纹理资源
    private final ConcurrentLinkedQueue<Integer> texturesToRelease = new ConcurrentLinkedQueue<>();

    // sdkHolder: SDK持有者; 核心的 FX 渲染均通过 sdkHolder 调用对应 API 生成
    EffectRender(@NonNull SdkHolder sdkHolder) {
        // The pixel aspect ratio is set to 1:1 once here; the width and height are written on
        // every render call.
        this.sdkHolder = sdkHolder;
        textureHelper = new TextureHelper();
        resolution = new NvsVideoResolution();
        resolution.imagePAR = new NvsRational(1,1);
        frameInfo = new NvsVideoFrameInfo();
    }

    // Texture 转 Texture：必要时先预处理输入纹理，再调用 SDK 将 FX 渲染到输出纹理
    private void doTextureToTexture(RenderInput renderInput, RenderOutput renderOutput, List<EffectFx> effects, long time) {
        int ret = -1;
        if (renderInput instanceof InputTexture) {
            boolean isFlip = renderInput.isFlipped();
            NvSize size = renderInput.getSize();

            InputTexture inputTexture = (InputTexture)renderInput;
            // When the input reports a texture id of 1, its index is replaced with the texture
            // returned by textureHelper.preProcess, so the SDK call below reads the processed
            // texture.
            if (inputTexture.getTextureId() == 1) {
                int texture = inputTexture.getIndex();
                int preTex = textureHelper.preProcess(texture, size.getWidth(), size.getHeight(), inputTexture.getHeight(), isFlip);
                inputTexture.setIndex(preTex);
            }
            OutputTexture outputTex = (OutputTexture)renderOutput;
            // An index of 0 or below means no output texture yet; obtainTexture is passed the
            // input index so it hands back a slot other than the one being read.
            if (outputTex.getIndex() <= 0) {
                // Generate a new texture ID if it does not exist
                ((OutputTexture) renderOutput).setIndex(obtainTexture(size, inputTexture.getIndex()));
            }
            boolean applyEffect = inputTexture.getWidth() != 1;
            // Render effects to the output texture
            ret = sdkHolder.renderEffectsToBuffer(EffectBridge.toNvsEffects(effects), inputTexture.getIndex(),
                    null, frameInfo, 0, resolution, outputTex.getIndex(), time, applyEffect ? 1 : 0);

            // On failure the code is still kept in ret and ends up as the output's texture id.
            if (ret != 0) {
                new StringBuilder().append("doTextureToTexture: renderEffects texture error:").append(ret);
            }
        }
        // The output's texture id receives the SDK return code, not a texture: 0 on success, -1
        // when the input is not an InputTexture.
        renderOutput.setTextureId(ret);
    }

    // 请求指定大小的缓存纹理; index: 当前正在使用的纹理，返回与其不同的缓存纹理
    private int obtainTexture(NvSize targetSize, int index) {
        ensurePrimary(targetSize);
        ensureSecondary(targetSize);

        if (index != primarySlot.textureId) {
            NvSize size = primarySlot.size;
            // A slot whose recorded size differs from the target is deleted and rebuilt; for
            // example, a 1080x1920 primary slot asked for 1920x1080 is reallocated at 1920x1080
            // and may get a new id.
            if (size.getWidth() != targetSize.getWidth() || size.getHeight() != targetSize.getHeight()) {
                TextureHelper.deleteTexture(primarySlot.textureId);
                primarySlot.textureId = -1;
                ensurePrimary(targetSize);
            }
            return primarySlot.textureId;
        } else {
            NvSize size = secondarySlot.size;
            if (size.getWidth() != targetSize.getWidth() || size.getHeight() != targetSize.getHeight()) {
                TextureHelper.deleteTexture(secondarySlot.textureId);
                secondarySlot.textureId = -1;
                ensureSecondary(targetSize);
            }
            return secondarySlot.textureId;
        }
    }

    // 生成输出; 包括输出类型的切换(标记)、输出内容的释放
    // 0/1: 纹理输出, 2: Buffer 输出
    private RenderOutput prepareOutput(int renderDataType) {
        // The same output object is handed back for repeated calls with the same type, so callers
        // see its fields overwritten on each render.
        if (renderDataType == this.outputType && outputCache != null) {
            return outputCache;
        }

        // A type change deletes the old output texture and both slots, because they were sized and
        // filled for the previous output.
        releaseOutputs();

        // Any type other than 2, including unknown values, gets a texture output.
        if (renderDataType == 1 || renderDataType == 0) {
            outputCache = new OutputTexture();
        } else if (renderDataType == 2) {
            outputCache = new OutputBuffer();
        } else {
            outputCache = new OutputTexture();
        }
        // An empty size is set here; render then copies the input size into it.
        outputCache.setSize(new NvSize());
        outputType = renderDataType;
        return outputCache;
    }

    // Buffer(位图) 转 Texture：先将位图上传到纹理，再依次渲染 FX
    private void doBufferToTexture(RenderInput renderInput, RenderOutput renderOutput, List<EffectFx> effects, long time) {
        int ret = -1;
        if (renderInput instanceof InputBuffer) {
            NvSize size = renderInput.getSize();
            OutputTexture outputTex = (OutputTexture)renderOutput;
            // The bitmap is uploaded only while the input has no texture, so a later call with the
            // same input object reuses that texture without uploading again.
            if (renderInput.getIndex() <= 0) {
                // 不存在 index 则生成它
                if (((InputBuffer) renderInput).getBitmap() == null) {
                    // Returning here skips setTextureId, so the output keeps whatever texture id
                    // it held before.
                    return;
                }
                renderInput.setIndex(allocateTexture(size));
                // upload bitmap to texture
                ret = uploadBitmapToTexture(((InputBuffer) renderInput).getBitmap(),((InputBuffer) renderInput).getSize2(), renderInput.getIndex());
                if (ret != 0) {
                    new StringBuilder().append("doBufferToTexture: uploadVideoFrameToTexture texture error:").append(ret);
                }
                ((InputBuffer) renderInput).recycle();
            }
            // The scale is cut to an int and becomes the 1/scale proxy scale of every texture
            // built below.
            int scale = (int) renderInput.getScale();
            outputTex.setScale(scale);
            boolean hasEffects = !effects.isEmpty();
            if (hasEffects) {
                // Effects are chained: each one reads the output texture once one exists,
                // otherwise the input texture, and writes into the other slot, moving the output
                // index forward; ret keeps only the code of the last effect that ran.
                for (EffectFx effect : effects) {
                    NvsEffect ve = EffectBridge.getEnabledEffect(effect);
                    // Effects with no enabled SDK effect are skipped and leave the output
                    // unchanged.
                    if (ve == null) {
                        continue;
                    }
                    if (TextUtils.equals(effect.getEffectName(), "Painting Effect")
                            || TextUtils.equals(effect.getEffectName(), "Mask Generator")) {
                        ret = renderPainting(ve, scale, renderInput, outputTex, time);
                    } else if (TextUtils.equals(effect.getEffectName(), "Crop")) {
                        ret = renderCrop(ve, scale , renderInput, outputTex, time);
                    } else if (effect.getRenderIndex() == 61 || effect.getRenderIndex() == 85) {
                        // 会旋转输出尺寸的 FX
                        ret = renderRotatedSize(ve, scale, renderInput, outputTex, time);
                    } else {
                        // default render effect
                        ret = renderDefault(ve, scale, renderInput, outputTex, time);
                    }
                }
            }
            // render resets the output index to -1, so it is still negative only when no effect
            // wrote anything; the output then points at the input texture and counts as success.
            if (outputTex.getIndex() < 0) {
                // no effects
                outputTex.setIndex(renderInput.getIndex());
                ret = 0;
            }
            if (ret != 0) {
                new StringBuilder().append("doBufferToTexture: renderEffects texture error:").append(ret);
            }
        }
        renderOutput.setTextureId(ret);
    }

    // 渲染FX效果-裁剪
    private int renderCrop(NvsEffect effect, int scale, RenderInput input, OutputTexture outputTex, long timestamp) {
        // The resolution given to the size calculation comes from the original input size, even
        // when earlier effects have already changed the size of the chained output.
        NvSize size = input.getSize();
        NvsVideoResolution res = new NvsVideoResolution();
        res.imageWidth = size.getWidth();
        res.imageHeight = size.getHeight();
        res.imagePAR = new NvsRational(1, 1);

        // Reads the previous effect's result when there is one, otherwise the uploaded input
        // texture.
        NvSize tempSize = outputTex.getIndex() < 0 ? input.getSize() : outputTex.getSize();
        int textureId = outputTex.getIndex() < 0 ? input.getIndex() : outputTex.getIndex();
        NvsEffectRenderCore.GPUTexture[] inputTextures = { createGpuTexture(tempSize, scale, textureId)};

        NvsEffectRenderCore.GPUTextureInfo textureInfo = new NvsEffectRenderCore.GPUTextureInfo();
        textureInfo.proxyScale = new NvsRational(1, scale);

        // The SDK writes the width and height the crop produces into textureInfo; that size, not
        // the input size, decides the target texture and the new output size.
        int ret = sdkHolder.calculateVariantSizeOutputSize(effect, inputTextures, inputTextures.length, res, textureInfo, timestamp, 0);
        new StringBuilder().append("calculate,errorCode=").append(ret)
                .append(",outW=").append(textureInfo.textureWidth)
                .append(",outH=").append(textureInfo.textureHeight)
                .append(", scale = ").append(scale);
        NvsEffectRenderCore.GPUTexture gpuTex = new NvsEffectRenderCore.GPUTexture();
        gpuTex.textureInfo = textureInfo;
        // For example, a 1080x1920 input cropped to 1080x1080 asks for a 1080x1080 slot, which
        // rebuilds the slot when its recorded size differs.
        gpuTex.texId = obtainTexture(new NvSize(textureInfo.textureWidth, textureInfo.textureHeight), outputTex.getIndex());
        ret = sdkHolder.renderVariantSizeEffect(effect, inputTextures, inputTextures.length, gpuTex, timestamp, 0);
        new StringBuilder().append("renderVariantSize,errorCode=").append(ret);

        // The output now points at the cropped texture and takes its computed size, so the next
        // effect reads from it.
        outputTex.setIndex(gpuTex.texId);
        NvSize outSize = outputTex.getSize();
        outSize.setWidth(textureInfo.textureWidth);
        outSize.setHeight(textureInfo.textureHeight);
        return ret;
    }

    // 渲染FX效果-默认
    private int renderDefault(NvsEffect effect, int scale, RenderInput input, OutputTexture outputTex, long timestamp) {
        // The effect keeps the size of whatever it reads, so the same width and height describe
        // both the source and the target texture.
        NvSize size;
        int id;
        if (outputTex.getIndex() < 0) {
            id = input.getIndex();
            size = input.getSize();
        } else {
            id = outputTex.getIndex();
            size = outputTex.getSize();
        }

        NvsEffectRenderCore.GPUTexture input1 = new NvsEffectRenderCore.GPUTexture();
        NvsEffectRenderCore.GPUTextureInfo info1 = new NvsEffectRenderCore.GPUTextureInfo();
        info1.textureHeight = size.getHeight();
        info1.textureWidth = size.getWidth();
        info1.imagePAR = new NvsRational(1, 1);
        info1.proxyScale = new NvsRational(1, scale);
        input1.textureInfo = info1;
        input1.texId = id;
        NvsEffectRenderCore.GPUTexture[] inputTextures = { input1 };
        NvsEffectRenderCore.GPUTexture output = new NvsEffectRenderCore.GPUTexture();
        NvsEffectRenderCore.GPUTextureInfo info2 = new NvsEffectRenderCore.GPUTextureInfo();
        info2.textureWidth = size.getWidth();
        info2.textureHeight = size.getHeight();
        info2.imagePAR = new NvsRational(1, 1);
        info2.proxyScale = new NvsRational(1, scale);
        // obtain texture from pool
        output.texId = obtainTexture(new NvSize(info2.textureWidth, info2.textureHeight), outputTex.getIndex());
        output.textureInfo = info2;
        int ret = sdkHolder.renderVariantSizeEffect(effect, inputTextures, inputTextures.length, output, timestamp,0);
        outputTex.setIndex(output.texId);

        NvSize outSize = outputTex.getSize();
        outSize.setWidth(size.getWidth());
        outSize.setHeight(size.getHeight());
        return ret;
    }

    // 渲染FX效果-局部渲染
    private int renderPainting(NvsEffect effect,  int scale, RenderInput input, OutputTexture outTex, long timestamp) {
        // Renders the effect into a temporary slot texture, then lets the compositor combine the
        // source with that result into textureId, which becomes the new output.
        NvSize inputSize;
        int id;
        boolean hasTexture = true;
        if (outTex.getIndex() < 0) {
            id = input.getIndex();
            inputSize = input.getSize();
            hasTexture = false;
        } else {
            id = outTex.getIndex();
            inputSize = outTex.getSize();
        }
        int ret = -1;
        // When no compositor can be created the method returns -1 and leaves the output as it was.
        NvsEffect compositor = getCompositor();
        if (compositor != null) {
            int textureId;
            // With an earlier output, textureId is a freshly allocated texture rather than a slot,
            // so the slot bookkeeping below has to take ownership of it.
            if (hasTexture) {
                // create a new texture
                textureId = allocateTexture(inputSize);
            } else {
                // request a texture from pool
                textureId = obtainTexture(inputSize, id);
            }
            NvSize ns = new NvSize(inputSize.getWidth(), inputSize.getHeight());
            NvsEffectRenderCore.GPUTexture gpuInput = createGpuTexture(inputSize, scale, textureId);
            NvsEffectRenderCore.GPUTexture[] currentInput = { gpuInput };
            int tempTex;
            if (hasTexture) {
                tempTex = outTex.getIndex();
            } else {
                tempTex = textureId;
            }
            // The temporary target is a slot other than tempTex: the current output when one
            // exists, otherwise textureId.
            NvsEffectRenderCore.GPUTexture tempTexture = createGpuTexture(inputSize, scale, obtainTexture(inputSize, tempTex));
            // The effect reads textureId and writes the temporary texture; its return code is not
            // checked, and only the compositor's code is returned.
            sdkHolder.renderVariantSizeEffect(effect, currentInput, currentInput.length, tempTexture, timestamp, 0);

            NvsEffectRenderCore.GPUTexture input1 = createGpuTexture(inputSize, scale, id);
            // The compositor is given the source first and the effect result second.
            NvsEffectRenderCore.GPUTexture[] inputTextures = { input1, tempTexture };
            NvsEffectRenderCore.GPUTexture output2 = createGpuTexture(inputSize, scale, textureId);

            ret = sdkHolder.renderVariantSizeEffect(compositor, inputTextures, inputTextures.length, output2, timestamp, 0);
            // Whichever slot held the old output is deleted and replaced by the new texture at the
            // input size, so the pair of slots stays the owner of the output texture.
            if (primarySlot.textureId == outTex.getIndex()) {
                if (textureId != primarySlot.textureId) {
                    TextureHelper.deleteTexture(primarySlot.textureId);
                    primarySlot.size.setHeight(ns.getHeight());
                    primarySlot.size.setWidth(ns.getWidth());
                    primarySlot.textureId = textureId;
                }
            } else if (secondarySlot.textureId == outTex.getIndex()) {
                if (textureId != secondarySlot.textureId) {
                    TextureHelper.deleteTexture(secondarySlot.textureId);
                    secondarySlot.size.setHeight(ns.getHeight());
                    secondarySlot.size.setWidth(ns.getWidth());
                    secondarySlot.textureId = textureId;
                }
            } else if (hasTexture) {
                if (textureId != primarySlot.textureId) {
                    TextureHelper.deleteTexture(primarySlot.textureId);
                    primarySlot.size.setHeight(ns.getHeight());
                    primarySlot.size.setWidth(ns.getWidth());
                    primarySlot.textureId = textureId;
                } else {
                    if (textureId != secondarySlot.textureId) {
                        TextureHelper.deleteTexture(secondarySlot.textureId);
                        secondarySlot.size.setHeight(ns.getHeight());
                        secondarySlot.size.setWidth(ns.getWidth());
                        secondarySlot.textureId = textureId;
                    }
                }
            }

            // The output keeps the size it was read at, since compositing does not change
            // dimensions.
            outTex.setIndex(textureId);
            NvSize size = outTex.getSize();
            size.setWidth(inputSize.getWidth());
            size.setHeight(inputSize.getHeight());
        }
        return ret;
    }

    // 旋转的FX效果渲染
    private int renderRotatedSize(NvsEffect effect, int scale, RenderInput input, OutputTexture outputTex, long timestamp) {
        NvSize input2;
        int id;
        if (outputTex.getIndex() < 0) {
            input2 = input.getSize();
            id = input.getIndex();
        } else {
            input2 = outputTex.getSize();
            id = outputTex.getIndex();
        }
        NvsEffectRenderCore.GPUTexture input3 = createGpuTexture(input2, scale, id);
        NvsEffectRenderCore.GPUTexture[] inputTextures = { input3 };
        NvSize outSize = outputTex.getSize();
        // Any rotation that is not a multiple of 180 swaps width and height: 90 turns 1080x1920
        // into 1920x1080, 180 leaves it as is, and 45 also swaps because 45 % 180 is not 0.
        double rotation = effect.getFloatVal("Rotation");
        // The base size is the output's current size, which render set to the input size or an
        // earlier effect has changed.
        NvSize size = new NvSize(outSize.getWidth(), outSize.getHeight());
        if (rotation % 180.0 != 0) {
            size.setWidth(outSize.getHeight());
            size.setHeight(outSize.getWidth());
        } else {
            size.setWidth(outSize.getWidth());
            size.setHeight(outSize.getHeight());
        }
        // The target slot is taken at the rotated size, so a slot with the other orientation is
        // rebuilt.
        NvsEffectRenderCore.GPUTexture output = createGpuTexture(size, scale, obtainTexture(new NvSize(size.getWidth(), size.getHeight()), outputTex.getIndex()));
        int errorCode = sdkHolder.renderVariantSizeEffect(effect, inputTextures, inputTextures.length, output, timestamp, 0);
        outputTex.setIndex(output.texId);
        outSize.setWidth(size.getWidth());
        outSize.setHeight(size.getHeight());
        return errorCode;
    }

    // 基于 renderInput 类型 分发渲染
    RenderOutput render(RenderInput renderInput, ConcurrentLinkedQueue<EffectFx> removeEffects, List<EffectFx> addEffects, long time) {
        // Steps run in this order: pick the output, prepare sizes and frame info, drop the old
        // input's texture, reset the output, drain the queues with the GL binding saved, render,
        // restore the binding, then store the output size and this input.
        if (sdkHolder == null) {
            return null;
        }
        NvSize inputSize = renderInput.getSize();
        int type = renderInput.getBufferType();
        RenderOutput renderOutput = prepareOutput(type);
        boolean flipped = renderInput.isFlipped();
        if (renderInput instanceof InputBuffer) {
            InputBuffer inputBuffer = (InputBuffer) renderInput;
            // For byte inputs the value from getSize2 serves as the display rotation in degrees.
            int rotation = inputBuffer.getSize2();
            // For 90 or 270 degree rotation the width and height are swapped in place on the
            // input's own size object, once per new input object. For example, 1080x1920 with
            // rotation 90 becomes 1920x1080.
            if (rotation % 180 != 0 && renderInput != lastInput) {
                int width = inputSize.getWidth();
                inputSize.setWidth(inputSize.getHeight());
                inputSize.setHeight(width);
            }
            // resolution and frameInfo describe the input here; they are switched to the output
            // size once rendering is done.
            resolution.imageWidth = inputSize.getWidth();
            resolution.imageHeight = inputSize.getHeight();
            frameInfo.frameWidth = inputSize.getWidth();
            frameInfo.frameHeight = inputSize.getHeight();
            frameInfo.displayRotation = rotation;
            frameInfo.flipHorizontally = flipped;
            frameInfo.isRec601 = true;
            frameInfo.isFullRangeYuv = true;
            frameInfo.pixelFormat = renderInput.getTextureType();
        }
        NvSize outputSize = renderOutput.getSize();
        // A new input object means the previous one's texture is deleted and its index set to -1,
        // so the same texture is not deleted again later; reusing the same object keeps its
        // uploaded texture.
        if (lastInput != null && lastInput != renderInput) {
            // 输入对象已更换，释放上一次输入的纹理
            TextureHelper.deleteTexture(lastInput.getIndex());
            lastInput.setIndex(-1);
        }
        if (outputSize == null) {
            outputSize = new NvSize();
            renderOutput.setSize(outputSize);
        }

        // An index of -1 tells every effect method that nothing has been written yet, so the first
        // effect reads the input; the size starts as the input size and effects may change it.
        renderOutput.setIndex(-1);
        outputSize.setWidth(inputSize.getWidth());
        outputSize.setHeight(inputSize.getHeight());

        int[] prev = new int[1];
        // The current binding is stored before any SDK call and restored after the dispatch; there
        // is no early return in between.
        EGLHelper.saveBinding(prev);
        sdkHolder.initialize2(8);

        // Textures queued by addTextureToRelease are deleted here, before the new frame takes
        // slots.
        releaseTextures();

        // 从 SDK 清除后渲染队列的 FX，并释放待释放的 FX
        flushPostEffects();
        releasePendingEffects();

        if (removeEffects != null) {
            // 处理待移除的 FX
            releaseEffectQueue(removeEffects);
        }

        // 1: Buffer 转 Texture, 2: Buffer 转 Buffer, 0: Texture 转 Texture
        if (type == 1) {
            doBufferToTexture(renderInput, renderOutput, addEffects, time);
        } else if (type == 2) {
            doBufferToBuffer(renderInput, renderOutput, addEffects, time);
        } else if (type == 0) {
            doTextureToTexture(renderInput, renderOutput, addEffects, time);
        }
        EGLHelper.restoreBinding(prev);

        // After a crop or rotation these hold the new size, for example 1080x1080 after cropping a
        // 1080x1920 input.
        NvSize outSize = renderOutput.getSize();
        resolution.imageWidth = outSize.getWidth();
        resolution.imageHeight = outSize.getHeight();
        frameInfo.frameWidth = outSize.getWidth();
        frameInfo.frameHeight = outSize.getHeight();
        // 记录此次渲染使用的输入
        this.lastInput = renderInput;
        return renderOutput;
    }

    /** A full render of the frame, under the name the editors use for a forced one. */
    RenderOutput renderForced(RenderInput renderInput, ConcurrentLinkedQueue<EffectFx> removeEffects, List<EffectFx> addEffects, long time) {
        // Passes every argument unchanged to render, so it behaves exactly like render.
        return render(renderInput, removeEffects, addEffects, time);
    }

    // 简化渲染，仅处理 Buffer 转 Texture
    RenderOutput renderSimple(RenderInput renderInput, ConcurrentLinkedQueue<EffectFx> removeEffects, List<EffectFx> addEffects, long time) {
        if (sdkHolder == null) {
            return null;
        }
        // Unlike render, the input size is not swapped for rotation, frameInfo and resolution are
        // not refreshed, and lastInput is neither checked nor updated, so the previous input's
        // texture is not deleted here.
        NvSize inputSize = renderInput.getSize();
        int type = renderInput.getBufferType();
        RenderOutput renderOutput = prepareOutput(type);

        NvSize outputSize = renderOutput.getSize();
        if (outputSize == null) {
            outputSize = new NvSize();
            renderOutput.setSize(outputSize);
        }

        renderOutput.setIndex(-1);
        outputSize.setWidth(inputSize.getWidth());
        outputSize.setHeight(inputSize.getHeight());

        int[] prev = new int[1];
        EGLHelper.saveBinding(prev);
        sdkHolder.initialize2(8);

        releaseTextures();

        flushPostEffects();
        releasePendingEffects();

        if (removeEffects != null) {
            releaseEffectQueue(removeEffects);
        }
        // Only type 1 is drawn; every other type returns the output with index -1 and its texture
        // id left unchanged.
        if (type == 1) {
            doBufferToTexture(renderInput, renderOutput, addEffects, time);
        }
        EGLHelper.restoreBinding(prev);
        return renderOutput;
    }

    void setSdkHolder(SdkHolder newHolder) {
        // A null holder makes render and renderSimple return null and the effect queue methods
        // skip their work.
        this.sdkHolder = newHolder;
    }

    // Buffer 转 Buffer：调用 SDK 对字节数据渲染 FX
    private void doBufferToBuffer(RenderInput renderInput, RenderOutput renderOutput, List<EffectFx> effects, long time) {
        int errorCode = -1;

        if (renderInput instanceof InputBuffer) {
            // With no effects, or when the SDK returns null, the original array is stored as the
            // output and the code stays -1.
            byte[] input = ((InputBuffer) renderInput).getData();
            boolean applyEffects = !effects.isEmpty();
            if (applyEffects) {
                ByteBuffer newData = sdkHolder.renderEffectsFromBytes(
                        EffectBridge.toNvsEffects(effects), input, frameInfo, 0, renderInput.getTextureType(), true, time, 0
                );
                if (newData != null) {
                    // The SDK result is copied into a new array that replaces the input data in
                    // the output.
                    input = readBytes(newData);
                    errorCode = 0;
                }
            }
            ((OutputBuffer) renderOutput).setData(input);
        }
        renderOutput.setTextureId(errorCode);
    }

    // Texture/未知类型转Bitmap类型输出
    public Bitmap getBitmap(int texture, int width, int height) {
        // Same as getBitmapScaled with no bitmap to reuse, so a new one is created.
        return getBitmapScaled(texture, width, height, null);
    }

    // Texture/未知类型转Bitmap类型输出，并复用
    public Bitmap getBitmapScaled(int texture, int width, int height, Bitmap bitmap) {
        // Returns null when there is no holder, no output has been prepared yet, or the texture
        // index is 0 or below.
        if (sdkHolder == null || outputCache == null || texture <= 0) {
            return null;
        }
        int[] prevFrameBuffers = new int[1];
        try {
            // The download size comes from the cached output size, whichever texture is passed in.
            NvSize outputSize = outputCache.getSize();
            NvsVideoResolution res = new NvsVideoResolution();
            res.imageWidth = outputSize.getWidth();
            res.imageHeight = outputSize.getHeight();
            res.imagePAR = new NvsRational(1, 1);
            EGLHelper.saveBinding(prevFrameBuffers);
            ByteBuffer byteBuffer = sdkHolder.downloadFromTexture(texture, res, 2, 0);
            // The binding is restored before the null check, so a failed download still restores
            // it.
            EGLHelper.restoreBinding(prevFrameBuffers);
            if (byteBuffer == null) {
                return null;
            }
            // The caller's bitmap is reused only when it is still usable and matches the download
            // size exactly; otherwise an ARGB_8888 bitmap of that size is created.
            if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != res.imageWidth || bitmap.getHeight() != res.imageHeight) {
                bitmap = Bitmap.createBitmap(res.imageWidth, res.imageHeight, Bitmap.Config.ARGB_8888);
            }
            bitmap.copyPixelsFromBuffer(byteBuffer);
            // Example: a 1080x1920 download asked for at 540x960 is scaled by 0.5 on both axes;
            // the full-size bitmap, which may be the one the caller passed in, is recycled and a
            // new bitmap is returned.
            if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
                Matrix matrix = new Matrix();
                matrix.setScale(width * 1.0F / bitmap.getWidth(), height * 1.0F / bitmap.getHeight());
                Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                return resizedBitmap;
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    // 读取当前 OutputTexture 的输出（像素内容）
    public Bitmap getBitmapWithTexture(int width, int height, Bitmap resultBitmap) {
        Bitmap bitmap = null;
        if (outputCache != null) {
            // Reads whatever texture the cached output points at, which may be the input texture
            // when no effect ran.
            bitmap = getBitmapScaled(outputCache.getIndex(), width, height, resultBitmap);
        }
        return bitmap;
    }

    // 转发 SDK 接口，将 Bitmap 像素拷贝到纹理上
    public int uploadBitmapToTexture(Bitmap bitmap, int modifyFlags, int textureId) {
        // Returns the SDK result code, which doBufferToTexture treats as success when it is 0.
        return sdkHolder.uploadBitmap(bitmap, modifyFlags, textureId);
    }

    // 将纹理加入待移除队列
    public void addTextureToRelease(int texture) {
        // The texture is deleted at the start of the next render or renderSimple call.
        texturesToRelease.add(texture);
    }

    // 向后渲染 FX 清单添加 FX
    public void addPostEffect(EffectFx effectFx) {
        // Only effects that have an SDK effect are queued here; addPostEffects below adds its list
        // without that check.
        NvsEffect effect = EffectBridge.getNvsEffect(effectFx);
        if (effect != null) {
            postEffects.add(effectFx);
        }
    }

    // 向后渲染 FX 清单添加 多个 FX
    public void addPostEffects(List<EffectFx> effects) {
        if (effects != null) {
            // A null list is ignored.
            postEffects.addAll(effects);
        }
    }

    // 向待释放 FX 清单添加 多个 FX
    public void addPendingEffects(List<EffectFx> effects) {
        // The list must not be null, because ConcurrentLinkedQueue.addAll throws on a null
        // collection.
        pendingEffects.addAll(effects);
    }

    // 向待释放 FX 清单添加 FX 队列
    public void addPendingEffectQueue(ConcurrentLinkedQueue<EffectFx> effectQueue) {
        if (effectQueue != null) {
            // A null queue is ignored; the source queue keeps its entries.
            pendingEffects.addAll(effectQueue);
        }
    }

    //移除所有的FX，并需要在最后释放资源
    public void releasePendingEffects() {
        // Called at the start of each render; pendingEffects is empty afterwards unless sdkHolder
        // is null.
        releaseEffectQueue(pendingEffects);
    }

    // 从 SDK 清除所有后渲染的 FX
    public void flushPostEffects() {
        // Effects are only cleared from the SDK, not released or detached, and the queue is
        // emptied.
        removeEffects(postEffects);
    }

    // 直接释放 FX 清单内的所有 FX
    public void releaseEffectQueue(ConcurrentLinkedQueue<EffectFx> list) {
        // With no holder the queue is left as it is; otherwise it is drained, and entries without
        // an SDK effect are dropped without any other action.
        if (list != null && list.size() > 0 && sdkHolder != null) {
            while (!list.isEmpty()) {
                EffectFx effectFx = list.poll();
                NvsEffect effect = EffectBridge.getNvsEffect(effectFx);
                if (effect != null) {
                    // Each effect is cleared from the SDK before it is released and then detached
                    // from its EffectFx.
                    sdkHolder.clearEffect(effect);
                    new StringBuilder().append("effect name=").append(effectFx.getEffectName())
                            .append(",effect=").append(effectFx);
                    effect.release();
                    EffectBridge.detachEffect(effectFx);
                }
            }
        }
    }

    // 释放合成用的 Compositor FX
    public synchronized void releaseCompositor() {
        // Synchronized along with release and releaseAll; the next getCompositor call creates a
        // new compositor.
        if (compositor != null && sdkHolder != null) {
            sdkHolder.clearEffect(compositor);
            if (compositor != null) {
                compositor.release();
            }
            compositor = null;
        }
    }

    public NvsEffect getCompositor() {
        // Created on first use; if creation yields null, the next call tries again.
        if (compositor == null) {
            compositor = EffectEditor.createSdkEffect("Compositor");
        }
        return compositor;
    }

    // 直接清除 SDK 缓存
    public void flushSdk() {
        if (sdkHolder != null) {
            // Does nothing while no holder is set.
            sdkHolder.clearCache();
        }
    }

    // 移除指定 FX 集合
    public void removeEffects(ConcurrentLinkedQueue<EffectFx> list) {
        // Drains the queue and clears each effect from the SDK without releasing it.
        if (list != null && sdkHolder != null) {
            while (!list.isEmpty()) {
                EffectFx effect = list.poll();
                NvsEffect NvsEffect = EffectBridge.getNvsEffect(effect);
                sdkHolder.clearEffect(NvsEffect);
            }
        }
    }

    // 调用 textureHelper 创建指定尺寸的纹理
    int allocateTexture(NvSize size) {
        // A new texture that the caller owns; the slot handling in renderPainting and
        // renderWithCompositor moves such textures into a slot.
        return textureHelper.createTexture(size.getWidth(), size.getHeight());
    }

    // 将缓存的两个纹理按对应尺寸申请为可以使用的纹理
    private void ensurePrimary(NvSize size) {
        // Only an empty slot is filled; a slot already holding a texture is left alone even when
        // the size differs, and obtainTexture handles that case.
        if (primarySlot.textureId < 0) {
            primarySlot.size.setHeight(size.getHeight());
            primarySlot.size.setWidth(size.getWidth());
            primarySlot.textureId = allocateTexture(size);
        }
    }

    private void ensureSecondary(NvSize size) {
        // Same rule as ensurePrimary, for the secondary slot.
        if (secondarySlot.textureId < 0) {
            secondarySlot.size.setHeight(size.getHeight());
            secondarySlot.size.setWidth(size.getWidth());
            secondarySlot.textureId = allocateTexture(size);
        }
    }

    // 释放输出纹理及两个缓存纹理
    private void releaseOutputs() {
        // The output's index is deleted when it is 0 or above, but the output object keeps that
        // index.
        if (outputCache != null && outputCache.getIndex() >= 0) {
            TextureHelper.deleteTexture(outputCache.getIndex());
        }
        // Slots are reset to -1 after deletion so ensurePrimary and ensureSecondary allocate fresh
        // ones.
        if (primarySlot.textureId >= 0) {
            TextureHelper.deleteTexture(primarySlot.textureId);
            primarySlot.textureId = -1;
        }
        if (secondarySlot.textureId >= 0) {
            TextureHelper.deleteTexture(secondarySlot.textureId);
            secondarySlot.textureId = -1;
        }
    }

    // 释放GPU 纹理资源
    public void releaseTextures() {
        // Drains texturesToRelease.
        releaseTextureQueue(texturesToRelease);
    }

    // 释放纹理（资源）
    public void releaseTextureQueue(ConcurrentLinkedQueue<Integer> list) {
        // Null entries are skipped; the queue is empty afterwards.
        if (list != null) {
            while (!list.isEmpty()) {
                Integer renderOutput = list.poll();
                if (renderOutput != null) {
                    TextureHelper.deleteTexture(renderOutput);
                }
            }
        }
    }

    // 释放所有资源
    public synchronized void release() {
        // 释放纹理帮助类
        textureHelper.release();
        // 释放输出
        releaseOutputs();
        // Pending effects are cleared and released after the outputs, then the compositor; queued
        // textures and post effects stay in their queues.
        releasePendingEffects();
        releaseCompositor();
    }

    // 获得 SDK 管理者
    SdkHolder getSdkHolder() {
        // May be null once setSdkHolder(null) has been called.
        return sdkHolder;
    }

    // 释放所有资源，并释放 SDK 管理者
    public synchronized void releaseAll() {
        // Frees everything release frees, then the holder itself when one is set; the field still
        // refers to it afterwards.
        release();
        if (sdkHolder != null) {
            sdkHolder.release();
        }
    }

    // 按尺寸、缩放和纹理 ID 构建 GPUTexture
    private NvsEffectRenderCore.GPUTexture createGpuTexture(NvSize src, int scale, int textureId) {
        // The proxy scale is 1/scale, so a scale of 2 gives 1/2; the pixel aspect ratio is 1:1.
        NvsEffectRenderCore.GPUTexture gpuTexture = new NvsEffectRenderCore.GPUTexture();
        NvsEffectRenderCore.GPUTextureInfo textureInfo = new NvsEffectRenderCore.GPUTextureInfo();
        textureInfo.textureWidth = src.getWidth();
        textureInfo.textureHeight = src.getHeight();
        textureInfo.imagePAR = new NvsRational(1, 1);
        textureInfo.proxyScale = new NvsRational(1, scale);
        gpuTexture.texId = textureId;
        gpuTexture.textureInfo = textureInfo;
        return gpuTexture;
    }

    // 使用 Compositor 将 FX 结果与原纹理合成（以纹理 ID 调用 SDK）
    private int renderWithCompositor(NvsEffect effect, RenderInput input, OutputTexture outTex, int mode, long timestamp) {
        // Uses the texture-id SDK calls: the effect reads the new texture and writes a slot other
        // than the current output, then the compositor combines the source with that slot into the
        // new texture.
        NvsEffect compositor = getCompositor();
        int ret;
        if (compositor != null) {
            NvSize inputSize;
            int id;
            if (outTex.getIndex() < 0) {
                inputSize = input.getSize();
                id = input.getIndex();
            } else {
                inputSize = outTex.getSize();
                id = outTex.getIndex();
            }
            int textureId = allocateTexture(inputSize);
            int[] inputTextures = new int[2];
            inputTextures[0] = id;
            // tempTex is the slot other than the current output, or the primary slot when there is
            // no output.
            int tempTex = obtainTexture(inputSize, outTex.getIndex());
            inputTextures[1] = tempTex;
            sdkHolder.renderEffect(effect, textureId, new byte[0], frameInfo, mode, resolution, tempTex, timestamp, 0);
            ret = sdkHolder.renderEffectWithTextures(compositor, inputTextures, 2, resolution, textureId, timestamp, 0);
            // When the old output sits in the secondary slot, that slot takes the new texture; an
            // output in no slot is deleted; in every other case, including no output, the primary
            // slot is replaced.
            if (primarySlot.textureId != outTex.getIndex() && outTex.getIndex() > 0) {
                if (secondarySlot.textureId == outTex.getIndex()) {
                    TextureHelper.deleteTexture(secondarySlot.textureId);
                    secondarySlot.size.setHeight(inputSize.getHeight());
                    secondarySlot.size.setWidth(inputSize.getWidth());
                    secondarySlot.textureId = textureId;
                } else {
                    TextureHelper.deleteTexture(outTex.getIndex());
                }
            } else {
                TextureHelper.deleteTexture(primarySlot.textureId);
                primarySlot.size.setHeight(inputSize.getHeight());
                primarySlot.size.setWidth(inputSize.getWidth());
                primarySlot.textureId = textureId;
            }
            // The size of the output is not changed here, since the compositor keeps the input
            // dimensions.
            outTex.setIndex(textureId);
        } else {
            ret = -1;
        }
        return ret;
    }

    // 旋转的FX效果渲染（按 "Rotation" 交换输出宽高）
    private int renderRotated(NvsEffect effect, RenderInput input, OutputTexture renderOutput, long time) {
        // Like renderRotatedSize, but with a proxy scale of 1:1 and the sizes written straight
        // into the texture info.
        NvSize inputSize;
        int id;
        if (renderOutput.getIndex() < 0) {
            inputSize = input.getSize();
            id = input.getIndex();
        } else {
            inputSize = renderOutput.getSize();
            id = renderOutput.getIndex();
        }
        NvsEffectRenderCore.GPUTexture input1 = new NvsEffectRenderCore.GPUTexture();
        NvsEffectRenderCore.GPUTexture[] inputTextures = { input1 };
        NvsEffectRenderCore.GPUTextureInfo info1 = new NvsEffectRenderCore.GPUTextureInfo();
        info1.textureHeight = inputSize.getHeight();
        info1.textureWidth = inputSize.getWidth();
        info1.imagePAR = new NvsRational(1, 1);
        info1.proxyScale = new NvsRational(1, 1);
        input1.textureInfo = info1;
        input1.texId = id;
        NvsEffectRenderCore.GPUTextureInfo info2 = new NvsEffectRenderCore.GPUTextureInfo();
        double rotation = effect.getFloatVal("Rotation");
        NvSize outSize = renderOutput.getSize();
        // A rotation that is not a multiple of 180 swaps width and height; 90 turns 1280x720 into
        // 720x1280.
        if (rotation % 180.0 != 0.0) {
            info2.textureHeight = outSize.getWidth();
            info2.textureWidth = outSize.getHeight();
        } else {
            info2.textureHeight = outSize.getHeight();
            info2.textureWidth = outSize.getWidth();
        }
        NvsEffectRenderCore.GPUTexture output = new NvsEffectRenderCore.GPUTexture();
        output.texId = obtainTexture(new NvSize(info2.textureWidth, info2.textureHeight), renderOutput.getIndex());
        output.textureInfo = info2;
        int errorCode = sdkHolder.renderVariantSizeEffect(effect, inputTextures, inputTextures.length, output, time, 0);
        renderOutput.setIndex(output.texId);
        NvSize size = renderOutput.getSize();
        size.setWidth(info2.textureWidth);
        size.setHeight(info2.textureHeight);
        return errorCode;
    }

    /**
     * The SDK first works out the output size from the shared resolution, and the target slot is
     * taken at that size.
     */
    private int renderWithCalculate(NvsEffect effect, RenderInput input, OutputTexture renderOutput, long time) {
        NvsEffectRenderCore.GPUTexture input1 = new NvsEffectRenderCore.GPUTexture();
        NvsEffectRenderCore.GPUTextureInfo info1 = new NvsEffectRenderCore.GPUTextureInfo();
        NvSize inputSize;
        if (renderOutput.getIndex() < 0) {
            inputSize = input.getSize();
            input1.texId = input.getIndex();
        } else {
            inputSize = renderOutput.getSize();
            input1.texId = renderOutput.getIndex();
        }
        info1.textureHeight = inputSize.getHeight();
        info1.textureWidth = inputSize.getWidth();
        info1.imagePAR = new NvsRational(1, 1);
        info1.proxyScale = new NvsRational(1, 1);
        input1.textureInfo = info1;
        NvsEffectRenderCore.GPUTextureInfo info3 = new NvsEffectRenderCore.GPUTextureInfo();
        NvsEffectRenderCore.GPUTexture[] inputTextures = { input1 };
        // The result of the size calculation is not checked; info3 holds whatever width and height
        // the SDK wrote.
        sdkHolder.calculateVariantSizeOutputSize(effect, inputTextures, inputTextures.length, resolution, info3, time,0);
        NvsEffectRenderCore.GPUTexture output2 = new NvsEffectRenderCore.GPUTexture();
        output2.texId = obtainTexture(new NvSize(info3.textureWidth, info3.textureHeight), renderOutput.getIndex());
        output2.textureInfo = info3;
        int errorCode = sdkHolder.renderVariantSizeEffect(effect, inputTextures, inputTextures.length, output2, time, 0);
        renderOutput.setIndex(output2.texId);

        NvSize outSize = renderOutput.getSize();
        outSize.setWidth(info3.textureWidth);
        outSize.setHeight(info3.textureHeight);
        return errorCode;
    }

    /**
     * Renders into a target of the size the caller gives, whatever size the source has.
     */
    private int renderVariantSize(NvsEffect effect, NvSize expectedOutputSize, RenderInput input, OutputTexture renderOutput, long time) {
        NvSize inputSize;
        int id;
        if (renderOutput.getIndex() < 0) {
            inputSize = input.getSize();
            id = input.getIndex();
        } else {
            id = renderOutput.getIndex();
            inputSize = renderOutput.getSize();
        }
        NvsEffectRenderCore.GPUTexture input1 = new NvsEffectRenderCore.GPUTexture();
        NvsEffectRenderCore.GPUTextureInfo info1 = new NvsEffectRenderCore.GPUTextureInfo();
        info1.textureHeight = inputSize.getHeight();
        info1.textureWidth = inputSize.getWidth();
        info1.imagePAR = new NvsRational(1, 1);
        info1.proxyScale = new NvsRational(1, 1);
        input1.textureInfo = info1;
        input1.texId = id;
        NvsEffectRenderCore.GPUTexture[] inputTextures = { input1 };
        NvsEffectRenderCore.GPUTexture output = new NvsEffectRenderCore.GPUTexture();
        NvsEffectRenderCore.GPUTextureInfo info2 = new NvsEffectRenderCore.GPUTextureInfo();
        info2.textureWidth = expectedOutputSize.getWidth();
        info2.textureHeight = expectedOutputSize.getHeight();
        info2.imagePAR = new NvsRational(1, 1);
        info2.proxyScale = new NvsRational(1, 1);
        // 相同尺寸可以复用之前的 纹理
        output.texId = obtainTexture(expectedOutputSize, renderOutput.getIndex());
        output.textureInfo = info2;
        int errorCode = sdkHolder.renderVariantSizeEffect(effect, inputTextures, inputTextures.length, output, time,0);
        new StringBuilder().append("renderVariantSize,errorCode=").append(errorCode);
        renderOutput.setIndex(output.texId);
        NvSize outSize = renderOutput.getSize();
        outSize.setWidth(expectedOutputSize.getWidth());
        outSize.setHeight(expectedOutputSize.getHeight());
        return errorCode;
    }

    // 将 byte[] data 上传到纹理
    private int uploadBuffer(byte[] data, int textureId) {
        // Returns -1 while no holder is set; otherwise the SDK code, using frameInfo as render
        // last filled it.
        if (sdkHolder == null) {
            return -1;
        }
        return sdkHolder.uploadVideoFrame(data, frameInfo, textureId);
    }

    /**
     * Copies the full capacity from position 0 regardless of the limit, so a 1000-byte buffer
     * yields a 1000-byte array; the buffer's position ends at its capacity.
     */
    private byte[] readBytes(ByteBuffer output) {
        if (output == null) {
            return null;
        }
        int capacity = output.capacity();
        byte[] readBuffer = new byte[capacity];
        ((Buffer) output).position(0);
        output.get(readBuffer);
        return readBuffer;
    }

    /**
     * flip sets the limit to the array length and the position to 0, so the buffer is ready to
     * read.
     */
    private ByteBuffer toDirectBuffer(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        ((Buffer) buffer).flip();
        return buffer;
    }

    /**
     * A mutable texture id with a fixed size object whose width and height are changed in place.
     */
    private static class TextureSlot {
        private int textureId;
        private final NvSize size;

        private TextureSlot(int texture, NvSize size1) {
            this.textureId = texture;
            this.size = size1;
        }
    }

    /** The SDK holder, under the name the effect editors use. */
    public SdkHolder getRenderContext() {
        // Returns the same holder as getSdkHolder.
        return getSdkHolder();
    }
}
