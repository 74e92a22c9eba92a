/*
 * Keeps download sessions, each with an ordered list of records, and runs their downloads one at a
 * time on a single daemon thread. registerSession binds a session id to a business id, whose
 * providers are looked up on every use, and to a callback; createTask and createPriorityTask queue
 * records and submit one job each. A job takes the first queued record of the session holding its
 * record, lets the initialize provider fill in the request data, and fetches the file through the
 * video engine or over HTTP, resuming from the bytes already on disk. Pause and delete only change
 * a record's state, which a running transfer checks after each chunk or every 200 ms. The process
 * provider and the callback hear each state change, progress, success and failure.
 */
package com.uc.framework.fileupdown.download;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.uc.base.module.service.Services;
import com.uc.framework.fileupdown.ErrorCodeException;
import com.uc.framework.fileupdown.download.adapter.apollo.export.ApolloMediaDlRequest;
import com.uc.framework.fileupdown.download.adapter.apollo.export.ApolloMediaDlState;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlEventListener;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlInfo;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlService;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDownloader;
import com.uc.framework.fileupdown.download.adapter.apollo.model.SegmentDlStatusInfo;
import com.uc.framework.fileupdown.download.provider.DownloadProviderRegister;
import com.uc.framework.fileupdown.download.provider.IDownloadInitializeProvider;
import com.uc.framework.fileupdown.download.provider.IDownloadProcessProvider;
import com.uc.framework.fileupdown.download.session.FileDownloadSession;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The download service's manager. A session names its business (whose providers, registered in
 * DownloadProviderRegister, ask that business's server for a file's address) and its callback; its
 * records download one at a time on the manager's thread: the initialize provider fills the
 * address, cookie and referer, the file is fetched over HTTP (going on from the bytes already on
 * disk with a Range request) into its directory under its name, and the callback hears progress,
 * states and the end.
 */
public class FileDownloadSessionManager extends IFileDownloadManager.Stub {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile FileDownloadSessionManager sInstance;

    /**
     * One client is shared by every HTTP download the manager runs.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A single thread runs jobs one at a time in submission order, so two records never transfer
     * at once. As a daemon thread it does not keep the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "FileDownloadSessionManager");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Keyed by session id and guarded by the manager's monitor. Insertion order sets the order in
     * which download() and isAnySessionDownloading scan sessions. Putting an existing key again
     * keeps its first position.
     */
    private final Map<String, Session> sessions = new LinkedHashMap<>();

    /**
     * The business id selects the providers, and the callback receives events. Index 0 of records
     * is the front of the queue.
     */
    private static final class Session {
        final String bizId;
        final ISessionCallback callback;
        final List<FileDownloadRecord> records = new ArrayList<>();

        Session(String bizId, ISessionCallback callback) {
            this.bizId = bizId;
            this.callback = callback;
        }
    }

    public static void initialize(Context context) {
        getInstance();
    }

    public static FileDownloadSessionManager getInstance() {
        if (sInstance == null) {
            synchronized (FileDownloadSessionManager.class) {
                if (sInstance == null) {
                    sInstance = new FileDownloadSessionManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized void registerSession(String bizId, String sessionId, ISessionCallback callback) {
        Session old = sessions.get(sessionId);
        // Re-registering an id replaces the business id and callback but carries the old records
        // over in their order. Jobs already submitted find the new Session, because download()
        // looks the session up again.
        Session session = new Session(bizId, callback);
        if (old != null) {
            session.records.addAll(old.records);
        }
        sessions.put(sessionId, session);
        // Called while the manager's lock is held. Each registration hands the provider a freshly
        // created repository.
        IDownloadProcessProvider process = provider(session, "process");
        if (process != null) {
            process.onSessionOn(new com.uc.framework.fileupdown.download.model.FileDownloadRepository(), sessionId);
        }
    }

    @Override
    public synchronized void unregisterSession(String sessionId) {
        // The session's records drop out of every lookup. A job already queued for one of them
        // falls back to the Session and record it captured.
        sessions.remove(sessionId);
    }

    @Override
    public void createTask(String sessionId, List<FileDownloadRecord> records) {
        // A null list does nothing. Each record goes to the back of the queue and gets its own
        // job.
        if (records != null) {
            for (FileDownloadRecord record : records) {
                add(sessionId, record, false);
            }
        }
    }

    @Override
    public void createPriorityTask(String sessionId, FileDownloadRecord record) {
        add(sessionId, record, true);
    }

    private void add(String sessionId, FileDownloadRecord record, boolean first) {
        Session session;
        synchronized (this) {
            session = sessions.get(sessionId);
            // An unknown session or a null record is ignored, and no provider call or job follows.
            if (session == null || record == null) {
                return;
            }
            if (TextUtils.isEmpty(record.getRecordId())) {
                // A record without an id gets the session id plus the current nanoTime, for
                // example "s1-" followed by that number.
                record.setRecordId(sessionId + "-" + System.nanoTime());
            }
            record.setSessionId(sessionId);
            record.setState(FileDownloadRecord.State.Queueing);
            // A priority record goes to index 0, so the next job's scan for the first Queueing
            // record picks it ahead of older ones.
            session.records.add(first ? 0 : session.records.size(), record);
        }
        // The provider call and the job submission happen outside the lock, so providers never run
        // while the manager's monitor is held.
        IDownloadProcessProvider process = provider(session, "process");
        if (process != null) {
            process.onCreate(record);
        }
        // Jobs and queued records match in count, but a job may run a different record than the
        // one it was submitted for (see download).
        worker.execute(() -> download(session, record));
    }

    @Override
    public void pauseTask(String sessionId, String recordId) {
        FileDownloadRecord record = find(sessionId, recordId);
        // A Downloaded record cannot be paused. Setting Pause makes a running HTTP loop return at
        // its next chunk, and the engine wait stop within 200 ms. A still-queued record is skipped
        // by its job, because its state is no longer Queueing.
        if (record != null && record.getState() != FileDownloadRecord.State.Downloaded) {
            IDownloadProcessProvider process = provider(sessionOf(sessionId), "process");
            if (process != null) {
                process.onPause(record);
            }
            changeState(sessionOf(sessionId), record, FileDownloadRecord.State.Pause);
        }
    }

    @Override
    public void resumeTask(String sessionId, String recordId) {
        Session session = sessionOf(sessionId);
        FileDownloadRecord record = find(sessionId, recordId);
        // A record that is already running or finished is left alone, so a resume cannot start a
        // second transfer into the same file.
        if (record != null && record.getState() != FileDownloadRecord.State.Downloaded
                && record.getState() != FileDownloadRecord.State.Downloading) {
            changeState(session, record, FileDownloadRecord.State.Queueing);
            worker.execute(() -> download(session, record));
        }
    }

    @Override
    public void deleteTask(String sessionId, String recordId, boolean deleteFile) {
        Session session = sessionOf(sessionId);
        FileDownloadRecord record = find(sessionId, recordId);
        if (record == null) {
            return;
        }
        // Removed under the lock first, so no later download() scan can pick the record.
        synchronized (this) {
            session.records.remove(record);
        }
        // Set directly rather than through changeState, so the providers and callback hear
        // onDelete instead of a state update. Pause also stops a transfer loop that is still
        // running.
        record.setState(FileDownloadRecord.State.Pause);
        if (deleteFile) {
            new File(record.getFilePath(), record.getFileName()).delete();
        }
        IDownloadProcessProvider process = provider(session, "process");
        if (process != null) {
            process.onDelete(record);
        }
        // A RemoteException from the caller's side is dropped, so the delete still completes.
        try {
            session.callback.onDelete(recordId, deleteFile);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public boolean isTaskRunning(String sessionId, String recordId) {
        FileDownloadRecord record = find(sessionId, recordId);
        return record != null && record.getState() == FileDownloadRecord.State.Downloading;
    }

    @Override
    public void setRecordFailCode(String sessionId, String recordId, int failCode) {
        FileDownloadRecord record = find(sessionId, recordId);
        if (record != null) {
            // Only stored on the record; neither the providers nor the callback hear of it.
            record.setFailCode(failCode);
        }
    }

    @Override
    public List<FileDownloadRecord> getAllTaskList(String sessionId, int offset, int limit) {
        List<FileDownloadRecord> all;
        synchronized (this) {
            Session session = sessions.get(sessionId);
            // The copy is made under the lock, so paging works on a fixed snapshot while other
            // threads add or remove records.
            all = session == null ? new ArrayList<>() : new ArrayList<>(session.records);
        }
        // A limit of 0 or less means through to the end. With 10 records, offset 8 and limit 5,
        // end is min(10, 13) = 10 and items 8 and 9 return. Offset 12 gives offset >= end, so the
        // result is empty.
        int end = limit <= 0 ? all.size() : Math.min(all.size(), offset + limit);
        return offset >= end ? new ArrayList<>() : new ArrayList<>(all.subList(offset, end));
    }

    /** The paths of the session's files (their directory and name). */
    public List<String> getSessionAllFilePath(String sessionId) {
        List<String> paths = new ArrayList<>();
        // A limit of 0 asks for the whole list.
        for (FileDownloadRecord record : getAllTaskList(sessionId, 0, 0)) {
            paths.add(new File(record.getFilePath(), record.getFileName()).getPath());
        }
        return paths;
    }

    /** The session's callback's speed of that record (bytes a second); -1 without a session. */
    public long getFileDownloadSpeed(String sessionId, String recordId) {
        Session session = sessionOf(sessionId);
        try {
            // The speed comes from the callback side; the manager does not measure it.
            return session == null ? -1 : session.callback.getFileDownloadSpeed(recordId);
        } catch (RemoteException e) {
            return -1;
        }
    }

    /** Queues again the session's records that wait (after a video was transcoded on the server). */
    public void notifyProduceBasket(String sessionId) {
        Session session = sessionOf(sessionId);
        // With no session the snapshot is empty, so the loop body never runs with a null session.
        for (FileDownloadRecord record : getAllTaskList(sessionId, 0, 0)) {
            // Only records in Transforming state are queued again, each with a new job.
            if (record.getState() == FileDownloadRecord.State.Transforming) {
                changeState(session, record, FileDownloadRecord.State.Queueing);
                worker.execute(() -> download(session, record));
            }
        }
    }

    /** Tells the session's providers and callback its new state. */
    public void changeSessionState(String sessionId, FileDownloadSession.SessionState state) {
        Session session = sessionOf(sessionId);
        if (session == null) {
            return;
        }
        // The provider gets the state's code, and then the callback gets it too; a RemoteException
        // from the callback is dropped.
        IDownloadProcessProvider process = provider(session, "process");
        if (process != null) {
            process.onSessionChange(state.code());
        }
        try {
            session.callback.onSessionStateChanged(state.code());
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Map reads go through the monitor that guards every change to sessions.
     */
    private synchronized Session sessionOf(String sessionId) {
        return sessions.get(sessionId);
    }

    /**
     * A linear scan that returns the first record whose id matches, or null for an unknown session
     * or id.
     */
    private synchronized FileDownloadRecord find(String sessionId, String recordId) {
        Session session = sessions.get(sessionId);
        if (session != null) {
            for (FileDownloadRecord record : session.records) {
                if (TextUtils.equals(record.getRecordId(), recordId)) {
                    return record;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T provider(Session session, String role) {
        // The role strings "process" and "initialize" pick the provider. A null session gives
        // null, so callers treat a missing session and a missing provider alike. The unchecked
        // cast means a provider of the wrong type fails at the caller's assignment.
        return session == null ? null : (T) DownloadProviderRegister.getProvider(session.bizId, role);
    }

    /**
     * The session must be non-null, because its callback is called directly. The provider hears
     * the state change before the callback does.
     */
    private void changeState(Session session, FileDownloadRecord record, FileDownloadRecord.State state) {
        record.setState(state);
        IDownloadProcessProvider process = provider(session, "process");
        if (process != null) {
            process.onStateUpdate(state, record);
        }
        try {
            session.callback.onStateUpdate(record);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Runs the download of the first queued record (a priority one leads) of the registered session
     * that holds the record, on the manager's thread, unless it was paused or deleted meanwhile.
     */
    private void download(Session session, FileDownloadRecord record) {
        // The job looks again for the registered session holding its record, and then switches to
        // that session's first Queueing record. With records [B (priority), A] and a job submitted
        // for A, the job downloads B, and B's own job later takes A.
        synchronized (this) {
            for (Session each : sessions.values()) {
                if (each.records.contains(record)) {
                    session = each;
                    for (FileDownloadRecord queued : each.records) {
                        if (queued.getState() == FileDownloadRecord.State.Queueing) {
                            record = queued;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // The chosen record may be paused, deleted or already run by an earlier job. In that case
        // the job ends without doing anything, and the single thread means no other job is racing
        // for it.
        if (record.getState() != FileDownloadRecord.State.Queueing) {
            return;
        }
        IDownloadInitializeProvider initialize = provider(session, "initialize");
        IDownloadProcessProvider process = provider(session, "process");
        // The start time is taken here, and finishSuccess appends the elapsed time to the record.
        long started = System.currentTimeMillis();
        try {
            // The record is marked Downloading before any provider or network work, so pause,
            // isTaskRunning and the zero-speed checks see it as running.
            changeState(session, record, FileDownloadRecord.State.Downloading);
            if (process != null) {
                process.startTask(record);
            }
            if (record.isFolder()) {
                // A folder downloads as its files: its scan (the session's owner) adds a record for each.
                session.callback.onFolderDownloadStart(record, new File(record.getFilePath(), record.getFileName()).getPath());
                // The folder record counts as done as soon as the callback has taken it over.
                changeState(session, record, FileDownloadRecord.State.Downloaded);
                return;
            }
            if (initialize != null) {
                // Runs before the URL check, so the provider can supply the URL and the other
                // request fields.
                initialize.updateDownloadInfo(record);
            }
            if (TextUtils.isEmpty(record.getUrl())) {
                // Like every exception in this block, the catch below turns this into Fail, here
                // with code -10015.
                throw new ErrorCodeException(-10015, "download_url is empty");
            }
            File dir = new File(record.getFilePath());
            // The result of mkdirs is ignored; if the directory cannot be made, opening the file
            // later throws and the record fails.
            dir.mkdirs();
            File target = new File(dir, record.getFileName());
            // The engine is used only for m3u8 records, and only when the service is registered
            // and reports support; otherwise the plain HTTP path runs.
            IApolloMediaDlService engine = record.isM3u8Dl() ? Services.get(IApolloMediaDlService.class) : null;
            if (engine != null && engine.isSupport()) {
                if (downloadWithEngine(session, record, engine.getApolloDownloader(), process)) {
                    // The file is built from the record's name as it stands after the engine ran,
                    // so a rename by the engine is the file that gets measured. A false result
                    // ends the job with neither success nor failure reported.
                    finishSuccess(session, record, new File(dir, record.getFileName()), process, started);
                }
                return;
            }
            // Bytes already on disk set the resume point: a 1,000,000-byte file sends "Range:
            // bytes=1000000-".
            long have = target.exists() ? target.length() : 0;
            Request.Builder request = new Request.Builder().url(record.getUrl());
            if (!TextUtils.isEmpty(record.getCookie())) {
                request.header("Cookie", record.getCookie());
            }
            if (!TextUtils.isEmpty(record.getReferer())) {
                request.header("Referer", record.getReferer());
            }
            if (have > 0) {
                request.header("Range", "bytes=" + have + "-");
            }
            // Try-with-resources closes the response, and with it the connection, on every path
            // out of this block.
            try (Response response = client.newCall(request.build()).execute()) {
                // Any non-2xx status fails the record with that status as its code, for example
                // 404.
                if (!response.isSuccessful()) {
                    throw new ErrorCodeException(response.code(), "download failed: HTTP " + response.code());
                }
                // A 200 instead of 206 means the server sent the whole file, so writing restarts
                // from byte 0.
                if (response.code() != 206) {
                    have = 0;
                }
                // contentLength is -1 when unknown, and the total is then left as it was. With
                // have = 1,000,000 and length = 500,000, the total becomes 1,500,000.
                long length = response.body().contentLength();
                if (length >= 0) {
                    record.setTotalSize(have + length);
                }
                try (InputStream in = response.body().byteStream(); RandomAccessFile out = new RandomAccessFile(target, "rw")) {
                    // Cuts off anything past the resume point; when have is 0, the old file is
                    // emptied.
                    out.setLength(have);
                    out.seek(have);
                    byte[] buf = new byte[64 * 1024];
                    int n;
                    long done = have;
                    // read returns -1 at the end of the stream, so only positive counts are
                    // written.
                    while ((n = in.read(buf)) > 0) {
                        // Pause or delete leaves this loop with no further callback. The partial
                        // bytes stay on disk for a later Range resume.
                        if (record.getState() != FileDownloadRecord.State.Downloading) {
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        record.setDownloadedSize(done);
                        if (process != null) {
                            // The provider gets each chunk's size, while the callback gets the
                            // running total and the expected size.
                            process.onProgress(null, record, n, 0);
                        }
                        session.callback.onProgress(record, done, record.getTotalSize());
                    }
                }
            }
            finishSuccess(session, record, target, process, started);
        } catch (Exception e) {
            // The code is the ErrorCodeException's own (an HTTP status, -10015, -10016 or the
            // engine's code), and -1 for any other exception. The state is set directly, so only
            // onFailure is reported, not a state update.
            int code = e instanceof ErrorCodeException ? ((ErrorCodeException) e).getErrorCode() : -1;
            record.setFailCode(code);
            record.setState(FileDownloadRecord.State.Fail);
            if (process != null) {
                process.onFailure(record, code, e.getMessage(), record.getUrl());
            }
            try {
                session.callback.onFailure(record, code, e.getMessage());
            } catch (RemoteException ignored) {
            }
        }
    }

    private void finishSuccess(Session session, FileDownloadRecord record, File target,
                               IDownloadProcessProvider process, long started) throws RemoteException {
        // Sizes come from the file on disk, not from the counters kept while streaming.
        record.setTotalSize(target.length());
        record.setDownloadedSize(target.length());
        record.appendTotalTime(System.currentTimeMillis() - started);
        record.setState(FileDownloadRecord.State.Downloaded);
        if (process != null) {
            process.onSuccess(record);
        }
        // A RemoteException here is thrown on to download(), whose catch then reports the record
        // as failed.
        session.callback.onSuccess(record);
    }

    /**
     * A video's playlist goes through the host's video engine downloader (IApolloMediaDlService in
     * Services): the manager's thread waits for its end, and stops it when the record is paused or
     * deleted meanwhile. True when the file arrived; a failure throws with the engine's code.
     */
    private boolean downloadWithEngine(Session session, FileDownloadRecord record, IApolloMediaDownloader downloader,
                                       IDownloadProcessProvider process) throws Exception {
        // The request carries the record's id, URL, referer, directory and name; the cookie is its
        // only extra header.
        ApolloMediaDlRequest request = new ApolloMediaDlRequest();
        request.id = record.getRecordId();
        request.url = record.getUrl();
        request.pageUrl = record.getReferer();
        request.filePath = record.getFilePath();
        request.fileName = record.getFileName();
        request.isVideo = true;
        if (!TextUtils.isEmpty(record.getCookie())) {
            request.headers.put("Cookie", record.getCookie());
        }
        // Counted down once, when the engine reports COMPLETE, ERROR or STOPPED.
        CountDownLatch ended = new CountDownLatch(1);
        // A one-element array lets the listener hand back the final info. It is written before
        // countDown and read after await, so the waiting thread sees it.
        IApolloMediaDlInfo[] last = new IApolloMediaDlInfo[1];
        IApolloMediaDlEventListener listener = new IApolloMediaDlEventListener() {
            @Override
            public void onDlEvent(ApolloMediaDlRequest request, IApolloMediaDlInfo info) {
                // The total changes only when the engine reports a positive size, while the
                // downloaded size follows every event.
                if (info.getTotalSize() > 0) {
                    record.setTotalSize(info.getTotalSize());
                }
                record.setDownloadedSize(info.getCurrentSize());
                ApolloMediaDlState state = info.getDlState();
                if (state == ApolloMediaDlState.COMPLETE || state == ApolloMediaDlState.ERROR || state == ApolloMediaDlState.STOPPED) {
                    last[0] = info;
                    ended.countDown();
                } else if (state == ApolloMediaDlState.RUNNING) {
                    try {
                        session.callback.onProgress(record, info.getCurrentSize(), record.getTotalSize());
                    } catch (RemoteException ignored) {
                    }
                }
            }

            @Override
            public void onProgressChanged(long progress, ApolloMediaDlRequest request, IApolloMediaDlInfo info) {
            }

            @Override
            public void onSwitchSourceCallback(ApolloMediaDlRequest request, IApolloMediaDlInfo info, boolean success, long errorCode, String detail) {
            }

            @Override
            public void onSegmentDlStatusCallback(SegmentDlStatusInfo segmentDlStatusInfo) {
                if (process != null) {
                    process.onSegmentDlStatusCallback(segmentDlStatusInfo);
                }
            }

            @Override
            public void onSuggestSwitchSourceEvent(ApolloMediaDlRequest request, IApolloMediaDlInfo info, long reason) {
            }

            @Override
            public void onDownloadFileAutoRename(long code, String newFileName, ApolloMediaDlRequest request, IApolloMediaDlInfo info) {
                // The record takes the engine's new name, so finishSuccess measures the renamed
                // file.
                record.setFileName(newFileName);
            }

            @Override
            public void onIpRaceCallback(ApolloMediaDlRequest request, IApolloMediaDlInfo info, long code, String detail, HashMap<String, String> result) {
            }
        };
        // If init or start fails, the downloader is released and the record fails with -10016.
        if (!downloader.init(request, listener) || !downloader.start()) {
            downloader.release();
            throw new ErrorCodeException(-10016, "the video engine's download did not start");
        }
        // Checks every 200 ms: a pause or delete stops and releases the engine and returns false
        // with no callback.
        while (!ended.await(200, TimeUnit.MILLISECONDS)) {
            if (record.getState() != FileDownloadRecord.State.Downloading) {
                downloader.stop();
                downloader.release();
                return false;
            }
        }
        downloader.release();
        IApolloMediaDlInfo info = last[0];
        // ERROR throws with the engine's code and message. STOPPED returns false, and COMPLETE
        // returns true.
        if (info.getDlState() == ApolloMediaDlState.ERROR) {
            throw new ErrorCodeException(info.getErrCode(), "the video engine's download failed: " + info.getErrorMessage());
        }
        return info.getDlState() == ApolloMediaDlState.COMPLETE;
    }

    // the zero-speed monitor's checks, and whether anything downloads

    /** Whether a record of any session is downloading now. */
    public synchronized boolean isAnySessionDownloading() {
        // Scans every session's records under the lock and returns at the first one that is
        // Downloading.
        for (Session session : sessions.values()) {
            for (FileDownloadRecord record : session.records) {
                if (record.getState() == FileDownloadRecord.State.Downloading) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void handleZeroSpeedMonitorReport(String sessionId, String recordId) {
        // The background report; reportZeroSpeed routes it to handleSpeedMonitorReport.
        reportZeroSpeed(sessionId, recordId, false);
    }

    @Override
    public void handleForeZeroSpeedMonitorReport(String sessionId, String recordId) {
        // The foreground report; reportZeroSpeed routes it to handleForegroundSpeedMonitorReport.
        reportZeroSpeed(sessionId, recordId, true);
    }

    /**
     * A record the monitor found without progress for its interval: when it still downloads, the
     * session's process provider hears it with its state, the ids of the session's other running
     * records and its last speed.
     */
    private void reportZeroSpeed(String sessionId, String recordId, boolean foreground) {
        Session session = sessionOf(sessionId);
        FileDownloadRecord record = find(sessionId, recordId);
        IDownloadProcessProvider process = provider(session, "process");
        // Nothing is reported without a process provider, or when the record is gone or no longer
        // Downloading.
        if (record == null || process == null || record.getState() != FileDownloadRecord.State.Downloading) {
            return;
        }
        java.util.HashSet<String> running = new java.util.HashSet<>();
        // The snapshot's running ids include the reported record's own id.
        for (FileDownloadRecord each : getAllTaskList(sessionId, 0, 0)) {
            if (each.getState() == FileDownloadRecord.State.Downloading) {
                running.add(each.getRecordId());
            }
        }
        // -1 when the session or its callback cannot give a speed.
        long speed = getFileDownloadSpeed(sessionId, recordId);
        if (foreground) {
            process.handleForegroundSpeedMonitorReport(record, record.getState().code(), running, null, speed);
        } else {
            process.handleSpeedMonitorReport(record, record.getState().code(), running, null, speed);
        }
    }
}
