package com.uc.framework.fileupdown.download.session;

/** A download session's states as its providers and callbacks are told them. */
public class FileDownloadSession {
    public enum SessionState {
        KeepOn(0), PauseAll(1), ResumeAll(2), Suspend(3), ClearAll(4);

        private final int code;

        SessionState(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }
}
