/*
 * Keeps upload sessions in memory by id and runs their records' uploads on one daemon worker
 * thread, one record at a time in the order they were queued. createTask and the resume calls set
 * a record to Queueing and submit a task, and upload claims the record by moving it to Uploading.
 * It then has the providers prepare the record, and putParts sends the file in signed parts and
 * completes the multipart upload. Pause, suspend and delete only change the state under the
 * manager's lock; the worker sees the change before claiming the record or before the next part.
 */
package com.uc.framework.fileupdown.upload;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.uc.framework.fileupdown.ErrorCodeException;
import com.uc.framework.fileupdown.HashDigestCancellable;
import com.uc.framework.fileupdown.upload.oss.FileUploadRequest;
import com.uc.framework.fileupdown.upload.provider.IUploadCredentialProvider;
import com.uc.framework.fileupdown.upload.provider.IUploadInitializeProvider;
import com.uc.framework.fileupdown.upload.provider.IUploadProcessProvider;
import com.uc.framework.fileupdown.upload.provider.UploadProviderRegister;
import com.uc.framework.fileupdown.upload.session.FileUploadSession;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The upload service's manager. A session names its business (whose providers, registered in
 * UploadProviderRegister, talk to that business's server) and its callback; its records upload one
 * at a time on the manager's thread: the initialize provider asks the server where the file goes
 * (or learns it is there already), the file's parts are PUT to the object storage endpoint the server
 * gave, signed through the credential provider, the multipart upload is completed, and the process
 * provider tells the server it is finished.
 */
public class FileUploadManager extends IFileUploadManager.Stub {
    /**
     * Used when the record gives no positive part size: 4 × 1024 × 1024 = 4,194,304 bytes a part.
     */
    private static final long DEFAULT_PART_SIZE = 4L * 1024 * 1024;
    private static volatile FileUploadManager sInstance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * A single thread runs the upload tasks one after another in submission order; as a daemon it
     * does not keep the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "FileUploadManager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Session> sessions = new LinkedHashMap<>();

    /**
     * bizId and callback are volatile because registerSession may replace them while the worker
     * reads them; the record list keeps the order in which records were created.
     */
    private static final class Session {
        volatile String bizId;
        volatile ISessionCallback callback;
        final List<FileUploadRecord> records = new ArrayList<>();

        Session(String bizId, ISessionCallback callback) {
            this.bizId = bizId;
            this.callback = callback;
        }
    }

    public static void initialize(Context context) {
        getInstance();
    }

    public static FileUploadManager getInstance() {
        if (sInstance == null) {
            synchronized (FileUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new FileUploadManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public synchronized void registerSession(String bizId, String sessionId, int maxRunning, ISessionCallback callback) {
        // Registering an existing id keeps its records and swaps only the business and the
        // callback. Queued and running uploads read both from this same Session, so they report to
        // the new callback from then on.
        Session old = sessions.get(sessionId);
        if (old != null) {
            old.bizId = bizId;
            old.callback = callback;
        } else {
            sessions.put(sessionId, new Session(bizId, callback));
        }
    }

    @Override
    public synchronized void unregisterSession(String sessionId) {
        sessions.remove(sessionId);
    }

    @Override
    public void createTask(String sessionId, List<FileUploadRecord> records) {
        Session session;
        synchronized (this) {
            session = sessions.get(sessionId);
            // An unknown session or a null list adds nothing and queues nothing.
            if (session == null || records == null) {
                return;
            }
            for (FileUploadRecord record : records) {
                if (TextUtils.isEmpty(record.getRecordId())) {
                    // A record without an id gets the session id and the current nanoTime, for
                    // example "s1-123456789".
                    record.setRecordId(sessionId + "-" + System.nanoTime());
                }
                record.setSessionId(sessionId);
                record.setState(FileUploadRecord.State.Queueing);
                session.records.add(record);
            }
        }
        // Tasks are submitted outside the lock; each task re-checks its record's state, so a
        // record paused or deleted before its turn is skipped.
        for (FileUploadRecord record : records) {
            worker.execute(() -> upload(session, record));
        }
    }

    @Override
    public void pauseTask(String sessionId, String recordId) {
        FileUploadRecord record = find(sessionId, recordId);
        // An Uploaded record cannot be paused. For an Uploading record this only changes the
        // state: the part being sent finishes, and putParts stops before the next one.
        if (record != null && record.getState() != FileUploadRecord.State.Uploaded) {
            changeState(getSession(sessionId), record, FileUploadRecord.State.Pause);
        }
    }

    @Override
    public void resumeTask(String sessionId, String recordId) {
        FileUploadRecord record = find(sessionId, recordId);
        Session session = getSession(sessionId);
        // Only Pause, Suspend and Fail resume; a Queueing or Uploading record is left alone, so no
        // second task is queued for it.
        if (record != null && (record.getState() == FileUploadRecord.State.Pause
                || record.getState() == FileUploadRecord.State.Suspend || record.getState() == FileUploadRecord.State.Fail)) {
            changeState(session, record, FileUploadRecord.State.Queueing);
            worker.execute(() -> upload(session, record));
        }
    }

    @Override
    public void deleteTask(String sessionId, String recordId) {
        Session session = getSession(sessionId);
        FileUploadRecord record = find(sessionId, recordId);
        if (record == null) {
            return;
        }
        synchronized (this) {
            session.records.remove(record);
        }
        // Marking it Deleted keeps a queued task from starting and stops a running one before its
        // next part.
        record.setState(FileUploadRecord.State.Deleted);
        IUploadProcessProvider process = provider(session, "process");
        if (process != null) {
            process.onCancel(record);
        }
        try {
            session.callback.onDelete(record, 0, null);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void suspendAllTask(String sessionId) {
        // Only Queueing and Uploading records become Suspend; paused and failed ones keep their
        // state.
        setAll(sessionId, FileUploadSession.SessionState.Suspend, FileUploadRecord.State.Suspend);
    }

    @Override
    public void resumeSuspendTask(String sessionId) {
        resumeSession(sessionId, false);
    }

    /** Queues again the suspended records (all: the paused and failed ones too). */
    @Override
    public void resumeSession(String sessionId, boolean all) {
        Session session = getSession(sessionId);
        if (session == null) {
            return;
        }
        // Iterates a copy so the state callbacks run without the manager's lock held.
        for (FileUploadRecord record : snapshot(session)) {
            FileUploadRecord.State state = record.getState();
            if (state == FileUploadRecord.State.Suspend || (all && (state == FileUploadRecord.State.Pause || state == FileUploadRecord.State.Fail))) {
                changeState(session, record, FileUploadRecord.State.Queueing);
                worker.execute(() -> upload(session, record));
            }
        }
        // ResumeAll is reported even when no record was queued again.
        sessionStateChanged(session, FileUploadSession.SessionState.ResumeAll);
    }

    @Override
    public List<FileUploadRecord> getUnfinishedTaskList(String sessionId, int limit) {
        List<FileUploadRecord> list = new ArrayList<>();
        Session session = getSession(sessionId);
        if (session != null) {
            for (FileUploadRecord record : snapshot(session)) {
                // A limit of zero or less means no cap; with limit 2 and three unfinished records,
                // the first two in creation order are returned.
                if (record.getState() != FileUploadRecord.State.Uploaded && (limit <= 0 || list.size() < limit)) {
                    list.add(record);
                }
            }
        }
        return list;
    }

    @Override
    public List<FileUploadRecord> getAllTaskList(String sessionId, int offset, int limit) {
        Session session = getSession(sessionId);
        List<FileUploadRecord> all = session == null ? new ArrayList<>() : snapshot(session);
        // A limit of zero or less takes everything from offset. With five records, offset 3 and
        // limit 4 give end = min(5, 7) = 5, so records 3 and 4 are returned; offset 5 gives an
        // empty list.
        int end = limit <= 0 ? all.size() : Math.min(all.size(), offset + limit);
        return offset >= end ? new ArrayList<>() : new ArrayList<>(all.subList(offset, end));
    }

    private void setAll(String sessionId, FileUploadSession.SessionState sessionState, FileUploadRecord.State state) {
        Session session = getSession(sessionId);
        if (session == null) {
            return;
        }
        for (FileUploadRecord record : snapshot(session)) {
            if (record.getState() == FileUploadRecord.State.Queueing || record.getState() == FileUploadRecord.State.Uploading) {
                changeState(session, record, state);
            }
        }
        sessionStateChanged(session, sessionState);
    }

    private void sessionStateChanged(Session session, FileUploadSession.SessionState state) {
        IUploadProcessProvider process = provider(session, "process");
        if (process != null) {
            process.onSessionStateChanged(session.bizId, state.code(), session.records.size());
        }
        try {
            session.callback.onSessionStateChanged(state.code());
        } catch (RemoteException ignored) {
        }
    }

    private synchronized List<FileUploadRecord> snapshot(Session session) {
        return new ArrayList<>(session.records);
    }

    private synchronized Session getSession(String sessionId) {
        return sessions.get(sessionId);
    }

    private synchronized FileUploadRecord find(String sessionId, String recordId) {
        Session session = sessions.get(sessionId);
        if (session != null) {
            for (FileUploadRecord record : session.records) {
                if (TextUtils.equals(record.getRecordId(), recordId)) {
                    return record;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T provider(Session session, String role) {
        return session == null ? null : (T) UploadProviderRegister.getProvider(session.bizId, role);
    }

    private void changeState(Session session, FileUploadRecord record, FileUploadRecord.State state) {
        FileUploadRecord.State prev;
        // Reading and setting under the lock makes prev the state this change replaced; the
        // notifications run after the lock is released.
        synchronized (this) {
            prev = record.getState();
            record.setState(state);
        }
        notifyState(session, record, prev);
    }

    private void notifyState(Session session, FileUploadRecord record, FileUploadRecord.State prev) {
        IUploadProcessProvider process = provider(session, "process");
        if (process != null) {
            process.onStateChanged(record, prev);
        }
        try {
            session.callback.onStateUpdate(record);
        } catch (RemoteException ignored) {
        }
    }

    /** Runs one record's upload on the manager's thread, unless it was paused, suspended or deleted meanwhile. */
    private void upload(Session session, FileUploadRecord record) {
        // Claiming the record under the lock means only one queued task moves it from Queueing to
        // Uploading. Any other state, such as Pause or Deleted set in the meantime, ends the task
        // here.
        synchronized (this) {
            if (record.getState() != FileUploadRecord.State.Queueing) {
                return;
            }
            record.setState(FileUploadRecord.State.Uploading);
        }
        IUploadInitializeProvider initialize = provider(session, "initialize");
        IUploadProcessProvider process = provider(session, "process");
        try {
            notifyState(session, record, FileUploadRecord.State.Queueing);
            if (process != null) {
                process.onStart(record);
            }
            // An unknown size is read from the file; File.length gives 0 for a file that does not
            // exist.
            if (record.getTotalSize() <= 0 && record.getFilePath() != null) {
                record.setTotalSize(new File(record.getFilePath()).length());
            }
            if (initialize != null) {
                // The initialize provider either supplies what putParts reads (endpoint, object
                // key, bucket, upload id) or sets the record to Uploaded, which skips the parts
                // entirely.
                initialize.updateUploadInfo(new FileUploadRequest(record), record, new HashDigestCancellable());
            }
            if (record.getState() != FileUploadRecord.State.Uploaded) {
                // This call sits outside any inner try, so a RemoteException here fails the record
                // through the catch below.
                session.callback.onStartUpload(record);
                if (process != null) {
                    process.onStartUpload(record);
                }
                long start = System.currentTimeMillis();
                // False means the state left Uploading between parts. The task then ends with no
                // success or failure report, leaving the state that pause, suspend or delete set.
                if (!putParts(session, record, process)) {
                    return;
                }
                if (process != null) {
                    // Reports status 200 and the time spent on all parts plus the completion
                    // request.
                    process.onOSSCompleted(record, System.currentTimeMillis() - start, 200, null);
                    process.onComplete(record);
                }
            }
            record.setUploadedSize(record.getTotalSize());
            record.setFinishTime(System.currentTimeMillis());
            // Set directly rather than through changeState, so onStateChanged and onStateUpdate
            // are not sent for Uploaded; onSuccess reports it instead.
            record.setState(FileUploadRecord.State.Uploaded);
            if (process != null) {
                process.onSuccess(record);
            }
            try {
                session.callback.onSuccess(record);
            } catch (RemoteException ignored) {
            }
        } catch (Exception e) {
            // An ErrorCodeException supplies its own code through getErrorCode; any other
            // exception becomes -1.
            int code = e instanceof ErrorCodeException ? ((ErrorCodeException) e).getErrorCode() : -1;
            record.setFailCode(code);
            record.setState(FileUploadRecord.State.Fail);
            if (process != null) {
                process.onFailure(record, code, e.getMessage());
            }
            try {
                session.callback.onFailure(record, code, e.getMessage());
            } catch (RemoteException ignored) {
            }
        }
    }

    /** PUTs the file's parts to the endpoint and completes the multipart upload; false when it stopped on the way. */
    private boolean putParts(Session session, FileUploadRecord record, IUploadProcessProvider process) throws Exception {
        if (TextUtils.isEmpty(record.getEndpoint()) || TextUtils.isEmpty(record.getObjectKey())) {
            // Without an endpoint or an object key, the record fails with code -10001 before the
            // file is opened.
            throw new ErrorCodeException(-10001, "no upload endpoint");
        }
        String objectUrl = record.getEndpoint() + "/" + record.getObjectKey();
        String contentType = TextUtils.isEmpty(record.getContentType()) ? "application/octet-stream" : record.getContentType();
        long total = record.getTotalSize();
        long partSize = record.getPartSize() > 0 ? record.getPartSize() : DEFAULT_PART_SIZE;
        StringBuilder complete = new StringBuilder("<CompleteMultipartUpload>");
        try (RandomAccessFile file = new RandomAccessFile(record.getFilePath(), "r")) {
            int partNumber = 1;
            // The partNumber == 1 test forces one pass for an empty file, which sends a single
            // empty part. For example, a 10 MiB file with 4 MiB parts sends part 1 at 0, part 2 at
            // 4 MiB and a 2 MiB part 3 at 8 MiB, then breaks because 8 + 2 ≥ 10.
            for (long offset = 0; offset < total || partNumber == 1; offset += partSize, partNumber++) {
                // Checked before each part, so a pause, suspend or delete takes effect at a part
                // boundary.
                if (record.getState() != FileUploadRecord.State.Uploading) {
                    return false;
                }
                // Every part is partSize bytes except the last, which holds the remainder.
                byte[] part = new byte[(int) Math.min(partSize, total - offset)];
                file.seek(offset);
                file.readFully(part);
                String url = objectUrl + "?partNumber=" + partNumber + "&uploadId=" + record.getUploadId();
                Request.Builder put = new Request.Builder().url(url).put(RequestBody.create(part, MediaType.parse(contentType)));
                sign(session, record, put, "PUT", contentType, url);
                String etag;
                try (Response response = client.newCall(put.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new ErrorCodeException(response.code(), "part " + partNumber + " failed");
                    }
                    // A missing ETag header is recorded as an empty string; the parts enter the
                    // completion body in number order.
                    etag = response.header("ETag", "");
                }
                complete.append("<Part><PartNumber>").append(partNumber).append("</PartNumber><ETag>")
                        .append(etag).append("</ETag></Part>");
                record.setUploadedSize(offset + part.length);
                if (process != null) {
                    process.onProgress(record, record.getUploadedSize(), total);
                }
                // Unlike most callback calls here, this one is not wrapped, so a RemoteException
                // fails the record.
                session.callback.onProgress(record, record.getUploadedSize(), total);
                if (offset + part.length >= total) {
                    break;
                }
            }
        }
        complete.append("</CompleteMultipartUpload>");
        String url = objectUrl + "?uploadId=" + record.getUploadId();
        Request.Builder post = new Request.Builder().url(url)
                .post(RequestBody.create(complete.toString().getBytes(), MediaType.parse("application/xml")));
        if (record.getCallback() != null) {
            post.header("x-oss-callback", Base64.encodeToString(record.getCallback().toString().getBytes(), Base64.NO_WRAP));
        }
        sign(session, record, post, "POST", "application/xml", url);
        try (Response response = client.newCall(post.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new ErrorCodeException(response.code(), "complete failed");
            }
        }
        return true;
    }

    /** Signs the request through the business's credential provider (its server), when it has one. */
    private static void sign(Session session, FileUploadRecord record, Request.Builder request, String method,
                             String contentType, String url) throws Exception {
        IUploadCredentialProvider credential = provider(session, "credential");
        // A new formatter is built for each call, in Locale.US so day and month names stay English
        // whatever the device's language, and in GMT to match the pattern's literal suffix.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        // The date header is set even when there is no credential provider, so unsigned requests
        // carry it too.
        request.header("x-oss-date", date);
        if (credential != null) {
            // The resource is the bucket and key plus the URL's query: a part URL ending in
            // "key?partNumber=2&uploadId=U" gives "/<bucket>/key?partNumber=2&uploadId=U".
            String resource = "/" + record.getBucketName() + "/" + record.getObjectKey()
                    + url.substring(url.indexOf('?'));
            // The string to sign joins the method, an empty line, the content type, the date and
            // the resource with newlines.
            String stringToSign = method + "\n\n" + contentType + "\n" + date + "\n" + resource;
            // The header's value is whatever signContent returns for that string.
            request.header("Authorization", credential.signContent(record, stringToSign));
        }
    }

    /** Whether a record of any session is uploading now. */
    public synchronized boolean isAnySessionUploading() {
        for (Session session : sessions.values()) {
            for (FileUploadRecord record : session.records) {
                if (record.getState() == FileUploadRecord.State.Uploading) {
                    return true;
                }
            }
        }
        return false;
    }
}
