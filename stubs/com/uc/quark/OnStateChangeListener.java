// Stand-in for the download SDK's listener (com.uc.quark): hears a task's state (1 pending,
// 3 progress, -3 completed, -1 failed) with the bytes so far and in all.
package com.uc.quark;

public interface OnStateChangeListener {
    void onStateChange(QuarkDownloadTask task, int state, long soFarBytes, long totalBytes);
}
