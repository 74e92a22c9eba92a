package com.veltatix.engine.core.observer;

import com.veltatix.engine.core.EffectEditor;

/**
 * Base for observers of an editor callback observable; each callback is a no-op until overridden,
 * and shouldNotify decides per delivery whether any callback runs.
 */
public abstract class EditorCallbackObserver {

    /**
     * Matched by the observable's unregisterObserversByName to remove every observer with this
     * name.
     */
    private String name;
    private String ownerName;

    public String getOwnerName() {
        return ownerName;
    }

    public String getName() {
        return name;
    }

    public void onDispatch(Runnable runnable) {
    }

    public void onEditorChanged(EffectEditor owner, boolean createInstance, long streamingContextPt) {
    }

    public void onEditorStateChanged(EffectEditor owner, boolean createInstance, long streamingContextPt) {
    }

    /**
     * Package-private so only the observable stamps the owner name, before each shouldNotify
     * check.
     */
    void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract boolean shouldNotify();
}
