// Stand-in for the channel link SDK's parsed link (com.uc.channelsdk UCLink): a link that another
// app or a desktop widget opens the app with, as the SDK reads it from the link's query: the
// source package (src_pkg) and the action (action) with its parameters (the query's other keys).
package com.uc.channelsdk.activation.export;

import android.net.Uri;

public class UCLink {
    private final Uri uri;
    private final Action action;

    public UCLink(Uri uri) {
        this.uri = uri;
        String name = uri.getQueryParameter("action");
        this.action = name == null ? null : new Action(name, uri);
    }

    public String getSrcPackageName() {
        return uri.getQueryParameter("src_pkg");
    }

    public Action getAction() {
        return action;
    }

    public static class Action {
        private final String name;
        private final Uri uri;

        Action(String name, Uri uri) {
            this.name = name;
            this.uri = uri;
        }

        public String getActionName() {
            return name;
        }

        public String getParameterValue(String key) {
            return uri.getQueryParameter(key);
        }
    }
}
