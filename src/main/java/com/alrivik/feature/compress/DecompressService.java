/*
 * Runs archive extraction one task at a time: the head of a queue is the running task, and it
 * stays at the head until completion, error or cancellation removes it and starts whatever is
 * behind it. The same singleton caches one engine per file key and is the default listener of each
 * task it accepts, turning every task callback into a JSON event sent to Flutter. Successful
 * extractions outside the Temp directory type are also written to the decompressed-history store.
 * Every method first checks whether $surgeonFlag supports its key; if so the call is forwarded
 * there and the body below is skipped.
 */
package com.alrivik.feature.compress;

import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.assistant.UCAssert;
import com.uc.util.base.file.FileUtils;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.compress.data.DecompressedHistoryDao;
import com.alrivik.feature.compress.external.DecompressTask;
import com.alrivik.feature.compress.external.DirType;
import com.alrivik.feature.compress.external.IDecompressEngine;
import com.alrivik.feature.compress.external.IDecompressTaskListener;
import com.alrivik.feature.compress.model.DecompressedHistory;
import com.alrivik.feature.flutter.FlutterManager;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecompressService implements IDecompressTaskListener {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1596282571);
        ReportUtil.addClassCallTime(667969193);
    }

    /**
     * Codes compared in submitTask's switch; getAction only ever returns ACTION_RUN or
     * ACTION_REJECT.
     */
    private final static int ACTION_REJECT = 1;
    private final static int ACTION_RUN = 1 << 1;
    private final static int ACTION_QUEUE = 3;
    /**
     * Keyed by the string each engine returns from getFile, while getEngine and removeEngine look
     * up by the file name the caller passes, so both must be the same string for a cached engine
     * to be found or replaced.
     */
    private Map<String, IDecompressEngine> engines = new HashMap<>();
    /**
     * Created eagerly when the class is initialized, so the constructor's call to ContextManager
     * happens at that moment.
     */
    private final static DecompressService INSTANCE = new DecompressService();
    /**
     * The head is the task currently running; it is only removed by runNextTask or
     * finishCurrentTask, so peekCurrentTask during callbacks still returns the task that raised
     * them.
     */
    private final LinkedBlockingQueue<DecompressTask> taskQueue;
    /**
     * Written only from onTaskComplete.
     */
    private DecompressedHistoryDao historyDao;


    private DecompressService() {
        engines = new HashMap<>();
        taskQueue = new LinkedBlockingQueue<>();
        historyDao = new DecompressedHistoryDao(ContextManager.getApplicationContext());
    }

    /**
     * Polls the task that just ended off the head, then starts the new head, if any, on a
     * ThreadManager thread. With an empty queue the poll returns null and nothing is started, so
     * an extra call does no harm. Used by onTaskComplete, handleTaskError and cancelCurrentTask.
     */
    private void runNextTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        taskQueue.poll();
        DecompressTask task = peekCurrentTask();
        if (task != null) {
            ThreadManager.execute(task);
        }
    }

    /**
     * Deletes the output of the given task. That is outputDir when it is set, otherwise the path
     * built from an empty file name.
     */
    private void deleteOutput(DecompressTask task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, task});
            return;
        }
        // A null task deletes nothing, which happens when handleTaskError finds the queue already
        // empty.
        if (task != null) {
            if (StringUtils.isNotEmpty(task.getParameters().outputDir)) {
                FileUtils.delete(task.getParameters().outputDir);
            } else {
                FileUtils.delete(task.getParameters().buildOutputPath(""));
            }
        }
    }

    // A new task only runs when no other task is pending; otherwise it is rejected.
    private int getAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        if (peekTaskId() == -1) {
            return ACTION_RUN;
        } else {
            return ACTION_REJECT;
        }
    }
    /**
     * Id of the head task, or -1 for an empty queue; getAction reads -1 as "nothing running".
     */
    private int peekTaskId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        DecompressTask task = taskQueue.peek();
        return task == null ? -1 : task.getId();
    }

    public static DecompressService getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DecompressService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    /**
     * Codes 1 and 6 leave the queue as it is, so the current task keeps its place and no files are
     * deleted; 6 is the code submitTask reports for a rejected submission, which therefore never
     * tears down the running task. For any other code the head is captured in failedTask before
     * runNextTask polls it, so the cleanup deletes the failed task's output and not its
     * successor's. Deletion runs on a worker thread while the queue advances at once.
     */
    private void handleTaskError(int taskId, int code) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, taskId, code});
            return;
        }
        switch (code) {
            case 1:
            case 6:
                break;
            default:
                final DecompressTask failedTask = peekCurrentTask();
                ThreadManager.execute(() -> cleanupAfterError(failedTask));
                runNextTask();
                break;
        }
    }

    private void cleanupAfterError(DecompressTask task) {
        deleteOutput(task);
    }

    public DecompressTask peekCurrentTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (DecompressTask) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return taskQueue.peek();
    }

    public IDecompressEngine getEngine(String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (IDecompressEngine) surgeon.surgeon$dispatch("8", new Object[]{this, fileName});
        }
        return engines.get(fileName);
    }

    /**
     * Any engine already cached under the same getFile key is stopped before being replaced, so
     * only one engine per key stays registered.
     */
    public void putEngine(
            IDecompressEngine engine) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, engine});
            return;
        }
        IDecompressEngine removed = engines.remove(
                engine.getFile());
        if (removed != null) {
            removed.stop();
        }
        engines.put(engine.getFile(), engine);
    }

    /**
     * Iterates over a copy of the keys because removing entries while iterating the map's own key
     * set would throw ConcurrentModificationException.
     */
    public void stopAllEngines() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (engines.size() > 0) {
            for (String file : new ArrayList<>(engines.keySet())) {
                IDecompressEngine engine = engines.remove(file);
                if (engine != null) {
                    engine.stop();
                }
            }
        }
    }

    /**
     * Returns the stopped engine, or null when none was cached under that name.
     */
    public IDecompressEngine removeEngine(String fileName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (IDecompressEngine) surgeon.surgeon$dispatch("7", new Object[]{this, fileName});
        }
        IDecompressEngine removed = engines.remove(fileName);
        if (removed != null) {
            removed.stop();
        }
        return removed;
    }

    /**
     * Runs the head task again on a worker thread without changing the queue.
     */
    public void startCurrentTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        ThreadManager.execute(peekCurrentTask());
    }

    /**
     * Stops and removes one task per recursive call until the queue is empty, so recursion depth
     * equals the queue length; unlike cancelCurrentTask it never starts another task.
     */
    public void finishCurrentTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        DecompressTask task = peekCurrentTask();
        if (task != null) {
            task.stop();
            taskQueue.poll();
            finishCurrentTask();
        }
    }

    @Override
    public void onTaskComplete(int taskId, List<String> outputPaths, int firstIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, taskId, outputPaths, firstIndex});
            return;
        }
        // Must be called on the main thread; UCAssert.mustOk checks the current looper.
        UCAssert.mustOk(Looper.myLooper() == Looper.getMainLooper());
        final JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray(outputPaths);
            json.put("taskId", taskId);
            // The paths go out as a JSON array serialized to a string, so the receiver gets a
            // string field that it must parse again, not a nested array.
            json.put("outPutPaths", array.toString());
            json.put("firstIndex", firstIndex);
            // Still the completed task, because runNextTask at the end is what removes it.
            DecompressTask task = peekCurrentTask();
            if (task != null) {
                // Sent and stored as the enum's ordinal in string form, e.g. the first constant
                // becomes "0".
                String dirType = String.valueOf(task.getParameters().dirType.ordinal());
                boolean fromDownload = task.getParameters().fromDownload;
                // Temp outputs are not recorded. For other types the first value stored is
                // File.separator for Formal, the password with File.separator appended for
                // Informal from a download, and the password unchanged otherwise; e.g. Informal,
                // fromDownload, password "abc" stores "abc/" where the separator is "/".
                if (task.getParameters().dirType != DirType.Temp) {
                    String password = task.getParameters().getPassword();
                    if (task.getParameters().dirType == DirType.Formal) {
                        password = File.separator;
                    } else if (task.getParameters().dirType == DirType.Informal) {
                        if (task.getParameters().fromDownload) {
                            password += File.separator;
                        }
                    }
                    String path = task.getParameters().buildOutputPath(task.getParameters().fileName);
                    // Removing rows with the same value, path and dirType before inserting keeps
                    // one history entry per extraction target, each with a fresh random id and the
                    // current time.
                    historyDao.deleteByFileInfo(password, path, dirType);
                    historyDao.insert(new DecompressedHistory(UUID.randomUUID().toString(), password, path, dirType, fromDownload, 0, System.currentTimeMillis()));
                }
                json.put("dirType", dirType);
            }
        } catch (JSONException ignored) {

        }

        // A JSONException leaves json partly filled, yet the event is still sent and the queue
        // still advances.
        FlutterManager.getInstance().sendEvent("onDecompressTaskComplete", json.toString());
        runNextTask();
    }

    @Override
    public void onTaskException(int taskId, int code) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, taskId, code});
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("errorCode", code);
        } catch (JSONException ignored) {
        }
        // The event is sent before handleTaskError, so Flutter hears of every error code,
        // including 1 and 6, which do not move the queue.
        FlutterManager.getInstance().sendEvent("onDecompressTaskException", json.toString());
        handleTaskError(taskId, code);
    }

    @Override
    public void onTaskProgressUpdate(int taskId, int progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, taskId, progress});
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("progress", progress);
        } catch (JSONException ignored) {
        }
        // Progress only produces an event; the queue is untouched.
        FlutterManager.getInstance().sendEvent("onDecompressTaskProgressUpdate", json.toString());
    }

    @Override
    public void onTaskSecureException(int taskId, String zippedFile, String fileName, String destFilePath, String destDirPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, taskId, zippedFile, fileName, destFilePath, destDirPath});
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
            json.put("zippedFile", zippedFile);
            json.put("fileName", fileName);
            json.put("destFilePath", destFilePath);
            json.put("destDirPath", destDirPath);
        } catch (JSONException ignored) {
        }
        // Only reports the paths involved; the task stays at the head until another callback or a
        // cancel moves the queue.
        FlutterManager.getInstance().sendEvent("onDecompressTaskSecureException", json.toString());
    }

    @Override
    public void onTaskStart(int taskId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, taskId});
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
        } catch (JSONException ignored) {
        }
        // Events only, like onTaskWait; neither changes the queue.
        FlutterManager.getInstance().sendEvent("onDecompressTaskStart", json.toString());
    }

    @Override
    public void onTaskWait(int taskId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, taskId});
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("taskId", taskId);
        } catch (JSONException ignored) {
        }
        FlutterManager.getInstance().sendEvent("onDecompressTaskWait", json.toString());
    }

    public void cancelCurrentTask() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Stops the head and lets runNextTask remove it and start the next task; no output is
        // deleted here, unlike the error path in handleTaskError.
        DecompressTask task = peekCurrentTask();
        if (task != null) {
            task.stop();
        }
        runNextTask();
    }

    /**
     * Returns -1 only for a null task, with no event sent; otherwise returns the given task's id
     * whatever the action.
     */
    public int submitTask(DecompressTask task) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this, task});
        }
        if (task == null) {
            return -1;
        }
        // On ACTION_REJECT the new task is neither queued nor run; the exception event carries the
        // id of the task already running with code 6, which handleTaskError ignores, and the
        // caller still receives the new task's id.
        switch (getAction()) {
            case ACTION_REJECT:
                onTaskException(peekTaskId(), 6);
                break;
            case ACTION_QUEUE:
                // A task that already has a listener keeps it; this service is attached only when
                // none was set.
                if (task.getListener() == null) {
                    task.setListener(this);
                }
                taskQueue.offer(task);
                onTaskWait(task.getId());
                break;
            case ACTION_RUN:
                if (task.getListener() == null) {
                    task.setListener(this);
                }
                // Offered before execute so the task is already the head when its first callbacks
                // call peekCurrentTask.
                taskQueue.offer(task);
                ThreadManager.execute(task);
                break;
        }
        return task.getId();
    }
}
