/*
 * Decode options for GIFs: an opacity flag and a sample size, reset to false and 1 on
 * construction. Package code copies settings between instances with setFrom, while outside callers
 * can only write them through the two public setters.
 */
package com.uc.imagecodec.decoder.gif;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.imagecodec.decoder.gif.annotations.Beta;

@Beta
public class GifOptions {

    static final int UINT16_MAX = 65535;
    boolean inIsOpaque;
    int inSampleSize;

    static {
        ReportUtil.addClassCallTime(129305557);
    }

    public GifOptions() {
        reset();
    }

    private void reset() {
        // 1 is the default sample size, also restored when setFrom receives null.
        this.inSampleSize = 1;
        this.inIsOpaque = false;
    }

    /**
     * Copies both fields from the given options; a null argument restores the defaults instead of
     * leaving old values.
     */
    void setFrom(GifOptions gifOptions) {
        if (gifOptions == null) {
            reset();
            return;
        }
        this.inIsOpaque = gifOptions.inIsOpaque;
        this.inSampleSize = gifOptions.inSampleSize;
    }

    public void setInIsOpaque(boolean inIsOpaque) {
        this.inIsOpaque = inIsOpaque;
    }

    public void setInSampleSize(int inSampleSize) {
        this.inSampleSize = inSampleSize;
    }
}
