// Stand-in for the JS worker SDK's page matcher (com.uc.application.plworker.plugin): which pages a
// worker plugin starts its worker for, the worker bundle and business it runs, and the scene it starts
// in (null: the default one).
package com.uc.application.plworker.plugin;

public interface IUrlMatcher {
    /** A worker's starting scene: onUrlLoading starts it as its page's URL loads. */
    enum State {
        onUrlLoading
    }

    boolean isMatch(String pluginPackageName, String url);

    State getInitScene();

    String getBundleName();

    String getBizId();
}
