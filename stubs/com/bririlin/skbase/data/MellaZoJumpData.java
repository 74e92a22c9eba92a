// Stand-in for the AI studio SDK's (skbase) request to open the AI picture panel: the tab, the
// prompt and picture it starts with, where it was asked from, and the cloud drive picture it takes.
package com.bririlin.skbase.data;

public class MellaZoJumpData {
    public String tab;
    public String query;
    public String imageUrl;
    public String from;
    /** A cloud drive picture: its address, its thumbnail's, and the material id its upload is kept under. */
    public String clouddrive_img_url;
    public String clouddrive_thumbnail;
    public String material_id;
}
