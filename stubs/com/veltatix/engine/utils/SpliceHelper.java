package com.veltatix.engine.utils;

import com.meicam.effect.sdk.NvsMaskRegionInfo;
import com.veltatix.engine.bean.PositionInfo;
import com.veltatix.engine.bean.SpliceInfo;
import com.veltatix.engine.core.data.NvSize;
import com.veltatix.engine.core.data.RenderInput;
import com.veltatix.engine.core.data.RenderOutput;
import com.veltatix.engine.effect.fx.EffectFx;

/**
 * Stand-in for the editor's splice helper, which draws each picture of a layout into its cell
 * through the texture combiner on the GPU: the drawing steps do nothing here. The cell geometry
 * (calculateScale) is computed.
 */
public class SpliceHelper {

    private TextureCombiner textureCombiner;
    private NvsMaskRegionInfo maskRegionInfo;

    /**
     * The factor from the layout's pixels to the picture's: a picture fills its cell (scaled by
     * scale) the way it covers it, so the factor is the smaller of the picture-to-cell width and
     * height ratios. 1 when the cell or the picture has no size.
     */
    public static float calculateScale(SpliceInfo info, PositionInfo position, int scale, NvSize pictureSize) {
        if (position == null || pictureSize == null) {
            return 1f;
        }
        float cellWidth = position.getWidth() * (float) scale;
        float cellHeight = position.getHeight() * (float) scale;
        if (cellWidth <= 0 || cellHeight <= 0 || pictureSize.getWidth() <= 0 || pictureSize.getHeight() <= 0) {
            return 1f;
        }
        return Math.min(pictureSize.getWidth() / cellWidth, pictureSize.getHeight() / cellHeight);
    }

    public void setTextureCombiner(TextureCombiner combiner) {
        this.textureCombiner = combiner;
    }

    public void setMaskRegionInfo(NvsMaskRegionInfo info) {
        this.maskRegionInfo = info;
    }

    public void initRegionInfo(NvsMaskRegionInfo info) {
        this.maskRegionInfo = info;
    }

    public void combineOutput(SpliceInfo info, RenderInput input, RenderOutput output, EffectFx fx, PositionInfo position, boolean createTexture) {
    }

    public void drawSplice(SpliceInfo info, RenderInput input, RenderOutput output, EffectFx fx, PositionInfo position, boolean createTexture) {
    }

    public void spliceTexture(SpliceInfo info, RenderInput input, RenderOutput output, EffectFx fx, PositionInfo position, boolean createTexture) {
    }
}
