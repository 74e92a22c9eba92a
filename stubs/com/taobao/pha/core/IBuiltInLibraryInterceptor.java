// Stand-in for the PHA container's IBuiltInLibraryInterceptor (com.taobao.pha.core): the host app's
// copy of a script library that a page loads, served instead of the network's.
package com.taobao.pha.core;

import android.net.Uri;

import java.io.InputStream;

public interface IBuiltInLibraryInterceptor {
    /** The app's copy of the script at the URI, or null. */
    InputStream getBuiltInScript(Uri uri);
}
