/*
 * Runs HTTP requests for native code on background worker threads and reports headers and
 * completion back through JNI callbacks on the main thread. startRequest registers a request in
 * m_requestMap, queues it, may start a Worker and may schedule a Timer timeout. Workers take
 * queued requests under the manager's monitor, run ProcessRequest and post results to m_handler.
 * Aborts and timeouts set flags on a request that ProcessRequest polls between steps. release
 * aborts everything, wakes idle workers and joins them. m_requestQueue and m_exiting are guarded
 * by the manager's monitor, which idle workers also wait on.
 */
package com.soltevio.effect.io;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class NvWebProtocalRequestManager {
  static
  {
    ReportUtil.addClassCallTime(1812774419);
  }
  
  //region Poro fields
  private static transient ISurgeon $surgeonFlag;
  private Handler m_handler = null;
  private Timer m_timer = null;
  /**
   * Set only by release; once it is true, each worker returns the next time it checks the queue.
   */
  private AtomicBoolean m_exiting = null;
  private ArrayList<Request> m_requestQueue = null;
  private ArrayList<Worker> m_workers = null;
  /**
   * At least 1; caps how many Worker threads startRequest creates, and the pool never shrinks
   * before release.
   */
  private int m_maxWorkerNum = 0;
  private long m_managerId = 0;
  /**
   * Holds each started request by id until it finishes, is aborted or times out.
   */
  private Map<Long, Request> m_requestMap;
  //endregion

  //region Private types
  private static final String TAG = "Http Request Manager";

  /**
   * Result codes passed to nativeRequestFinished; a worker posts nothing for ERROR_ABORTED, and
   * doAbortRequest only reports ERROR_TIMEOUT.
   */
  private static final int ERROR_OK = 0;
  private static final int ERROR_UNKNOWN = 1;
  private static final int ERROR_NETWORK = 2;
  private static final int ERROR_TIMEOUT = 3;
  private static final int ERROR_ABORTED = 4;

  /**
   * Connect and header read timeouts; during the body the read timeout drops to
   * m_bodyReadTimeoutMs, while m_bodyReadRealTimeoutMs bounds the total idle wait.
   */
  private static final int m_connectionTimeoutMs = 30000;
  private static final int m_connectionReadTimeoutMs = 10000;
  /**
   * With 30 ms reads, 10000 / 30 = 333 consecutive timeouts are allowed, so a body that stalls for
   * about 10 s fails with ERROR_NETWORK.
   */
  private static final int m_bodyReadTimeoutMs = 30;
  private static final int m_bodyReadRealTimeoutMs = 10000;


  /**
   * Holds one request's inputs, its accumulated response and its abort state; the caller thread, a
   * worker, the timer thread and the main thread all touch it.
   */
  class Request {
    static
    {
      ReportUtil.addClassCallTime(2086308677);
    }

    public String m_urlStr;
    public String m_requestMethod;
    public Map<String, String> m_requestHeaderMap;
    public byte[] m_requestBody;

    public int m_responseCode = 0;
    public byte[] m_responseData = null;
    /**
     * Count of valid bytes in m_responseData, which can be shorter than the array when only one
     * chunk was stored.
     */
    public int m_responseDataSizeInBytes = 0;

    public TimerTask m_timerTask = null;
    public long m_id;
    /**
     * m_aborted stops processing; m_expired is set first by the timer and makes the abort report
     * as ERROR_TIMEOUT instead of ERROR_ABORTED.
     */
    public AtomicBoolean m_aborted = new AtomicBoolean(false);
    public AtomicBoolean m_expired = new AtomicBoolean(false);
  }

  public class Worker extends Thread {
    static
    {
      ReportUtil.addClassCallTime(912608363);
    }

    //region Poro fields
    private static transient ISurgeon $surgeonFlag;
    /**
     * True only while ProcessRequest runs; startRequest reads it to decide whether an idle worker
     * exists.
     */
    public AtomicBoolean m_working = new AtomicBoolean(false);
    //endregion

    Worker() {}

    //region Public methods && intarfaces
    @Override
    public void run() {
      // When the surgeon supports this entry, the call is handed to it and the body below never
      // runs; each method here starts with the same check.
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
        surgeon.surgeon$dispatch("1", new Object[] { this });
        return;
      }
      while (true) {
        Request req = null;
        synchronized (NvWebProtocalRequestManager.this) {
          // Checked under the lock so that release, which sets the flag and notifies under the
          // same lock, cannot slip in between this check and the wait.
          if (m_exiting.get()) return;
          if (!m_requestQueue.isEmpty()) {
            req = m_requestQueue.remove(0);
          } else {
            try {
              // Releases the monitor until startRequest or release calls notifyAll; req stays
              // null, so the loop rechecks the exit flag and the queue.
              NvWebProtocalRequestManager.this.wait();
            } catch (InterruptedException e) {
              return;
            }
          }
        } // end of synchronized

        if (req == null) continue;

        m_working.set(true);

        // Blocks this worker thread through connect, upload and the whole body read.
        final int retCode = ProcessRequest(req);

        m_working.set(false);

        // Explicit aborts get no completion callback; timeouts still do, reported as
        // ERROR_TIMEOUT.
        if (retCode == ERROR_ABORTED) continue;

        final Request request = req;
        m_handler.post(new Runnable() {
          private static transient ISurgeon $surgeonFlag;

          @Override
          public void run() {
            ISurgeon surgeon1 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon1, "1")) {
              surgeon1.surgeon$dispatch("1", new Object[] { this });
              return;
            }
            // Runs on the main thread, so map removal, timer cancel and the native call happen on
            // the same thread as doAbortRequest.
            if (m_requestMap.remove(request.m_id) == null)
              Log.e(TAG, "Remove a non-exist request! id=" + request.m_id);

            if (request.m_timerTask != null) {
              request.m_timerTask.cancel();
              request.m_timerTask = null;
            }

            // m_responseData is null and the size 0 when the body was empty.
            nativeRequestFinished(m_managerId, request.m_id, retCode, request.m_responseData, request.m_responseDataSizeInBytes);
          }
        });
      } // end of while
    }
    //endregion

    //region Private methods
    private int ProcessRequest(Request req) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
        return (Integer) surgeon.surgeon$dispatch("2", new Object[] { this, req });
      }
      // Stays ERROR_UNKNOWN if the body loop ends on an unexpected exception.
      int resultCode = ERROR_UNKNOWN;  // default is error
      HttpURLConnection conn = null;
      boolean disconnect = false;

      // Abort is checked before connecting, after connecting and after the upload, because the
      // flag cannot interrupt those blocking steps.
      if (req.m_aborted.get()) return req.m_expired.get() ? ERROR_TIMEOUT : ERROR_ABORTED;

      try {
        URL url = new URL(req.m_urlStr);
        conn = (HttpURLConnection) url.openConnection();

        conn.setRequestMethod(req.m_requestMethod);

        // Only POST or PUT with a non-null body sends one; getDoOutput later decides whether it is
        // written.
        if (req.m_requestBody != null && (req.m_requestMethod.equals("POST") || req.m_requestMethod.equals("PUT"))) {
          conn.setDoOutput(true);
        }

        if (req.m_requestHeaderMap != null) {
          for (Map.Entry<String, String> e : req.m_requestHeaderMap.entrySet()) {
            conn.setRequestProperty(e.getKey(), e.getValue());
          }
        }

        conn.setConnectTimeout(m_connectionTimeoutMs);
        conn.setReadTimeout(m_connectionReadTimeoutMs);
        conn.connect();
        // Tells the finally block there is a live connection to disconnect; failures before
        // connect skip it.
        disconnect = true;

        if (req.m_aborted.get()) return req.m_expired.get() ? ERROR_TIMEOUT : ERROR_ABORTED;

        if (conn.getDoOutput()) {
          conn.getOutputStream().write(req.m_requestBody);
          if (req.m_aborted.get()) return req.m_expired.get() ? ERROR_TIMEOUT : ERROR_ABORTED;
        }

        req.m_responseCode = conn.getResponseCode();

        // Builds one name:value line ending in CRLF per named header, keeping only the first value
        // and skipping the null key used for the status line; for example two headers give
        // Content-Type:text/html\r\nContent-Length:42\r\n.
        Map<String, List<String>> headers = conn.getHeaderFields();
        String headerFieldsStr = "";
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
          String headerName = entry.getKey();
          if (headerName != null && !headerName.isEmpty()) {
            List<String> values = entry.getValue();
            headerFieldsStr += headerName;
            headerFieldsStr += ":";
            headerFieldsStr += values.get(0);
            headerFieldsStr += "\r\n";
          }
        }
        final String headerFieldsStrf = headerFieldsStr;
        // Posted before the body is read, and the same main-thread handler later runs the
        // completion, so nativeHeaderReady comes before nativeRequestFinished for a request.
        m_handler.post(new Runnable() {
          private static transient ISurgeon $surgeonFlag;

          @Override
          public void run() {
            ISurgeon surgeon1 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon1, "1")) {
              surgeon1.surgeon$dispatch("1", new Object[] { this });
              return;
            }
            nativeHeaderReady(m_managerId, req.m_id, req.m_responseCode, headerFieldsStrf);
          }
        });

        // Short read timeout so the abort flag is polled while the body is read
        conn.setReadTimeout(m_bodyReadTimeoutMs);

        InputStream is = conn.getInputStream();
        // The body is read in 131072-byte chunks; a full chunk is handed over and a new array
        // allocated, because appendResponseData may keep the array itself.
        byte[] tmpBuf = new byte[128 * 1024];
        int tmpDataSize = 0;
        int readTimeoutCount = 0;

        while (true) {
          if (req.m_aborted.get()) {
            resultCode = req.m_expired.get() ? ERROR_TIMEOUT : ERROR_ABORTED;
            break;
          }
          try {
            // A successful read resets the count, so only consecutive timeouts add up to the
            // limit.
            int readSize = is.read(tmpBuf, tmpDataSize, tmpBuf.length - tmpDataSize);
            readTimeoutCount = 0;
            // At end of stream any partial chunk is appended and the request succeeds.
            if (readSize < 0) {
              if (tmpDataSize > 0) {
                appendResponseData(req, tmpBuf, tmpDataSize);
              }
              resultCode = ERROR_OK;
              break;
            }
            tmpDataSize += readSize;
            if (tmpDataSize >= tmpBuf.length) {
              appendResponseData(req, tmpBuf, tmpDataSize);
              tmpDataSize = 0;
              tmpBuf = new byte[128 * 1024];
            }
          } catch (SocketTimeoutException e) {
            readTimeoutCount++;
            // For example 333 timeouts in a row still continue; the 334th exceeds 10000 / 30 = 333
            // and ends with ERROR_NETWORK.
            if (readTimeoutCount > (m_bodyReadRealTimeoutMs / m_bodyReadTimeoutMs)) {
              resultCode = ERROR_NETWORK;
              Log.e(TAG, "Read timeout!");
              break;
            }
          } catch (IOException e) {
            resultCode = ERROR_NETWORK;
            Log.e(TAG, "" + e.getMessage());
            break;
          } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            break;
          }
        }

        return resultCode;
      } catch (IOException e) {
        Log.e(TAG, "" + e.getMessage());
        resultCode = ERROR_NETWORK;
      } catch (Exception e) {
        Log.e(TAG, "" + e.getMessage());
        resultCode = ERROR_UNKNOWN;
      } finally {
        if (disconnect) {
          try {
            conn.disconnect();
          } catch (Exception ignored) {}
        }
      }

      return resultCode;
    }

    //endregion
  }

  /**
   * errorHint is true for caller aborts, which log an unknown id, and false for timeouts, which
   * stay silent when the request already finished.
   */
  private void doAbortRequest(long requestId, boolean errorHint) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[] { this, requestId, errorHint });
      return;
    }
    Request request = m_requestMap.get(requestId);
    if (request == null) {
      if (errorHint) Log.e(TAG, "Failed to find request! id=" + requestId);
      return;
    }
    // Set before dequeuing so that a worker already holding the request sees it at its next check.
    request.m_aborted.set(true);

    if (request.m_timerTask != null) {
      request.m_timerTask.cancel();
      request.m_timerTask = null;
    }

    boolean wasQueued;
    synchronized(this) {
      // If a worker already took the request, wasQueued is false and that worker reports the
      // outcome.
      wasQueued = m_requestQueue.remove(request);
    }
    m_requestMap.remove(requestId);
    // A request that timed out before any worker took it is reported here, since no worker will.
    if (wasQueued && !errorHint)
      nativeRequestFinished(m_managerId, requestId, ERROR_TIMEOUT, null, 0);
  }

  /**
   * The first chunk's array is stored as is and later chunks are copied into an exact-size array;
   * for example a full 131072-byte chunk and then a 500-byte tail give a 131572-byte array.
   */
  private void appendResponseData(Request req, byte[] tmpBuf, int tmpDataSize) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[] { this, req, tmpBuf, tmpDataSize });
      return;
    }
    if (req.m_responseData == null) {
      req.m_responseData = tmpBuf;
      req.m_responseDataSizeInBytes = tmpDataSize;
    } else {
      int orgSize = req.m_responseDataSizeInBytes;
      int newSize = orgSize + tmpDataSize;
      byte[] newBuf = new byte[newSize];
      System.arraycopy(req.m_responseData, 0, newBuf, 0, orgSize);
      System.arraycopy(tmpBuf, 0, newBuf, orgSize, tmpDataSize);
      req.m_responseData = newBuf;
      req.m_responseDataSizeInBytes = newSize;
    }
  }
  //endregion

  //region Public methods
  public NvWebProtocalRequestManager(long managerId, int maxWorkerNum) {
    // Callbacks and timeout aborts are posted to the main looper, so they run on the main thread.
    m_handler = new Handler(Looper.getMainLooper());
    m_timer = null;
    m_exiting = new AtomicBoolean(false);
    m_requestQueue = new ArrayList<Request>();
    m_requestMap = new HashMap<Long, Request>();
    m_workers = new ArrayList<Worker>();

    m_managerId = managerId;
    // A maxWorkerNum of 0 or less becomes 1.
    m_maxWorkerNum = Math.max(maxWorkerNum, 1);
  }

  /**
   * Returns false when the id is already in m_requestMap; a timeoutMs of 0 means no timeout.
   */
  public boolean startRequest(long id, String urlStr, String requestMethod, Map<String, String> requestHeaderMap, byte[] requestBody, long timeoutMs) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (Boolean) surgeon.surgeon$dispatch("2", new Object[] { this, id, urlStr, requestMethod, requestHeaderMap, requestBody, timeoutMs });
    }
    final Request request = new Request();
    request.m_id = id;
    request.m_urlStr = urlStr;
    request.m_requestMethod = requestMethod;
    request.m_requestHeaderMap = requestHeaderMap;
    request.m_requestBody = requestBody;

    if (m_requestMap.put(id, request) != null) {
      Log.e(TAG, "Request already exists! id=" + id);
      return false;
    }

    synchronized (this) {
      m_requestQueue.add(request);
      notifyAll();
    }

    // A new worker starts when there are none, or when the pool is below the cap and every worker
    // is busy; with maxWorkerNum 2, the first request starts a worker, a second arriving while it
    // works starts another, and a third only waits in the queue.
    boolean needNewWorker = true;
    if (!m_workers.isEmpty()) {
      if (m_workers.size() < m_maxWorkerNum) {
        for (Worker worker : m_workers) {
          if (!worker.m_working.get()) {
            needNewWorker = false;
            break;
          }
        }
      } else {
        needNewWorker = false;
      }
    }
    if (needNewWorker) {
      Worker worker = new Worker();
      worker.start();
      m_workers.add(worker);
    }

    // The timer thread only sets m_expired and posts doAbortRequest to the main thread; m_timer is
    // created on the first timed request.
    if (timeoutMs != 0) {
      if (m_timer == null) {
        m_timer = new Timer();
      }
      request.m_timerTask = new TimerTask(){
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void run() {
          ISurgeon surgeon1 = $surgeonFlag;
          if (InstrumentAPI.support(surgeon1, "1")) {
            surgeon1.surgeon$dispatch("1", new Object[] { this });
            return;
          }
          request.m_expired.set(true);

          m_handler.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
              ISurgeon surgeon2 = $surgeonFlag;
              if (InstrumentAPI.support(surgeon2, "1")) {
                surgeon2.surgeon$dispatch("1", new Object[] { this });
                return;
              }
              doAbortRequest(request.m_id, false);
            }
          });

        }
      };
      m_timer.schedule(request.m_timerTask, timeoutMs);
    }
    return true;
  }

  /**
   * Reported as ERROR_ABORTED inside a worker, so no completion callback follows, and a request
   * still in the queue is dropped silently.
   */
  public void abortRequest(long requestId) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[] { this, requestId });
      return;
    }
    
    doAbortRequest(requestId, true);
  }

  public void release() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon.surgeon$dispatch("5", new Object[] { this });
      return;
    }
    
    // Each abortRequest removes its id from the map, so the loop ends once every request has been
    // aborted.
    while (!m_requestMap.isEmpty()) {
      abortRequest(m_requestMap.entrySet().iterator().next().getKey());
    }

    if (m_timer != null) {
      m_timer.cancel();
      m_timer = null;
    }

    // Setting the flag and notifying under the lock wakes idle workers so they return; a busy
    // worker returns after its current request, which the abort flag cuts short.
    synchronized (this) {
      m_exiting.set(true);
      m_requestQueue.clear();
      notifyAll();
    }

    // Blocks the calling thread until every worker thread has ended.
    for (Worker worker : m_workers) {
      try {
        worker.join();
      } catch (InterruptedException e) {
      }
    }
    m_workers.clear();
  }
  //endregion

  //region JNI callback methods
  private native void nativeHeaderReady(long managerId, long requestId, int responseCode, String headerFieldsStr);
  /**
   * For a queued request that timed out, this is called with null data and size 0.
   */
  private native void nativeRequestFinished(long managerId, long requestId, int resultCode, byte[] responseData, int responseDataSizeInBytes);
  //endregion
}
