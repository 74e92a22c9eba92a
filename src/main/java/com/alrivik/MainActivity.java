package com.alrivik;

/**
 * The browser's entry that notifications and services open: the browser's activity itself.
 */
public class MainActivity extends BrowserActivity {
}
