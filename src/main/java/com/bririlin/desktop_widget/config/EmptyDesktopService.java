/*
 * A no-op IDesktopService: image download, guide display and data sending ignore their arguments,
 * so none of the callbacks passed in is ever called. Only getConfig does work, returning a config
 * that turns on the system pin request from the guide.
 */
package com.bririlin.desktop_widget.config;

import com.bririlin.desktop_widget.adapter.IDesktopService;
import com.bririlin.desktop_widget.adapter.IWidgetCallback;
import com.bririlin.desktop_widget.adapter.IWidgetImageCallback;

import java.util.HashMap;

public class EmptyDesktopService implements IDesktopService {
    @Override
    public void downloadImage(String url, IWidgetImageCallback cancelCallback) {
    }

    @Override
    public void goWidgetAddGuide(WidgetAddConfig config, IWidgetCallback callback) {
    }

    @Override
    public void showPermissionWidgetGuide(WidgetAddConfig config, IWidgetCallback callback) {

    }

    @Override
    public void sendWidgetData(String widgetId, String typeId, String channel, HashMap<String, String> data) {
    }

    @Override
    public IConfig getConfig() {
        // A new anonymous IConfig is built on every call, so two calls never return the same
        // object.
        return new IConfig() {
            @Override
            public boolean enableShowGuideRequestSystemPin() {
                return true;
            }
        };
    }
}
