/*
 * Keeps the number of live search web windows in check and reports memory and restore statistics
 * for them. The constructor subscribes to stack switches and window switches. Pushing a search
 * window records its index and the window count, schedules trimWindows, and may sample process
 * memory. Popping or switching stacks schedules trimStackWindows, which restores windows near the
 * top whose content was released. When the stack changes, windows in every other stack are trimmed
 * down to the preserve count. Counts, modes and limits come from SearchWebManageCmsModel each
 * time, and trimming, restoring and reporting run as ThreadManager tasks.
 */
package com.alrivik.feature.searchweb;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import com.alrivik.base.monitor.smooth.PerformanceRules;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.feature.searchweb.window.BaseContentContainer;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.BaseWebWindowPresenter;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.SearchWebRecycleHelper;
import com.alrivik.feature.searchweb.window.SearchWebWindow;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.webwindow.model.search.SearchWebManageCmsModel;
import com.alrivik.startup.trace.ActivePromotionTraceHelper;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.SwitchType;
import com.alrivik.ui.base.environment.windowmanager.WindowStack;
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives both stack-manager and window-manager events; release() must be called to detach it,
 * because the constructor registers it with both managers.
 */
public class SearchWebRecycleController implements IWindowStackManager.Listener, WindowSwitchCallbacks {
    private static final String PAGE_MANAGE_TYPE_KEY = "page_manage_type";
    private static final String CURRENT_WINDOW_COUNT_KEY = "current_window_count";
    private static final String CURRENT_WINDOW_INDEX_KEY = "current_window_index";
    private static final String DESTROY_WINDOW_INDEX_KEY = "destroy_window_index";
    private static final String WINDOW_STACK_COUNT_KEY = "window_stack_count";
    private static final String CURRENT_WINDOW_STACK_INDEX_KEY = "current_window_stack_index";
    public static final String IS_HAS_RESTORE_SUCCESS = "is_has_restore_success";
    private static final String MAX_PAGE_COUNT_KEY = "max_page_count";
    private static final String PRESERVE_PAGE_COUNT_KEY = "preserve_page_count";
    private static final String IS_SWITCH_STACK_KEY = "is_switch_stack";
    /**
     * MODE_PRESERVE turns trimming off, MODE_DESTROY removes windows from their stack, and any
     * other manage type keeps the window but releases its content container.
     */
    private static final int MODE_PRESERVE = 0;
    private static final int MODE_DESTROY = 1;
    private static final String CURRENT_URL_KEY = "current_url";
    private static final String RESTORE_PAGE_INDEX_KEY = "restore_page_index";
    public static final String PAGE_NAME = "";
    private static final String PRE_RESTORE_COUNT_KEY = "pre_restore_count";
    private static final String WINDOW_TYPE_KEY = "window_type";
    public static final String RESTORE_FAILED_REASON = "restore_failed_reason";
    public static final String RESTORE_SUCCESS = "restore_success";
    /**
     * Reported under WINDOW_TYPE_KEY to tell SGI windows from plain search windows; windows of
     * neither subclass leave the previous value in the map.
     */
    private static final int TYPE_SEARCH = 0;
    public static final String SEARCH_STR = "search_recycle";
    private static final int TYPE_SGI = 1;
    private static final String IS_PRE_RESTORE_KEY = "is_pre_restore";
    private static final String DEVICE_LEVEL_KEY = "device_level";
    /**
     * Shared by both stat events below, so restore and memory reports carry the same SPM and
     * argument tag.
     */
    public static final String SPM = Spm.build(SEARCH_STR, "0", "0");
    private static final UtControlEvent RESTORE_EVENT = UtControlEvent.create(PAGE_NAME, "web_view_restore", SPM, SEARCH_STR);
    private static final UtControlEvent MEMORY_INFO_EVENT = UtControlEvent.create(PAGE_NAME, "web_window_memory_info", SPM, SEARCH_STR);
    private AbsWindowManager windowManager;
    private IWindowStackManager stackManager;
    /**
     * Counts windows closed in MODE_DESTROY since the last stack switch, so trimWindows can report
     * the count before closing; onSwitchWindowStack resets it to zero.
     */
    private int closedWindowCount;
    /**
     * Starts at -1 and keeps the last pid seen for the sandboxed privilege process; it is written
     * from the memory task and never reset.
     */
    private volatile int sandboxedPid = -1;

    /**
     * Either manager may be null; the matching subscription is then skipped, and the methods below
     * return early when the window manager is absent.
     */
    public SearchWebRecycleController(AbsWindowManager windowManager, IWindowStackManager stackManager) {
        this.windowManager = windowManager;
        this.stackManager = stackManager;
        if (this.stackManager != null) {
            this.stackManager.registerListener(this);
        }
        if (this.windowManager != null) {
            this.windowManager.addWindowSwitchCallbacks(this);
        }
    }

    /**
     * Copies the current CMS settings and device level into a stat map, so every report records
     * the limits that were in force.
     */
    private void addCmsStatArgs(Map<String, String> args) {
        args.put(PAGE_MANAGE_TYPE_KEY, String.valueOf(SearchWebManageCmsModel.getPageManageType()));
        args.put(MAX_PAGE_COUNT_KEY, String.valueOf(SearchWebManageCmsModel.getMaxPageCount()));
        args.put(PRESERVE_PAGE_COUNT_KEY, String.valueOf(SearchWebManageCmsModel.getPreservePageCount()));
        args.put(DEVICE_LEVEL_KEY, String.valueOf(PerformanceRules.getDeviceLevel()));
    }

    /**
     * Uses the number of all windows in the current stack, not only search windows, as the index;
     * with no manager or stack the window keeps its old index.
     */
    private void setWindowIndex(BaseSearchWebWindow window) {
        AbsWindowManager manager = getWindowManager();
        if (manager == null) {
            return;
        }
        WindowStack current = manager.getWindowStack(manager.getCurrentWindowStackIndex());
        if (current == null) {
            return;
        }
        window.setCurrentIndex(current.getWindowCount());
    }

    /**
     * IS_PRE_RESTORE_KEY is derived from the count: 3 gives "1" and 0 gives "0". The map is then
     * stored under restoredIndex for reportRestoredWindows to pick up.
     */
    private void saveRestoreStatArgs(int restoredIndex, Map<String, String> args) {
        addCmsStatArgs(args);
        int preRestoreCmsCount = SearchWebManageCmsModel.getPreRestoreCount();
        args.put(PRE_RESTORE_COUNT_KEY, String.valueOf(preRestoreCmsCount));
        args.put(IS_PRE_RESTORE_KEY, String.valueOf(preRestoreCmsCount > 0 ? 1 : 0));
        SearchWebRecycleHelper.saveStatArgs(restoredIndex, args);
    }

    /**
     * Sends one restore event per stored entry that already contains IS_HAS_RESTORE_SUCCESS and
     * drops that entry; entries without the key stay for a later call.
     */
    private void reportRestoredWindows() {
        ConcurrentHashMap<Integer, Map<String, String>> restoredWindows = SearchWebRecycleHelper.getAllStatArgs();
        // Iterates over a copy so entries can be removed from the helper's live map during the
        // loop.
        ConcurrentHashMap<Integer, Map<String, String>> clone = new ConcurrentHashMap<>(restoredWindows);
        for (Map.Entry<Integer, Map<String, String>> windowEntry : clone.entrySet()) {
            if (windowEntry == null) {
                return;
            }
            Map<String, String> restoredWindowMap = windowEntry.getValue();
            if (restoredWindowMap == null || !restoredWindowMap.containsKey(IS_HAS_RESTORE_SUCCESS)) {
                continue;
            }
            restoredWindows.remove(windowEntry.getKey());
            StatAgent.commit(19999, RESTORE_EVENT, restoredWindowMap);
        }
    }

    /**
     * Targets searchWindowCount minus the preserve count, starting from the bottom of the stack.
     * With 6 search windows and a preserve count of 2, up to 4 are handled; a count of zero or
     * less handles none.
     */
    private void destroyExcessWindows(WindowStack stack, int modeType, Map<String, String> args) {
        if (stack == null) {
            return;
        }
        try {
            int searchWindowCount = countSearchWindows(stack);
            int count = searchWindowCount - SearchWebManageCmsModel.getPreservePageCount();
            int limitWhile = count;
            // i advances unless a window was removed, in which case limitWhile shrinks instead.
            // limitWhile grows only after a failed destroyWindow, and that call happens only inside
            // the stack bounds. So the loop ends once i passes the stack end.
            for (int i = 0; i < limitWhile; i++) {
                if (i >= stack.getWindowCount()) {
                    continue;
                }
                args.put(DESTROY_WINDOW_INDEX_KEY, String.valueOf(i));
                // This count is taken from the current stack, not from the stack being trimmed.
                args.put(CURRENT_WINDOW_COUNT_KEY, String.valueOf(countSearchWindows()));
                AbsWindow absWindow = stack.getWindow(i);
                int sizeBefore = stack.getWindowCount();
                boolean res = destroyWindow(stack, modeType, absWindow, args);
                // Windows that could not be recycled do not count toward the limit
                if (!res) {
                    limitWhile++;
                } else if (stack.getWindowCount() < sizeBefore) {
                    i--;
                    limitWhile--;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Handles overflow windows from the bottom of the stack. Example in MODE_DESTROY with overflow
     * 2 and stack [A (not a search window), B, C]: A fails and the limit becomes 3; B is removed,
     * so i stays at 1 and the limit drops to 2; C now sits at index 1, is removed, and the limit
     * drops to 1, which ends the loop with B and C closed.
     */
    private void destroyWindowsInStack(int overflow, WindowStack stack, int modeType, Map<String, String> args) {
        try {
            int limitWhile = overflow;
            AbsWindow absWindow;
            for (int i = 0; i < limitWhile; ++i) {
                // Unlike destroyExcessWindows, this returns as soon as the index passes the stack
                // end.
                if (i >= stack.getWindowCount()) {
                    return;
                }
                absWindow = stack.getWindow(i);
                args.put(DESTROY_WINDOW_INDEX_KEY, String.valueOf(i));
                args.put(IS_SWITCH_STACK_KEY, String.valueOf(0));
                int sizeBefore = stack.getWindowCount();
                boolean successful = destroyWindow(stack, modeType, absWindow, args);
                // Windows that could not be recycled do not count toward the limit
                if (!successful) {
                    limitWhile++;
                } else {
                    if (modeType == MODE_DESTROY) {
                        closedWindowCount += 1;
                    }
                    if (stack.getWindowCount() < sizeBefore) {
                        i--;
                        limitWhile--;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Counts search windows in the current stack only, and returns 0 when the manager is missing
     * or the stack index is out of range.
     */
    private int countSearchWindows() {
        AbsWindowManager manager = getWindowManager();
        if (manager == null) {
            return 0;
        }
        int stackIndex = manager.getCurrentWindowStackIndex();
        int stackCount = manager.getWindowStackCount();
        if (stackIndex < 0 || stackIndex >= stackCount) {
            return 0;
        }
        WindowStack stack = manager.getWindowStack(stackIndex);
        if (stack == null) {
            return 0;
        }
        AbsWindow absWindow;
        int windowCount = stack.getWindowCount();
        int count = 0;
        try {
            for (int i = 0; i < windowCount; ++i) {
                absWindow = stack.getWindow(i);
                if (absWindow instanceof BaseSearchWebWindow) {
                    count++;
                }
            }
        } catch (Exception e) {
            // If reading a window throws, the total window count is used instead, which can
            // overstate the search count.
            count = stack.getWindowCount();
        }
        return count;
    }

    /**
     * Same count for a given stack, used when trimming stacks that are not current.
     */
    private int countSearchWindows(WindowStack stack) {
        if (stack == null) {
            return 0;
        }
        int windowCount = stack.getWindowCount();
        int count = 0;
        try {
            for (int i = 0; i < windowCount; ++i) {
                AbsWindow absWindow = stack.getWindow(i);
                if (absWindow instanceof BaseSearchWebWindow) {
                    count++;
                }
            }
        } catch (Exception e) {
            count = stack.getWindowCount();
        }
        return count;
    }

    private AbsWindowManager getWindowManager() {
        return windowManager;
    }

    private IWindowStackManager getStackManager() {
        return stackManager;
    }

    /**
     * Returns true when the window was handled, which includes windows that were already destroyed
     * or already released. It returns false for null windows, non-search windows and windows with
     * no content container, and callers do not count those toward their limit.
     */
    private boolean destroyWindow(WindowStack currentStack, int modeType, AbsWindow window, Map<String, String> args) {
        if (window == null) {
            return false;
        }
        if (!(window instanceof BaseSearchWebWindow)) {
            return false;
        }
        if (window instanceof SGIWebWindow) {
            args.put(WINDOW_TYPE_KEY, String.valueOf(TYPE_SGI));
        } else if (window instanceof SearchWebWindow) {
            args.put(WINDOW_TYPE_KEY, String.valueOf(TYPE_SEARCH));
        }
        BaseSearchWebWindow searchWindow = (BaseSearchWebWindow) window;
        // The URL is recorded before any early return, so the stat map names the last window
        // looked at.
        args.put(CURRENT_URL_KEY, String.valueOf(searchWindow.getCompleteUrl()));
        if (searchWindow.isDestroyed()) {
            return true;
        }
        // Removing the window shrinks the stack, and that is what makes the callers step i back
        // and lower their limit.
        if (modeType == MODE_DESTROY) {
            currentStack.remove(window);
            searchWindow.destroy();
            return true;
        }
        // In this mode the window stays in the stack and only its content is released, so the
        // stack size is unchanged and callers move on to the next index.
        BaseContentContainer contentContainer = searchWindow.getContentContainer();
        if (contentContainer == null) {
            return false;
        }
        int state = contentContainer.getCurrentState();
        // A state of -1 is treated as having nothing left to release; restoreWindow acts only on
        // this same state.
        if (state == -1) {
            return true;
        }
        contentContainer.onDestroy();
        return true;
    }

    /**
     * The same args map is handed to every restore posted from one trimStackWindows call.
     */
    private void restoreWindowAsync(WindowStack stack, int restoreIndex, Map<String, String> args) {
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                restoreWindow(stack, restoreIndex, args);
            }
        });
    }

    /**
     * Closes only the surplus above the max page count in the current stack. With 8 search windows
     * and a max of 5, overflow is 3; at 5 or fewer nothing is scheduled.
     */
    private void trimWindows() {
        AbsWindowManager manager = getWindowManager();
        if (manager == null) {
            return;
        }
        int modelType = SearchWebManageCmsModel.getPageManageType();
        if (modelType == MODE_PRESERVE) {
            return;
        }
        int stackIndex = manager.getCurrentWindowStackIndex();
        WindowStack stack = manager.getWindowStack(stackIndex);
        if (stack == null) {
            return;
        }
        int searchWindowCount = countSearchWindows();
        int modifiedSearchWindowCount = SearchWebManageCmsModel.getMaxPageCount();
        if (searchWindowCount <= modifiedSearchWindowCount) {
            return;
        }
        int overflow = searchWindowCount - modifiedSearchWindowCount;
        Map<String, String> args = new HashMap<>();
        // Adds the windows already closed since the last stack switch, so the reported count
        // reflects windows opened, not only those still open.
        args.put(CURRENT_WINDOW_COUNT_KEY, String.valueOf(closedWindowCount + searchWindowCount));
        args.put(CURRENT_WINDOW_STACK_INDEX_KEY, String.valueOf(stackIndex));
        args.put(WINDOW_STACK_COUNT_KEY, String.valueOf(manager.getWindowStackCount()));
        args.put(CURRENT_WINDOW_INDEX_KEY, String.valueOf(searchWindowCount));
        // The stack, mode and overflow are captured now, and the removal itself runs later as a
        // posted task.
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                destroyWindowsInStack(overflow, stack, modelType, args);
            }
        });
    }

    /**
     * Restores released windows near the top of the current stack. It runs only when the manage
     * type equals MODE_DESTROY + 1, the mode in which destroyWindow keeps windows but releases
     * their content.
     */
    private void trimStackWindows(boolean activeWindow) {
        AbsWindowManager manager = getWindowManager();
        if (manager == null) {
            return;
        }

        int modeType = SearchWebManageCmsModel.getPageManageType();
        if (modeType != MODE_DESTROY + 1) {
            return;
        }

        int stackIndex = manager.getCurrentWindowStackIndex();
        WindowStack stack = manager.getWindowStack(stackIndex);
        if (stack == null) {
            return;
        }

        int windowCount = stack.getWindowCount();
        // Example: 5 windows and a pre-restore count of 2 give cmsCount 2, the lowest index among
        // the top pre-restore count plus one windows.
        int cmsCount = windowCount - SearchWebManageCmsModel.getPreRestoreCount() - 1;
        Map<String, String> args = new HashMap<>();
        args.put(CURRENT_WINDOW_COUNT_KEY, String.valueOf(countSearchWindows()));
        args.put(CURRENT_WINDOW_STACK_INDEX_KEY, String.valueOf(stackIndex));
        args.put(WINDOW_STACK_COUNT_KEY, String.valueOf(manager.getWindowStackCount()));
        // When the stack became active, every index from cmsCount to the top is restored; in the
        // example these are 2, 3 and 4. A negative cmsCount starts from 0.
        if (activeWindow) {
            int offset = cmsCount >= 0 ? cmsCount : 0;
            while (offset < windowCount) {
                args.put(IS_SWITCH_STACK_KEY, String.valueOf(1));
                restoreWindowAsync(stack, offset, args);
                ++offset;
            }
        } else {
            // After a pop only the single window at cmsCount is restored, and only when that index
            // lies inside the stack.
            if (cmsCount < 0 || cmsCount >= windowCount) {
                return;
            }
            args.put(IS_SWITCH_STACK_KEY, String.valueOf(0));
            restoreWindowAsync(stack, cmsCount, args);
        }
    }

    /**
     * Reloads a released search window in place. It quietly skips indexes out of range, non-search
     * windows, windows without a container, containers whose state is not -1 and presenters that
     * are not BaseWebWindowPresenter.
     */
    private void restoreWindow(WindowStack stack, int restoreIndex, Map<String, String> args) {
        if (restoreIndex >= stack.getWindowCount()) {
            return;
        }
        if (restoreIndex < 0) {
            return;
        }
        // Pending restore reports from earlier restores are flushed before this one starts.
        reportRestoredWindows();
        args.put(RESTORE_PAGE_INDEX_KEY, String.valueOf(restoreIndex));
        args.put(CURRENT_WINDOW_INDEX_KEY, String.valueOf(restoreIndex));
        AbsWindow absWindow = stack.getWindow(restoreIndex);
        if (!(absWindow instanceof BaseSearchWebWindow)) {
            return;
        }
        if (absWindow instanceof SGIWebWindow) {
            args.put(WINDOW_TYPE_KEY, String.valueOf(TYPE_SGI));
        } else if (absWindow instanceof SearchWebWindow) {
            args.put(WINDOW_TYPE_KEY, String.valueOf(TYPE_SEARCH));
        }
        BaseSearchWebWindow searchWindow = (BaseSearchWebWindow) absWindow;
        BaseContentContainer contentContainer = searchWindow.getContentContainer();
        if (contentContainer == null) {
            return;
        }
        int currentState1 = contentContainer.getCurrentState();
        if (currentState1 != -1) {
            return;
        }
        Contract.Presenter windowPresenter = searchWindow.getPresenter();
        if (!(windowPresenter instanceof BaseWebWindowPresenter)) {
            return;
        }
        String url = searchWindow.getCompleteUrl();
        // The index and window count are set before the script injection and the reload.
        searchWindow.setCurrentIndex(restoreIndex);
        searchWindow.setWindowCount(countSearchWindows());
        ((BaseWebWindowPresenter) windowPresenter).injectT0JS(searchWindow, null, url, searchWindow.getExtJs());
        contentContainer.restore(url);
        // Stats are saved only when a main web view exists, and its ID is the key under which the
        // helper stores the map.
        ContentWebView mainContentWebView = contentContainer.getMainContentWebView();
        if (mainContentWebView == null) {
            return;
        }
        args.put(CURRENT_URL_KEY, String.valueOf(searchWindow.getCompleteUrl()));
        saveRestoreStatArgs(mainContentWebView.getID(), args);
    }

    /**
     * Samples memory only at 10 search windows and every multiple of 5 after that: 10, 15 and 20
     * report, while 12 does not.
     */
    private void reportMemoryInfo() {
        int windowCount = countSearchWindows();
        if (windowCount < 10) {
            return;
        }
        if (windowCount % 5 != 0) {
            return;
        }

        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // The CMS switch and the manager are read again inside the task, so a release()
                // made in between stops the report.
                if (SearchWebManageCmsModel.isCollectMemoryDisabled()) {
                    return;
                }
                AbsWindowManager manager = getWindowManager();
                if (manager == null) {
                    return;
                }
                Context context = manager.getContext();
                if (context == null) {
                    return;
                }
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager == null) {
                    return;
                }
                Map<String, String> args = new HashMap<>();
                long totalPrivateDirty = 0;
                long totalPss = 0;
                long dalvikPrivateDirty = 0;
                long nativePrivateDirty = 0;
                long nativePss = 0;
                long dalvikPss = 0;
                try {
                    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                        if (process == null) {
                            continue;
                        }
                        String processName = process.processName;
                        if (TextUtils.isEmpty(processName)) {
                            continue;
                        }
                        // Memory is queried for every process with a name, before the name filter
                        // below is applied.
                        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{process.pid});
                        if (memoryInfos == null || memoryInfos.length == 0) {
                            continue;
                        }
                        Debug.MemoryInfo memoryInfo = memoryInfos[0];
                        if (memoryInfo == null) {
                            continue;
                        }

                        // Only processes whose name contains the fixed substring are summed and
                        // reported.
                        if (!processName.contains("quark")) {
                            continue;
                        }
                        if (processName.contains("sandboxed_privilege_process")) {
                            sandboxedPid = process.pid;
                        }

                        // Dots and colons become underscores so the process name can serve as a
                        // key prefix, for example "a.b:c" becomes "a_b_c".
                        processName = processName.replaceAll("\\.", "_");
                        processName = processName.replaceAll(":", "_");

                        long processTotalPrivateDirty = memoryInfo.getTotalPrivateDirty();
                        totalPrivateDirty += processTotalPrivateDirty;
                        totalPss += memoryInfo.getTotalPss();

                        dalvikPrivateDirty += memoryInfo.dalvikPrivateDirty;
                        nativePrivateDirty += memoryInfo.nativePrivateDirty;
                        nativePss += memoryInfo.nativePss;
                        dalvikPss += memoryInfo.dalvikPss;

                        args.put(processName + "_dalvik_private_dirty", String.valueOf(memoryInfo.dalvikPrivateDirty));
                        args.put(processName + "_native_private_dirty", String.valueOf(memoryInfo.nativePrivateDirty));
                        args.put(processName + "_native_pss", String.valueOf(memoryInfo.nativePss));
                        args.put(processName + "_dalvik_pss", String.valueOf(memoryInfo.dalvikPss));
                        args.put(processName + "_total_private_dirty", String.valueOf(processTotalPrivateDirty));
                        args.put(processName + "_total_pss", String.valueOf(memoryInfo.getTotalPss()));
                    }
                } catch (Throwable ignored) {
                }

                // An empty map means no process matched, and nothing is sent.
                if (args.isEmpty()) {
                    return;
                }
                args.put("all_dalvik_private_dirty", String.valueOf(dalvikPrivateDirty));
                args.put("all_native_private_dirty", String.valueOf(nativePrivateDirty));
                args.put("all_native_pss", String.valueOf(nativePss));
                args.put("all_dalvik_pss", String.valueOf(dalvikPss));

                args.put("all_total_private_dirty", String.valueOf(totalPrivateDirty));
                args.put("all_total_pss", String.valueOf(totalPss));

                args.put("window_count", String.valueOf(windowCount));
                // The pid may come from an earlier run, because sandboxedPid is never cleared.
                if (sandboxedPid != -1) {
                    args.put("sandboxed_pid", String.valueOf(sandboxedPid));
                    args.put("trace_id", ActivePromotionTraceHelper.getTraceId());
                }

                StatAgent.commit(19999, MEMORY_INFO_EVENT, args);
            }
        });
    }

    @Override
    public void onSwitchWindowStack(int currentIndex, AbsWindow absWindow) {
        trimInactiveStacks(currentIndex);
        closedWindowCount = 0;
    }

    @Override
    public void onWindowSwitch(SwitchType switchType, AbsWindow targetWindow, AbsWindow topWindow, boolean isSameWindowClass) {
        if (switchType == SwitchType.Pop) {
            scheduleTrimStacks(false);
        } else {
            if (targetWindow instanceof BaseSearchWebWindow) {
                BaseSearchWebWindow searchWebWindow = (BaseSearchWebWindow) targetWindow;
                searchWebWindow.setWindowCount(countSearchWindows());
                setWindowIndex(searchWebWindow);
                scheduleTrimWindows();
                reportMemoryInfo();
            }
        }
    }

    @Override
    public void onAddWindowStack(int currentIndex, AbsWindow absWindow) {
    }

    @Override
    public void onRemoveWindowStack(int currentIndex, AbsWindow absWindow) {
    }

    /**
     * Detaches from both managers and drops the references, so tasks that run afterwards find no
     * manager and return.
     */
    public void release() {
        if (stackManager != null) {
            stackManager.unRegisterListener(this);
        }
        stackManager = null;
        if (windowManager != null) {
            windowManager.removeWindowSwitchCallbacks(this);
        }
        windowManager = null;
    }

    /**
     * For the current stack it schedules the restore pass; every other stack gets a posted task
     * that trims it down to the preserve count. It does nothing for a negative index, missing
     * managers or MODE_PRESERVE.
     */
    public void trimInactiveStacks(int currentIndex) {
        if (currentIndex < 0) {
            return;
        }
        if (getStackManager() == null) {
            return;
        }
        AbsWindowManager manager = getWindowManager();
        if (manager == null) {
            return;
        }
        int modelType = SearchWebManageCmsModel.getPageManageType();
        if (modelType == MODE_PRESERVE) {
            return;
        }
        int stackCount = manager.getWindowStackCount();
        Map<String, String> args = new HashMap<>();
        args.put(WINDOW_STACK_COUNT_KEY, String.valueOf(manager.getWindowStackCount()));
        for (int i = 0; i < stackCount; ++i) {
            if (i == currentIndex) {
                scheduleTrimStacks(true);
                continue;
            }
            args.put(CURRENT_WINDOW_STACK_INDEX_KEY, String.valueOf(i));
            final WindowStack stack = manager.getWindowStack(i);
            // All posted tasks share one args map, and each task writes its window count and
            // switch flag into it when it runs.
            ThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    args.put(CURRENT_WINDOW_INDEX_KEY, String.valueOf(stack.getWindowCount()));
                    args.put(IS_SWITCH_STACK_KEY, String.valueOf(1));
                    destroyExcessWindows(stack, modelType, args);
                }
            });
        }
    }

    /**
     * trimWindows reads the manager and the CMS values when this task runs, not when it is
     * scheduled.
     */
    public void scheduleTrimWindows() {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                trimWindows();
            }
        });
    }

    /**
     * The flag tells trimStackWindows whether the stack became active (true) or a window was
     * popped (false).
     */
    public void scheduleTrimStacks(boolean activeWindow) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                trimStackWindows(activeWindow);
            }
        });
    }
}
