package com.alrivik.feature.video;

/** The pause guide in its patch form (FunctionSwitch.isPausePatchGuideEnabled): the same rule, the patch's text. */
public class VideoPauseCloudPayPatchGuideHandler extends VideoPauseCloudPayGuideHandler {
    public VideoPauseCloudPayPatchGuideHandler(VideoViewContract.View view) {
        super(view);
    }

    @Override
    protected String getGuideText() {
        return "暂停中 · 开通会员畅享原画";
    }
}
