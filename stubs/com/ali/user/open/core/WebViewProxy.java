// Stand-in for the account SDK's WebViewProxy (com.ali.user.open.core): the web view cookie store
// that the SDK writes its session cookies through.
package com.ali.user.open.core;

public interface WebViewProxy {
}
