/*
 * Builds the ordered list of start-up tasks and hands it to TaskScheduler once per process. Each
 * task is given its position in the list as its id, because it is built with tasks.size() taken
 * just before it is added. Moving, adding or removing a task therefore changes the id of every
 * task after it. start() is the only entry point that goes through the once-only guard; create()
 * builds a fresh list on every call.
 */
package com.alrivik.startup;

import com.aliyun.tongyi.feature.initializer.impl.InitAopTask;
import com.aliyun.tongyi.feature.initializer.impl.InitSecurityTask;
import com.alrivik.startup.task.InitCDParamsTask;
import com.alrivik.startup.task.InitLaunchTorraVelLoadTask;
import com.alrivik.startup.task.InitLoginLottieHandleTask;
import com.alrivik.startup.task.InitMiniSeriesDbTask;
import com.alrivik.startup.task.InitNearbyTask;
import com.alrivik.startup.task.InitNezhaTask;
import com.alrivik.startup.task.InitNovelPreloadTask;
import com.alrivik.startup.task.InitNuDoodleTask;
import com.alrivik.startup.task.InitPlusNaviCmsTask;
import com.alrivik.startup.task.InitPrefetchDoodleTask;
import com.alrivik.startup.task.InitQigsawPreInstallSplitsTask;
import com.alrivik.startup.task.InitQualityDetectTask;
import com.alrivik.startup.task.InitQuarkAccountSyncTask;
import com.alrivik.startup.task.InitQuarkChoiceDataMigrationTask;
import com.alrivik.startup.task.InitQuestSurveyCmsTask;
import com.alrivik.startup.task.InitSGITask;
import com.alrivik.startup.task.InitSafeMode;
import com.alrivik.startup.task.InitSanXiaTask;
import com.alrivik.startup.task.InitSearchPageBoostTask;
import com.alrivik.startup.task.InitSpringFestivalPagTask;
import com.alrivik.startup.task.InitTranslateTask;
import com.alrivik.startup.task.InitVersionManagerTask;
import com.alrivik.startup.task.InitWeatherDoodleTask;
import com.alrivik.startup.task.InitWebNovelInfoTask;
import com.alrivik.startup.task.PreloadHomePageDataTask;
import com.alrivik.startup.task.UsbInfixHelper;
import com.bririlin.launcher.schedulers.TaskScheduler;
import com.bririlin.launcher.task.StartUpTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's start-up tasks, in the order they are started; each gets its place as its id. The
 * browser's activity calls start() once, when it is created: the worker's tasks begin at once, the
 * main thread's after the creation, the idle ones once the first window is up.
 */
public final class StartUpTasks {
    /**
     * Static, so the guard lasts as long as the process; every read and write of it happens inside
     * the synchronized start().
     */
    private static boolean sStarted;

    private StartUpTasks() {
    }

    /**
     * Ids run from 0 to 27 in the order the tasks are added: InitSecurityTask is 0, InitAopTask is
     * 1, and PreloadHomePageDataTask is 27.
     */
    public static List<StartUpTask> create() {
        List<StartUpTask> tasks = new ArrayList<>();
        // Each tasks.size() is read before its add, so it equals the index the new task will take.
        tasks.add(new InitSecurityTask(tasks.size()));
        tasks.add(new InitAopTask(tasks.size()));
        tasks.add(new InitSafeMode(tasks.size()));
        tasks.add(new InitVersionManagerTask(tasks.size()));
        tasks.add(new UsbInfixHelper(tasks.size()));
        tasks.add(new InitNezhaTask(tasks.size()));
        tasks.add(new InitQualityDetectTask(tasks.size()));
        tasks.add(new InitSanXiaTask(tasks.size()));
        tasks.add(new InitNearbyTask(tasks.size()));
        tasks.add(new InitSpringFestivalPagTask(tasks.size()));
        tasks.add(new InitNuDoodleTask(tasks.size()));
        tasks.add(new InitWeatherDoodleTask(tasks.size()));
        tasks.add(new InitPrefetchDoodleTask(tasks.size()));
        tasks.add(new InitCDParamsTask(tasks.size()));
        tasks.add(new InitWebNovelInfoTask(tasks.size()));
        tasks.add(new InitNovelPreloadTask(tasks.size()));
        tasks.add(new InitLoginLottieHandleTask(tasks.size()));
        tasks.add(new InitQuestSurveyCmsTask(tasks.size()));
        tasks.add(new InitQuarkChoiceDataMigrationTask(tasks.size()));
        tasks.add(new InitPlusNaviCmsTask(tasks.size()));
        tasks.add(new InitTranslateTask(tasks.size()));
        tasks.add(new InitSGITask(tasks.size()));
        tasks.add(new InitMiniSeriesDbTask(tasks.size()));
        tasks.add(new InitQuarkAccountSyncTask(tasks.size()));
        tasks.add(new InitLaunchTorraVelLoadTask(tasks.size()));
        tasks.add(new InitQigsawPreInstallSplitsTask(tasks.size()));
        tasks.add(new InitSearchPageBoostTask(tasks.size()));
        tasks.add(new PreloadHomePageDataTask(tasks.size()));
        return tasks;
    }

    /** Starts the tasks once a process; a second call (the activity made again) does nothing. */
    public static synchronized void start() {
        // Synchronized, so two threads cannot both get past this check and schedule the tasks
        // twice.
        if (sStarted) {
            return;
        }
        // The flag is set before scheduling, so a call back into start() made while scheduling is
        // under way returns here at once.
        sStarted = true;
        TaskScheduler.schedule(create());
    }
}
