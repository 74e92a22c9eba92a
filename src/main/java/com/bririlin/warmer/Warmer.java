/*
 * A process-wide singleton that wraps one WarmerController. init stores the context and engine,
 * then initializes the controller with the engine and listeners, so it must run before the getters
 * return anything other than null. Registering options, creating containers, starting a container
 * and release all forward to that controller.
 */
package com.bririlin.warmer;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.Collection;
import java.util.Map;

/**
 * 预热器，管理预热引擎和标准预热容器，提供预热管理器创建和预热容器加载的方法
 */
public class Warmer {
    /**
     * 静态内部类单例
     */
    private Warmer() {

    }

    private static class WarmerHolder {
        /**
         * Holder-class initialization creates the instance lazily on first access, and the JVM's
         * class-initialization locking makes that creation thread-safe.
         */
        static final Warmer INSTANCE = new Warmer();
    }

    /**
     * 启动预热加载控制器
     */
    private WarmerController controller = new WarmerController();

    /**
     * 单例
     */
    public static Warmer getInstance() {
        return WarmerHolder.INSTANCE;
    }

    /**
     * 初始化预热器，提供加载参数和预热监听
     */
    public void init(@NonNull Context context, @NonNull FlutterEngine warmerEngine, ITaskListener listener, WarmerContainerListener containerCreator) {
        this.context = context;
        this.engine = warmerEngine;
        this.controller.initialize(warmerEngine, listener, containerCreator);
    }

    /**
     * 注册并发布预热加载参数，可一次多个注册
     * @param warmerOptions 预热加载参数 Warmer Options
     */
    public void addOptions(Collection<WarmerOptions> warmerOptions) {
        // A null or empty collection returns early, so the controller never sees an empty batch.
        if (warmerOptions == null || warmerOptions.size() <= 0) {
            return;
        }
        controller.addOptions(warmerOptions);
    }

    public IWarmerContainer createContainer(String pageName, Map<String, String> args) {
        return controller.createContainer(pageName, args);
    }

    private Context context;
    private FlutterEngine engine;

    public Context getContext() {
        return context;
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public void startContainer(String pageName, Map<String, Object> args) {
        // Forwards the page name and arguments to the controller instead of creating a container
        // here.
        controller.forwardToPlugin(pageName, args);
    }

    public void release() {
        // Pauses the controller; the stored context and engine are kept.
        controller.pause();
    }
}
