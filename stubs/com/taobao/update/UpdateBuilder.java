// Stand-in for the app-update SDK's builder (com.taobao.update.UpdateBuilder): the settings the
// update manager is made from, and whether it checks for an update when it starts.
package com.taobao.update;

public class UpdateBuilder {
    public final Config config;
    private boolean checkUpdateOnStartup;

    public UpdateBuilder(Config config) {
        this.config = config;
    }

    /** The monitor that would report the update's stages; the stand-in reports nothing. */
    public UpdateBuilder enableMonitor(Object monitor) {
        return this;
    }

    public UpdateBuilder enableCheckUpdateOnStartup() {
        checkUpdateOnStartup = true;
        return this;
    }

    public boolean isCheckUpdateOnStartup() {
        return checkUpdateOnStartup;
    }
}
