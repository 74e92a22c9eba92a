package com.alrivik.feature.navigation.animlayer;

import android.animation.AnimatorListenerAdapter;

/**
 * 管理动效，对外隐藏动画的实现细节，只需要添加、启停动画即可
 */
public interface IAnimDesc {


    /**
     * manage animation lifecycle
     */
    void start(boolean reverse);


    /**
     * verify if anim is running
     */
    boolean isRunning();

    /**
     * check if view is available
     */
    boolean checkViewVaild();

    /**
     * The shown implementations register cleanup here after start, restoring hidden views once the
     * animation ends.
     */
    void addListener(AnimatorListenerAdapter listener);

}
