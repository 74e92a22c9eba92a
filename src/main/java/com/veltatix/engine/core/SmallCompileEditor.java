/*
 * Renders still-image edits on a dedicated GL thread and reports each result through a callback,
 * one copied effect container per pass. addContainer copies the first editor's container and
 * attaches it to the render's SDK holder. The thread sleeps on one static monitor until it gets a
 * posted task, a render or wake request, a cleanup request or a stop. Each render pass takes the
 * next container: one with sub-containers is spliced into a single canvas texture, and any other
 * is decoded from its image file. release clears the effects, asks for cleanup, then blocks the UI
 * thread until the GL thread has exited.
 */
package com.veltatix.engine.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meicam.effect.sdk.NvsMaskRegionInfo;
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
import com.veltatix.engine.utils.EGLUtils;
import com.veltatix.engine.utils.SpliceHelper;
import com.veltatix.engine.utils.TextureCombiner;
import com.veltatix.engine.utils.TextureHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns one GL thread and the list of containers queued for compiling; containerIndex is the cursor
 * the thread advances with each render pass.
 */
public class SmallCompileEditor {

    public interface CompileCallback{
        /**
         * isOver carries isDone() at callback time, so it is true on the last container; bitmap is
         * null when splice output is skipped, when no render is set, or on failure.
         */
        void onCompileComplete(Bitmap bitmap, EditorExtras editorExtras, boolean isOver);
    }

    CompileCallback callback;

    private GlThread glThread;
    private EffectRender render;
    /**
     * Index of the next container nextContainer will hand out; it only grows, so each container is
     * compiled once.
     */
    private int containerIndex;
    private List<EffectContainer> containers = new ArrayList<>();
    private String compileTag;
    /**
     * Static, so every editor's GL thread waits and is notified on this same monitor; each
     * notifyAll wakes all of them and each rechecks its own flags.
     */
    private final static GlThreadManager threadManager = new GlThreadManager();
    /**
     * When false, the callback gets the undecorated input (the decoded source bitmap, or null for
     * splices) instead of a rendered result.
     */
    private boolean renderBitmaps;

    SmallCompileEditor(EffectRender render, boolean renderBitmaps) {
        this.renderBitmaps = renderBitmaps;
        this.render = render;
        // The thread holds the editor only weakly, so a collected editor does not stay alive
        // through its running thread.
        glThread = new GlThread(new WeakReference<>(this));
        glThread.start();
    }


    /**
     * Only the first editor in the list is used. Its container is copied, so compiling never
     * changes the live editor's effects, and the copy is attached to the SDK holder under the
     * attach id the copy reports. The tag is stored even when the list is empty or holds no
     * container.
     */
    void addContainer(List<EffectEditor> containers, String compileTag) {

        if (containers != null && !containers.isEmpty()) {
            EffectEditor editor = containers.get(0);
            EffectContainer container = editor.getContainer();
            if (container != null) {
                container = container.copy();
                this.containers.add(container);
                EffectBridge.attachContainer(container.getAttachEditorId(), render.getSdkHolder(), container);
                container.checkCrateEffect(true);
            }
        }
        this.compileTag = compileTag;
    }

    /**
     * Runs on the UI thread. shutdown waits until the GL thread marks itself done, so the UI
     * thread is blocked while the thread finishes its current task or render and tears down EGL.
     * Fields are nulled only after that wait.
     */
    public void release() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearEffects();

                if (glThread != null) {
                    glThread.requestCleanup();
                    glThread.shutdown();
                }
                glThread = null;
                containers = null;
                render = null;
            }

            // Removes every effect from every copied container before the thread releases the
            // render's queues.
            private void clearEffects() {
                if (containers != null) {
                    for (EffectContainer container : containers) {
                        List<EffectFx> effectFxList = container.getEffectList();
                        if (effectFxList != null && !effectFxList.isEmpty()) {
                            for (EffectFx fx : effectFxList) {
                                container.removeEffect(fx);
                            }
                        }
                    }
                }
            }
        });
    }

    EffectRender getRender() {
        return render;
    }

    /**
     * Returns containers in insertion order and null once all have been handed out; the GL loop
     * reads null as the end of the compile.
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
     * Also true for an empty list, so the first callback then reports isOver.
     */
    public boolean isDone() {
        return containerIndex >= containers.size();

    }


    public void post(Runnable r) {
        glThread.post(r);
    }

    /**
     * Only raises the thread's wake flag; a wake makes the loop run one render pass, taking the
     * next container.
     */
    public void seek(float time) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                glThread.seek(time);
            }
        });
    }

    public void setCallback(CompileCallback callback) {
        this.callback = callback;

    }

    /**
     * The private constructor keeps the single static instance the only monitor the GL threads
     * use.
     */
    public static class GlThreadManager {

        private GlThreadManager() {
        }

        /**
         * Called from the thread's finally block; notifyAll releases a shutdown call waiting for
         * exited.
         */
        public synchronized void markDone(GlThread thread) {
            thread.exited = true;
            notifyAll();
        }

        public synchronized void wakeAll(GlThread glThread) {
            notifyAll();
        }
    }

    public static class GlThread extends Thread {

        private final WeakReference<SmallCompileEditor> editorRef;
        /**
         * exited and the other flags are read and written only while holding threadManager.
         */
        private boolean exited;
        private boolean stopRequested;
        private boolean glInitialized;
        private boolean resourcesReleased;
        private boolean cleanupRequested;
        /**
         * FIFO queue of posted work; the loop takes tasks ahead of cleanup, render and wake
         * requests.
         */
        private final ArrayList<Runnable> tasks = new ArrayList<>();
        private boolean renderRequested;
        private boolean wakeRequested;
        private InputBuffer inputBuffer;
        private TextureCombiner combiner;
        /**
         * Divisor for the read-back bitmap size; with 1 a 1080x1920 output is read as 1080x1920.
         */
        private int downscale = 1;
        /**
         * Canvas texture that sub-container results are drawn into during a splice pass.
         */
        private InputBuffer spliceBuffer;
        private final EGLUtils eglUtils = new EGLUtils();
        private SpliceHelper spliceHelper;

        GlThread(WeakReference<SmallCompileEditor> editorWeakReference) {
            editorRef = editorWeakReference;

        }

        public void post(Runnable r) {
            if (r == null) return;
            synchronized (threadManager) {
                tasks.add(r);
                threadManager.notifyAll();
            }
        }

        public void wake(){
            synchronized (threadManager) {
                wakeRequested = true;
                threadManager.notifyAll();
            }
        }

        public void seek(float time){
            synchronized (threadManager) {
                wakeRequested = true;
                threadManager.notifyAll();
            }
        }

        public void requestRender(){
            synchronized (threadManager) {
                renderRequested = true;
                threadManager.notifyAll();
            }
        }

        /**
         * Blocks the caller until run's finally block calls markDone. An interrupt does not end
         * the wait; the interrupt flag is restored and the loop keeps waiting.
         */
        public void shutdown() {
            synchronized (threadManager) {
                stopRequested = true;
                threadManager.notifyAll();
                while (!exited) {
                    try {
                        threadManager.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        public void requestCleanup() {
            synchronized (threadManager) {
                cleanupRequested = true;
                threadManager.notifyAll();
            }
        }

        /**
         * Any exception, including an interrupted wait, ends the thread with a final (null, null,
         * true) callback, so listeners still get an isOver signal. markDone always runs
         * afterwards.
         */
        @Override
        public void run() {
            try {
                runLoop();
            } catch (Exception e) {
                SmallCompileEditor editor = editorRef.get();
                if (editor != null && editor.callback != null) {
                    editor.callback.onCompileComplete(null, null, true);
                }
            } finally {
                threadManager.markDone(this);
            }
        }

        /**
         * The inner loop runs under the monitor and leaves either with a task (r set) or with r
         * null, meaning a render pass. A stop request wins over everything, and queued tasks are
         * taken before the EGL context is first created. renderRequested stays set after a pass,
         * so the loop keeps rendering containers without waiting until isDone; a wake flag is
         * cleared and triggers one pass.
         */
        private void runLoop() throws InterruptedException {
            try {
                while (true) {
                    Runnable r = null;
                    synchronized (threadManager) {
                        while (true) {
                            if (stopRequested) {
                                return;
                            }

                            if (!tasks.isEmpty()) {
                                r = tasks.remove(0);
                                break;
                            }

                            if (!glInitialized) {
                                eglUtils.initEgl();
                                glInitialized = true;
                            }

                            // Cleanup runs once per request; teardownGl clears glInitialized, so
                            // if the loop is woken again before stopping, EGL is created anew at
                            // the top of the next iteration.
                            if (cleanupRequested) {
                                releaseResources();
                                teardownGl();
                                cleanupRequested = false;
                            }

                            if (renderRequested) {
                                break;
                            }

                            if (wakeRequested) {
                                wakeRequested = false;
                                break;
                            }
                            threadManager.wait();
                        }
                    }
                    if (r != null) {
                        r.run();
                    } else {
                        // 处理渲染任务
                        SmallCompileEditor editor = editorRef.get();
                        // The editor was collected, so the render request is dropped.
                        if (editor == null) {
                            renderRequested = false;
                            continue;
                        }

                        EffectContainer editor1 = editor.nextContainer();
                        if (editor1 != null) {
                            EffectRender render = editor.getRender();
                            if (render != null) {
                                // A container with sub-containers first gets a canvas sized to its
                                // content, then is spliced.
                                if (editor1.getContainerCount() > 0) {
                                    renderSpliceInput(editor1, render);
                                    //如果不需要渲染结果，就可以回调了
                                    if (!editor.renderBitmaps) {
                                        if (editor.callback != null) {
                                            editor.callback.onCompileComplete(null,editor1.getEditorExtras(),editor.isDone());
                                        }
                                    } else {
                                        renderSplice(spliceBuffer, editor1, render, editor);
                                    }
                                } else {
                                    // Single image: the source bitmap is decoded into inputBuffer,
                                    // which is what the callback receives when rendered bitmaps
                                    // are off.
                                    prepareInputBuffer(editor1);
                                    //如果不需要渲染结果，就可以回调了
                                    if (!editor.renderBitmaps) {
                                        if (editor.callback != null) {
                                            editor.callback.onCompileComplete(inputBuffer.getBitmap(),editor1.getEditorExtras(),editor.isDone());
                                        }
                                    } else {
                                        renderSingle(inputBuffer, editor1, render, editor);
                                    }
                                }
                            } else {
                                if (editor.callback != null) {
                                    editor.callback.onCompileComplete(null,editor1.getEditorExtras(),editor.isDone());
                                }
                            }
                        } else {
                            // No container left: send the final isOver callback and stop rendering
                            // until a new request.
                            if (editor.callback != null) {
                                editor.callback.onCompileComplete(null,null,true);
                            }
                            renderRequested = false;
                            continue;
                        }

                        if (editor.isDone()) {
                            renderRequested = false;
                        }
                    }
                }
            } finally {
                releaseResources();
                teardownGl();
            }
        }

        /**
         * Reuses one buffer across passes. The previous texture is deleted and the id reset to -1
         * before each new bitmap is set. The proxy path is preferred when non-empty. If the path
         * is empty or decoding returns null, the buffer keeps the previous bitmap and size.
         */
        private void prepareInputBuffer(ContainerFx container) {
            EditorExtras extras = container.getEditorExtras();
            if (inputBuffer == null) {
                inputBuffer = createInputBuffer();
            }
            NvSize size = inputBuffer.getSize();
            if (inputBuffer.getTextureId() > 0) {
                TextureHelper.deleteTexture(inputBuffer.getTextureId());
            }
            inputBuffer.setTextureId(-1);
            if (extras != null) {
                String path = extras.getFilePath();
                if (!TextUtils.isEmpty(path)) {
                    Bitmap bitmap = ImageUtils.getBitmap(TextUtils.isEmpty(extras.getProxyPath()) ? path : extras.getProxyPath());
                    if (bitmap != null) {
                        size.setWidth(bitmap.getWidth());
                        size.setHeight(bitmap.getHeight());
                        inputBuffer.setBitmap(bitmap);
                    } else {
                        new StringBuilder().append("The bitmap is null,path=").append(path).append(",fileId=")
                                .append(extras.getId());
                    }
                }
            }
        }

        /**
         * Sizes the splice canvas from the container's content size, storing a 300x400 default
         * back into the extras when none is set. A texture of that size is then allocated from the
         * render, replacing any earlier one.
         */
        private void renderSpliceInput(EffectContainer container, EffectRender render) {
            EditorExtras extras = container.getEditorExtras();
            int containerCount = container.getContainerCount();

            if (containerCount > 0) {

                if (spliceBuffer == null) {
                    spliceBuffer = createInputBuffer();
                }

                NvSize contentSize = extras.getSize();
                if (contentSize == null) {
                    contentSize = new NvSize(300, 400);
                    extras.setSize(contentSize);
                }
                NvSize size = spliceBuffer.getSize();
                size.setWidth(contentSize.getWidth());
                size.setHeight(contentSize.getHeight());

                if (spliceBuffer.getTextureId() > 0) {
                    TextureHelper.deleteTexture(spliceBuffer.getTextureId());
                }
                spliceBuffer.setTextureId(render.allocateTexture(size));
            }
        }


        /**
         * Renders the input with the container's sorted effects at time 0 and reads the result
         * back at output size divided by downscale. Afterwards the container's effects are queued
         * for release and cleared, so a container can be rendered only once.
         */
        private void renderSingle(RenderInput input, EffectContainer editor, EffectRender render,
                                  SmallCompileEditor smallCompileEditor) {
            RenderOutput renderOutput = render.render(input, null, EffectBridge.getSortedEffects(editor), 0L);

            NvSize size = renderOutput.getSize();
            Bitmap bitmap = render.getBitmap(renderOutput.getIndex(), size.getWidth() / downscale, size.getHeight() / downscale);
            if (smallCompileEditor.callback != null) {
                smallCompileEditor.callback.onCompileComplete(bitmap,editor.getEditorExtras(),smallCompileEditor.isDone());
            }

            render.addPendingEffects(editor.getEffectList());
            render.releasePendingEffects();
            EffectBridge.clearContainerEffects(editor);
            render.flushSdk();
        }

        /**
         * Draws each sub-container onto the splice canvas, then renders the canvas with the outer
         * container's own effects. The combiner and helper are created per call and released at
         * the end, with an opaque white background. The same region info object is given to the
         * helper and later to the mask effect.
         */
        private void renderSplice(RenderInput input, EffectContainer editor, EffectRender render,
                                  SmallCompileEditor smallCompileEditor) {

            int containerCount = editor.getContainerCount();
            NvsMaskRegionInfo info = null;
            if (combiner == null) {
                combiner = new TextureCombiner();
                combiner.setBackgroundColor(new EffectColor(1f, 1f, 1f, 1f));
                combiner.init();
                spliceHelper = new SpliceHelper();
                spliceHelper.setTextureCombiner(combiner);
            }
            combiner.setNeedsClear(true);
            String manufactureName = "Mask Generator";
            String effectName = "splice_round_corner";
            // Reuses the round-corner mask effect if the container already has one, otherwise adds
            // it with a 9:16 rational.
            EffectFx maskGeneratorFx = editor.getEffect(manufactureName, effectName);
            if (maskGeneratorFx == null) {
                maskGeneratorFx = editor.addBuiltInEffectFx(manufactureName, effectName, new EffectRational(9, 16));
            }
            if (maskGeneratorFx != null) {
                maskGeneratorFx.setStringValue("Coordinate System", "Timeline");
                maskGeneratorFx.setBooleanValue("Inverse Region", true);
                info = new NvsMaskRegionInfo();
                spliceHelper.setMaskRegionInfo(info);
            }
            SpliceInfo spliceInfo = editor.getSpliceInfo();

            for (int i = 0; i < containerCount; i++) {
                ContainerFx contained = editor.getContainer(i);
                prepareInputBuffer(contained);
                // Each sub-container is decoded into the shared inputBuffer and rendered with its
                // own effects before being drawn.
                RenderOutput output = render.renderSimple(inputBuffer, null, EffectBridge.getSortedEffects(contained), 0L);

                PositionInfo positionInfo = contained.getEditorExtras().getPositionInfo();
                // Sub-containers without position info are rendered but not drawn, and their
                // effects are not released here.
                if (positionInfo != null) {
                    EffectFx effectFx = contained.getEffectByTag("splice_transform");
                    spliceHelper.drawSplice(spliceInfo, input, output, effectFx, positionInfo, false);
                    render.addPendingEffects(contained.getEffectList());
                    render.releasePendingEffects();
                    EffectBridge.clearContainerEffects(contained);
                    render.flushSdk();
                }
            }
            if (maskGeneratorFx != null) {
                // The mask is only enabled for a positive corner radius; with 0 the canvas keeps
                // square corners.
                if (spliceInfo.getCornerRadius() > 0) {
                    maskGeneratorFx.setEnable(true);
                    maskGeneratorFx.setNvsArbDataVal("Region Info", info);
                } else {
                    maskGeneratorFx.setEnable(false);
                }
            }

            RenderOutput renderOutput = render.renderSimple(input, null, EffectBridge.getSortedEffects(editor), 0L);
            // When the final render wrote to a different texture, the canvas texture is no longer
            // needed and is deleted; the id is reset so it is not deleted again later.
            if (renderOutput.getIndex() != input.getTextureId()) {
                TextureHelper.deleteTexture(input.getTextureId());
                input.setTextureId(-1);
            }

            NvSize size = renderOutput.getSize();
            Bitmap bitmap = render.getBitmap(renderOutput.getIndex(), size.getWidth() / downscale, size.getHeight() / downscale);
            if (smallCompileEditor.callback != null) {
                smallCompileEditor.callback.onCompileComplete(bitmap,editor.getEditorExtras(),smallCompileEditor.isDone());
            }
            // Releasing and nulling the combiner makes the next splice pass build a fresh combiner
            // and helper.
            combiner.release();
            combiner = null;
        }


        private InputBuffer createInputBuffer() {
            InputBuffer inputBuffer = new InputBuffer();
            inputBuffer.setSize(new NvSize());
            RenderBridge.setBufferType(inputBuffer, 1);
            return inputBuffer;
        }


        /**
         * Guarded by resourcesReleased, since both the cleanup request and the loop's finally
         * block call it. It releases each container's removal queue, deletes both buffer textures,
         * then releases everything held by the render.
         */
        private void releaseResources() {
            if (resourcesReleased) return;
            SmallCompileEditor editor = editorRef.get();
            if (editor != null) {
                EffectRender render = editor.render;
                if (render != null && editor.containers != null) {
                    for (EffectContainer container : editor.containers) {
                        render.releaseEffectQueue(EffectBridge.getRemoveEffectQueue(container));
                    }
                }
            }
            // Release the GL texture
            if (inputBuffer != null && inputBuffer.getTextureId() > 0) {
                TextureHelper.deleteTexture(inputBuffer.getTextureId());
                inputBuffer.setTextureId(-1);
            }

            if (spliceBuffer != null && spliceBuffer.getTextureId() > 0) {
                TextureHelper.deleteTexture(spliceBuffer.getTextureId());
                spliceBuffer.setTextureId(-1);
            }

            editor = editorRef.get();
            if (editor != null) {
                EffectRender render = editor.render;
                if (render != null) {
                    render.releaseAll();
                }
            }
            resourcesReleased = true;
        }


        /**
         * Only acts while EGL is initialized, so a second call after cleanup does nothing. The
         * wake lets other threads waiting on the shared monitor recheck their state.
         */
        private void teardownGl() {
            if (glInitialized) {
                eglUtils.release();
                glInitialized = false;
                threadManager.wakeAll(this);
            }
        }
    }

}
