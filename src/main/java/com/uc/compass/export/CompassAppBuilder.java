/*
 * Three builders collect a context and, for the app and panel, a url and an optional host, then
 * make the container when build is called. PageBuilder and PanelBuilder wrap the context and url
 * in a LoadUrlParams whose last two arguments are null, and PanelBuilder also hands over its
 * params. The setters return the builder so calls can be chained before build.
 */
package com.uc.compass.export;

import android.content.Context;

import androidx.annotation.NonNull;

import com.uc.compass.app.CompassApp;
import com.uc.compass.app.CompassPanel;
import com.uc.compass.app.CompassWidget;
import com.uc.compass.app.LoadUrlParams;

import java.util.Map;

/** Builds the compass containers of a url: an app of its own screen, a panel, a widget. */
public class CompassAppBuilder {

    public static class PageBuilder {
        private final Context mContext;
        private final String mUrl;
        private WebCompass.AppHost mAppHost;

        public PageBuilder(@NonNull Context context, @NonNull String url) {
            mContext = context;
            mUrl = url;
        }

        /**
         * The host stays null unless set, and build passes it on as it stands.
         */
        public PageBuilder setAppHost(WebCompass.AppHost appHost) {
            mAppHost = appHost;
            return this;
        }

        /**
         * Each call makes a new CompassApp from the builder's current values, so one builder can
         * make several apps.
         */
        public WebCompass.App build() {
            return new CompassApp(new LoadUrlParams(mContext, mUrl, null, null), mAppHost);
        }
    }

    public static class PanelBuilder {
        private final Context mContext;
        private final String mUrl;
        private WebCompass.AppHost mAppHost;
        private Map mParams;

        public PanelBuilder(@NonNull Context context, @NonNull String url) {
            mContext = context;
            mUrl = url;
        }

        public PanelBuilder setAppHost(WebCompass.AppHost appHost) {
            mAppHost = appHost;
            return this;
        }

        /**
         * A raw Map, handed to the panel as given; it is null when never set.
         */
        public PanelBuilder setParams(Map params) {
            mParams = params;
            return this;
        }

        public WebCompass.Panel build() {
            return new CompassPanel(new LoadUrlParams(mContext, mUrl, null, null), mAppHost, mParams);
        }
    }

    public static class WidgetBuilder {
        private final Context mContext;

        public WidgetBuilder(@NonNull Context context) {
            mContext = context;
        }

        /**
         * The widget is made from the context alone, with no url and null and false for its other
         * arguments; a url is given later through the Widget interface's loadUrl.
         */
        public WebCompass.Widget build() {
            return new CompassWidget(mContext, null, false, null);
        }
    }
}
