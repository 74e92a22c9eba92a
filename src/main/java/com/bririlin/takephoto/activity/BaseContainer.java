/*
 * Shared lifecycle for screen containers that own one view of type T, which is both a View and an
 * IUIContainer. Pause and resume reach the view only on a real state change, and destroy forwards
 * to the view and then reports the container to the flow manager.
 */
package com.bririlin.takephoto.activity;

import android.util.Log;
import android.view.View;

import com.bririlin.takephoto.UAppPhotoEditorManager;
import com.bririlin.takephoto.impl.IUIContainer;

public abstract class BaseContainer<T extends View & IUIContainer> implements IUIContainer {
    protected T view;
    private Object tag;
    /**
     * Starts true so the first onResume goes through; repeated onPause or onResume calls are
     * ignored until the state flips.
     */
    private boolean paused = true;

    @Override
    public T getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view.onDestroy();
        }
        Log.e("UATP", getClass().getName() + " on destroy");
        // ActivityFlowManager turns a destroyed CaptureContainer into a cancel; getFlowManager is
        // null unless init has run.
        UAppPhotoEditorManager.getInstance().getFlowManager().attachContainer(this);
    }

    @Override
    public void onPause() {
        if (paused) {
            return;
        }
        paused = true;
        // The flag changes even when view is null, so it stays in step with the activity.
        if (view != null) {
            Log.e("UATP", getClass().getName() + " on pause");
            view.onPause();
        }
    }

    @Override
    public void onResume() {
        if (!paused) {
            return;
        }
        paused = false;
        if (view != null) {
            Log.e("UATP", getClass().getName() + " on resume");
            view.onResume();
        }
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

}
