/*
 * A singleton listens to the device's orientation sensor and, when the video in the current window
 * is playing and the device turns from portrait into landscape, switches that video to full
 * screen. Each reading is reduced to portrait or landscape and compared with the last one, and a
 * change into landscape acts only if it passes the checks on the presenter, the video view, the
 * rotation setting, the app lock and the window type. setVideoController must run before readings
 * arrive, since the callback uses the controller without a null check.
 */
package com.alrivik.feature.video.player;

import android.provider.Settings;
import android.view.OrientationEventListener;

import com.uc.util.base.config.UtilsContext;
import com.uc.util.base.thread.ThreadManager;
import com.alrivik.feature.multiwindow.MultiWindowPage;
import com.alrivik.feature.video.CoreVideoViewPresenter;
import com.alrivik.feature.video.VideoController;
import com.ucweb.common.util.ContextManager;

// 音视频旋转
public class MediaOrientationDetector {
    private OrientationEventListener orientationListener;
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_LANDSCAPE = 2;
    /**
     * Last classified orientation; starting at portrait means the first landscape reading already
     * counts as a change.
     */
    private int orientation = ORIENTATION_PORTRAIT;
    /**
     * App-side lock; while true, isSystemAutoRotateEnabled returns false, so no reading can force
     * full screen.
     */
    private boolean orientationLocked = false;

    private VideoController videoController;

    /**
     * Auto-rotate counts as on only if the app lock is off and the system accelerometer_rotation
     * setting is non-zero; a missing setting reads as 0, which means off.
     */
    private boolean isSystemAutoRotateEnabled() {
        return !orientationLocked && Settings.System.getInt(ContextManager.getContentResolver(),
                "accelerometer_rotation", 0) != 0;
    }

    public static MediaOrientationDetector getInstance() {
        return SingletonHolder.getInstance();
    }

    private static final class SingletonHolder {
        private static final MediaOrientationDetector instance = new MediaOrientationDetector();

        static MediaOrientationDetector getInstance() {
            return instance;
        }
    }

    public MediaOrientationDetector() {
        createOrientationListener();
    }

    private void createOrientationListener() {
        orientationListener = new OrientationEventListener(UtilsContext.getAppContext()) {
            @Override
            public void onOrientationChanged(int orientationDegree) {
                // Unknown readings, such as a device lying flat, are dropped without touching the
                // stored orientation.
                if (orientationDegree == ORIENTATION_UNKNOWN) {
                    return;
                }
                int nowOrientation;
                // Angles in (45,135] and (225,315] are landscape: 90 or 270 gives landscape, while
                // 45, 180 or 316 gives portrait.
                boolean isLandscape =
                        45 < orientationDegree && orientationDegree <= 135 ||
                                225 < orientationDegree && orientationDegree <= 315;
                if (isLandscape) {
                    nowOrientation = ORIENTATION_LANDSCAPE;
                } else {
                    nowOrientation = ORIENTATION_PORTRAIT;
                }
                CoreVideoViewPresenter presenter = videoController.getCurrentWindowVideoPresenter();
                // 横竖屏切换的时候触发
                if (orientation != nowOrientation && presenter != null
                        && presenter.canEnterFullScreen()
                        && isLandscape
                        && presenter.getVideoView().isFront()
                        && presenter.getVideoView().isVideo()
                        && isSystemAutoRotateEnabled()
                        && !(videoController.getEnv().getWindowManager().getCurrentWindow() instanceof MultiWindowPage)
                        && presenter.getVideoView().isPlaying()) {
                    // Only a portrait-to-landscape change reaches here; turning back to portrait
                    // never leaves full screen in this class.
                    presenter.getVideoView().forceFullScreen();
                }
                // Stored even when nothing was forced, so holding landscape does not retrigger;
                // the device must return to portrait first.
                orientation = nowOrientation;
            }
        };
    }

    public void disableDetection() {
        // Enabling and disabling go through ThreadManager, so the listener changes state after the
        // call returns, not during it.
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                if (orientationListener != null) {
                    orientationListener.disable();
                }
            }
        });
    }

    public void enableDetection() {
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                if (orientationListener != null) {
                    orientationListener.enable();
                }
            }
        });
    }

    public boolean isOrientationLocked() {
        return orientationLocked;
    }

    public void setOrientationLocked(boolean orientationLocked) {
        this.orientationLocked = orientationLocked;
    }

    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }
}
