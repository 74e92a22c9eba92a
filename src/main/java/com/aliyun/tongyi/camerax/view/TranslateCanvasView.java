/*
 * Draws a downloaded background image fitted and centred in the view, then overlays a framed,
 * translucent box with wrapped text for each "element" block parsed from a JSON payload, and
 * supports pinch zoom, dragging once zoomed, and tapping a box to report it to a listener. setData
 * parses the JSON, takes the text color and base font size from the first block, and calls
 * loadImage. The download task's onPostExecute then sets loadFinish, scales the bitmap, builds the
 * box rectangles and fits one shared font size; onSizeChanged and reset repeat this rebuild later.
 * onDraw applies the shared matrix to both bitmap and boxes and records the first drawn matrix in
 * srcMatrix, which reset and a zoom-out to scale 1 or below restore. Touch handling builds each
 * new matrix from a snapshot taken at finger-down, and rectScaleArr keeps the boxes' transformed
 * bounds so taps still hit the right box after zooming.
 */
package com.aliyun.tongyi.camerax.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.camerax.bean.ITranslateCanvasListener;
import com.aliyun.tongyi.camerax.bean.TranslateBlockBean;
import com.aliyun.tongyi.camerax.bean.TranslateBlockIndex;
import com.aliyun.tongyi.camerax.bean.TranslateBlockItem;
import com.aliyun.tongyi.camerax.utils.DoubleUtils;
import com.aliyun.tongyi.camerax.utils.ImageUtils;

import java.util.ArrayList;

public class TranslateCanvasView extends View {
    public static final String TAG = "TranslateCanvasView";

    /**
     * Checked at the top of every method: when InstrumentAPI.support returns true for the method's
     * key, the call and its arguments are handed to surgeon$dispatch and the method's own body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Receives generateImgUrl from setData, onReady after the image is laid out, and onBlockClick
     * on a tap; it may be null, and each call site checks for that first.
     */
    private ITranslateCanvasListener listener;

    // 源语言与目标语言
    private String srcLang = "en";
    private String targetLang = "zh";

    /**
     * Copied from getWidth/getHeight in onSizeChanged; calculateImageSize divides by viewHeight,
     * so both stay 0 until the first layout pass.
     */
    private int viewWidth;
    private int viewHeight;
    // 绘制的原图偏移量
    private float posX;
    /**
     * Recomputed in initRectFAndText as half the spare space around the fitted image; every box
     * and text coordinate adds them, so bitmap and boxes share one coordinate space.
     */
    private float posY;
    // 原图片缩放比率
    float scaleFactor = 1.0F;


    //***字体大小逻辑
    private int fontSize;

    //***所有的翻译数据
    private ArrayList<TranslateBlockItem> blockItems;
    // 根节点信息
    private TranslateBlockBean blockBean;
    // 图片索引信息
    private TranslateBlockIndex blockIndex;

    private int viewTop;
    private int viewLeft;

    /**
     * The bitmap onDraw actually draws, already scaled to newImgWH; onDraw draws nothing while it
     * is null, which setData sets again for each new payload.
     */
    private Bitmap srcImage;
    // 下载得到的原始图片，尺寸变化时从它重新缩放
    private Bitmap originImage;
    /**
     * matrix is the live canvas transform applied in onDraw. downMatrix snapshots it at each
     * finger-down so every move applies the whole gesture to a fixed base. moveMatrix is the
     * candidate result, copied into matrix only when withinBorder holds.
     */
    private Matrix matrix = new Matrix();
    private Matrix downMatrix = new Matrix();
    private Matrix moveMatrix = new Matrix();
    // 记录首次绘制时的画布变换
    private Matrix srcMatrix = new Matrix();

    /**
     * mode tracks the gesture in progress; updateMode keeps the last gesture that changed the
     * canvas and decides which rectangles onBlockClick tests.
     */
    private static final int NONE = 0;// 初始状态
    private static final int TRANS = 1; // 拖动
    private static final int ZOOM = 2; // 缩放
    private int mode; // 记录用户手指状态
    // 最近一次生效的手势类型，NONE 表示画布未变换
    private int updateMode;

    /**
     * Position of the first finger in view coordinates; ACTION_UP hit-tests this point, so a tap
     * selects the box under where the finger went down.
     */
    private float downX, downY; // 记录 手指按下时 坐标
    private float moveX, moveY; // 记录 手指移动时 坐标

    /**
     * Finger spacing at the moment the second finger lands; each ZOOM move divides the current
     * spacing by it, e.g. 200 px growing to 300 px gives a scale of 1.5.
     */
    private float oldDistance; // 记录两个手指头的间距
    private PointF midPoint = new PointF();
    /**
     * zoomScale is the last pinch ratio relative to the gesture start; curScale is the matrix
     * scale read when a finger lifts, and dragging only proceeds while it is above 1.
     */
    private float zoomScale = 1;
    private float curScale = 1;
    //提前判断左右上下是否越过view
    private boolean withinBorder = true;

    /**
     * Stays false until onPostExecute; onSizeChanged, reset, updateRectF and onBlockClick all
     * check it because originImage and the rectangle arrays exist only after the image has loaded.
     */
    private boolean loadFinish;

    private final RectF mFrameRect = new RectF();
    /**
     * White 2 px outline drawn around each box; mFrameBg fills the same rectangle underneath it.
     */
    private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mFrameBg;
    private TextPaint mTextPaint;
    // 映射框圆角值
    private int cornerRadius = 2;
    // 是否已记录初始变换矩阵
    private boolean setSrcMatrix;

    //字体大小有没有初始化
    private boolean initFontSize = false;
    //----------以下属性用于 捕获选中区域
    // 初始化时画布各个块的frame
    private RectF[] rectArr = null;
    // 缩放后的画布各个块的frame
    private RectF[] rectScaleArr = null;
    // 文字内容数组
    private String[] textArr = null;
    private String templateJson = "";
    // 携带图片缩放因子的新图片宽高
    private float[] newImgWH = new float[2];
    // 本次触摸是否视为点击
    private boolean isClickAction;
    //----------end
    // 打印log
    private boolean showLog = true;

    // ----------------------- 构造方法 -----------------------
    public TranslateCanvasView(Context context) {
        this(context, null);
    }

    public TranslateCanvasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslateCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so init runs once per instance.
        init();
    }

    // ----------------------- 初始化资源 -----------------------

    /**
     * 初始化资源
     */
    private void init() {
        if (InstrumentAPI.support($surgeonFlag, "-1128747942")) {
            $surgeonFlag.surgeon$dispatch("-1128747942", new Object[]{this});
            return;
        }
        // fontSize 15 holds only until setData replaces it with the first block's font size.
        loadFinish = false;
        fontSize = 15;
        initPaint();
    }

    private void initPaint() {
        if (InstrumentAPI.support($surgeonFlag, "-2052949838")) {
            $surgeonFlag.surgeon$dispatch("-2052949838", new Object[]{this});
            return;
        }
        // 画框
        mFramePaint.setStrokeWidth(2);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);

        // 框内背景
        mFrameBg = new Paint();
        // 0x1A000000 is black with alpha 0x1A (26 of 255, about 10%), which lightly darkens the
        // image inside each box.
        mFrameBg.setColor(0x1A000000);
        mFrameBg.setStyle(Paint.Style.FILL);

        mTextPaint = new TextPaint();
        // setData replaces this color with the first block's color, and calculateFontSizeMax
        // replaces this size with the fitted one.
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextSize(15);

    }

    public void setLanguage(String src, String target) {
        if (InstrumentAPI.support($surgeonFlag, "-823660582")) {
            $surgeonFlag.surgeon$dispatch("-823660582", new Object[]{this, src, target});
            return;
        }
        // Only stored; targetLang is compared with "en" in enableCalculateFontSize.
        srcLang = src;
        targetLang = target;
    }

    public void setData(String data, ITranslateCanvasListener canvasListener) {
        if (InstrumentAPI.support($surgeonFlag, "-1164056979")) {
            $surgeonFlag.surgeon$dispatch("-1164056979", new Object[]{this, data, canvasListener});
            return;
        }
        // Clearing srcImage blanks the view until the new bitmap arrives; clearing loadFinish
        // keeps touches and resizes away from rectangles of the previous payload; clearing
        // initFontSize lets updateFontSize fit the text again.
        srcImage = null;
        loadFinish = false;
        initFontSize = false;

        listener = canvasListener;
        try {
            // Expected shape: a children array whose entry 0 describes the image (src,
            // backgroundImg, width, height) and whose later entries are blocks. Malformed JSON, a
            // missing or empty children array, or a bad color string all throw into the catch
            // below, which only logs, so invalidate is skipped.
            blockBean = JSON.parseObject(data, TranslateBlockBean.class);
            if (blockBean != null) {
                JSONArray jsonArray = blockBean.getChildren();
                JSONObject jsonIndex = jsonArray.getJSONObject(0);
                // 读取图片索引信息
                blockIndex = JSON.parseObject(jsonIndex.toJSONString(), TranslateBlockIndex.class);
                if (canvasListener != null) {
                    // The listener gets the index entry's src right away, before the background
                    // image starts downloading.
                    canvasListener.generateImgUrl(blockIndex.getSrc());
                }
                // The list is reused across calls; clearing it drops the blocks of the previous
                // payload.
                if (blockItems != null) {
                    blockItems.clear();
                } else {
                    blockItems = new ArrayList<>();
                }
                for (int i = 1; i < jsonArray.size(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    TranslateBlockItem item = JSON.parseObject(object.toJSONString(), TranslateBlockItem.class);
                    blockItems.add(item);
                    // Color and font size come from entry 1 even if that entry is later dropped
                    // for not being an "element".
                    if (i == 1) {
                        // 只取第一个块的颜色和字号
                        String color = item.getColor();
                        int colorInt = colorTranslate(color);
                        mTextPaint.setColor(colorInt);
                        fontSize = item.getFontSize();
                    }
                }

                // Keeps only blocks labelled "element", in order; from here on, index i in
                // blockItems matches index i in rectArr, rectScaleArr and textArr.
                ArrayList<TranslateBlockItem> arrayList = new ArrayList<>();
                for (int i = 0; i < blockItems.size(); i++) {
                    if ("element".equals(blockItems.get(i).getLabel())) {
                        arrayList.add(blockItems.get(i));
                    }
                }
                blockItems.clear();
                blockItems.addAll(arrayList);
                // Starts the asynchronous download; when there is no background URL nothing more
                // happens and loadFinish stays false.
                loadImage();
            }
            // This redraw shows nothing because srcImage was cleared; the real repaint comes from
            // onPostExecute.
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parse json error: " + e.getMessage());
        }
    }

    /**
     * 颜色数值#C2EFBEFF或#A3E2A2转成十进制数
     */
    private int colorTranslate(String colorString) {
        if (InstrumentAPI.support($surgeonFlag, "-810637284")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("-810637284", new Object[]{this, colorString})).intValue();
        }

        // Long is used because 8 hex digits can exceed int. Example "#A3E2A2": 6 digits, shift 0,
        // so r=0xA3, g=0xE2, b=0xA2 (each divided by 255) and a=1. Example "#C2EFBEFF": shift 8
        // moves past the trailing alpha byte, giving r=0xC2, g=0xEF, b=0xBE and a=0xFF/255.
        String color = colorString.replace("#", "");
        long ff = 0xff;
        long colorValue = Long.parseLong(color, 16);
        // 8位时为RGBA，最后2位是透明度；6位时为RGB
        int shift = color.length() == 8 ? 8 : 0;
        float r = ((colorValue >> (16 + shift)) & ff) / 255f;
        float g = ((colorValue >> (8 + shift)) & ff) / 255f;
        float b = ((colorValue >> shift) & ff) / 255f;
        float a = color.length() == 8 ? (colorValue & ff) / 255f : 1f;
        return Color.argb(a, r, g, b);
    }

    // ----------------------- 加载文字 -----------------------

    /**
     * 初始化映射框矩形
     */
    public void initRectFAndText() {
        if (InstrumentAPI.support($surgeonFlag, "-1484194024")) {
            $surgeonFlag.surgeon$dispatch("-1484194024", new Object[]{this});
            return;
        }
        // 用于捕获点击事件的画布矩形
        rectArr = new RectF[blockItems.size()];
        textArr = new String[blockItems.size()];
        // 缩放后的矩形
        rectScaleArr = new RectF[blockItems.size()];

        // 缩放因子
        scaleFactor = calculateScaleFactor();
        // 新图片的偏移量
        posX = (viewWidth - newImgWH[0]) / 2 + 0;
        posY = (viewHeight - newImgWH[1]) / 2 + 0;

        for (int i = 0; i < blockItems.size(); i++) {
            rectArr[i] = new RectF();
            // Each box in view coordinates is the truncated offset plus the block's image
            // coordinates times scaleFactor; with posX 60, scaleFactor 0.96, left 100 and width
            // 200, the box spans 156 to 348.
            rectArr[i].set(
                    (int) posX + (blockItems.get(i).getLeft() - 0) * scaleFactor,
                    (int) posY + (blockItems.get(i).getTop() - 0) * scaleFactor,
                    (int) posX + (blockItems.get(i).getLeft() + blockItems.get(i).getWidth() + 0) * scaleFactor,
                    (int) posY + (blockItems.get(i).getTop() + blockItems.get(i).getHeight() + 0) * scaleFactor);

            // 缩放后的矩形，初始与原矩形一致
            rectScaleArr[i] = new RectF();
            rectScaleArr[i].set(
                    (int) posX + (blockItems.get(i).getLeft() - 0) * scaleFactor,
                    (int) posY + (blockItems.get(i).getTop() - 0) * scaleFactor,
                    (int) posX + (blockItems.get(i).getLeft() + blockItems.get(i).getWidth() + 0) * scaleFactor,
                    (int) posY + (blockItems.get(i).getTop() + blockItems.get(i).getHeight() + 0) * scaleFactor);

            // textArr caches each block's content for drawText and calculateFontSizeMax.
            textArr[i] = blockItems.get(i).getContent();
        }
    }




    /**
     * 计算新图片宽度与原图宽度的缩放率
     */
    private float calculateScaleFactor() {
        if (InstrumentAPI.support($surgeonFlag, "650150023")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("650150023", new Object[]{this})).floatValue();
        }
        float scale = 1;
        if (blockIndex != null) {
            // 缩放比率
            scale = newImgWH[0] / blockIndex.getWidth();
        }
        return scale;
    }

    private float[] calculateImageSize() {
        if (InstrumentAPI.support($surgeonFlag, "1129109421")) {
            return (float[]) $surgeonFlag.surgeon$dispatch("1129109421", new Object[]{this});
        }
        float[] imgsize = new float[2];
        if (blockIndex != null) {
            float imgW = blockIndex.getWidth();
            float imgH = blockIndex.getHeight();
            // 原图宽高比
            float scaleRatio = imgW / imgH;
            // 计算新的图片宽高
            float newImgWidth, newImgHeight;
            // A view that is relatively wider than the image fits by height; otherwise it fits by
            // width. Example: image 1000x2000 (ratio 0.5) in a 1080x1920 view (0.5625) fits by
            // height, giving 960x1920. With no blockIndex the result stays {0, 0}.
            if ((float) viewWidth / viewHeight > scaleRatio) {
                newImgHeight = viewHeight;
                newImgWidth = scaleRatio * newImgHeight;
            } else {
                newImgWidth = viewWidth;
                newImgHeight = newImgWidth / scaleRatio;
            }
            imgsize[0] = newImgWidth;
            imgsize[1] = newImgHeight;
        }
        return imgsize;
    }


    private void updateFontSize() {
        if (InstrumentAPI.support($surgeonFlag, "533790129")) {
            $surgeonFlag.surgeon$dispatch("533790129", new Object[]{this});
            return;
        }
        // Runs once per data set. Later size changes rebuild the boxes but keep the text size found
        // here.
        if (!initFontSize) {
            //字体大小配置
            float scaleFactor = calculateScaleFactor();
            // The starting size is the block font size scaled to screen, e.g. 20 * 0.96 = 19.2;
            // calculateFontSizeMax can only shrink it from there.
            float value = fontSize * scaleFactor;
            calculateFontSizeMax(value);
            initFontSize = true;
        }
    }

    private boolean enableCalculateFontSize() {
        if (InstrumentAPI.support($surgeonFlag, "1806741841")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1806741841", new Object[]{this})).booleanValue();
        }
        //目标语言为英语时返回 false
        return !"en".equals(targetLang);
    }

    /** 计算所有块的文字都能放进各自边框高度的字体大小 */
    private void calculateFontSizeMax(float value) {
        if (InstrumentAPI.support($surgeonFlag, "596265892")) {
            $surgeonFlag.surgeon$dispatch("596265892", new Object[]{this, Float.valueOf(value)});
            return;
        }
        // finalValue becomes the smallest size any block needed, so every box shares one text
        // size. This reads textArr and rectArr, so initRectFAndText must run first.
        float finalValue = value;
        for (int i = 0; i < blockItems.size(); i++) {
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(value);
            // Wraps the text to the box width (spacing multiplier 1, no extra spacing, no font
            // padding) so its total height can be compared with the box height.
            StaticLayout staticLayout = new StaticLayout(
                    textArr[i],
                    textPaint,
                    (int) rectArr[i].width(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1,
                    0,
                    false);
            int multiHeight = staticLayout.getHeight();
            int height = (int) rectArr[i].height();
            float itemValue = value;
            // Shrinks one unit per pass and re-wraps until the text fits, e.g. 19.2, 18.2, 17.2.
            while (multiHeight > height) {
                // 如果超出范围,缩小字体
                itemValue -= 1;
                textPaint.setTextSize(itemValue);
                staticLayout = new StaticLayout(
                        textArr[i],
                        textPaint,
                        (int) rectArr[i].width(),
                        Layout.Alignment.ALIGN_NORMAL,
                        1,
                        0,
                        false);
                multiHeight = staticLayout.getHeight();
            }
            if (finalValue > itemValue) {
                finalValue = itemValue;
            }
        }
        // Applied to the shared mTextPaint, which drawText uses for every block.
        mTextPaint.setTextSize(finalValue);
    }

    private void testTextWidth() {
        if (InstrumentAPI.support($surgeonFlag, "828611993")) {
            $surgeonFlag.surgeon$dispatch("828611993", new Object[]{this});
            return;
        }
        // 测试文字长度
        for (int i = 0; i < blockItems.size(); i++) {
            measureTextWidth(textArr[i]);
        }
    }

    // ----------------------- 缩放图片 -----------------------
    public Bitmap resizeBitmap(Bitmap image, int newWidth, int newHeight) {
        if (InstrumentAPI.support($surgeonFlag, "1729958917")) {
            return (Bitmap) $surgeonFlag.surgeon$dispatch("1729958917", new Object[]{this, image, newWidth, newHeight});
        }
        // With filtering on, the resampled image is smoothed rather than nearest-neighbour.
        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
    }

    // ----------------------- 响应 Layout 变化 -----------------------

    /**
     * 尺寸发生变化时回调
     *
     * @param w 最新视图的宽度
     * @param h 最新视图的高度
     * @param oldw 变化之前的宽度
     * @param oldh 变化之前的高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (InstrumentAPI.support($surgeonFlag, "-1554007732")) {
            $surgeonFlag.surgeon$dispatch(
                    "-1554007732",
                    new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // 视图左上角 横坐标
        viewLeft = getLeft();
        // 视图左上角 纵坐标，相对父布局
        viewTop = getTop();
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Before the image loads there is nothing to rebuild, and onPostExecute uses the sizes
        // current at that time. Scaling always starts from originImage, so repeated resizes do not
        // stack resampling loss.
        if ( loadFinish) {
            newImgWH = calculateImageSize();
            // 旧的图片缩放,查看原图
            srcImage = resizeBitmap(originImage, (int) newImgWH[0], (int) newImgWH[1]);

            initRectFAndText();
            //debug
            testTextWidth();
            updateFontSize();
        }
    }

    // ----------------------- 重绘方法 -----------------------

    /** 重绘布局 */
    public void reset() {
        if (InstrumentAPI.support($surgeonFlag, "-1248921999")) {
            $surgeonFlag.surgeon$dispatch("-1248921999", new Object[]{this});
            return;
        }

        // Until the bitmap arrives there is nothing to rebuild (as in onSizeChanged).
        if (!loadFinish) {
            return;
        }
        // Same rebuild as onSizeChanged, plus matrix returns to the first drawn transform, which
        // undoes any zoom or drag on screen.
        newImgWH = calculateImageSize();
        // 旧的图片缩放，查看原图
        srcImage = resizeBitmap(originImage, (int) newImgWH[0], (int) newImgWH[1]);
        // 使用之前记录的变换矩阵进行重绘
        matrix.set(srcMatrix);
        initRectFAndText();
        invalidate();
    }

    /** 绘制布局 */
    @Override
    protected void onDraw(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "-1117188162")) {
            $surgeonFlag.surgeon$dispatch("-1117188162", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        if (srcImage == null) {
            return;
        }
        // save/concat/restore confines the gesture transform to this drawing; the bitmap is placed
        // at posX, posY, the same offsets baked into rectArr, so boxes line up with the image.
        canvas.save();
        canvas.concat(matrix);
        // draw原图
        canvas.drawBitmap(srcImage, posX, posY, null);
        //draw边框
        for (int i = 0; i < blockItems.size(); i++) {
            canvas.drawRect(rectArr[i], mFrameBg);
            canvas.drawRoundRect(rectArr[i], cornerRadius, cornerRadius, mFramePaint);
            // 绘制文字
            mTextPaint.getTextBounds(textArr[i], 0, textArr[i].length(), textBounds);
            drawText(textArr[i], canvas, rectArr[i], blockItems.get(i).getLeft(), blockItems.get(i).getTop(), (int) rectArr[i].width());
        }
        canvas.restore();
        // Captured once, on the first draw that has an image; setData does not clear setSrcMatrix,
        // so later payloads keep the first capture.
        if (!setSrcMatrix) {
            // 记录最初绘制状态
            srcMatrix.set(matrix);
            setSrcMatrix = true;
        }

        showLog = false;
    }

    int textDrawX = 0,textDrawY = 0;
    /**
     * Shared between onDraw, which fills it, and drawText, which reads its height.
     */
    Rect textBounds = new Rect();

    /**
     * 绘制文本
     *
     * @param str      要绘制的文本
     * @param canvas   画布
     * @param rec      要绘制的文本框的矩形位置
     * @param x        要绘制文本的x坐标
     * @param y        要绘制文本的y坐标
     * @param maxWidth 行文本最大宽度
     */
    private void drawText(String str, Canvas canvas, RectF rec, int x, int y, int maxWidth) {
        if (InstrumentAPI.support($surgeonFlag, "-1183573456")) {
            $surgeonFlag.surgeon$dispatch(
                    "-1183573456",
                    new Object[]{this, str, canvas, rec, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(maxWidth)});
            return;
        }

        //StaticLayout支持\n换行
        int lineHeight;
        // Wraps the text to the box width using the fitted mTextPaint.
        StaticLayout staticLayout = new StaticLayout(
                str,
                mTextPaint,
                maxWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1,
                0,
                false);

        lineHeight = staticLayout.getHeight();

        int start;
        int end;
        int i = 0;
        // 获取文本行数
        int mTextLines = staticLayout.getLineCount();
        // Each line is drawn at the box's left edge (posX + block left * scaleFactor). Its
        // baseline sits at the box top plus textBounds.height() times the 1-based line number, so
        // ++i both advances the loop and sets the multiplier, e.g. height 18 gives baselines at
        // top+18 and top+36.
        while (i < mTextLines) {
            start = staticLayout.getLineStart(i);
            end = staticLayout.getLineEnd(i);
            String lineText = str.substring(start, end);

            canvas.drawText(
                    lineText,
                    (int)
                        posX
                            + x * scaleFactor,
                    (int) posY
                            + y * scaleFactor
                        + textBounds.height() * ++i,
                    mTextPaint
            );
        }
    }

    private float measureTextWidth(String text) {
        if (InstrumentAPI.support($surgeonFlag, "-1313850071")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("-1313850071", new Object[]{this, text})).floatValue();
        }
        // Pixel width of the text at mTextPaint's current size.
        return mTextPaint.measureText(text);
    }

    // ----------------------- 触屏事件 -----------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "-1893325719")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-1893325719", new Object[]{this, event})).booleanValue();
        }

        // The masked action strips the pointer index, so a second finger shows up as
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // One finger starts a possible drag and snapshots the matrix; the touch counts as
                // a tap until it moves more than 10 px or a second finger lands.
                mode = TRANS;
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(matrix);
                isClickAction = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to zoom; the spacing and midpoint at this moment are
                // the pinch base for every following move.
                isClickAction = false;
                mode = ZOOM;
                oldDistance = getSpaceDistance(event);
                downMatrix.set(matrix);
                midPoint = getMidPoint(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // Measured from the original down point, so the 10 px limit applies to the whole
                // movement, not to each step.
                moveX = event.getX() - downX;
                moveY = event.getY() - downY;

                // 移动超过10像素后不再视为点击
                if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                    isClickAction = false;
                }

                if (mode == ZOOM) {
                    updateMode = ZOOM;
                    // Restarting from downMatrix keeps the scale from compounding: a steady ratio
                    // of 1.5 yields 1.5 overall, not 1.5 raised to the number of moves.
                    moveMatrix.set(downMatrix);

                    float newDistance = getSpaceDistance(event);
                    float scale = newDistance / oldDistance;
                    // Scaling about the midpoint keeps the content between the two fingers in
                    // place.
                    moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    zoomScale = scale;
                    updateRectF();
                    // 判断边界
                    if (withinBorder) {
                        matrix.set(moveMatrix);
                        invalidate();
                    }
                } else if (mode == TRANS) {
                    //未放大不允许拖拽
                    if (curScale <= 1) {
                        break;
                    }
                    updateMode = TRANS;
                    // 重置 matrix 值
                    moveMatrix.set(downMatrix);
                    //平移
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    updateRectF();
                    // 判断边界
                    if (withinBorder) {
                        matrix.set(moveMatrix);
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) {
                    // Scale 1 or below snaps back to the first drawn transform and sets updateMode
                    // to NONE, so taps go back to testing rectArr.
                    curScale = getScale(moveMatrix);
                    if (curScale <= 1) {
                        curScale = 1;
                        updateMode = NONE;
                        //还原状态
                        matrix.set(srcMatrix);
                        invalidate();
                    }
                }
                // With mode NONE, moves of the remaining finger change nothing until a new
                // ACTION_DOWN.
                mode = NONE;
                break;

            case MotionEvent.ACTION_UP:
                mode = NONE;
                //只有当点击坐标落入映射框才执行点击回调
                if (isClickAction && !DoubleUtils.isFastDoubleClick()) {
                    onBlockClick();
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the later events of the gesture coming to this
        // view.
        return true;
    }

    private void updateRectF() {
        if (InstrumentAPI.support($surgeonFlag, "1210891175")) {
            $surgeonFlag.surgeon$dispatch("1210891175", new Object[]{this});
            return;
        }
        // rectScaleArr exists only after the image has loaded.
        if (!loadFinish) {
            return;
        }
        for (int i = 0; i < rectScaleArr.length; i++) {
            float[] srcPoints =
                    new float[]{
                        rectArr[i].left,
                        rectArr[i].top,
                        rectArr[i].right,
                        rectArr[i].top,
                        rectArr[i].right,
                        rectArr[i].bottom,
                        rectArr[i].left,
                        rectArr[i].bottom,
                    };
            // All four corners are mapped through moveMatrix, and their min and max give an
            // axis-aligned bounding box; with only scale and translate applied, this is the
            // transformed rectangle itself.
            moveMatrix.mapPoints(srcPoints);
            float x1 = srcPoints[0];
            float y1 = srcPoints[1];
            float x2 = srcPoints[2];
            float y2 = srcPoints[3];
            float x3 = srcPoints[4];
            float y3 = srcPoints[5];
            float x4 = srcPoints[6];
            float y4 = srcPoints[7];
            float l = Math.min(Math.min(x1, x2), Math.min(x3, x4));
            float t = Math.min(Math.min(y1, y2), Math.min(y3, y4));
            float r = Math.max(Math.max(x1, x2), Math.max(x3, x4));
            float b = Math.max(Math.max(y1, y2), Math.max(y3, y4));
            rectScaleArr[i].set(l, t, r, b);
        }
    }

    /** 点击映射框时回调监听 */
    private void onBlockClick() {
        if (InstrumentAPI.support($surgeonFlag, "780944368")) {
            $surgeonFlag.surgeon$dispatch("780944368", new Object[]{this});
            return;
        }
        if (listener == null || !loadFinish) {
            return;
        }

        // After any applied gesture, taps are tested against the transformed bounds, which match
        // what onDraw shows; otherwise the untransformed ones are used. With overlapping boxes,
        // the first in list order wins.
        if (updateMode != NONE) {
            // 缩放后用缩放的判断点击
            for (int i = 0; i < rectScaleArr.length; i++) {
                if (rectScaleArr[i].contains(downX, downY)) {
                    listener.onBlockClick(blockItems.get(i));
                    return;
                }
            }
        } else {
            // 默认初始值
            for (int i = 0; i < rectArr.length; i++) {
                if (rectArr[i].contains(downX, downY)) {
                    listener.onBlockClick(blockItems.get(i));
                    return;
                }
            }
        }
    }

    // ----------------------- Matrix工具方法 -----------------------

    /** 获取缩放比率 */
    private float getScale(Matrix matrix) {
        if (InstrumentAPI.support($surgeonFlag, "-1191219658")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("-1191219658", new Object[]{this, matrix})).floatValue();
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Gestures here only scale uniformly and translate, so MSCALE_X is the zoom factor, e.g.
        // 1.5 after a 1.5 pinch from the start.
        return values[Matrix.MSCALE_X];
    }

    private float getSpaceDistance(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "2105510954")) {
            return ((Float) $surgeonFlag.surgeon$dispatch("2105510954", new Object[]{this, event})).floatValue();
        }
        // Reads pointers 0 and 1; it is called only after ACTION_POINTER_DOWN, while two fingers
        // are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x + y * y));
    }

    private PointF getMidPoint(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "1053516366")) {
            return (PointF) $surgeonFlag.surgeon$dispatch("1053516366", new Object[]{this, event});
        }
        PointF point = new PointF();
        // Average of the two pointers' coordinates.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
        return point;
    }

    // ----------------------- Bitmap 相关方法 -----------------------

    /** 获取图片四个角经矩阵变换后的坐标 */
    protected float[] getBitmapPoints(Bitmap bitmap, Matrix matrix) {
        if (InstrumentAPI.support($surgeonFlag, "-1676518981")) {
            return (float[]) $surgeonFlag.surgeon$dispatch("-1676518981", new Object[]{this, bitmap, matrix});
        }
        // Corners in the bitmap's own coordinates starting at 0,0, mapped into a flat array of x,y
        // pairs in the order top-left, top-right, bottom-left, bottom-right.
        float[] dst = new float[8];
        matrix.mapPoints(
                dst,
                new float[]{
                    0,
                    0, // 左上
                    bitmap.getWidth(),
                    0, // 右上
                    0,
                    bitmap.getHeight(), // 左下
                    bitmap.getWidth(),
                    bitmap.getHeight() // 右下
                });
        return dst;
    }

    /** 加载图片 */
    private void loadImage() {
        if (InstrumentAPI.support($surgeonFlag, "-526650261")) {
            $surgeonFlag.surgeon$dispatch("-526650261", new Object[]{this});
            return;
        }
        // Without a background URL no download starts, so loadFinish stays false, nothing is drawn
        // and onReady is never sent.
        if (blockIndex == null || TextUtils.isEmpty(blockIndex.getBackgroundImg())) {
            return;
        }
        DownloadImageTask task = new DownloadImageTask();
        task.execute(blockIndex.getBackgroundImg());
    }

    /**
     * An inner class, so onPostExecute can set the view's fields directly; AsyncTask runs
     * doInBackground off the main thread and onPostExecute back on it.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        private static transient ISurgeon $surgeonFlag;

        @Override
        protected Bitmap doInBackground(String... urls) {
            if (InstrumentAPI.support($surgeonFlag, "-1875013627")) {
                return (Bitmap) $surgeonFlag.surgeon$dispatch("-1875013627", new Object[]{this, urls});
            }
            // Only the first URL is used.
            return ImageUtils.getBitmapFromUrl(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            if (InstrumentAPI.support($surgeonFlag, "-1918334640")) {
                $surgeonFlag.surgeon$dispatch("-1918334640", new Object[]{this, image});
                return;
            }
            srcImage = image;
            // originImage keeps the full downloaded bitmap so that later size changes rescale from
            // it.
            originImage = image;
            loadFinish = true;
            // The order matters: the fitted size feeds the scaled bitmap and the rectangles, and
            // updateFontSize reads rectArr and textArr, so initRectFAndText must come before it.
            newImgWH = calculateImageSize();
            // 旧的图片缩放，查看原图
            srcImage = resizeBitmap(srcImage, (int) newImgWH[0], (int) newImgWH[1]);
            // 初始化 rectF
            initRectFAndText();
            testTextWidth();
            updateFontSize();
            invalidate(); // 重新绘制View
            if (listener != null) {
                // Sent after the bitmap, boxes and font size are all ready and a redraw has been
                // requested.
                listener.onReady(true);
            }
        }
    }
}
