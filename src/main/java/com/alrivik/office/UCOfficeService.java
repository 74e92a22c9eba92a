package com.alrivik.office;

import android.content.Context;
import android.util.Log;

import com.alrivik.bundle.AbsSplitLoader;
import com.alrivik.office.module.IOfficeSdkModule;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * The office reader's split (docx, pptx, xlsx ...): installed when its module is on the class path.
 * Until then OfficeProxy opens its install window instead of the reader.
 */
public class UCOfficeService extends AbsSplitLoader<IOfficeSdkModule> {
    private static final String TAG = "UCOfficeService";
    private static final UCOfficeService INSTANCE = new UCOfficeService();

    public static UCOfficeService getInstance() {
        return INSTANCE;
    }

    @Override
    public String getModuleName() {
        return "uc_office";
    }

    @Override
    protected String getModuleImplClass() {
        return "com.alrivik.office.impl.OfficeSdkModuleImpl";
    }

    @Override
    protected void initModuleSuccess() {
        Log.i(TAG, "office module installed");
    }

    @Override
    protected IOfficeSdkModule getModuleEmptyImpl() {
        return null;
    }

    /** Makes the module ahead of a document's opening, on a worker thread, when its split is there. */
    public void preload() {
        if (isModuleInstall()) {
            ThreadManager.execute(this::getModule);
        }
    }

    /** Goes back to the office reader that a page was opened from: its process is brought up again. */
    public void backToOffice(Context context) {
        IOfficeSdkModule module = isModuleInstall() ? getModule() : null;
        if (module != null) {
            module.warmupOfficeProcess(context, null);
        }
    }

    /** Installs the module; a silent install (in the background) only logs a failure. */
    public void installModule(ResultCallback callback, boolean silent) {
        installModule(new ResultCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFail(int error, String msg) {
                if (silent) {
                    Log.w(TAG, "silent install: " + msg);
                }
                callback.onFail(error, msg);
            }
        });
    }
}
