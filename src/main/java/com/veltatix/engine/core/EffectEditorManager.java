package com.veltatix.engine.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.engine.bean.EditorExtras;
import com.veltatix.engine.core.data.InputBuffer;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.RenderInput;
import com.veltatix.engine.core.data.RenderOutput;
import com.veltatix.engine.core.editor.Editor;
import com.veltatix.engine.core.editor.SdkHolder;
import com.veltatix.engine.core.observer.EditorCallbackObservable;
import com.veltatix.engine.core.observer.EditorCallbackObserver;
import com.veltatix.engine.effect.fx.EffectBridge;
import com.veltatix.engine.effect.fx.EffectContainer;
import com.veltatix.engine.effect.fx.EffectFx;
import com.veltatix.engine.utils.EditorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Effect 编辑器管理器（单例）
 * <p>
 * 负责创建和管理所有 EffectEditor、管理 NvsEffectSdkContext 的初始化和释放、
 * 管理渲染器以及观察者（EditorCallbackObserver）。
 * 所有通过本管理器创建的 EffectEditor 共享同一个 SdkHolder 和 EffectRender。
 * </p>
 */
public class EffectEditorManager {

    /**
     * Effect 编辑器列表
     * <p>
     * 管理所有创建的 EffectEditor 实例。
     * 当新增 EffectEditor 时，添加到列表中；当删除 EffectEditor 时，从列表中移除。
     * </p>
     */
    private final List<EffectEditor> editors = new ArrayList<>();

    /**
     * 观察者容器类
     * <p>
     * 管理所有注册的观察者，并负责分发渲染线程上的任务。
     * </p>
     */
    private final EditorCallbackObservable callbackObservable = new EditorCallbackObservable();

    /**
     * 当前的 EffectEditor
     * <p>
     * 用于跟踪当前激活的编辑器，支持 SpliceEditor 的子编辑器切换。
     * </p>
     */
    private EffectEditor currentEditor;

    /**
     * SDK 持有者
     * <p>
     * 保存 NvsEffectSdkContext。
     * 所有 EffectEditor 共享同一个 SdkHolder 实例。
     * 在 initSdk() 中初始化，在 release() 中置空。
     * </p>
     */
    private SdkHolder sdkHolder;

    /**
     * 特效渲染器
     * <p>
     * 所有 EffectEditor 共享同一个 EffectRender 实例。
     * 在 initSdk() 中初始化，在 release() 中释放。
     * </p>
     */
    private EffectRender effectRender;

    /**
     * 设置 Effect 开关状态
     * <p>
     * 通过遍历编辑器中的所有 EffectFx，设置它们的启用状态来实现。
     * </p>
     * 
     * @param editor 要设置的编辑器
     * @param enabled 是否启用，true 表示启用，false 表示禁用
     */
    private void setFxEnabled(EffectEditor editor, boolean enabled) {
        // The count is read once before the loop. Null entries are skipped.
        int videoFxCount = editor.getFxCount();
        for (int i = 0; i < videoFxCount; i++) {
            EffectFx fx = editor.getFx(i);
            // 跳过 splice_transform Fx，不改变其开关状态
            if (fx != null && !"splice_transform".equals(fx.getTag())) {
                fx.setEnable(enabled);
            }
        }
    }

    /**
     * 重新加载 SDK 渲染器
     * <p>
     * 更新 SdkHolder 和 EffectRender 中的引用，
     * 确保所有组件使用最新的 SDK 实例。
     * </p>
     */
    private void reloadSdkRender() {
        if (sdkHolder == null) {
            sdkHolder = new SdkHolder();
        }
        // This always takes the SDK singleton as it is now, so after close and init the holder
        // points at the new context. The render core is ensured only after the context is set.
        sdkHolder.setSdkContext(NvsEffectSdkContext.getInstance());
        sdkHolder.ensureRenderCore();
        // An existing EffectRender is kept and repointed rather than replaced. Editors already
        // created with it then use the new holder.
        if (effectRender == null) {
            effectRender = new EffectRender(sdkHolder);
        } else {
            effectRender.setSdkHolder(sdkHolder);
        }
    }

    /**
     * 查找子编辑器
     * <p>
     * 仅 SpliceEditor 支持子编辑器查找。
     * 遍历 SpliceEditor 的所有子编辑器，查找指定 ID 的编辑器。
     * </p>
     * 
     * @param parent 父编辑器（必须是 SpliceEditor）
     * @param name 要查找的编辑器 ID
     * @return 找到的子编辑器，如果未找到则返回 null
     */
    private EffectEditor findChildEditor(EffectEditor parent, String name) {
        if (parent instanceof SpliceEditor) {
            SpliceEditor spliceEditor = (SpliceEditor) parent;
            int editorCount = spliceEditor.getChildEditorCount();
            for (int i = 0; i < editorCount; i++) {
                EffectEditor effectEditorChild = spliceEditor.getChildEditor(i);
                // TextUtils.equals is null-safe, so a null id matches only a null name.
                if (TextUtils.equals(name, effectEditorChild.getEditorId())) {
                    return effectEditorChild;
                }
            }
        }
        return null;
    }

    /**
     * 私有静态内部类，实现单例模式
     * <p>
     * 使用静态内部类方式实现线程安全的懒加载单例。
     * </p>
     */
    private static class InstanceHolder {
        /**
         * The holder class loads on the first getInstance call, which creates the single manager
         * lazily.
         */
        private static final EffectEditorManager INSTANCE = new EffectEditorManager();
    }

    /**
     * 获取 Effect 编辑器管理器单例
     * 
     * @return EffectEditorManager 单例实例
     */
    public static EffectEditorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 私有构造函数，防止外部直接实例化
     * <p>
     * 初始化 sdkHolder 和 effectRender。
     * </p>
     */
    private EffectEditorManager() {
        // The initial holder has no SDK context, so the create methods return null until initSdk
        // runs.
        sdkHolder = new SdkHolder();
        effectRender = new EffectRender(sdkHolder);
    }

    // ========== 编辑器绑定和解绑相关方法 ==========

    /**
     * 附加编辑器实例到编辑器
     * <p>
     * 根据效果容器创建对应的编辑器实例，并绑定容器。
     * 需要在 initSdk() 之后调用。
     * </p>
     * 
     * @param editorType 编辑器类型
     * @param effectContainer 效果容器
     * @return 创建的 EffectEditor 实例，如果创建失败则返回 null
     */
    public EffectEditor attachEditor(int editorType, EffectContainer effectContainer) {
        EffectEditor effectEditor;
        // 根据容器是否有子容器，决定创建 SpliceEditor 或普通 EffectEditor
        effectEditor = createEditorForContainer(editorType, effectContainer);
        if (effectEditor != null) {
            // 绑定启用状态为 true
            effectEditor.updateContainer(effectContainer, true);
        }
        return effectEditor;
    }

    /**
     * 根据编辑器名称附加编辑器实例到编辑器
     * <p>
     * 将编辑器名称转换为效果容器，然后创建对应的编辑器实例。
     * </p>
     * 
     * @param editorType 编辑器类型
     * @param editorName 编辑器名称（EditorName）
     * @return 创建的 EffectEditor 实例，如果创建失败则返回 null
     */
    public EffectEditor attachEditorByName(int editorType, String editorName) {
        return attachEditor(editorType, EffectBridge.parseContainer(editorName));
    }

    /**
     * 注册观察者
     * 
     * @param callbackObserver Effect 回调观察者
     */
    public void addObserver(EditorCallbackObserver callbackObserver) {
        // Any exception from registration is discarded, so a failed registration is silent.
        try {
            callbackObservable.registerObserver(callbackObserver);
        } catch (Exception e) {
        }
    }

    /**
     * 销毁所有编辑器实例
     * <p>
     * 清空编辑器列表，并在渲染线程中释放所有编辑器的资源。
     * </p>
     */
    public void destroyAllEditors() {
        // 创建编辑器列表的副本，避免在遍历时修改原列表
        final List<EffectEditor> storeEditorList = new ArrayList<>(editors);
        // 清空编辑器列表
        editors.clear();
        // 包装编辑器的释放操作
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 释放所有编辑器
                for (EffectEditor editor : storeEditorList) {
                    // This runs on the observable's dispatch thread. The list was already cleared
                    // on the caller's thread, so new editors can be added before these are
                    // destroyed.
                    editor.destroy();
                }
            }
        };
        // 由渲染线程处理 Editor 的释放事件
        callbackObservable.dispatchRunnable(runnable);
    }

    /**
     * 解除编辑器与 EffectContainer 的绑定
     * 
     * @param effectEditor 要解绑的编辑器实例
     * @param effectContainer 效果容器
     */
    public void detachEditor(EffectEditor effectEditor, EffectContainer effectContainer) {
        if (effectEditor != null) {
            effectEditor.updateContainer(effectContainer, false);
        }
    }

    /**
     * 根据编辑器 ID 解除编辑器与 EffectContainer 的绑定
     * <p>
     * 首先根据 ID 查找对应的编辑器实例，然后调用 detachEditor 进行解绑。
     * </p>
     * 
     * @param attachedClipId 编辑器 ID
     * @param effectContainer EffectContainer 实例
     */
    public void detachEditorById(String attachedClipId, EffectContainer effectContainer) {
        EffectEditor effectEditor = findEditor(attachedClipId);
        if (effectEditor != null) {
            detachEditor(effectEditor, effectContainer);
        } else {
            new StringBuilder().append("Not find the editor! editorId=").append(attachedClipId);
        }
    }

    /**
     * 根据 EffectContainer 重新加载编辑器中的效果
     * 
     * @param effectEditor 要重新加载的编辑器实例
     * @param effectContainer 效果容器
     */
    public void unbindEditor(EffectEditor effectEditor, EffectContainer effectContainer) {
        if (effectEditor != null) {
            effectEditor.reloadEffects(effectContainer);
        }
    }

    /**
     * 移除指定的编辑器实例
     * <p>
     * 从编辑器列表中移除编辑器，如果成功则释放编辑器中的效果。
     * </p>
     * 
     * @param effectEditor 要移除的编辑器实例
     * @return true 如果成功移除，false 如果编辑器不存在
     */
    public boolean removeEditor(EffectEditor effectEditor) {
        if (effectEditor != null) {
            // Removal goes through List.remove. Effects are released only when the editor was
            // actually in the list, so a second call releases nothing and returns false.
            boolean result = editors.remove(effectEditor);
            if (result) {
                effectEditor.releaseEffects(false);
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * 渲染指定时间的帧
     * <p>
     * 调用 renderEditorFrame 渲染指定时间的帧，不强制渲染。
     * </p>
     * 
     * @param effectEditor 要渲染的编辑器实例
     * @param currentTimeStamp 当前时间戳
     * @return 渲染结果输出，如果编辑器不可用则返回 null
     */
    public RenderOutput renderFrame(EffectEditor effectEditor, long currentTimeStamp) {
        // This is never a forced render.
        return renderEditorFrame(effectEditor, false, currentTimeStamp);
    }

    /**
     * 渲染指定时间的帧
     * 
     * @param effectEditor 要渲染的编辑器实例
     * @param force 是否强制渲染
     * @param currentTimeStamp 当前时间戳
     * @return 渲染结果输出，如果编辑器不可用则返回 null
     */
    public RenderOutput renderEditorFrame(EffectEditor effectEditor, boolean force, long currentTimeStamp) {
        RenderOutput renderFrame = null;

        if (effectEditor != null) {
            renderFrame = effectEditor.renderAtWithFlag(force, currentTimeStamp);
        }

        return renderFrame;
    }

    /**
     * 渲染指定时间的帧并刷新
     * <p>
     * 先调用 renderFrame 渲染帧，然后调用 updateEditor 通知刷新。
     * </p>
     * 
     * @param effectEditor 要渲染的编辑器实例
     * @param currentTimeStamp 当前时间戳
     * @return 渲染结果输出，如果编辑器不可用则返回 null
     */
    public RenderOutput renderFrameAndRefresh(EffectEditor effectEditor, long currentTimeStamp) {
        RenderOutput renderFrame = renderFrame(effectEditor, currentTimeStamp);
        // The frame is rendered first, then observers get a non-forced notification with the same
        // timestamp. A null editor renders nothing and notifies nothing.
        updateEditor(effectEditor, currentTimeStamp);
        return renderFrame;
    }

    /**
     * 设置观察者的标签
     * <p>
     * 为观察者设置标签，用于在移除观察者时进行识别。
     * </p>
     * 
     * @param ownerName 观察者标签
     */
    public void setObserverTag(String ownerName) {
        callbackObservable.setOwnerName(ownerName);
    }

    /**
     * 移除观察者
     * <p>
     * 如果传入的标签与当前标签相同，会清空当前标签。
     * </p>
     * 
     * @param effectCallbackObserver Effect 回调观察者
     * @param ownerName 观察者标签
     */
    public void removeTaggedObserver(EditorCallbackObserver effectCallbackObserver, String ownerName) {
        try {
            // The owner tag is cleared only when it equals the given non-empty tag. The observer
            // is unregistered in every case.
            if (!TextUtils.isEmpty(ownerName)) {
                if (ownerName.equals(callbackObservable.getOwnerName())) {
                    callbackObservable.setOwnerName("");
                }
            }
            callbackObservable.unregisterObserver(effectCallbackObserver);
        } catch (Exception e) {

        }
    }

    /**
     * 移除观察者
     * <p>
     * 仅移除观察者，不需要指定标签。
     * </p>
     * 
     * @param effectCallbackObserver Effect 回调观察者
     */
    public void removeObserver(EditorCallbackObserver effectCallbackObserver) {
        try {
            callbackObservable.unregisterObserver(effectCallbackObserver);
        } catch (Exception e) {

        }
    }

    /**
     * 根据标签移除所有观察者
     * 
     * @param ownerName 观察者标签
     */
    public void removeObserversByTag(String ownerName) {
        try {
            callbackObservable.unregisterObserversByName(ownerName);
        } catch (Exception e) {

        }
    }

    /**
     * 设置当前编辑器
     * 
     * @param effectEditor 要设置为当前的编辑器
     */
    public void setCurrentEditor(EffectEditor effectEditor) {
        currentEditor = effectEditor;
    }

    /**
     * 设置当前编辑器中的所有Effect 开关状态
     * <p>
     * 传入 true 时禁用当前编辑器的特效并刷新；
     * 传入 false 时禁用 SpliceEditor 子编辑器的特效并强制通知刷新。
     * </p>
     * 
     * @param disable 是否禁用当前编辑器的特效
     */
    public void setCurrentEditorDisabled(boolean disable) {
        EffectEditor effectEditor = getCurrentEditor();
        if (effectEditor == null) {
            return;
        }
        if (disable) {
            // 禁用当前编辑器的特效
            setFxEnabled(effectEditor, false);
            // The refresh is non-forced with timestamp 0.
            updateEditor(effectEditor, 0);
        } else {
            // With false, the current editor's own effects are left unchanged. Only SpliceEditor
            // children are disabled, and the notification is forced.
            if (effectEditor instanceof SpliceEditor) {
                SpliceEditor splice = (SpliceEditor) effectEditor;
                int count = splice.getChildEditorCount();
                for (int i = 0; i < count; i++) {
                    // 禁用子编辑器的特效
                    setFxEnabled(splice.getChildEditor(i), false);
                }
            }
            notifyEditor(effectEditor, true, 0);
        }
    }

    /**
     * 启用当前编辑器中的所有Effect
     * <p>
     * 同时处理 SpliceEditor 的子编辑器。
     * </p>
     * 
     * @param enabled 是否同时启用当前编辑器自身的特效
     */
    public void enableCurrentEditor(boolean enabled) {
        EffectEditor effectEditor = EffectEditorManager.getInstance().getCurrentEditor();
        if (effectEditor == null) {
            return;
        }
        // Children of a SpliceEditor are always enabled. The flag controls only the current
        // editor's own effects.
        if (enabled) {
            // 启用当前编辑器的特效
            setFxEnabled(effectEditor, true);
        }
        if (effectEditor instanceof SpliceEditor) {
            SpliceEditor splice = (SpliceEditor) effectEditor;
            int count = splice.getChildEditorCount();
            for (int i = 0; i < count; i++) {
                // 启用子编辑器的特效
                setFxEnabled(splice.getChildEditor(i), true);
            }
        }
        // The notification is non-forced with timestamp 0.
        updateEditor(effectEditor, 0);
    }

    /**
     * 释放所有资源
     * <p>
     * 清空编辑器列表，在渲染线程中释放渲染器并关闭 NvsEffectSdkContext。
     * </p>
     */
    public void release() {
        // This acts while a holder exists, even with an empty editor list. After a release, a
        // second call leaves the current editor, render, holder and SDK context as they are.
        if (sdkHolder != null) {
            editors.clear();
            // 创建EffectRender 的局部引用
            final EffectRender render = effectRender;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (render != null) {
                        render.releaseAll();
                    }
                    // 关闭单例的SdkContext
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NvsEffectSdkContext.close();
                        }
                    });
                }
            };
            callbackObservable.dispatchRunnable(runnable);
            // 释放后重置为null
            currentEditor = null;
            // After this, sdkHolder and effectRender are null, so initSdk must run again before
            // any create method is used. reloadSdkRender rebuilds both when they are missing.
            effectRender = null;
            sdkHolder = null;
        }

    }

    /**
     * 创建合并编辑器
     * <p>
     * 创建 CompileEditor，并添加当前所有编辑器实例。
     * 使用独立的 SdkHolder 和 EffectRender。
     * </p>
     * 
     * @return CompileEditor 实例，如果 SDK 未初始化则返回 null
     */
    public CompileEditor createCompileEditor() {
        NvsEffectSdkContext effectSdkContext = NvsEffectSdkContext.getInstance();
        if (effectSdkContext != null) {
            // 设置局部的渲染引擎持有者
            SdkHolder ownSdkHolder = new SdkHolder();
            ownSdkHolder.setSdkContext(effectSdkContext);
            ownSdkHolder.ensureRenderCore();
            EffectRender ownEffectRender = new EffectRender(ownSdkHolder);
            // 初始化合成器
            ownEffectRender.getCompositor();
            // The compile editor gets its own holder and render built on the same SDK context, so
            // it does not share the manager's render. The current editor id passed to it may be
            // null.
            CompileEditor compileEditor = new CompileEditor(ownEffectRender, effectSdkContext.isSdkAuthorised());
            Editor editor = resolveCurrentEditor();
            compileEditor.setEditors(editors, editor == null ? null : editor.getEditorId());
            return compileEditor;
        }
        return null;
    }

    /**
     * 创建小图合并编辑器
     * <p>
     * 创建 SmallCompileEditor，并添加当前所有编辑器实例。
     * 使用独立的 SdkHolder 和 EffectRender。
     * </p>
     * 
     * @return SmallCompileEditor 实例，如果 SDK 未初始化则返回 null
     */

    public SmallCompileEditor createSmallCompileEditor() {
        NvsEffectSdkContext effectSdkContext = NvsEffectSdkContext.getInstance();
        if (effectSdkContext != null) {
            // 设置局部的渲染引擎持有者
            SdkHolder ownSdkHolder = new SdkHolder();
            ownSdkHolder.setSdkContext(effectSdkContext);
            ownSdkHolder.ensureRenderCore();
            EffectRender ownEffectRender = new EffectRender(ownSdkHolder);
            // This is the same compositor setup as for CompileEditor.
            ownEffectRender.getCompositor();
            SmallCompileEditor compileEditor = new SmallCompileEditor(ownEffectRender, effectSdkContext.isSdkAuthorised());
            Editor editor = resolveCurrentEditor();
            compileEditor.addContainer(editors, editor == null ? null : editor.getEditorId());
            return compileEditor;
        }
        return null;
    }

    /** Editors are made only after initSdk, and not between a release and the next initSdk. */
    private boolean canCreateEditor() {
        return sdkHolder != null && effectRender != null && sdkHolder.getSdkContext() != null;
    }

    /**
     * 创建编辑器
     * <p>
     * 根据编辑器类型和扩展参数创建 EffectEditor 实例。
     * </p>
     * 
     * @param editorType 编辑器类型
     * @param extras 编辑器扩展参数
     * @return 创建的 EffectEditor 实例，如果创建失败则返回 null
     */
    public EffectEditor createEffectEditor(int editorType, @NonNull EditorExtras extras) {
        // This returns null until initSdk has set a context in the shared holder. The editor is
        // added to the list before it is returned.
        if (canCreateEditor()) {
            EffectEditor effectEditor = EffectEditor.createWithExtras(effectRender, editorType, extras);
            editors.add(effectEditor);
            return effectEditor;
        }
        return null;
    }

    /**
     * 创建编辑器
     * <p>
     * 根据编辑器类型和效果容器创建 EffectEditor 实例。
     * 如果容器有子容器，创建 SpliceEditor，否则创建普通 EffectEditor。
     * 如果容器已经有绑定的编辑器，则返回 null（避免重复创建）。
     * </p>
     * 
     * @param editorType 编辑器类型
     * @param effectContainer 效果容器
     * @return 创建的 EffectEditor 实例，如果创建失败或容器已绑定则返回 null
     */
    public EffectEditor createEditorForContainer(int editorType, @NonNull EffectContainer effectContainer) {
        if (canCreateEditor()) {
            // This guards against duplicates. A container whose attach id already maps to an
            // editor gets null, so attachEditor skips updateContainer and does not return the
            // existing editor.
            EffectEditor findEditor = findEditor(effectContainer.getAttachEditorId());
            // 如果容器已经有绑定的编辑器了，则不再新建编辑器
            if (findEditor != null) {
                return null;
            }
            EffectEditor effectEditor;
            // A container with one or more child containers gets a SpliceEditor. With zero
            // children it gets a plain EffectEditor.
            if (effectContainer.getContainerCount() > 0) {
                effectEditor = SpliceEditor.createEditorWithContainer(effectRender, editorType, effectContainer);
            } else {
                effectEditor = EffectEditor.createWithContainer(effectRender, editorType, effectContainer);
            }
            editors.add(effectEditor);
            return effectEditor;
        }
        return null;
    }

    /**
     * 创建分割编辑器
     * <p>
     * 创建 SpliceEditor 实例，用于处理包含多个子编辑器的容器。
     * </p>
     * 
     * @param editorType 编辑器类型
     * @param extras 编辑器扩展参数
     * @return 创建的 SpliceEditor 实例，如果创建失败则返回 null
     */
    public SpliceEditor createSpliceEditor(int editorType, @NonNull EditorExtras extras) {
        if (canCreateEditor()) {
            SpliceEditor spliceEditor = SpliceEditor.createEditor(effectRender, editorType, extras);
            editors.add(spliceEditor);
            return spliceEditor;
        }
        return null;
    }

    /**
     * 释放所有编辑器和渲染器
     * <p>
     * 清空编辑器列表，在渲染线程中释放所有编辑器和渲染器，并清空当前编辑器。
     * </p>
     */
    public void releaseEditors() {
        if (editors.size() > 0) {
            // 创建编辑器列表的副本
            final List<EffectEditor> storeEditorList = new ArrayList<>(editors);
            // 清空编辑器列表
            editors.clear();
            // 创建EffectRender 的局部引用
            final EffectRender render = effectRender;
            // 包装编辑器与渲染器的释放操作
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 释放所有编辑器
                    for (EffectEditor editor : storeEditorList) {
                        editor.destroy();
                    }
                    render.releaseAll();
                }
            };
            // 释放后重置为null
            effectRender = null;
            // 由渲染线程处理 Editor 的释放事件
            callbackObservable.dispatchRunnable(runnable);
        }
        // The current editor is cleared even when there were no editors to release.
        currentEditor = null;
    }

    /**
     * 重建 SDK 渲染资源
     * <p>
     * 在渲染线程中释放编辑器和合成器相关资源，保留编辑器实例，然后重新创建渲染核心和合成器。
     * </p>
     */
    public void releaseSdk() {
        if(editors.size() > 0) {
            // 创建局部的SdkHolder引用
            final SdkHolder holder = sdkHolder;
            final List<EffectEditor> storeEditorList = new ArrayList<>(editors);
            final EffectRender render = effectRender;
            // 包装holder的释放请求
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Editors stay in the list and keep their instances. Only their render
                    // resources, and the combiner for SpliceEditor, are released here.
                    for (EffectEditor editor : storeEditorList) {
                        editor.releaseRender(true);
                        if(editor instanceof SpliceEditor){
                            ((SpliceEditor) editor).releaseCombiner();
                        }
                    }
                    render.releaseCompositor();
                    // The holder is released on the render thread first. The render core and
                    // compositor are recreated afterwards on the UI thread, so the rebuild always
                    // follows the release.
                    holder.release();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.ensureRenderCore();
                            render.getCompositor();
                        }
                    });
                }
            };
            callbackObservable.dispatchRunnable(runnable);
        }
    }

    /**
     * 捕获第一帧的画面
     * <p>
     * 在渲染线程中渲染第一帧，然后捕获画面并通过回调返回。
     * </p>
     * 
     * @param effectEditor 要捕获的编辑器实例
     * @param callback 捕获完成的回调，参数为捕获的 Bitmap
     */
    public void captureFrame(final EffectEditor effectEditor, final ValueCallback<Bitmap> callback) {
        // A null callback dispatches nothing. A null editor answers null synchronously on the
        // caller's thread.
        if (callback == null) {
            return;
        }
        if (effectEditor != null) {
            final ValueCallback<Bitmap> finalCallback = callback;
            callbackObservable.dispatchRunnable(new Runnable() {
                @Override
                public void run() {
                    // 仅在可渲染时获取首帧画面
                    Bitmap bitmap = null;
                    // When rendering is disabled, the callback receives null. Either way the
                    // callback is invoked once, from the dispatched runnable.
                    if (effectEditor.isRenderEnabled()) {
                        RenderOutput renderFrame = null;
                        RenderInput editorInput = effectEditor.getInput();
                        // 读取不到图片的，尝试重新读取画面
                        if ((editorInput instanceof InputBuffer) && ((InputBuffer) editorInput).getTextureId() < 0) {
                            EditorUtils.loadProxyBitmap(effectEditor);
                        }
                        // Editors without an attach id render frame 0 directly. Attached editors
                        // go through renderFrame with the flag set to true.
                        if (TextUtils.isEmpty(effectEditor.getAttachEditorId())) {
                            renderFrame = effectEditor.renderAt(0);
                        } else {
                            renderFrame = effectEditor.renderFrame(0, true);
                        }
                        // 读取画面
                        NvSize renderSize = renderFrame.getSize();
                        bitmap = effectEditor.captureBitmap(renderFrame.getIndex(), renderSize.getWidth(),
                                renderSize.getHeight());
                    }
                    finalCallback.onReceiveValue(bitmap);
                }
            });
        } else {
            callback.onReceiveValue(null);
        }
    }

    /**
     * 查找编辑器
     * <p>
     * 根据编辑器 ID 查找对应的 EffectEditor 实例。
     * 同时搜索普通编辑器和 SpliceEditor 的子编辑器。
     * </p>
     * 
     * @param editorName 编辑器 ID
     * @return 找到的 EffectEditor 实例，如果未找到则返回 null
     */
    public EffectEditor findEditor(String editorName) {
        // A null or empty id never matches. Because of this, a container with no attach id always
        // passes the duplicate check in createEditorForContainer.
        if (TextUtils.isEmpty(editorName)) {
            return null;
        }
        for (EffectEditor editor : editors) {
            // The top-level id is checked before the children. Only one level of SpliceEditor
            // children is searched, and the first match in list order wins.
            if (TextUtils.equals(editorName, editor.getEditorId())) {
                return editor;
            } else if (editor instanceof SpliceEditor) {
                EffectEditor effectChild = findChildEditor(editor, editorName);
                if (effectChild != null) {
                    return effectChild;
                }
            }
        }
        return null;
    }

    /**
     * 返回一个较为合适的编辑器
     * <p>
     * 等同于 resolveCurrentEditor()。
     * </p>
     * 
     * @return 解析后的 EffectEditor 实例，如果未找到则返回 null
     */

    public EffectEditor getPrimaryEditor() {
        return resolveCurrentEditor();
    }

    /**
     * 返回当前选中的编辑器
     * 
     * @return 当前选中的 EffectEditor 实例，如果未设置则返回 null
     */
    public EffectEditor getCurrentEditor() {
        return currentEditor;
    }

    /**
     * 根据索引获取编辑器
     * 
     * @param index 编辑器在列表中的索引
     * @return 对应的 EffectEditor 实例，如果索引无效则返回 null
     */
    public EffectEditor getEditor(int index) {
        if (CommonUtils.isIndexAvailable(index, editors)) {
            return editors.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获取编辑器列表的大小
     * 
     * @return 编辑器数量
     */
    public int getEditorCount() {
        return editors.size();
    }

    /**
     * 返回一个较为合适的编辑器
     * <p>
     * 如果当前编辑器关联了其他编辑器 ID，优先返回该 ID 对应的编辑器，
     * 否则返回当前编辑器。
     * </p>
     * 
     * @return 解析后的 EffectEditor 实例，如果未找到则返回 null
     */

    public EffectEditor resolveCurrentEditor() {
        // This resolves one hop only: the editor named by the current editor's attach id. If that
        // id is empty or not found, the current editor itself is returned.
        if (currentEditor != null) {
            if (!TextUtils.isEmpty(currentEditor.getAttachEditorId())) {
                // 查找当前编辑器关联 ID 对应的编辑器
                EffectEditor effectEditor = EffectEditorManager.getInstance().findEditor(currentEditor.getAttachEditorId());
                if (effectEditor != null) {
                    return effectEditor;
                }
            }
            return currentEditor;
        }
        return null;
    }

    /**
     * 初始化编辑器中的SDK
     * <p>
     * 初始化 NvsEffectSdkContext（如果尚未初始化）并重新加载渲染器。
     * 必须在创建 EffectEditor 之前调用。
     * </p>
     * 
     * @param context Android Context
     * @param licenseFilePath 授权文件路径
     */

    public void initSdk(Context context, String licenseFilePath) {
        // 如果SDK已经初始化了，则不再进行初始化
        if (NvsEffectSdkContext.getInstance() == null) {
            // Initialisation runs only while no instance exists, so the license path is ignored on
            // later calls.
            NvsEffectSdkContext.init(context, licenseFilePath, 0);
        }
        // 重新加载SDK
        reloadSdkRender();
    }

    /**
     * 刷新当前的编辑器
     * <p>
     * 以非强制方式通知观察者编辑器状态已改变。
     * </p>
     * 
     * @param editor 要更新的编辑器实例
     * @param timeStamp 当前时间戳
     */
    public void updateEditor(EffectEditor editor, long timeStamp) {
        if (editor == null) {
            return;
        }
        notifyEditor(editor, false, timeStamp);
    }

    /**
     * 通知编辑器状态已改变
     * 
     * @param editor 要通知的编辑器实例
     * @param anyway 是否强制更新，true 表示强制更新
     * @param timeStamp 当前时间戳
     */
    public void notifyEditor(EffectEditor editor, boolean anyway, long timeStamp) {
        if (editor == null) {
            return;
        }
        callbackObservable.notifyEditorChanged(editor, anyway, timeStamp);
    }

    /**
     * 通知编辑器状态已改变（状态通知）
     * 
     * @param editor 要更新的编辑器实例
     * @param anyway 是否强制更新，true 表示强制更新
     * @param timeStamp 当前时间戳
     */
    public void notifyEditorImmediate(EffectEditor editor, boolean anyway, long timeStamp) {
        if (editor == null) {
            return;
        }
        callbackObservable.notifyEditorStateChanged(editor, anyway, timeStamp);
    }


    // The members the picture editor's gestures, caption and mosaic tools call, in their form.

    /** A long press shows the current picture without its effects, until it ends. */
    public void onLongPressStart(boolean animate) {
        setCurrentEditorDisabled(true);
    }

    public void onLongPressFinish(boolean animate) {
        enableCurrentEditor(true);
    }

    public void refresh(EffectEditor editor, long timeStamp) {
        updateEditor(editor, timeStamp);
    }

    /** Renders the editor's frame at the time and tells the observers. */
    public void seekTo(EffectEditor editor, long timeStamp) {
        renderFrameAndRefresh(editor, timeStamp);
    }
}
