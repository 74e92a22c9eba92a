package com.alrivik.bundle;

import android.util.Log;

/**
 * Loads a module that ships as a split of its own (the speech engine, the bug reporter, the
 * projection SDK ...): its implementation class, named by the subclass, is made once it is on the
 * class path; until then, and where it never is, callers get the subclass's empty implementation.
 */
public abstract class AbsSplitLoader<T> {
    private static final String TAG = "AbsSplitLoader";

    /** The split is not installed: its implementation class is not on the class path. */
    public static final int ERROR_NOT_INSTALLED = 1;
    /** The implementation class is there but could not be made. */
    public static final int ERROR_LOAD_FAILED = 2;

    public interface ResultCallback {
        void onSuccess();

        void onFail(int error, String msg);
    }

    private T mModule;

    protected abstract String getModuleName();

    protected abstract String getModuleImplClass();

    /** Runs once, right after the implementation was made. */
    protected abstract void initModuleSuccess();

    protected abstract T getModuleEmptyImpl();

    public boolean isModuleInstall() {
        try {
            Class.forName(getModuleImplClass());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The module's implementation once the split is there, else the empty implementation. */
    public T getModule() {
        T module = load();
        return module != null ? module : getModuleEmptyImpl();
    }

    /** Makes the module if its split is there and tells the callback whether it is ready. */
    public void installModule(ResultCallback callback) {
        if (load() != null) {
            callback.onSuccess();
        } else if (isModuleInstall()) {
            callback.onFail(ERROR_LOAD_FAILED, getModuleName() + ": " + getModuleImplClass() + " could not be made");
        } else {
            callback.onFail(ERROR_NOT_INSTALLED, getModuleName() + " is not installed");
        }
    }

    /**
     * The same; the flag tells whether it runs as a quiet preload, where a split that had to be
     * fetched would be fetched in the background. Here a split is on the class path or not at all.
     */
    public void installModule(ResultCallback callback, boolean preload) {
        installModule(callback);
    }

    @SuppressWarnings("unchecked")
    private synchronized T load() {
        if (mModule == null && isModuleInstall()) {
            try {
                mModule = (T) Class.forName(getModuleImplClass()).getDeclaredConstructor().newInstance();
                initModuleSuccess();
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.w(TAG, getModuleName() + ": " + e);
            }
        }
        return mModule;
    }
}
