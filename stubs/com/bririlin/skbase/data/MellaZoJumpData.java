// Stand-in for the AI studio SDK's (skbase) request to open the AI picture panel: the tab, the
// prompt and picture it starts with, where it was asked from, the cloud drive picture it takes, and
// the options it preselects (size, clarity, polish; a video's music and its first and last frames).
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
    public String size;
    public String clarity;
    public String polish;
    public String bgm;
    public String head_frame;
    public String tail_frame;

    public String getSize() {
        return size;
    }

    public String getClarity() {
        return clarity;
    }

    public String getPolish() {
        return polish;
    }

    public String getBgm() {
        return bgm;
    }

    public String getHeadFrame() {
        return head_frame;
    }

    public String getTailFrame() {
        return tail_frame;
    }
}
