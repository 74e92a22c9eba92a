package com.alrivik.feature.webwindow.addressbar.animation;

/**
 * A toolbar that moves from one window to the next: its mirror (a picture of it) and the mirror
 * of the toolbar it replaces, shown over it while that one fades out.
 */
public interface IAnimItem {
    ToolBarMirrorWrapper getMirror();

    void setOutMirror(ToolBarMirrorWrapper mirrorWrapper);
}
