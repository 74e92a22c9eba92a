package com.bririlin.quaramera.biz.idphoto;

import java.util.Objects;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
/** An ID photo size: its id and name, its size in pixels and in millimetres. */
public class IDPhotoInfo {
    private final String sizeId;
    private final String sizeName;
    private final int pxWidth;
    private final int pxHeight;
    private final int widthMM;
    private final int heightMM;
    private final String extra;

    public IDPhotoInfo(String sizeId, String sizeName, int pxWidth, int pxHeight, int widthMM, int heightMM, String extra) {
        this.sizeId = sizeId;
        this.sizeName = sizeName;
        this.pxWidth = pxWidth;
        this.pxHeight = pxHeight;
        this.widthMM = widthMM;
        this.heightMM = heightMM;
        this.extra = extra;
    }

    public String getSizeId() {
        return sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public int getPxWidth() {
        return pxWidth;
    }

    public int getPxHeight() {
        return pxHeight;
    }

    public int getWidthMM() {
        return widthMM;
    }

    public int getHeightMM() {
        return heightMM;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IDPhotoInfo)) {
            return false;
        }
        IDPhotoInfo other = (IDPhotoInfo) o;
        return pxWidth == other.pxWidth && pxHeight == other.pxHeight && widthMM == other.widthMM
                && heightMM == other.heightMM && Objects.equals(sizeId, other.sizeId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sizeId, pxWidth, pxHeight, widthMM, heightMM);
    }
}
