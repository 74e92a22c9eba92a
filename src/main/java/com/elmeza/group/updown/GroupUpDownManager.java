/*
 * Fans out upload and download events from one shared instance to every registered listener. The
 * instance is created lazily through a holder class and implements both callback interfaces, so
 * event producers can treat it as a single listener while each call is forwarded in registration
 * order. Registration and removal lock on the instance, but dispatch does not lock. Copy-on-write
 * lists let a dispatch loop walk a snapshot, so listeners added or removed during a pass do not
 * affect that pass.
 */
package com.elmeza.group.updown;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * 上传下载通用接口管理类
 */
public class GroupUpDownManager implements IUploadCallback, IDownloadCallback {

    /**
     * Copy-on-write lists give each for-each loop below a stable snapshot, so a listener that
     * unregisters itself inside a callback does not disturb the current dispatch.
     */
    private final List<IUploadCallback> uploadCallbacks = new CopyOnWriteArrayList<>();
    private final List<IDownloadCallback> downloadCallbacks = new CopyOnWriteArrayList<>();

    /**
     * These are plain int pause-reason codes; the session callbacks below forward whatever int
     * they receive without checking it against these values.
     */
    public static final int DEFAULT = -1;           //默认值
    public static final int COMMON_PAUSE = 0;       //普通暂停
    public static final int USER_PAUSE = 1;         //用户暂停
    public static final int MOBILE_PAUSE = 2;       //移动网络暂停
    public static final int NO_NET_PAUSE = 3;       //无网络暂停
    public static final int NO_SCENE_PERMISSION = 4;//无场景权限暂停

    static {
        ReportUtil.addClassCallTime(2100754807);
        ReportUtil.addClassCallTime(31217180);
        ReportUtil.addClassCallTime(1790134625);
    }

    /**
     * Each session action carries a fixed code from 0 to 4. The session callbacks take a plain
     * int, so the enum reaches them only through code().
     */
    public enum SessionState {
        PauseAll(0),           //暂停所有
        ResumeAll(1),          //恢复所有
        ClearAll(2),           //清除所有
        Suspend(3),            //挂起
        KeepOn(4);             //继续

        private final int code;

        SessionState(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }

    /**
     * The JVM initialises this holder on the first getInstance call, which makes creation lazy and
     * thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        private static final GroupUpDownManager instance;

        static {
            ReportUtil.addClassCallTime(835157811);
            instance = new GroupUpDownManager();
        }
    }

    public static GroupUpDownManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The contains check and the add run under the same lock, so two threads cannot both register
     * an equal callback; equality is decided by equals().
     */
    public synchronized void addDownloadCallback(IDownloadCallback callback) {
        if (!downloadCallbacks.contains(callback)) {
            downloadCallbacks.add(callback);
        }
    }

    public synchronized void addUploadCallback(IUploadCallback callback) {
        if (!uploadCallbacks.contains(callback)) {
            uploadCallbacks.add(callback);
        }
    }

    /**
     * Removes the first element equal to the callback; nothing happens if it was never registered.
     */
    public synchronized void removeDownloadCallback(IDownloadCallback callback) {
        downloadCallbacks.remove(callback);
    }

    public synchronized void removeUploadCallback(IUploadCallback callback) {
        uploadCallbacks.remove(callback);
    }

    @Override
    public void onDownloadCallback(String method) {
        // An exception thrown by one listener propagates out of the loop, so listeners later in
        // the list are not called for that event.
        for (IDownloadCallback callback : downloadCallbacks) {
            callback.onDownloadCallback(method);
        }
    }

    @Override
    public void onDownloadDelete(String method) {
        for (IDownloadCallback callback : downloadCallbacks) {
            callback.onDownloadDelete(method);
        }
    }

    @Override
    public void onDownloadSessionCallback(int state, String method) {
        for (IDownloadCallback callback : downloadCallbacks) {
            callback.onDownloadSessionCallback(state, method);
        }
    }

    @Override
    public void onUploadCallback(String method) {
        for (IUploadCallback callback : uploadCallbacks) {
            callback.onUploadCallback(method);
        }
    }

    @Override
    public void onUploadSessionCallback(int state, String method) {
        for (IUploadCallback callback : uploadCallbacks) {
            callback.onUploadSessionCallback(state, method);
        }
    }

}
