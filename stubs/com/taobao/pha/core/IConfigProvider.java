// Stand-in for the PHA container's IConfigProvider (com.taobao.pha.core): the container's settings
// as the host app gives them. The default provider has no remote settings: every key is unset and
// the developer tools are off.
package com.taobao.pha.core;

public interface IConfigProvider {
    String getConfig(String key);

    boolean enableDevTools();

    class DefaultConfigProvider implements IConfigProvider {
        @Override
        public String getConfig(String key) {
            return null;
        }

        @Override
        public boolean enableDevTools() {
            return false;
        }
    }
}
