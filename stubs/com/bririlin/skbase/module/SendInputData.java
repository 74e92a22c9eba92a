// Stand-in for the camera SDK's (skbase) AI chat message to send: the text, the AI tool scene it was
// asked in, and the display text and source.
package com.bririlin.skbase.module;

public class SendInputData {
    public final String content;
    public final String aiToolScene;
    public final String displayContent;
    public final String source;

    public SendInputData(String content, String aiToolScene, String displayContent, String source) {
        this.content = content;
        this.aiToolScene = aiToolScene;
        this.displayContent = displayContent;
        this.source = source;
    }
}
