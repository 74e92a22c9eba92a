/*
 * Plain public fields describing a picture animation's protocols, media paths and duration.
 */
package com.renvino.media.bean;

public class PicAnimationBean {
    public String imageProtocol;
    public String animProtocol;
    public String videoPath;
    public String mp3Path;
    public String maskPath;
    public long duration;
}
