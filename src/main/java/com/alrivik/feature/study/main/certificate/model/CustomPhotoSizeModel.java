/*
 * Models a user-defined ID photo size: values are edited in a working SizeInfo, sizeInfo2, then
 * published into the inherited photoSizeInfo and IDPhotoInfo. Setters take each side in pixels or
 * millimetres, converting mm through the working dpi, accept 100..1024 px for width and 100..1536
 * px for height, and recheck that height over width lies between 1.0 and the current max ratio.
 * The resulting flags drive isComplete and getHintText, while the range getters report which
 * lengths of the other side would fit. updateSizeInfo fills the missing unit, names the size,
 * borrows face placement from the nearest-aspect preset and rebuilds the IDPhotoInfo.
 */
package com.alrivik.feature.study.main.certificate.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.bririlin.quaramera.biz.idphoto.IDPhotoInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.study.main.certificate.CertificateConstants;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.string.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class CustomPhotoSizeModel extends PhotoSizeModel {

    /**
     * Runtime hook tested at the top of every method; when InstrumentAPI.support accepts it for
     * that method's string key, the hook's result replaces the body. Each of the 33 methods uses
     * its own key.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final int CUSTOM_ID = 9999;

    /**
     * Upper bounds on height divided by width; getMaxRatio picks one on each call from
     * CertificateConstants.isBigRatioEnabled, so checks and ranges follow that switch whenever it
     * changes.
     */
    public static final float MAX_RATIO = 1.5f;

    public static final float MAX_RATIO_BIG = 1.5625f;

    /**
     * The range helpers clamp with MIN_LENGTH, MAX_WIDTH and MAX_HEIGHT, but the setters repeat
     * 100, 1024 and 1536 as literals, so changing a bound means changing both.
     */
    public static final int MIN_LENGTH = 100;

    public static final float MIN_RATIO = 1.0f;

    public static final int MAX_WIDTH = 1024;

    public static final int MAX_HEIGHT = 1536;

    static {
        ReportUtil.addClassCallTime(507066490);
    }

    public static String HAS_SHOW_CUSTOM_SIZE_FLAG = "has_show_custom_size_flag";

    /**
     * Working copy the setters edit, apart from the published photoSizeInfo. Neither constructor
     * creates it; resetToDefault or setDefaultSize must run first, since the setters, range
     * getters and updateSizeInfo use it without a null check.
     */
    private SizeInfo sizeInfo2;

    /**
     * The px and mm setters share these flags, so a side set in one unit counts as set for both.
     */
    private boolean widthSet = false;

    private boolean heightSet = false;

    private boolean ratioValid = false;

    private boolean dpiValid = true;

    public CustomPhotoSizeModel() {
        photoSizeInfo = createDefaultSizeInfo();
    }

    public static CustomPhotoSizeModel create() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (CustomPhotoSizeModel) surgeon.surgeon$dispatch("22", new Object[0]);
        }
        return new CustomPhotoSizeModel();
    }

    public String getHintText(boolean photoUseMm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (String) surgeon.surgeon$dispatch("31", new Object[]{this, photoUseMm});
        }
        // Checks run in a fixed order: neither side set, one side set, bad ratio, bad dpi, then
        // the ready message, so a ratio or dpi problem only shows once both sides are set.
        if (!widthSet && !heightSet) {
            return ResHelper.getString(R.string.CustomPhotoSizeModel_bad3d558);
        } else if (widthSet && !heightSet) {
            // With only the width set, the range shown is the heights that fit that width. If the
            // width was entered in the other unit, this unit's stored width can be 0, the range is
            // then null and the fallback message is used.
            Pair<Integer, Integer> heightRange = photoUseMm ? getWidthMmRange() : getWidthPxRange();
            if (heightRange == null) {
                return ResHelper.getString(R.string.CustomPhotoSizeModel_2aa70c8a);
            }
            String fmt = ResHelper.getString(R.string.CustomPhotoSizeModel_a040903c);
            return String.format(fmt, heightRange.first, heightRange.second);
        } else if (!widthSet && heightSet) {
            Pair<Integer, Integer> widthRange = photoUseMm ? getHeightMmRange() : getHeightPxRange();
            if (widthRange == null) {
                return ResHelper.getString(R.string.CustomPhotoSizeModel_06655711);
            }
            String fmt = ResHelper.getString(R.string.CustomPhotoSizeModel_41701833);
            return String.format(fmt, widthRange.first, widthRange.second);
        } else if (!ratioValid) {
            return ResHelper.getString(R.string.CustomPhotoSizeModel_6d55730b);
        } else if (!dpiValid) {
            return ResHelper.getString(R.string.CustomPhotoSizeModel_771985a2);
        } else {
            return ResHelper.getString(R.string.CustomPhotoSizeModel_7e2520e8);
        }
    }

    public String getPixelSizeText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (String) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        // Reads the published photoSizeInfo, so it reflects the last updateSizeInfo rather than
        // pending edits; Locale.ENGLISH keeps the digits ASCII, e.g. "295x413px".
        return String.format(Locale.ENGLISH, "%dx%dpx", photoSizeInfo.getPxWidth(), photoSizeInfo.getPxHeight());
    }

    /**
     * At 300 dpi a 35 mm height is 413 px, which allows widths 276..413 px. That gives (24, 35)
     * mm.
     */
    public Pair<Integer, Integer> getHeightMmRange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Pair) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        Pair<Integer, Integer> widthPxRange = calcWidthRange(mmToPx(sizeInfo2.getHeight(), parseDpi()));
        if (widthPxRange == null) {
            return null;
        }
        // The minimum is rounded up so it does not fall below the pixel minimum, the maximum to
        // nearest: at 300 dpi 276 px is 23.37 mm → 24 and 413 px is 34.97 mm → 35.
        return new Pair<>((int) Math.ceil(pxToMm(widthPxRange.first, parseDpi())), (int) Math.rint(pxToMm(widthPxRange.second, parseDpi())));
    }

    public Pair<Integer, Integer> getHeightPxRange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Pair) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return calcWidthRange(sizeInfo2.getPxHeight());
    }

    public Pair<Integer, Integer> getWidthMmRange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Pair) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Example at 300 dpi with a 25 mm width: 295 px, so allowed heights are 295..442 px under
        // the 1.5 cap.
        Pair<Integer, Integer> heightPxRange = calcHeightRange(mmToPx(sizeInfo2.getWidth(), parseDpi()));
        if (heightPxRange == null) {
            return null;
        }
        // Here the minimum is rounded to nearest and the maximum down: 295 px is 24.98 mm → 25 and
        // 442 px is 37.42 mm → 37, giving (25, 37).
        return new Pair<>((int) Math.rint(pxToMm(heightPxRange.first, parseDpi())), (int) Math.floor(pxToMm(heightPxRange.second, parseDpi())));
    }

    public Pair<Integer, Integer> getWidthPxRange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Pair) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return calcHeightRange(sizeInfo2.getPxWidth());
    }

    public boolean isDpiValid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return dpiValid;
    }

    public boolean isHeightSet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return heightSet;
    }

    public boolean isRatioValid() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return ratioValid;
    }

    public boolean isComplete() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Boolean) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        // The flags record the last setter results; setDpi does not revisit them, so a mm side
        // accepted at one dpi stays set after the dpi changes.
        return widthSet && heightSet && ratioValid && dpiValid;
    }

    public boolean isWidthSet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return widthSet;
    }

    public void clearSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            surgeon.surgeon$dispatch("33", new Object[]{this});
            return;
        }
        // Nothing to clear before a working copy exists. The dpi and dpiValid are kept, unlike
        // resetToDefault, which restores a fresh default with dpi 300.
        if (sizeInfo2 == null) {
            return;
        }
        this.widthSet = false;
        this.heightSet = false;
        this.ratioValid = false;
        this.sizeInfo2.setPxHeight(0);
        this.sizeInfo2.setPxWidth(0);
        this.sizeInfo2.setWidth(0);
        this.sizeInfo2.setHeight(0);
    }

    @SuppressLint("DefaultLocale")
    public void updateSizeInfo(int cropFlag, boolean useMmUnit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, cropFlag, useMmUnit});
            return;
        }
        int pxWidth = sizeInfo2.getPxWidth();
        int pxHeight = sizeInfo2.getPxHeight();
        int width = sizeInfo2.getWidth();
        int height = sizeInfo2.getHeight();
        int dpi = parseDpi();
        // With both mm sides present, pixels are derived only if either pixel side is missing;
        // otherwise the stored pixels are kept without rechecking them against mm at this dpi.
        // Without both mm sides, mm is derived from pixels, e.g. 295x413 px at 300 dpi becomes
        // 25x35 mm.
        if (width != 0 && height != 0) {
            if (pxHeight == 0 || pxWidth == 0) {
                pxHeight = mmToPx(height, dpi);
                pxWidth = mmToPx(width, dpi);
            }
        } else {
            height = pxToMmRounded(pxHeight, dpi);
            width = pxToMmRounded(pxWidth, dpi);
        }
        photoSizeInfo.setPxWidth(pxWidth);
        photoSizeInfo.setPxHeight(pxHeight);
        photoSizeInfo.setWidth(width);
        photoSizeInfo.setHeight(height);
        photoSizeInfo.setDpi(String.valueOf(dpi));
        photoSizeInfo.setSizeName(useMmUnit
                ? String.format("%dx%dmm", photoSizeInfo.getWidth(), photoSizeInfo.getHeight())
                : String.format("%dx%dpx", photoSizeInfo.getPxWidth(), photoSizeInfo.getPxHeight())
        );
        // Face width ratio and vertical center come from the preset with the nearest aspect; with
        // none close enough, photoSizeInfo keeps its current values.
        SizeInfo closestSizeInfo = findClosestSizeInfo();
        if (closestSizeInfo != null) {
            photoSizeInfo.setFaceWRatio(closestSizeInfo.getFaceWRatio());
            photoSizeInfo.setFaceYCenter(closestSizeInfo.getFaceYCenter());
        }
        idPhotoInfo = new IDPhotoInfo(photoSizeInfo.getSizeId(), photoSizeInfo.getSizeName(),
                photoSizeInfo.getPxWidth(), photoSizeInfo.getPxHeight(), photoSizeInfo.getWidth(), photoSizeInfo.getHeight(), "");
        sizeRange = new Pair<>(0, cropFlag);
    }

    public void setDefaultSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this});
            return;
        }
        // The pixel values equal mmToPx at 300 dpi (11.811 px/mm: 25 → 295.3 → 295, 35 → 413.4 →
        // 413) and 413/295 = 1.4 passes the ratio check, so the flags are set true directly; dpi
        // and dpiValid are left as they are.
        if (sizeInfo2 == null) {
            sizeInfo2 = new SizeInfo();
        }
        widthSet = heightSet = ratioValid = true;
        sizeInfo2.setWidth(25);
        sizeInfo2.setHeight(35);
        sizeInfo2.setPxWidth(295);
        sizeInfo2.setPxHeight(413);
    }

    @Override
    public String getShortName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            return (String) surgeon.surgeon$dispatch("28", new Object[]{this});
        }
        String sizeName = photoSizeInfo.getSizeName();
        return TextUtils.isEmpty(sizeName) ? "" : sizeName;
    }

    public void resetToDefault() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this});
            return;
        }
        // A fresh default with dpi 300 replaces the working copy, so entered sides and any custom
        // dpi are dropped, and only dpiValid starts true.
        this.sizeInfo2 = createDefaultSizeInfo();
        this.widthSet = false;
        this.heightSet = false;
        this.ratioValid = false;
        this.dpiValid = true;
    }

    public void setDpi(int dpi) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, dpi});
            return;
        }
        // Accepts 10..600 inclusive. An out-of-range value only clears dpiValid; the previous dpi
        // stays in sizeInfo2 and parseDpi keeps returning it.
        if (dpi >= 10 && 600 >= dpi) {
            dpiValid = true;
            sizeInfo2.setDpi(String.valueOf(dpi));
        } else {
            dpiValid = false;
        }
    }

    public void setHeightMm(int heightMm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, heightMm});
            return;
        }
        // Validated in pixels at the current dpi: at 300 dpi 9..130 mm pass, since 8 mm is 94 px
        // and 131 mm is 1547 px.
        int heightPx = mmToPx(heightMm, parseDpi());
        if (heightPx >= 100 && 1536 >= heightPx) {
            heightSet = true;
            sizeInfo2.setHeight(heightMm);
            // The ratio is checked on the mm pair, independent of any stored pixel values.
            ratioValid = isValidRatio(sizeInfo2.getHeight(), sizeInfo2.getWidth());
            return;
        }
        // A rejected nonzero value leaves the previous stored height in place but marks the side
        // unset; 0 also clears the stored value. ratioValid keeps its last value either way.
        if (heightMm == 0) {
            sizeInfo2.setHeight(0);
        }
        heightSet = false;
    }

    public void setHeightPx(int heightPx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, heightPx});
            return;
        }
        if (heightPx >= 100 && 1536 >= heightPx) {
            heightSet = true;
            sizeInfo2.setPxHeight(heightPx);
            // The ratio is checked on the pixel pair; the mm pair is not touched.
            ratioValid = isValidRatio(sizeInfo2.getPxHeight(), sizeInfo2.getPxWidth());
            return;
        }
        if (heightPx == 0) {
            sizeInfo2.setPxHeight(0);
        }
        heightSet = false;
    }

    public void setWidthPx(int widthPx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, widthPx});
            return;
        }
        if (widthPx >= 100 && 1024 >= widthPx) {
            widthSet = true;
            sizeInfo2.setPxWidth(widthPx);
            ratioValid = isValidRatio(sizeInfo2.getPxHeight(), sizeInfo2.getPxWidth());
            return;
        }
        if (widthPx == 0) {
            sizeInfo2.setPxWidth(0);
        }
        widthSet = false;
    }

    public void setWidthMm(int widthMm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, widthMm});
            return;
        }
        // At 300 dpi 9..86 mm pass: 8 mm is 94 px and 87 mm is 1028 px.
        int widthPx = mmToPx(widthMm, parseDpi());
        // The accepted range here is 100..1024 px, the same as for setWidthPx.
        if (widthPx >= 100 && 1024 >= widthPx) {
            widthSet = true;
            sizeInfo2.setWidth(widthMm);
            ratioValid = isValidRatio(sizeInfo2.getHeight(), sizeInfo2.getWidth());
            return;
        }
        if (widthMm == 0) {
            sizeInfo2.setWidth(0);
        }
        widthSet = false;
    }

    public static SizeGroup createCustomGroup() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (SizeGroup) surgeon.surgeon$dispatch("21", new Object[0]);
        }
        SizeGroup group = new SizeGroup();
        group.setGroupName("自定义");
        group.setPhotoSizeList(new ArrayList<>());
        return group;
    }

    @Nullable
    private SizeInfo findClosestSizeInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (SizeInfo) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        SizeInfo closest = null;
        // Only presets whose width/height aspect differs by less than 1.0 can be picked; if none
        // qualify the result is null.
        double currDiff = 1.0f;
        // Width over height, the inverse of isValidRatio's height over width; 295x413 px gives
        // 0.714. A zero pixel height makes this infinite or NaN, and then no preset matches.
        double thiz = (double) photoSizeInfo.getPxWidth() / photoSizeInfo.getPxHeight();
        for (PhotoSizeModel model : Provider.getAllModels()) {
            if (model.getSizeInfo().getCropFlag() == 1) {
                // 裁剪的证件不考虑
                continue;
            }
            double compare = (double) model.getWidth() / model.getSizeHeight();
            double newDiff = Math.abs(thiz - compare);
            if (newDiff < currDiff) {
                currDiff = newDiff;
                closest = model.getSizeInfo();
            }
        }
        return closest;
    }

    private int parseDpi() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Returns 0 when no working copy exists; every mm conversion then yields 0 px.
        return sizeInfo2 == null ? 0 : StringUtils.parseInt(sizeInfo2.getDpi());
    }

    // 25.4 mm per inch
    public static int pxToMmRounded(int px, int dpi) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (Integer) surgeon.surgeon$dispatch("24", new Object[]{px, dpi});
        }
        // Math.rint rounds halves to even; 118 px at 300 dpi is 9.99 mm → 10. With a dpi of 0 the
        // division is by 0.0f: 0 px gives NaN, cast to 0, and any positive px gives Infinity, cast
        // to Integer.MAX_VALUE.
        return (int) Math.rint(px / (dpi / 25.4f));
    }

    public static double pxToMm(int px, int dpi) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (Double) surgeon.surgeon$dispatch("25", new Object[]{px, dpi});
        }
        return px / (dpi / 25.4f);
    }

    public static int mmToPx(int mm, int dpi) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Integer) surgeon.surgeon$dispatch("23", new Object[]{mm, dpi});
        }
        // dpi/25.4 is formed first, then scaled by mm, all in float: 35 mm at 300 dpi is 413.39 →
        // 413.
        return (int) Math.rint((float) dpi / 25.4f * (float) mm);
    }

    private static float getMaxRatio() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Float) surgeon.surgeon$dispatch("8", new Object[0]);
        }
        return CertificateConstants.isBigRatioEnabled()
                ? MAX_RATIO_BIG : MAX_RATIO;
    }

    private boolean isValidRatio(int heightPx, int widthPx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Boolean) surgeon.surgeon$dispatch("20", new Object[]{this, heightPx, widthPx});
        }
        // A missing side fails the check, so ratioValid stays false until both sides of the same
        // unit are set.
        if (heightPx == 0 || widthPx == 0) {
            return false;
        }
        float ratio = (float) heightPx / widthPx;
        // Both ends are inclusive: 300x300 gives 1.0 and 1024x1536 gives 1.5, both valid; 640x1000
        // gives 1.5625 and passes only under the big-ratio cap.
        return 1.0f <= ratio && ratio <= getMaxRatio();
    }

    @Nullable
    private Pair<Integer, Integer> calcHeightRange(int heightPx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Pair) surgeon.surgeon$dispatch("7", new Object[]{this, heightPx});
        }
        // The argument is a width; the result is the allowed height range for it, or null for 0 or
        // less.
        if (heightPx <= 0) {
            return null;
        }
        int heightPxMin = (int) Math.ceil(1.0f * heightPx);
        // Heights run from the width itself (ratio 1.0) to the width times the cap, rounded down:
        // a width of 1024 gives 1024..1536, and under the 1.5625 cap floor(1600) = 1600 is clamped
        // to 1536.
        int heightPxMax = (int) Math.floor(getMaxRatio() * heightPx);

        heightPxMin = Math.max(heightPxMin, MIN_LENGTH);
        heightPxMax = Math.min(heightPxMax, MAX_HEIGHT);

        return new Pair<>(heightPxMin, heightPxMax);
    }

    @Nullable
    private Pair<Integer, Integer> calcWidthRange(int widthPx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Pair) surgeon.surgeon$dispatch("9", new Object[]{this, widthPx});
        }
        // The argument is a height; the result is the allowed width range, or null for 0 or less.
        if (widthPx <= 0) {
            return null;
        }
        // For a 413 px height, the width range is 276..413 px, clamped to 100..1024.
        int widthPxMin = (int) Math.ceil(widthPx / getMaxRatio());
        int widthPxMax = (int) Math.ceil(widthPx / 1.0f);

        // The lower clamp matters for small heights: 100 px gives ceil(66.7) = 67, raised to 100,
        // so the range is (100, 100).
        widthPxMin = Math.max(widthPxMin, MIN_LENGTH);
        widthPxMax = Math.min(widthPxMax, MAX_WIDTH);

        return new Pair<>(widthPxMin, widthPxMax);
    }

    private SizeInfo createDefaultSizeInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SizeInfo) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        SizeInfo sizeInfo = new SizeInfo();
        // The color list uses the 、 separator, which ColorMap.parseColorList would turn into grey,
        // white, red and blue; face values of 1.0 stand until updateSizeInfo copies a preset's.
        sizeInfo.setSizeId(CUSTOM_ID);
        sizeInfo.setGroupName("自定义");
        sizeInfo.setSizeName("自定义");
        sizeInfo.setDpi("300");
        sizeInfo.setColorList("灰色、白色、红色、蓝色");
        sizeInfo.setFaceYCenter(1.0f);
        sizeInfo.setFaceWRatio(1.0f);
        return sizeInfo;
    }

    public CustomPhotoSizeModel(SizeInfo sizeInfo) {
        super(sizeInfo);
        // idPhotoInfo is built straight from the given SizeInfo, and sizeRange's upper end is
        // Integer.MAX_VALUE rather than the crop flag updateSizeInfo stores; sizeInfo2 is still
        // not created.
        idPhotoInfo = new IDPhotoInfo(
                photoSizeInfo.getSizeId(), photoSizeInfo.getSizeName(),
                photoSizeInfo.getPxWidth(), photoSizeInfo.getPxHeight(), photoSizeInfo.getWidth(), photoSizeInfo.getHeight(), ""
        );
        sizeRange = new Pair<>(0, Integer.MAX_VALUE);
    }
}
