package com.veltatix.editor.common.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** The presenter side of the editor's MVP: a view is attached to it and it follows that view's lifecycle. */
public interface IPresenter<V extends IBaseView> extends LifecycleObserver {

    void attachView(V view);

    V getView();

    void detachView();

    void onAny(LifecycleOwner source, Lifecycle.Event event);

    void onCreate();

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();
}
