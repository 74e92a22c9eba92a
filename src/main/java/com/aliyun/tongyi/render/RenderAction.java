package com.aliyun.tongyi.render;

/**
 * What a voice chat renderer takes from the page: blending and filters, image and audio data,
 * touch, gravity, voice volume and time, colours and offsets.
 */
public interface RenderAction {
    void switchBlendingMode();

    void setMinFilter(int filter);

    void setMagFilter(int filter);

    void setDelta(float delta, float plistDelta);

    void setImageData(int format, int width, int height, byte[] data);

    void setImageDataWithIndex(int key, int format, int width, int height, byte[] data);

    void updateTransformMatrix(float a, float b, float c, float d);

    void setAudioData(short[] audio);

    void setTouchLocation(float x, float y);

    void setGravityXY(float x, float y);

    void setVoiceVolume(float voiceVolume);

    void setVoiceRenderTime(float renderTime);

    void setMainColor(float r, float g, float b, float a);

    void setVCControl(float x, float y);

    void setBackgroundBrightness(float brightness);

    void setBackgroundColor(float r, float g, float b, float a);

    void setLocationOffset(float offsetX, float offsetY);
}
