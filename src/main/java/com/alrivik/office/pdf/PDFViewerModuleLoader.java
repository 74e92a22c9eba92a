package com.alrivik.office.pdf;

import android.util.Log;

import com.alrivik.bundle.AbsSplitLoader;

/**
 * The PDF viewer's split: installed when its module is on the class path. An install asked for in
 * the background (silent) reports only to its callback, or to the log without one.
 */
public class PDFViewerModuleLoader extends AbsSplitLoader<Object> {
    private static final String TAG = "PDFViewerModuleLoader";
    private static final PDFViewerModuleLoader INSTANCE = new PDFViewerModuleLoader();

    public static PDFViewerModuleLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public String getModuleName() {
        return "pdf_viewer";
    }

    @Override
    protected String getModuleImplClass() {
        return "com.alrivik.office.pdf.impl.PDFViewerModuleImpl";
    }

    @Override
    protected void initModuleSuccess() {
        Log.i(TAG, "pdf viewer installed");
    }

    @Override
    protected Object getModuleEmptyImpl() {
        return null;
    }

    public void installModule(ResultCallback callback, boolean silent) {
        installModule(callback != null ? callback : new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int error, String msg) {
                Log.w(TAG, (silent ? "silent install: " : "install: ") + msg);
            }
        });
    }
}
