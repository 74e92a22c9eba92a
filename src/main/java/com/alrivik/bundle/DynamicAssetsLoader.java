package com.alrivik.bundle;

import android.util.Log;

/**
 * The dynamic assets' split (resources that ship apart from the app): installed when its module is
 * on the class path; install() asks for it and logs how that went.
 */
public class DynamicAssetsLoader extends AbsSplitLoader<Object> {
    private static final String TAG = "DynamicAssetsLoader";
    private static final DynamicAssetsLoader INSTANCE = new DynamicAssetsLoader();

    private volatile boolean mInstalling;

    public static DynamicAssetsLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public String getModuleName() {
        return "dynamic_assets";
    }

    @Override
    protected String getModuleImplClass() {
        return "com.alrivik.bundle.dynamicassets.DynamicAssetsImpl";
    }

    @Override
    protected void initModuleSuccess() {
        Log.i(TAG, "dynamic assets installed");
    }

    @Override
    protected Object getModuleEmptyImpl() {
        return null;
    }

    public boolean isInstalling() {
        return mInstalling;
    }

    public void install() {
        mInstalling = true;
        installModule(new ResultCallback() {
            @Override
            public void onSuccess() {
                mInstalling = false;
            }

            @Override
            public void onFail(int error, String msg) {
                mInstalling = false;
                Log.w(TAG, msg);
            }
        });
    }
}
