// Stand-in for the AI studio SDK's (skbase) request to open the AI picture panel: the tab, the
// prompt and picture it starts with and where it was asked from.
package com.bririlin.skbase.data;

public class MellaZoJumpData {
    public String tab;
    public String query;
    public String imageUrl;
    public String from;
}
