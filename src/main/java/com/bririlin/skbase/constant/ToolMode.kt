package com.bririlin.skbase.constant

/**
 * The tool an AI studio picture is opened in: name is the image editor's bottom tool id ("" for the
 * editor with its default tool); editFrom is where the opening came from, filled in by the opener.
 */
class ToolMode(val name: String) {
    var editFrom: String? = null
}
