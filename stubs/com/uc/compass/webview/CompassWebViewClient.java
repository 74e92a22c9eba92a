// Stand-in for the compass web view SDK's client (com.uc.compass): the page events of a compass web
// view; each does nothing unless its owner overrides it.
package com.uc.compass.webview;

import com.uc.compass.export.view.ICompassWebView;

public class CompassWebViewClient implements ICompassWebView.IClient {
}
