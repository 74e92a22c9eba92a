/*
 * Declares ICameraTabEffect, the contract for a tab's effect view. It holds a camera session
 * through a setter and getter, exposes its View, and maps window activation callbacks onto its own
 * effect callbacks.
 */
package com.alrivik.feature.study.main.tab;

import android.view.View;

import androidx.annotation.NonNull;

import com.alrivik.feature.study.main.ICameraSession;
import com.alrivik.feature.study.main.window.IPelteZaListener;

public class CameraTabViewFactory {

    /**
     * tab页效果布局view需要实现的接口，窗口激活状态会转发为效果的激活状态
     */
    public interface ICameraTabEffect extends IPelteZaListener {

        void setCameraSession(ICameraSession cameraSession);

        ICameraSession getCameraSession();

        @NonNull
        View getEffect();

        @Override
        default void onWindowActive() {
            onEffectActive();
        }

        @Override
        default void onWindowInactive() {
            onEffectInactive();
        }

        void onEffectInactive();

        void onEffectActive();
    }

}
