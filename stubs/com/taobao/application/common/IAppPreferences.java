// Stand-in for the APM SDK's IAppPreferences (com.taobao.application.common): the app facts the
// monitor keeps between launches, read by key.
package com.taobao.application.common;

public interface IAppPreferences {
    String getString(String key, String defaultValue);
}
