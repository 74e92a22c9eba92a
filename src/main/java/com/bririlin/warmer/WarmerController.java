/*
 * Coordinates page preheating between a PreheatServiceImpl task scheduler and a WarmerPlugin bound
 * to a FlutterEngine. initialize must run first: it stores the engine and the outer listener,
 * builds a new preheat service wired to the inner listener, and registers this controller as the
 * plugin's delegate, so init and route messages from Flutter come back here. Pushing a route
 * pauses the service, and onInit or a non-synchronous pop resumes it. When a task starts, the
 * inner listener asks Flutter to start preheating that page before notifying the outer listener.
 */
package com.bririlin.warmer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bririlin.warmer.preheat.ITask;
import com.bririlin.warmer.preheat.PreheatServiceImpl;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.Collection;
import java.util.Map;

/**
 * 预热控制器
 */
public class WarmerController implements IControllerDelegate {
  private FlutterEngine engine;
  private PreheatServiceImpl preheatService;
  /**
   * Outer listener from initialize; it may be null, so each relay below checks it first.
   */
  private ITaskListener taskListener;
  // FlutterEngine 的 plugin 实例
  private WarmerPlugin plugin;

  void forwardToPlugin(String routeName, Map<String, Object> params) {
    // getPlugin throws if initialize has not yet stored an engine.
    getPlugin().sendPreheatEvent(routeName, params);
  }

  /**
   * 新增一批预热任务
   *
   * @param options list of page warmer options
   */
  @Override
  public void addOptions(Collection<WarmerOptions> options) {
    // Null or empty batches, and calls made before initialize, are dropped silently.
    if (options == null || options.size() <= 0 || preheatService == null) {
      return;
    }
    preheatService.addAll(options);
  }

  /**
   * 根据调度器选取下一个页面预热
   */
  public void start() {
    if (preheatService != null) {
      preheatService.onStart();
    }
  }

  public void pause() {
    if (preheatService != null) {
      preheatService.onPause();
    }
  }

  /**
   * Inner listener handed to the preheat service; each callback relays to taskListener, and
   * onStart also sends the page event to Flutter first.
   */
  ITaskListener listener = new ITaskListener() {
    @Override public void onComplete(ITask.ITaskInfo task) {
      if (taskListener != null) {
        taskListener.onComplete(task);
      }
    }

    @Override public void onReset(ITask.ITaskInfo task) {
      if (taskListener != null) {
        taskListener.onReset(task);
      }
    }

    @Override public void onStart(ITask.ITaskInfo task) {
      // Runs before the outer listener, so Flutter is asked to start preheating even when
      // taskListener is null; this throws if the plugin is detached or the engine is not running
      // Dart.
      getPlugin().sendPageEvent(task.getOption().getPageName(), task.getOption().getArguments());
      if (taskListener != null) {
        taskListener.onStart(task);
      }
    }

    @Override public void onStop(ITask.ITaskInfo task) {
      if (taskListener != null) {
        taskListener.onStop(task);
      }
    }

    @Override public void onLock(ITask.ITaskInfo task) {
      if (taskListener != null) {
        taskListener.onLock(task);
      }
    }
  };

  /**
   * 根据Flutter侧的页面容器重建Native的容器
   *
   * @param name name of the page route
   */
  public IWarmerContainer createContainer(String name, Map<String, String> arguments) {
    // Returns null before initialize, so callers must handle a missing container.
    if (preheatService != null) {
      return preheatService.obtainWarmerContainer(name, arguments);
    }
    return null;
  }

  /**
   * 初始化Warmer函数
   *
   * @param engine Flutter Engine
   * @param listener 预热状态返回
   * @param containerListener 预热容器状态变化返回
   */
  public void initialize(@NonNull FlutterEngine engine, ITaskListener listener, WarmerContainerListener containerListener) {
    // A different engine clears the cached plugin so that getPlugin looks it up again from the new
    // engine; re-initializing with the same engine keeps it.
    if (this.engine != engine) {
      plugin = null;
    }
    this.engine = engine;
    this.taskListener = listener;
    // Each call replaces the preheat service with a new instance bound to the inner listener, not
    // to taskListener directly.
    preheatService = new PreheatServiceImpl(this, this.listener);
    preheatService.setWarmerContainerListener(containerListener);
    getPlugin().setControllerDelegate(this);
  }

  public WarmerPlugin getPlugin() {
    // The plugin is resolved lazily from the engine and cached until initialize receives another
    // engine.
    if (plugin == null) {
      if (engine == null) {
        throw new RuntimeException("Warmer might *not* have been initialized yet!!!");
      }
      plugin = WarmerUtils.getWarmerPlugin(engine);
    }
    return plugin;
  }

  @Override public void popRoute(String name, Map<Object, Object> sync) {
    if (!TextUtils.isEmpty(name)) {
      if (preheatService != null) {
        // 当前页面对应任务存在则锁住任务（控制任务状态转换）
        preheatService.hasTask(name);
      }
    }
    boolean isSync = false;
    if (sync!=null && sync.containsKey("state")){
      // The "state" value must be a Boolean; true means the pop was synchronous and scheduling is
      // not resumed.
      isSync = (boolean) sync.get("state");
    }
    if (!isSync){
      start();
    }
  }

  @Override public void pushRoute(String name, Map<Object, Object> params) {
    // Opening a page halts preheating so that it does not compete with the visible route.
    pause();
  }

  @Override public void onInit() {
    start();
  }

  @Override public void hasShownPage(Messages.FlutterWarmerApi.Reply<Boolean> result) {
    getPlugin().hasShownPage(result);
  }
}
