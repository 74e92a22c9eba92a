package com.alibaba.android.dingtalk.anrcanary;

import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider;

/**
 * What the canary's parts share.
 */
public class ANRCanaryContext {

    private static final ILaunchBlockProvider LAUNCH_BLOCK_PROVIDER = new ILaunchBlockProvider() {

        /**
         * The main thread is still starting the app: its stack holds the bind-application step
         * that runs Application.onCreate.
         */
        @Override
        public boolean isLaunchBlocked(DiagnosisANRThreadInfo mainThreadInfo) {
            return hasFrame(mainThreadInfo, "android.app.ActivityThread.handleBindApplication");
        }

        /**
         * A thread busy in Java code, not idling in its looper, may be what the launch waits for.
         */
        @Override
        public boolean isBlockSubThread(DiagnosisANRThreadInfo threadInfo) {
            AnnotatedStackTraceElement[] frames = threadInfo.getStackTraceElements();
            return !threadInfo.isNativeStack() && frames.length > 0
                    && !String.valueOf(frames[0]).startsWith("android.os.MessageQueue.nativePollOnce");
        }

        /**
         * Lower thread ids first: the threads started earliest in the launch.
         */
        @Override
        public int compare(DiagnosisANRThreadInfo a, DiagnosisANRThreadInfo b) {
            return Integer.compare(a.getThreadId(), b.getThreadId());
        }
    };

    private static boolean hasFrame(DiagnosisANRThreadInfo threadInfo, String frameStart) {
        for (AnnotatedStackTraceElement frame : threadInfo.getStackTraceElements()) {
            if (String.valueOf(frame).startsWith(frameStart)) {
                return true;
            }
        }
        return false;
    }

    public static ILaunchBlockProvider getLaunchBlockProvider() {
        return LAUNCH_BLOCK_PROVIDER;
    }
}
