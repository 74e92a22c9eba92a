/*
 * Turns a batch of editor effect containers into output images on a dedicated GL thread.
 * setEditors copies each editor's container and attaches it to the render's SDK holder.
 * startCompile or startCompressedCompile then compresses each container's images on the UI thread,
 * and wakes the GL thread once all compressions finish. The GL thread waits on the shared static
 * threadManager monitor for posted tasks or flags, and pulls containers one at a time through
 * nextContainer. It renders single images or splices sub-images onto one texture, reporting each
 * result and the end through CompileCallback. release clears effects and blocks until the thread
 * exits.
 */
package com.veltatix.engine.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meicam.effect.sdk.NvsMaskRegionInfo;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.ImageUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.bean.EffectColor;
import com.veltatix.engine.bean.EffectRational;
import com.veltatix.engine.bean.PositionInfo;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.core.data.InputBuffer;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.RenderBridge;
import com.veltatix.engine.core.data.RenderInput;
import com.veltatix.engine.core.data.RenderOutput;
import com.veltatix.engine.effect.fx.ContainerFx;
import com.veltatix.engine.effect.fx.EffectBridge;
import com.veltatix.engine.effect.fx.EffectContainer;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.utils.CompressPictureUtils;
import com.veltatix.engine.utils.CompressUtil;
import com.veltatix.engine.utils.EGLUtils;
import com.veltatix.engine.utils.SpliceHelper;
import com.veltatix.engine.utils.TextureCombiner;
import com.veltatix.engine.utils.TextureHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CompileEditor {
    private EffectRender render;
    private GlThread glThread;
    private List<EffectContainer> containers = new ArrayList<>();
    /**
     * Cursor into containers, advanced only by nextContainer on the GL thread.
     */
    private int containerIndex;
    /**
     * When false, results are delivered without running the container's effects through the
     * render.
     */
    private boolean needBitmap;
    /**
     * Package-private so the GL thread can invoke it directly; it is called on that thread, not
     * the UI thread.
     */
    CompileCallback callback;
    private String outputPath;
    /**
     * Static, so every GlThread of every CompileEditor waits on and is woken through this one
     * monitor.
     */
    private static final GlThreadManager threadManager = new GlThreadManager();

    /**
     * The thread starts at once and idles until work arrives. It holds the editor only weakly, so
     * a collected editor just makes its loop skip compile steps.
     */
    CompileEditor(EffectRender render, boolean isNeedBitmap) {
        this.needBitmap = isNeedBitmap;
        this.render = render;
        glThread = new GlThread(new WeakReference<>(this));
        glThread.start();
    }

    private void compileContainers(final boolean immediateFinish) {
        final String path = outputPath;
        final List<EditorExtras> extras = new ArrayList<>();
        // Requires at least one container, since get(0) throws on an empty list. Failures are
        // always reported with this first container's extras.
        EffectContainer temp = containers.get(0);
        for (EffectContainer container : containers) {
            int count = container.getContainerCount();
            // A spliced container contributes each non-null sub-container extras, while a plain
            // container contributes its own extras even when null.
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    EditorExtras extras1 = container.getContainer(i).getEditorExtras();
                    if (extras1 != null) {
                        extras.add(extras1);
                    }
                }
            } else {
                extras.add(container.getEditorExtras());
            }
        }
        // One-element array so the anonymous callback can mutate the counter.
        final int[] complete = {0};
        final CompressUtil compressUtil = new CompressUtil(path);
        // Example: one container with 3 sub-containers plus one plain container gives total 4. The
        // fourth onCompressFinish then triggers the GL thread.
        final int total = extras.size();
        compressUtil.setOnCompressCallback(new CompressUtil.OnCompressCallback() {
            @Override
            public void onCompressFinish() {
                complete[0] = complete[0] + 1;
                if (complete[0] == total) {
                    // Finish mode keeps the GL thread stepping through all containers without
                    // further wakes. A single frame wake processes only one container.
                    if (immediateFinish) {
                        glThread.requestFinish();
                    } else {
                        glThread.notifyFrameReady();
                    }
                    compressUtil.release();
                }
            }

            @Override
            public void onCompressFailed() {
                if (callback != null) {
                    callback.onCompileComplete(null, temp.getEditorExtras(), false);
                }
                compressUtil.release();
            }
        });
        for (EditorExtras extra : extras) {
            if (!compressUtil.minCompressImage(extra)) {
                if (callback != null) {
                    callback.onCompileComplete(null, temp.getEditorExtras(), false);
                }
                compressUtil.release();
            }
        }
    }

    /**
     * A null editors list leaves containers unchanged but still records outputPath, and editors
     * without a container are skipped. render must be non-null here, so this cannot follow
     * release.
     */
    void setEditors(List<EffectEditor> editors, String outputPath) {
        if (editors != null) {
            for (EffectEditor editor : editors) {
                EffectContainer container = editor.getContainer();
                if (container != null) {
                    EffectContainer copy = container.copy();
                    containers.add(copy);
                    EffectBridge.attachContainer(copy.getAttachEditorId(), render.getSdkHolder(), copy);
                    // Asks the attached copy to create its effects before any compile step reads
                    // them.
                    copy.checkCrateEffect(true);
                }
            }
        }
        this.outputPath = outputPath;
    }

    /**
     * Runs on the UI thread and blocks it in stopAndWait until the GL thread has exited. Fields
     * are nulled only afterwards, so the thread's final releaseResources can still reach render
     * and containers.
     */
    public void release() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearEffects();
                if (glThread != null) {
                    glThread.requestReset();
                    glThread.stopAndWait();
                }
                glThread = null;
                containers = null;
                render = null;
            }

            private void clearEffects() {
                if (containers == null) {
                    return;
                }
                for (EffectContainer container : containers) {
                    List<EffectFx> list = container.getEffectList();
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    for (EffectFx fx : list) {
                        container.removeEffect(fx);
                    }
                }
            }
        });
    }

    EffectRender getRender() {
        return render;
    }

    /**
     * Example: with 3 containers it returns indices 0, 1 and 2 in turn, then null on every later
     * call.
     */
    EffectContainer nextContainer() {
        if (containerIndex < containers.size()) {
            EffectContainer container = containers.get(containerIndex);
            containerIndex++;
            return container;
        }
        return null;
    }

    /**
     * Read after nextContainer has advanced, so it is already true while the last container's
     * result is delivered. Example: with 2 containers the index reaches 2 on the second call. An
     * empty list is always finished.
     */
    public boolean isFinished() {
        return containerIndex >= containers.size();
    }

    /**
     * Posted tasks run on the GL thread ahead of any pending compile step.
     */
    public void post(Runnable task) {
        glThread.postTask(task);
    }

    /**
     * Compresses all images, then requests finish mode so every container is compiled in one run.
     */
    public void startCompressedCompile() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                compileContainers(true);
            }
        });
    }

    /**
     * Compresses all images, then wakes the GL thread for a single container step.
     */
    public void startCompile() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                compileContainers(false);
            }
        });
    }

    public void setCompileCallback(CompileCallback compileCallback) {
        callback = compileCallback;
    }

    /**
     * onCompileComplete fires once per container, with a null bitmap when loading or rendering was
     * skipped. onAllCompileOver fires at the end, or when the loop throws.
     */
    public interface CompileCallback {
        void onCompileComplete(Bitmap bitmap, EditorExtras editorExtras, boolean isAllComplete);
        void onAllCompileOver();
    }

    /**
     * Its monitor guards every GlThread's flags and task list, so state changes are always made
     * while holding it.
     */
    public static class GlThreadManager {
        private GlThreadManager() {
        }

        /**
         * Marks exit under the monitor and wakes stopAndWait, which loops until exited is true.
         */
        public synchronized void onThreadExit(GlThread thread) {
            thread.exited = true;
            notifyAll();
        }

        /**
         * Synchronized, since notifyAll needs the threadManager monitor and releaseEgl also runs
         * outside it, in runLoop's finally block.
         */
        public synchronized void notifyStateChange(GlThread thread) {
            notifyAll();
        }
    }

    /**
     * Owns the EGL context and every texture it creates. Its flags and tasks are only touched
     * while holding threadManager.
     */
    public static class GlThread extends Thread {
        private final EGLUtils eglUtils = new EGLUtils();
        private final ArrayList<Runnable> tasks = new ArrayList<>();
        private final WeakReference<CompileEditor> editorRef;
        /**
         * Persistent: stays set until the loop runs out of containers, so steps continue without
         * waiting.
         */
        private boolean finishRequested;
        private boolean resetRequested;
        private boolean stopped;
        /**
         * One-shot: cleared when consumed, so each wake drives exactly one container.
         */
        private boolean wakeRequested;
        /**
         * Reused for every single image and for each sub-image during splicing.
         */
        private InputBuffer mainBuffer;
        /**
         * Splice target texture whose size comes from the container's extras.
         */
        private InputBuffer containerBuffer;
        /**
         * Never reset, so releaseResources does its work at most once per thread.
         */
        private boolean released;
        private TextureCombiner textureCombiner;
        private SpliceHelper spliceHelper;
        private boolean exited;
        private boolean eglReady;

        GlThread(WeakReference<CompileEditor> editorRef) {
            this.editorRef = editorRef;
        }

        /**
         * Null tasks are ignored.
         */
        public void postTask(Runnable task) {
            if (task == null) {
                return;
            }
            synchronized (threadManager) {
                tasks.add(task);
                threadManager.notifyAll();
            }
        }

        public void notifyFrameReady() {
            synchronized (threadManager) {
                wakeRequested = true;
                threadManager.notifyAll();
            }
        }

        public void requestFinish() {
            synchronized (threadManager) {
                finishRequested = true;
                threadManager.notifyAll();
            }
        }

        /**
         * On interrupt it re-asserts the interrupt status and keeps waiting until exited is set.
         */
        public void stopAndWait() {
            synchronized (threadManager) {
                stopped = true;
                threadManager.notifyAll();
                while (!exited) {
                    try {
                        threadManager.wait();
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        public void requestReset() {
            synchronized (threadManager) {
                resetRequested = true;
                threadManager.notifyAll();
            }
        }

        /**
         * Any exception from the loop still yields onAllCompileOver, and the finally block always
         * marks the thread exited so stopAndWait returns.
         */
        @Override
        public void run() {
            try {
                runLoop();
            } catch (Exception e) {
                CompileEditor editor = editorRef.get();
                if (editor != null && editor.callback != null) {
                    editor.callback.onAllCompileOver();
                }
            } finally {
                threadManager.onThreadExit(this);
            }
        }

        private void runLoop() {
            try {
                loop:
                while (true) {
                    Runnable task = null;
                    // Wait until a task is posted or a compile step is requested.
                    synchronized (threadManager) {
                        // Checks run in a fixed order: stop first, then tasks before any compile
                        // step. EGL is set up lazily, and set up again on a later pass after a
                        // reset clears eglReady.
                        while (true) {
                            if (stopped) {
                                break loop;
                            }
                            if (!tasks.isEmpty()) {
                                task = tasks.remove(0);
                                break;
                            }
                            if (!eglReady) {
                                eglUtils.initEgl();
                                eglReady = true;
                            }
                            // Frees GPU resources and the context while the loop is still alive;
                            // the next pass re-creates EGL.
                            if (resetRequested) {
                                releaseResources();
                                releaseEgl();
                                resetRequested = false;
                            }
                            if (finishRequested) {
                                break;
                            }
                            if (wakeRequested) {
                                wakeRequested = false;
                                break;
                            }
                            threadManager.wait();
                        }
                    }
                    if (task != null) {
                        // Runs outside the lock so posting threads are not blocked by the task.
                        task.run();
                        continue;
                    }
                    CompileEditor editor = editorRef.get();
                    // With the editor gone, finish mode is dropped and the thread returns to
                    // waiting.
                    if (editor == null) {
                        finishRequested = false;
                        continue;
                    }
                    EffectContainer container = editor.nextContainer();
                    // Running out of containers ends finish mode, so the inner loop blocks again.
                    if (container == null) {
                        if (editor.callback != null) {
                            editor.callback.onAllCompileOver();
                        }
                        finishRequested = false;
                        continue;
                    }
                    EffectRender render = editor.getRender();
                    // render is nulled by release, so the container is reported with no bitmap.
                    if (render == null) {
                        if (editor.callback != null) {
                            editor.callback.onCompileComplete(null, container.getEditorExtras(), editor.isFinished());
                        }
                    } else {
                        if (container.getContainerCount() > 0) {
                            prepareContainerBuffer(container, render);
                            // The target texture is still allocated, but sub-images are not
                            // rendered when no bitmap is needed.
                            if (!editor.needBitmap) {
                                if (editor.callback != null) {
                                    editor.callback.onCompileComplete(null, container.getEditorExtras(), editor.isFinished());
                                }
                                continue;
                            }
                            renderSplicedContainer(containerBuffer, container, render, editor);
                        } else {
                            if (!loadImage(container)) {
                                if (editor.callback != null) {
                                    editor.callback.onCompileComplete(null, container.getEditorExtras(), editor.isFinished());
                                }
                                continue;
                            }
                            // Hands back the decoded bitmap without applying the container's
                            // effects.
                            if (!editor.needBitmap) {
                                if (editor.callback != null) {
                                    editor.callback.onCompileComplete(mainBuffer.getBitmap(), container.getEditorExtras(), editor.isFinished());
                                }
                                continue;
                            }
                            renderAndDeliver(mainBuffer, container, render, editor);
                        }
                    }
                    // Steps that took a continue above skip this check. In finish mode the next
                    // pass then finds no container and reports the end there.
                    if (editor.isFinished()) {
                        finishRequested = false;
                        if (editor.callback != null) {
                            editor.callback.onAllCompileOver();
                        }
                    }
                }
            } catch (InterruptedException ignored) {
                // Thread interrupted, fall through to cleanup.
            } finally {
                // Reached on every exit path; the released and eglReady guards make repeats after
                // a reset harmless.
                releaseResources();
                releaseEgl();
            }
        }

        /**
         * Takes a ContainerFx so both whole containers and sub-containers load into the shared
         * mainBuffer. It returns false when extras are null, the file path is empty or no bitmap
         * could be obtained.
         */
        private boolean loadImage(ContainerFx container) {
            EditorExtras extras = container.getEditorExtras();
            if (mainBuffer == null) {
                mainBuffer = createInputBuffer();
            }
            NvSize size = mainBuffer.getSize();
            // Texture ids above zero are treated as live; -1 marks the buffer as holding no
            // texture.
            if (mainBuffer.getIndex() > 0) {
                TextureHelper.deleteTexture(mainBuffer.getIndex());
            }
            mainBuffer.setIndex(-1);
            if (extras != null) {
                String path = extras.getFilePath();
                if (!TextUtils.isEmpty(path)) {
                    Bitmap bitmap = extras.getBitmap();
                    // Source order is the in-memory bitmap if not recycled, then an existing
                    // compressed file, then decoding the original path.
                    if (bitmap == null || bitmap.isRecycled()) {
                        String compressedPath = extras.getCompressPath();
                        if (!TextUtils.isEmpty(compressedPath) && FileUtils.isFileExists(compressedPath)) {
                            bitmap = ImageUtils.getBitmap(compressedPath);
                        } else {
                            bitmap = CompressPictureUtils.decodeBitmap(path, new NvSize());
                        }
                    }
                    if (bitmap != null) {
                        // The buffer size follows the bitmap, so each loaded image can have
                        // different dimensions.
                        size.setWidth(bitmap.getWidth());
                        size.setHeight(bitmap.getHeight());
                        mainBuffer.setBitmap(bitmap);
                        return true;
                    }
                    StringBuilder builder = new StringBuilder();
                    builder.append("The bitmap is null,path=");
                    builder.append(path);
                    builder.append(",fileId=");
                    builder.append(extras.getId());
                }
            }
            return false;
        }

        /**
         * Resizes the splice target to the container's extras size and replaces any previous
         * texture with a fresh one from render.
         */
        private void prepareContainerBuffer(EffectContainer container, EffectRender render) {
            EditorExtras extras = container.getEditorExtras();
            if (container.getContainerCount() > 0) {
                if (containerBuffer == null) {
                    containerBuffer = createInputBuffer();
                }
                NvSize source = extras.getSize();
                NvSize target = containerBuffer.getSize();
                target.setWidth(source.getWidth());
                target.setHeight(source.getHeight());
                if (containerBuffer.getIndex() > 0) {
                    TextureHelper.deleteTexture(containerBuffer.getIndex());
                }
                int textureId = render.allocateTexture(target);
                containerBuffer.setIndex(textureId);
            }
        }

        /**
         * Each buffer starts with an empty NvSize that loadImage or prepareContainerBuffer fills
         * in.
         */
        private InputBuffer createInputBuffer() {
            InputBuffer buffer = new InputBuffer();
            buffer.setSize(new NvSize());
            RenderBridge.setBufferType(buffer, 1);
            return buffer;
        }

        private void releaseResources() {
            if (released) {
                return;
            }
            // The editor reference is re-read because it may be collected while resources are
            // being freed.
            CompileEditor editor = editorRef.get();
            if (editor != null && editor.render != null && editor.containers != null) {
                List<EffectContainer> containers = editor.containers;
                for (EffectContainer container : containers) {
                    editor.render.releaseEffectQueue(EffectBridge.getRemoveEffectQueue(container));
                }
            }
            if (mainBuffer != null && mainBuffer.getIndex() > 0) {
                TextureHelper.deleteTexture(mainBuffer.getIndex());
                mainBuffer.setIndex(-1);
            }
            if (containerBuffer != null && containerBuffer.getIndex() > 0) {
                TextureHelper.deleteTexture(containerBuffer.getIndex());
                containerBuffer.setIndex(-1);
            }
            editor = editorRef.get();
            if (editor != null && editor.render != null) {
                editor.render.releaseAll();
            }
            released = true;
        }

        /**
         * Renders the container's sorted effects at time 0 and reads the output back as a bitmap
         * before delivering it. Only after the callback are the container's effects handed to
         * render, cleared and the SDK flushed.
         */
        private void renderAndDeliver(RenderInput input, EffectContainer container, EffectRender render, CompileEditor editor) {
            RenderOutput output = render.render(input, null, EffectBridge.getSortedEffects(container), 0L);
            NvSize size = output.getSize();
            Bitmap bitmap = render.getBitmap(output.getIndex(), size.getWidth(), size.getHeight());
            if (editor.callback != null) {
                editor.callback.onCompileComplete(bitmap, container.getEditorExtras(), editor.isFinished());
            }
            render.addPendingEffects(container.getEffectList());
            render.releasePendingEffects();
            EffectBridge.clearContainerEffects(container);
            render.flushSdk();
        }

        private void renderSplicedContainer(RenderInput input, EffectContainer container, EffectRender render, CompileEditor editor) {
            int count = container.getContainerCount();
            // The combiner is created with an opaque white background, and released and nulled at
            // the end. A new combiner and helper are therefore built for every spliced container.
            if (textureCombiner == null) {
                textureCombiner = new TextureCombiner();
                textureCombiner.setBackgroundColor(new EffectColor(1.0f, 1.0f, 1.0f, 1.0f));
                textureCombiner.init();
                spliceHelper = new SpliceHelper();
                spliceHelper.setTextureCombiner(textureCombiner);
            }
            textureCombiner.setNeedsClear(true);
            // Reuses or creates a round-corner mask effect on the container, switched to timeline
            // coordinates and an inverted region.
            EffectFx maskFx = container.getEffect("Mask Generator", "splice_round_corner");
            if (maskFx == null) {
                maskFx = container.addBuiltInEffectFx("Mask Generator", "splice_round_corner", new EffectRational(9, 16));
            }
            NvsMaskRegionInfo regionInfo = null;
            if (maskFx != null) {
                maskFx.setStringValue("Coordinate System", "Timeline");
                maskFx.setBooleanValue("Inverse Region", true);
                regionInfo = new NvsMaskRegionInfo();
                spliceHelper.setMaskRegionInfo(regionInfo);
            }
            SpliceInfo spliceInfo = container.getSpliceInfo();
            // Each sub-image is loaded into mainBuffer, rendered with its own effects and spliced
            // into the input texture. The loop stops at the first sub-image that fails to load.
            for (int i = 0; i < count; i++) {
                ContainerFx containerFx = container.getContainer(i);
                if (!loadImage(containerFx)) {
                    break;
                }
                InputBuffer source = mainBuffer;
                if (source == null) {
                    break;
                }
                RenderOutput sourceOutput = render.renderSimple(source, null, EffectBridge.getSortedEffects(containerFx), 0L);
                PositionInfo positionInfo = containerFx.getEditorExtras().getPositionInfo();
                // A sub-image without position info is rendered but neither spliced nor cleared of
                // its effects.
                if (positionInfo != null) {
                    EffectFx transformFx = containerFx.getEffectByTag("splice_transform");
                    spliceHelper.spliceTexture(spliceInfo, input, sourceOutput, transformFx, positionInfo, false);
                    render.addPendingEffects(containerFx.getEffectList());
                    render.releasePendingEffects();
                    EffectBridge.clearContainerEffects(containerFx);
                    render.flushSdk();
                }
            }
            if (maskFx != null) {
                // The mask applies only for a positive corner radius, using the region info the
                // splice helper filled in.
                if (spliceInfo.getCornerRadius() > 0) {
                    maskFx.setEnable(true);
                    maskFx.setNvsArbDataVal("Region Info", regionInfo);
                } else {
                    maskFx.setEnable(false);
                }
            }
            RenderOutput output = render.renderSimple(input, null, EffectBridge.getSortedEffects(container), 0L);
            // When the render wrote to a new texture the input one is no longer needed.
            // prepareContainerBuffer allocates a fresh one next time; an equal index keeps the
            // texture until then or until releaseResources.
            if (output.getIndex() != input.getIndex()) {
                TextureHelper.deleteTexture(input.getIndex());
                input.setIndex(-1);
            }
            NvSize size = output.getSize();
            Bitmap bitmap = render.getBitmap(output.getIndex(), size.getWidth(), size.getHeight());
            if (editor.callback != null) {
                editor.callback.onCompileComplete(bitmap, container.getEditorExtras(), editor.isFinished());
            }
            textureCombiner.release();
            textureCombiner = null;
        }

        /**
         * Runs only while a context exists, and wakes any thread waiting on threadManager after
         * teardown.
         */
        private void releaseEgl() {
            if (eglReady) {
                eglUtils.release();
                eglReady = false;
                threadManager.notifyStateChange(this);
            }
        }
    }
}
