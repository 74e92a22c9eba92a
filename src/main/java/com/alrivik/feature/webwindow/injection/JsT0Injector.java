package com.alrivik.feature.webwindow.injection;

/**
 * Puts a page's T0 script (run as the page starts) into a web view. A search result container
 * hands its own out to the windows over it.
 */
public class JsT0Injector {
}
