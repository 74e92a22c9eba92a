package com.alrivik.ui.widget.webprogressbar;

/**
 * The web page's loading progress bar: its listener hears when the progress has run to its end.
 */
public class ProgressBar {

    public interface IProgressBarListener {
        void onProgressEnd();
    }
}
