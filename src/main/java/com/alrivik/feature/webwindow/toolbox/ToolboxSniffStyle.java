package com.alrivik.feature.webwindow.toolbox;

/** What the toolbox button's animation tells of the page: resources found, pictures found, content to extract. */
public enum ToolboxSniffStyle {
    NONE,
    SNIFF,
    PICTURE_SNIFF,
    EXTRACT_CONTENT_SNIFF
}
