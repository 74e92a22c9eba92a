/*
 * Singleton loader for the split bug-report module. It gives AbsSplitLoader the module name, the
 * implementation class name and a do-nothing implementation to use as the empty module.
 */
package com.alrivik.feature.bugreport;

import android.app.Activity;

import com.alrivik.bundle.AbsSplitLoader;

import java.util.LinkedHashMap;

public class QKWoodPeckerModuleLoader extends AbsSplitLoader<IQKWoodPeckerModule> {
    private static final String LOG_TAG = "QKWoodPecker.Loader";
    /**
     * Every method is empty, so callers holding this instance get no effect instead of a null.
     */
    private static final IQKWoodPeckerModule EMPTY_MODULE = new IQKWoodPeckerModule() {
        @Override
        public void initWoodPecker(Activity activity, LinkedHashMap<String, String> customInfo, IQKWoodPeckerEventCallback callback, boolean toRemote) {
        }

        @Override
        public void changeWoodPeckerVisibility(boolean visible) {
        }

        @Override
        public void removeWoodPecker() {
        }

        @Override
        public void startWoodPeckerPage(String imgPath) {
        }
    };

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that happen only once.
     */
    private static class SingletonHolder {
        private static final QKWoodPeckerModuleLoader INSTANCE = new QKWoodPeckerModuleLoader();

        static QKWoodPeckerModuleLoader getInstance() {
            return INSTANCE;
        }
    }

    public static QKWoodPeckerModuleLoader getInstance() {
        return QKWoodPeckerModuleLoader.SingletonHolder.getInstance();
    }

    @Override
    protected String getModuleName() {
        return "wpk_bug_reporter";
    }

    @Override
    protected String getModuleImplClass() {
        return "com.uc.wpkbugreport.QKWoodPeckerModuleIMPL";
    }

    @Override
    protected void initModuleSuccess() {
    }

    @Override
    protected IQKWoodPeckerModule getModuleEmptyImpl() {
        return EMPTY_MODULE;
    }
}
